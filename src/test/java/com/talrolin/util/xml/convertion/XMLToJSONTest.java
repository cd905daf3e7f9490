/*
 * Converts one fixed document to JSON from both a DOM Document and a StAX stream reader, in
 * compact and indented form, and requires identical output from both sources.
 */
package com.talrolin.util.xml.convertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrolin.util.xml.XMLUtil;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.junit.Test;
import org.w3c.dom.Document;

public class XMLToJSONTest {

	private static final String XML = "<r><p id=\"1\"><n>a</n></p><p id=\"2\"><n>b</n><n>c</n></p><e/><t x=\"y\">hi</t></r>";
	/**
	 * Attributes become @-prefixed keys and text beside attributes becomes #text. Repeated
	 * siblings become an array, a text-only element a string and an empty one an empty string.
	 * Keys are not in document order, since e follows t.
	 */
	private static final String JSON = "{\"r\":{\"p\":[{\"@id\":\"1\",\"n\":\"a\"},{\"@id\":\"2\",\"n\":[\"b\",\"c\"]}],"
			+ "\"t\":{\"#text\":\"hi\",\"@x\":\"y\"},\"e\":\"\"}}";

	private static String convert(XMLToJSON converter, boolean ws) {
		converter.setWhitespace(ws);
		converter.setIndentChar(' ');
		converter.setIndentWidth(2);
		StringWriter w = new StringWriter();
		converter.convert(w);
		return w.toString();
	}

	/**
	 * Builds a new reader on each call, since a stream reader can be read only once.
	 */
	private static XMLStreamReader stream() throws Exception {
		return XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(XML));
	}

	@Test
	public void convertsDocuments() throws Exception {
		Document doc = XMLUtil.parse(XML);
		assertEquals(JSON, convert(XMLToJSON.newInstance(doc), false));
		String indented = convert(XMLToJSON.newInstance(doc), true);
		// Removing all whitespace turns the indented form into the compact one, which works only
		// because no value here contains spaces.
		assertEquals(JSON, indented.replaceAll("\\s+", ""));
		assertTrue(indented.startsWith("{\n  \"r\": {\n    \"p\": [\n      {\n        \"@id\": \"1\",\n"));
		try {
			// A null Document fails at once with NullPointerException.
			XMLToJSON.newInstance((Document) null);
			fail();
		} catch (NullPointerException e) {
		}
	}

	@Test
	public void convertsStreamsLikeDocuments() throws Exception {
		assertEquals(JSON, convert(XMLToJSON.newInstance(stream()), false));
		assertEquals(convert(XMLToJSON.newInstance(XMLUtil.parse(XML)), true), convert(XMLToJSON.newInstance(stream()), true));
	}
}
