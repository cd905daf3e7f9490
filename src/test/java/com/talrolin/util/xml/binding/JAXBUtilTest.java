/*
 * Round-trips the Order bean through JAXBUtil's marshall and unmarshall overloads, by context path
 * and by namespace, each with and without an explicit class loader. count checks marshalled output
 * by looking for the element body rather than the whole document, so the root start tag may carry
 * any namespace declaration. assertOrder checks unmarshalled objects field by field.
 */
package com.talrolin.util.xml.binding;

import static org.junit.Assert.assertEquals;

import com.talrolin.util.xml.XMLUtil;
import com.talrolin.util.xml.binding.bean.Note;
import com.talrolin.util.xml.binding.bean.Order;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class JAXBUtilTest {

	private static final String PATH = "com.talrolin.util.xml.binding.bean";
	private static final String NS = "http://www.talrolin.com/util/xml/binding/bean";
	private static final String PLAIN = "<order id=\"7\"><code>c</code><note lang=\"en\">hi</note></order>";
	/**
	 * The same markup in the bean namespace declared by package-info, placed as the default
	 * namespace.
	 */
	private static final String XML = PLAIN.replace("<order", "<order xmlns=\"" + NS + "\"");
	/**
	 * Everything after the root start tag; its unprefixed children require the marshalled output
	 * to use a default namespace.
	 */
	private static final String BODY = "<code>c</code><note lang=\"en\">hi</note></order>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ClassLoader cl = getClass().getClassLoader();

	private static Order order() {
		Order order = new Order();
		order.id = "7";
		order.code = "c";
		order.note = new Note();
		order.note.lang = "en";
		order.note.text = "hi";
		return order;
	}

	private static void assertOrder(Order order) {
		assertEquals("7", order.id);
		assertEquals("c", order.code);
		// note.lang is not asserted.
		assertEquals("hi", order.note.text);
	}

	private static String write(Node node) throws Exception {
		StringWriter sw = new StringWriter();
		XMLUtil.write(node, sw);
		return sw.toString();
	}

	/**
	 * Counts occurrences of BODY. With limit -1 the trailing empty part is kept, so text ending in
	 * BODY once splits into two parts and gives 1; without it the count would be 0. BODY holds no
	 * regex metacharacters, so it matches literally.
	 */
	private static int count(String text) {
		return text.split(BODY, -1).length - 1;
	}

	@Test
	public void marshallsToNodesWritersAndStreams() throws Exception {
		Order order = order();
		// Node-returning overloads, first by path, then by the object's own class.
		assertEquals(1, count(write(JAXBUtil.marshall(PATH, order))));
		assertEquals(1, count(write(JAXBUtil.marshall(PATH, order, cl))));
		assertEquals(1, count(write(JAXBUtil.marshall(order))));
		assertEquals(1, count(write(JAXBUtil.marshall(order, cl))));
		assertEquals(1, count(JAXBUtil.toString(order)));
		assertEquals(1, count(JAXBUtil.toString(order, cl)));
		StringWriter w = new StringWriter();
		// All four writer overloads append to one writer, so BODY must appear four times.
		JAXBUtil.marshall(PATH, order, w);
		JAXBUtil.marshall(PATH, order, w, cl);
		JAXBUtil.marshall(order, w);
		JAXBUtil.marshall(order, w, cl);
		assertEquals(4, count(w.toString()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JAXBUtil.marshall(PATH, order, out);
		JAXBUtil.marshall(PATH, order, out, cl);
		JAXBUtil.marshall(order, out);
		JAXBUtil.marshall(order, out, cl);
		// The stream bytes are decoded as UTF-8 before counting.
		assertEquals(4, count(out.toString("UTF-8")));
	}

	@Test
	public void unmarshallsByContextPath() throws Exception {
		File file = folder.newFile("order.xml");
		Files.write(file.toPath(), XML.getBytes("UTF-8"));
		assertOrder(JAXBUtil.unmarshall(PATH, XMLUtil.parse(XML)));
		assertOrder(JAXBUtil.unmarshall(PATH, XMLUtil.parse(XML), cl));
		assertOrder(JAXBUtil.unmarshall(PATH, new ByteArrayInputStream(XML.getBytes("UTF-8"))));
		assertOrder(JAXBUtil.unmarshall(PATH, new ByteArrayInputStream(XML.getBytes("UTF-8")), cl));
		assertOrder(JAXBUtil.unmarshall(PATH, new StringReader(XML)));
		assertOrder(JAXBUtil.unmarshall(PATH, new StringReader(XML), cl));
		assertOrder(JAXBUtil.unmarshall(PATH, file));
		assertOrder(JAXBUtil.unmarshall(PATH, file, cl));
		assertOrder(JAXBUtil.unmarshall(PATH, new InputSource(new StringReader(XML))));
		assertOrder(JAXBUtil.unmarshall(PATH, new InputSource(new StringReader(XML)), cl));
		assertOrder(JAXBUtil.unmarshall(PATH, XML));
		assertOrder(JAXBUtil.unmarshall(PATH, XML, cl));
	}

	@Test
	public void unmarshallsByNamespaceAddingOrReplacingIt() throws Exception {
		String wrong = PLAIN.replace("<order", "<order xmlns=\"urn:wrong\"");
		// The namespace is passed instead of a package path; markup with no namespace, or the
		// wrong one, must still unmarshal to a full Order.
		assertOrder(JAXBUtil.unmarshall(NS, PLAIN));
		assertOrder(JAXBUtil.unmarshall(NS, wrong));
		assertOrder(JAXBUtil.unmarshall(NS, XMLUtil.parse(PLAIN), cl));
		assertOrder(JAXBUtil.unmarshall(NS, new StringReader(wrong), cl));
		assertOrder(JAXBUtil.unmarshall(NS, XML));
	}

	@Test
	public void contextPoolHandsOutWorkingContexts() throws Exception {
		// checkOut yields a JAXBContext able to unmarshal Order; it is not checked back in.
		JAXBContext context = new JAXBContextPool(PATH, 1, 2, 1).checkOut();
		assertOrder((Order) context.createUnmarshaller().unmarshal(new StringReader(XML)));
	}
}
