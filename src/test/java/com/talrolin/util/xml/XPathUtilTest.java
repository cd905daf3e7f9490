/*
 * Checks XPathUtil's typed XPath accessors against one small document, and checks that null
 * arguments surface as XPathExpressionException rather than another exception type.
 */
package com.talrolin.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.junit.Test;
import org.w3c.dom.Document;

public class XPathUtilTest {

	@Test
	public void evaluatesAndConverts() throws Exception {
		Document doc = XMLUtil.parse("<r i=\"3\" d=\"2.5\" s=\"x\"><n>a</n><n>b</n></r>");
		assertEquals(2, XPathUtil.getNodeList(doc, "/r/n").getLength());
		assertEquals("n", XPathUtil.getNode(doc, "/r/n").getNodeName());
		// The string value of /r joins all descendant text: a then b.
		assertEquals("ab", XPathUtil.evaluateExpression(doc, "/r", XPathConstants.STRING));
		assertEquals(3, XPathUtil.getInt(doc, "/r/@i"));
		assertEquals(7, XPathUtil.getInt(doc, "/r/@none", 7));
		assertEquals(3L, XPathUtil.getLong(doc, "/r/@i"));
		assertEquals(7L, XPathUtil.getLong(doc, "/r/@none", 7L));
		assertEquals(2.5f, XPathUtil.getFloat(doc, "/r/@d"), 0f);
		assertEquals(7f, XPathUtil.getFloat(doc, "/r/@none", 7f), 0f);
		assertEquals(2.5, XPathUtil.getDouble(doc, "/r/@d"), 0);
		// The first n holds a, which is not a number, so the default is returned.
		assertEquals(7.0, XPathUtil.getDouble(doc, "/r/n", 7.0), 0);
		assertEquals(new BigDecimal("2.5"), XPathUtil.getBigDecimal(doc, "/r/@d"));
		// A missing attribute gives null for BigDecimal.
		assertNull(XPathUtil.getBigDecimal(doc, "/r/@none"));
		assertEquals("x", XPathUtil.getString(doc, "/r/@s"));
		// text() selects the first n's text node, a.
		assertEquals("a", XPathUtil.getString(doc, "/r/n/text()"));
		assertEquals("y", XPathUtil.getString(doc, "/r/@none", "y"));
	}

	@Test
	public void refusesNullArguments() throws Exception {
		Document doc = XMLUtil.parse("<r/>");
		// Each null argument (expression, item or return type) must raise
		// XPathExpressionException; fail() reports any call that returns normally.
		try {
			XPathUtil.evaluateExpression(doc, null, XPathConstants.NODE);
			fail();
		} catch (XPathExpressionException e) {
		}
		try {
			XPathUtil.evaluateExpression(null, "/r", XPathConstants.NODE);
			fail();
		} catch (XPathExpressionException e) {
		}
		try {
			XPathUtil.evaluateExpression(doc, "/r", null);
			fail();
		} catch (XPathExpressionException e) {
		}
	}
}
