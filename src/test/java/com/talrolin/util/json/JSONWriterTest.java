/*
 * Tests JSONWriter's fluent calls for objects, arrays and values in both compact and indented
 * output. It checks that calls which would break the JSON structure are refused with
 * IllegalStateException. It also checks that an IOException from the underlying Writer is wrapped
 * in JSONWriterException.
 */
package com.talrolin.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;

import org.junit.Test;

public class JSONWriterTest {

	/**
	 * Writes one nested document that both output tests use; each end() closes the innermost open
	 * object or array, so the calls must follow the nesting exactly.
	 */
	private static void write(JSONWriter jw) {
		jw.object().key("a").value(1).key("b").array().value("x").value(2L).value(1.5f).value(2.5d)
				.value(new BigDecimal("1.0")).object().key("c").value((Object) Boolean.TRUE).end().array().end().object().key("f").value("g")
				.end().end().key("d").value("e").key("h").object().end().end();
	}

	@Test
	public void writesCompactAndIndented() {
		StringWriter w = new StringWriter();
		write(new JSONWriter(w, false));
		// The compact form has no spaces; BigDecimal "1.0" keeps its trailing zero, and the
		// Boolean passed as Object comes out quoted as "true".
		assertEquals("{\"a\":1,\"b\":[\"x\",2,1.5,2.5,1.0,{\"c\":\"true\"},[],{\"f\":\"g\"}],\"d\":\"e\",\"h\":{}}", w.toString());
		w = new StringWriter();
		write(new JSONWriter(w, true, ' ', 2));
		// With indent ' ' and width 2, each level adds two spaces and key and value are joined by
		// ": ". An empty array or object still spans two lines, with its closing bracket at the
		// opener's indent.
		assertEquals("{\n  \"a\": 1,\n  \"b\": [\n    \"x\",\n    2,\n    1.5,\n    2.5,\n    1.0,\n"
				+ "    {\n      \"c\": \"true\"\n    },\n    [\n    ],\n    {\n      \"f\": \"g\"\n    }\n  ],\n  \"d\": \"e\",\n"
				+ "  \"h\": {\n  }\n}", w.toString());
	}

	@Test
	public void refusesCallsOutOfOrder() {
		// The refused cases are a value where an object needs a key, a second value after a key, a
		// key inside an array, a bare value or end on a new writer, and end while a key still
		// waits for its value.
		assertRefused(new JSONWriter(new StringWriter()).object(), "value");
		assertRefused(new JSONWriter(new StringWriter()).object().key("a").value("1"), "value");
		assertRefused(new JSONWriter(new StringWriter()).array(), "key");
		assertRefused(new JSONWriter(new StringWriter()), "value");
		assertRefused(new JSONWriter(new StringWriter()), "end");
		assertRefused(new JSONWriter(new StringWriter()).object().key("a"), "end");
	}

	private static void assertRefused(JSONWriter jw, String call) {
		try {
			if (call.equals("value")) {
				jw.value("v");
			} else if (call.equals("key")) {
				jw.key("k");
			} else {
				jw.end();
			}
			fail(call);
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void wrapsTheWritersIOException() {
		// The test checks that the very same instance comes back as the cause, hence == rather
		// than equals.
		final IOException cause = new IOException("closed");
		Writer w = new Writer() {
			public void write(char[] cbuf, int off, int len) throws IOException {
				throw cause;
			}
			public void flush() {
			}
			public void close() {
			}
		};
		try {
			// The failure must surface on this first call, so object() has to write straight to
			// the Writer.
			new JSONWriter(w).object();
			fail();
		} catch (JSONWriterException e) {
			assertTrue(e.getCause() == cause);
		}
	}
}
