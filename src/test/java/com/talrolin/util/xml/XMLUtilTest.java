/*
 * Exercises XMLUtil's static helpers end to end. Each test builds or parses a small document, runs
 * one group of helpers on it and compares the result with an expected string. That string comes
 * from the write helper, which serializes any node through XMLUtil.write into a StringWriter.
 * Because nearly every assertion goes through that serializer, a change in its output
 * (declaration, escaping, spacing) shows up across all tests. Parsing, building and copying,
 * slash-path lookup, formatting, namespace rewriting, numeric summing and the three pools each
 * have their own test, and no test depends on another.
 */
package com.talrolin.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtilTest
{
	/**
	 * Compact markup with no whitespace, so a parse-then-write round trip must reproduce it
	 * character for character.
	 */
	private static final String XML = "<r><a>1</a></r>";

	/**
	 * Gives each test a fresh directory, removed afterwards, for the file-based parse overloads.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String write(Node node) throws Exception
	{
		StringWriter sw = new StringWriter();
		XMLUtil.write(node, sw);
		return sw.toString();
	}

	@Test
	public void createsAndParsesDocuments() throws Exception
	{
		// With no root name the new document has no document element at all.
		assertNull(XMLUtil.createDocument().getDocumentElement());
		assertEquals("<r/>", write(XMLUtil.createDocument("r")));
		assertEquals("urn:x", XMLUtil.createDocument("r", "urn:x").getDocumentElement().getNamespaceURI());
		Document doc = XMLUtil.parse(XML);
		// createDocument(Element) yields a document rooted at that element's content, which writes
		// back identically.
		assertEquals(XML, write(XMLUtil.createDocument(doc.getDocumentElement())));
		assertEquals(XML, write(XMLUtil.parse(new StringReader(XML))));
		assertEquals(XML, write(XMLUtil.parse(new ByteArrayInputStream(XML.getBytes()))));
		assertEquals(XML, write(XMLUtil.parse(new InputSource(new StringReader(XML)))));
		File file = folder.newFile("doc.xml");
		Files.write(file.toPath(), XML.getBytes());
		assertEquals(XML, write(XMLUtil.parse(file)));
		assertEquals(XML, write(XMLUtil.parseFile(file.getPath())));
		// Loaded from the test classpath; the resource must hold the same markup as XML for this
		// to pass.
		assertEquals(XML, write(XMLUtil.parseResource("com/talrolin/util/xml/doc.xml")));
		// The bytes are encoded in ISO-8859-1 to match the declaration, so the stream overload
		// must honour the declared encoding for the accented letter to come back as one character.
		String latin = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><r>\u00e9</r>";
		assertEquals("\u00e9", XMLUtil.parse(new ByteArrayInputStream(latin.getBytes("ISO-8859-1"))).getDocumentElement().getTextContent());
	}

	@Test
	public void refusesDoctype() throws Exception
	{
		// A DOCTYPE declaring an external entity must be rejected with SAXException rather than
		// expanded; fail() reports the case where parsing succeeds.
		try
		{
			XMLUtil.parse("<!DOCTYPE r [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><r>&e;</r>");
			fail();
		}
		catch (SAXException e)
		{
		}
		// A normal parse right after the refusal must still work.
		assertEquals(XML, write(XMLUtil.parse(XML)));
	}

	@Test
	public void buildsAndCopies() throws Exception
	{
		Element root = XMLUtil.createDocument("r").getDocumentElement();
		Element e = XMLUtil.createElement(root, "e");
		e.setAttribute("k", "v");
		XMLUtil.createTextElement(e, "s", "x");
		// BigDecimal keeps its scale, so 1.50 is written as 1.50 rather than 1.5.
		XMLUtil.createTextElement(e, "b", new BigDecimal("1.50"));
		XMLUtil.createTextElement(e, "i", 1);
		XMLUtil.createTextElement(e, "l", 2L);
		XMLUtil.createTextElement(e, "f", 1.5f);
		XMLUtil.createTextElement(e, "d", 2.5d);
		XMLUtil.createTextNode(XMLUtil.createElement(root, "t"), "y");
		XMLUtil.createTextNode(XMLUtil.createElement(root, "n"), 3);
		// createCData puts the raw text in a CDATA section, so the angle brackets are not escaped.
		XMLUtil.createCData(root, "c", "<z>");
		String built = "<r><e k=\"v\"><s>x</s><b>1.50</b><i>1</i><l>2</l><f>1.5</f><d>2.5</d></e><t>y</t><n>3</n>"
				+ "<c><![CDATA[<z>]]></c></r>";
		assertEquals(built, write(root));
		Element dest = XMLUtil.createDocument("o").getDocumentElement();
		// Destination comes first: the k attribute of e is copied onto dest.
		XMLUtil.copyAttributes(dest, e);
		XMLUtil.copyChildren(dest, root);
		// The appended element belongs to another document, yet it must appear in dest's output
		// after the copied children.
		XMLUtil.append(dest, XMLUtil.parse(XML).getDocumentElement());
		// Expected form: built with the root start tag renamed to o carrying k, and XML inserted
		// just before the closing tag.
		assertEquals(built.replace("<r>", "<o k=\"v\">").replace("</r>", XML + "</o>"), write(dest));
		assertEquals(write(e), write(XMLUtil.copy(e)));
		// copy passes null through instead of throwing.
		assertNull(XMLUtil.copy(null));
	}

	@Test
	public void looksUpSlashPaths() throws Exception
	{
		Document doc = XMLUtil.parse("<r a=\"x\"><p><n>1</n><n>2.5</n><m/></p></r>");
		Element root = doc.getDocumentElement();
		// Slash paths resolve relative to the element and return every match in document order;
		// index 1 is the second n.
		assertEquals("2.5", XMLUtil.getNodeList(root, "p/n").get(1).getTextContent());
		// The one-argument form lists the element's children: n, n and m.
		assertEquals(3, XMLUtil.getNodeList((Element)XMLUtil.getNode(root, "p")).size());
		assertEquals(1, XMLUtil.getNodeList(root, "p").size());
		// A path with a missing step gives an empty list, not null.
		assertEquals(0, XMLUtil.getNodeList(root, "x/n").size());
		// On a Document the path starts with the root's own name, and the first match's text is
		// returned.
		assertEquals("1", XMLUtil.getString(doc, "r/p/n"));
		assertEquals("1", XMLUtil.getText(XMLUtil.getNode(root, "p/n")).getData());
		// An empty element has no Text child, so null comes back.
		assertNull(XMLUtil.getText(root, "p/m"));
		assertNull(XMLUtil.getString(root, "p/x"));
		assertEquals(1, XMLUtil.getInt(root, "p/n", 7));
		// The first n holds 1, so getInt returns it; a missing path returns the default 7.
		assertEquals(7, XMLUtil.getInt(root, "p/x", 7));
		assertEquals(1.0, XMLUtil.getDouble(root, "p/n", 7), 0);
		// m exists but is empty, which also yields the default.
		assertEquals(7.0, XMLUtil.getDouble(root, "p/m", 7), 0);
		// Given a Document, the attribute is read from its root element.
		assertEquals("x", XMLUtil.getAttribute(doc, "a"));
		// Steps from root to p, to the first n, then to its text node; asking a non-element for an
		// attribute gives null.
		assertNull(XMLUtil.getAttribute(root.getFirstChild().getFirstChild().getFirstChild(), "a"));
		assertSame(root, XMLUtil.getElement(doc));
		assertSame(doc, XMLUtil.getDocument(root));
		// getDocument returns a Document argument itself.
		assertSame(doc, XMLUtil.getDocument(doc));
	}

	@Test
	public void writesAndFormats() throws Exception
	{
		Document doc = XMLUtil.parse("<r><!--c--><p id=\"1\" q=\"a&amp;&quot;b\">\n <n>a &lt; b</n><e/></p><m>x<b>y</b></m></r>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLUtil.write(doc, out);
		assertEquals(write(doc), out.toString());
		// Neither the writer nor the stream output starts with an XML declaration.
		assertFalse(out.toString().startsWith("<?xml"));
		// toString indents each level with one tab and ends every line with a newline. It drops
		// the original whitespace text and keeps the comment on its own line. Mixed content such
		// as m stays on one line, and escapes survive unchanged.
		String formatted = "<r>\n\t<!--c-->\n\t<p id=\"1\" q=\"a&amp;&quot;b\">\n\t\t<n>a &lt; b</n>\n\t\t<e/>\n\t</p>\n"
				+ "\t<m>x<b>y</b></m>\n</r>\n";
		assertEquals(formatted, XMLUtil.toString(doc));
		// Formatting is stable: reparsing formatted output and formatting again gives the same
		// text, so existing tabs and newlines are not doubled.
		assertEquals(formatted, XMLUtil.toString(XMLUtil.parse(formatted)));
		out.reset();
		// format on the root element writes exactly what toString produces for the whole document.
		XMLUtil.format(doc.getDocumentElement(), out);
		assertEquals(formatted, out.toString());
	}

	@Test
	public void handlesNamespacesAndWhitespace() throws Exception
	{
		Element ns = XMLUtil.parse("<x:r xmlns:x=\"urn:a\"><x:p>1</x:p></x:r>").getDocumentElement();
		// stripNs drops the prefixes and the xmlns declaration.
		assertEquals("<r><p>1</p></r>", write(XMLUtil.stripNs(ns)));
		// Also accepts a Document and removes a default namespace; the colon inside the text 12:30
		// must be left alone.
		assertEquals("<r><t>12:30</t></r>", write(XMLUtil.stripNs(XMLUtil.parse("<r xmlns=\"urn:a\"><t>12:30</t></r>"))));
		Element plain = XMLUtil.parse(XML).getDocumentElement();
		// The namespace reaches the children too, so the check reads the first child, a.
		assertEquals("urn:b", XMLUtil.addMissingNs("urn:b", plain).getFirstChild().getNamespaceURI());
		Element other = XMLUtil.parse("<r xmlns=\"urn:c\"><a/></r>").getDocumentElement();
		// replaceNs overrides an existing namespace, again down to the children.
		assertEquals("urn:b", XMLUtil.replaceNs("urn:b", other).getFirstChild().getNamespaceURI());
		// validateNs returns an element in the requested namespace whether the input had none or
		// another one, and returns the same instance when it already matches.
		assertEquals("urn:b", XMLUtil.validateNs(plain, "urn:b").getNamespaceURI());
		assertEquals("urn:b", XMLUtil.validateNs(other, "urn:b").getNamespaceURI());
		assertSame(other, XMLUtil.validateNs(other, "urn:c"));
		Element spaced = XMLUtil.parse("<r>\n <a> 1 </a>\n <b>\n  <c/>\n </b>\n</r>").getDocumentElement();
		// Whitespace-only text nodes go, but the padded text inside a stays as it is.
		XMLUtil.removeWhitespaceNodes(spaced);
		assertEquals("<r><a> 1 </a><b><c/></b></r>", write(spaced));
	}

	@Test
	public void sumsNumbersAndMergesNewElements() throws Exception
	{
		Document dest = XMLUtil.parse("<r><a>1</a><b><c>2</c></b></r>");
		XMLUtil.sum(dest.getDocumentElement(), XMLUtil.parse("<r><a>2.5</a><b><c>3</c></b><d>4</d></r>").getDocumentElement());
		// Matching elements are added numerically: 1 + 2.5 gives 3.5 and 2 + 3 gives 5.0, so sums
		// are written as doubles. d is absent from dest, so it is copied over unchanged as 4.
		assertEquals("<r><a>3.5</a><b><c>5.0</c></b><d>4</d></r>", write(dest));
		dest = XMLUtil.parse("<r>\n <a>1</a>\n</r>");
		XMLUtil.sum(dest.getDocumentElement(), XMLUtil.parse("<r>\n <a>2</a>\n <d>4</d>\n</r>").getDocumentElement());
		// With whitespace, a becomes 1 + 2 = 3.0 and dest keeps its own whitespace text. d is
		// appended after the last node without the source's indentation.
		assertEquals("<r>\n <a>3.0</a>\n<d>4</d></r>", write(dest));
	}

	@Test
	public void expiringPoolsHandOutWorkingObjects() throws Exception
	{
		// Only checks that checkOut yields a usable parser, compiled expression and DOM XPath;
		// nothing is checked back in.
		Document doc = new DocumentBuilderPool(javax.xml.parsers.DocumentBuilderFactory.newInstance(), 1, 2, 1)
				.checkOut().parse(new InputSource(new StringReader(XML)));
		// /r/a evaluates to the text of a, which is 1.
		assertEquals("1", new XPathExpressionPool("/r/a", 1, 2, 1).checkOut().evaluate(doc));
		assertEquals("1", new DOMXPathPool("/r/a", 1, 2, 1).checkOut().stringValueOf(doc));
	}
}
