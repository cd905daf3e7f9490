/*
 * Tests JXPathUtil's typed lookups on a small document. It covers node and node-list queries,
 * conversion of attributes and text to numbers and strings, and defaults used when nothing usable
 * matches. It also checks that a null expression or a null document raises
 * XPathExpressionException.
 */
package com.talrolin.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import javax.xml.xpath.XPathExpressionException;

import org.junit.Test;
import org.w3c.dom.Document;

public class JXPathUtilTest {

	@Test
	public void evaluatesAndConverts() throws Exception {
		Document doc = XMLUtil.parse("<r i=\"3\" d=\"2.5\" s=\"x\"><n>a</n><n>b</n></r>");
		assertEquals(2, JXPathUtil.getNodeList(doc, "/r/n").size());
		assertEquals("n", JXPathUtil.getNode(doc, "/r/n").getNodeName());
		// A path with no match gives null.
		assertNull(JXPathUtil.getNode(doc, "/r/none"));
		assertEquals(3, JXPathUtil.getInt(doc, "/r/@i"));
		// With no match the default 7 is returned; getBigDecimal, which takes no default, gives
		// null instead.
		assertEquals(7, JXPathUtil.getInt(doc, "/r/@none", 7));
		assertEquals(3L, JXPathUtil.getLong(doc, "/r/@i"));
		assertEquals(7L, JXPathUtil.getLong(doc, "/r/@none", 7L));
		assertEquals(2.5f, JXPathUtil.getFloat(doc, "/r/@d"), 0f);
		assertEquals(7f, JXPathUtil.getFloat(doc, "/r/@none", 7f), 0f);
		assertEquals(2.5, JXPathUtil.getDouble(doc, "/r/@d"), 0);
		// /r/n matches elements whose text "a" is not a number, so the default 7.0 is returned.
		assertEquals(7.0, JXPathUtil.getDouble(doc, "/r/n", 7.0), 0);
		assertEquals(new BigDecimal("2.5"), JXPathUtil.getBigDecimal(doc, "/r/@d"));
		assertNull(JXPathUtil.getBigDecimal(doc, "/r/@none"));
		assertEquals("x", JXPathUtil.getString(doc, "/r/@s"));
		assertEquals("b", JXPathUtil.getString(doc, "/r/n[2]/text()"));
		assertEquals("y", JXPathUtil.getString(doc, "/r/@none", "y"));
		try {
			// Only XPathExpressionException is caught, so a NullPointerException from either null
			// case would fail the test.
			JXPathUtil.evaluateExpression(doc, null);
			fail();
		} catch (XPathExpressionException e) {
		}
		try {
			JXPathUtil.evaluateExpression(null, "/r");
			fail();
		} catch (XPathExpressionException e) {
		}
	}
}
