/*
 * Wraps JAXP DOM work in static helpers for building, parsing, reading, copying, summing and
 * serializing XML trees. DocumentBuilder and Transformer instances are not thread-safe, so each
 * caller borrows one from a shared commons-pool GenericObjectPool. The caller returns it in a
 * finally block, or invalidates it after a failure. Pool limits come from xmlutil.properties
 * through XMLUtilProperties and are read in a static block that runs before the pools are built.
 * stripNs, addMissingNs and replaceNs serialize with write, edit the text and reparse, so their
 * results belong to a new document.
 */
package com.talrolin.util.xml;

import com.talrolin.util.ReflectionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtil
{
	/**
	 * Keys looked up in xmlutil.properties; the Integer fields below hold the defaults (10 max
	 * idle, 100 max active, 3 min idle) that stay in place when a key is absent or rejected.
	 */
	private static String XML_MAX_IDLE = "xml_max_idle";
	private static String XML_MAX_ACTIVE = "xml_max_active";
	private static String XML_MIN_IDLE = "xml_min_idle";
	private static Integer xmlMaxIdle = 10;
	private static Integer xmlMaxActive = 100;
	private static Integer xmlMinIdle = 3;
	/**
	 * Each key is handled the same way. A missing key keeps the default. Text that Integer.valueOf
	 * cannot parse, such as "ten", throws NumberFormatException, which is printed and ignored. A
	 * parsed value of zero or less is skipped, so "0" also leaves the default.
	 */
	static
	{
		String tempString = XMLUtilProperties.getProperty(XML_MAX_IDLE);
		if (tempString != null)
		{
			try
			{
				Integer temp = Integer.valueOf(tempString);
				if (temp != null && temp > 0)
				{
					xmlMaxIdle = temp;
				}
			}
			catch (Exception e)
			{
				System.err.println("xml_max_idle is not correct: " + e);
			}
		}
		tempString = XMLUtilProperties.getProperty(XML_MAX_ACTIVE);
		if (tempString != null)
		{
			try
			{
				Integer temp = Integer.valueOf(tempString);
				if (temp != null && temp > 0)
				{
					xmlMaxActive = temp;
				}
			}
			catch (Exception e)
			{
				System.err.println("xml_max_active is not correct: " + e);
			}
		}
		tempString = XMLUtilProperties.getProperty(XML_MIN_IDLE);
		if (tempString != null)
		{
			try
			{
				Integer temp = Integer.valueOf(tempString);
				if (temp != null && temp > 0)
				{
					xmlMinIdle = temp;
				}
			}
			catch (Exception e)
			{
				System.err.println("xml_min_idle is not correct: " + e);
			}
		}
	}

	/**
	 * Shared by all threads; borrowObject gives each caller an instance no other caller holds
	 * until it is returned.
	 */
	private static GenericObjectPool<DocumentBuilder> documentBuilderPool;
	private static GenericObjectPool<Transformer> transformerPool;
	
	/**
	 * Static initializers run in textual order, so this block must stay after the one above for
	 * CustomPoolConfig to read the configured limits.
	 */
	static
	{
		documentBuilderPool = new GenericObjectPool<DocumentBuilder> (new DocBuilderFactory(), new CustomPoolConfig());
		transformerPool = new GenericObjectPool<Transformer> (new TransFactory(), new CustomPoolConfig());
	}
	
	/**
	 * Makes the builders behind every parse in this class, so these feature settings and namespace
	 * awareness apply to all parsed input.
	 */
	private static class DocBuilderFactory extends BasePoolableObjectFactory<DocumentBuilder>
	{
		@Override
		public DocumentBuilder makeObject() throws Exception
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try
			{
				/**
				 * to prevent XXE (xml external entity injection) attack, set followings:
				 * disable general entity and parameter entity
				 * disable DOCTYPE
				 */
				String FEATURE = "http://xml.org/sax/features/external-general-entities";
				factory.setFeature(FEATURE, false);
				FEATURE = "http://xml.org/sax/features/external-parameter-entities";
				factory.setFeature(FEATURE, false);
				FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";
				factory.setFeature(FEATURE, true);
			}
			catch (ParserConfigurationException e)
			{
				// If the factory rejects a feature, the error is only printed, any setFeature
				// calls after it are skipped, and a builder is still returned.
				System.err.println("Fail to set document factory feature: " + e);
			}
			// Namespace awareness gives parsed elements a getNamespaceURI value, which validateNs
			// compares against the expected namespace.
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder();
		}
	}
	
	/**
	 * newTransformer with no stylesheet gives an identity transform, which copies the DOM source
	 * to the result with only the output properties that write sets.
	 */
	private static class TransFactory extends BasePoolableObjectFactory<Transformer>
	{
		@Override
		public Transformer makeObject() throws Exception
		{
			return TransformerFactory.newInstance().newTransformer();
		}
	}
	
	/**
	 * Both pools use the same limits. WHEN_EXHAUSTED_GROW makes borrowObject create another
	 * instance instead of blocking once maxActive are out. The evictor runs every 600000 ms (10
	 * minutes), tests up to 50 idle objects per run, and may drop those idle for 300000 ms (5
	 * minutes).
	 */
	private static class CustomPoolConfig extends GenericObjectPool.Config
	{
		private CustomPoolConfig()
		{
            this.maxIdle = xmlMaxIdle;
            this.maxActive = xmlMaxActive;
            this.minIdle = xmlMinIdle;
            this.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_GROW;
            this.timeBetweenEvictionRunsMillis = 600000L;
            this.numTestsPerEvictionRun = 50;
            this.minEvictableIdleTimeMillis = 300000L;
        }
	}
	
	/**
	 * Build Document elements 
	 */
	public static Document createDocument() throws ParserConfigurationException
	{
		// On failure the builder is invalidated so the pool discards it, then set to null so the
		// finally block does not also return it; every pooled method here repeats this pattern.
		DocumentBuilder builder = null;
		try
		{
			builder = documentBuilderPool.borrowObject();
			return builder.newDocument();
		}
		catch (Exception e)
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.invalidateObject(builder);
				}
				catch (Exception e1)
				{
					throw new ParserConfigurationException(e1.getMessage());
				}
				builder = null;
			}
			// Only the cause's message is carried into ParserConfigurationException; the original
			// exception is not chained.
			throw new ParserConfigurationException(e.getMessage());
		}
		finally
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.returnObject(builder);
				}
				catch (Exception e)
				{
					throw new ParserConfigurationException(e.getMessage());
				}
			}
		}
	}

	/**
	 * The root element is made with createElement, so it has no namespace URI.
	 */
	public static Document createDocument(String name) throws ParserConfigurationException
	{
		Document document = createDocument();
		Element root = document.createElement(name);
		document.appendChild(root);

		return document;
	}

	/**
	 * ns is the namespace URI and name the qualified name, so "p:root" gives prefix p and local
	 * name root.
	 */
	public static Document createDocument(String name, String ns) throws ParserConfigurationException
	{
		Document document = createDocument();
		Element root = document.createElementNS(ns, name);
		document.appendChild(root);

		return document;
	}

	public static Document createDocument(Element elem) throws ParserConfigurationException
	{
		return createDocument(elem, true);
	}

	/**
	 * importNode with deep=true copies elem and its whole subtree into the new document, leaving
	 * elem and its own document unchanged.
	 */
	public static Document createDocument(Element elem, boolean nsAware) throws ParserConfigurationException
	{
		Document doc = createDocument();
		doc.appendChild(doc.importNode(elem, true));
		
		return doc;
	}

	public static Document parse(InputStream is) throws ParserConfigurationException, SAXException, IOException
	{
		return parse(new InputSource(is));
	}

	/**
	 * Every failure, including an IOException from the reader, reaches the caller as a
	 * SAXException wrapping the cause.
	 */
	public static Document parse(Reader reader) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilder builder = null;
		try
		{
			builder = documentBuilderPool.borrowObject();
			return builder.parse(new InputSource(reader));
		}
		catch (Exception e)
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.invalidateObject(builder);
				}
				catch (Exception e1)
				{
					throw new SAXException(e1);
				}		
				builder = null;
			}
			throw new SAXException(e);
		}
		finally
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.returnObject(builder);
				}
				catch (Exception e)
				{
					throw new SAXException(e);
				}
			}
		}

	}

	public static Document parse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		StringReader reader = new StringReader(xml);
		return parse(reader);
	}

	public static Document parse(File file) throws ParserConfigurationException, IOException, SAXException
	{
		DocumentBuilder builder = null;
		try
		{
			builder = documentBuilderPool.borrowObject();
			return builder.parse(file);
		}
		catch (Exception e)
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.invalidateObject(builder);
				}
				catch (Exception e1)
				{
					throw new SAXException(e1);
				}
				builder = null;
			}
			throw new SAXException(e);
		}
		finally
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.returnObject(builder);
				}
				catch (Exception e)
				{
					throw new SAXException(e);
				}
			}
		}
	}
	
	public static Document parse(InputSource is) throws ParserConfigurationException, IOException, SAXException
	{
		DocumentBuilder builder = null;
		try
		{
			builder = documentBuilderPool.borrowObject();
			return builder.parse(is);
		}
		catch (Exception e)
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.invalidateObject(builder);
				}
				catch (Exception e1)
				{
					throw new SAXException(e1);
				}
				builder = null;
			}
			throw new SAXException(e);
		}
		finally
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.returnObject(builder);
				}
				catch (Exception e)
				{
					throw new SAXException(e);
				}
			}
		}
	}

	/**
	 * DocumentBuilder.parse(String) treats path as a URI, unlike parse(File), which takes a file
	 * object.
	 */
	public static Document parseFile(String path) throws ParserConfigurationException, IOException, SAXException
	{
		DocumentBuilder builder = null;
		try
		{
			builder = documentBuilderPool.borrowObject();
			return builder.parse(path);
		}
		catch (Exception e)
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.invalidateObject(builder);
				}
				catch (Exception e1)
				{
					throw new SAXException(e1);
				}
				builder = null;
			}
			throw new SAXException(e);
		}
		finally
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.returnObject(builder);
				}
				catch (Exception e)
				{
					throw new SAXException(e);
				}
			}
		}
	}

	/**
	 * Passes the stream from ReflectionUtil.getResourceAsStream to the InputStream overload.
	 */
	public static Document parseResource(String name) throws ParserConfigurationException, SAXException, IOException
	{
		return parse(ReflectionUtil.getResourceAsStream(name));
	}

	/**
	 * The new element has no namespace and holds one CDATA section, so characters like < are
	 * serialized as they are. getText does not find this content, because it looks only for
	 * TEXT_NODE children.
	 */
	public static Element createCData(Element parent, String name, String value)
	{
		Document document = parent.getOwnerDocument();
		Element element = document.createElement(name);
		parent.appendChild(element);
		CDATASection cdata = document.createCDATASection(value);
		element.appendChild(cdata);

		return element;
	}

	/**
	 * The numeric overloads below convert with the JDK toString methods and delegate here.
	 */
	public static Element createTextElement(Element parent, String name, String value)
	{
		Document document = parent.getOwnerDocument();
		Element element = document.createElement(name);
		element.appendChild(document.createTextNode(value));
		parent.appendChild(element);

		return element;
	}

	public static Element createTextElement(Element parent, String name, BigDecimal value)
	{
		// toPlainString avoids exponent notation: new BigDecimal("1E+3") becomes "1000" instead of
		// "1E+3".
		return createTextElement(parent, name, value.toPlainString());
	}

	public static Element createTextElement(Element parent, String name, int value)
	{
		return createTextElement(parent, name, Integer.toString(value));
	}

	public static Element createTextElement(Element parent, String name, long value)
	{
		return createTextElement(parent, name, Long.toString(value));
	}

	public static Element createTextElement(Element parent, String name, float value)
	{
		return createTextElement(parent, name, Float.toString(value));
	}

	public static Element createTextElement(Element parent, String name, double value)
	{
		// Double.toString uses exponent form from 10^7 up, so 12345678.0 becomes "1.2345678E7",
		// and it always keeps a fraction, so 5.0 becomes "5.0".
		return createTextElement(parent, name, Double.toString(value));
	}

	/**
	 * Use create Text node
	 */
	public static Text createTextNode(Element parent, String value)
	{
		// The text node is appended after any existing children; adjacent text nodes are not
		// merged.
		Document doc = parent.getOwnerDocument();
		Text txt = doc.createTextNode(value);

		parent.appendChild(txt);

		return txt;
	}

	public static Text createTextNode(Element parent, int value)
	{
		return createTextNode(parent, Integer.toString(value));
	}

	public static Text createTextNode(Element parent, long value)
	{
		return createTextNode(parent, Long.toString(value));
	}

	public static Text createTextNode(Element parent, float value)
	{
		return createTextNode(parent, Float.toString(value));
	}

	public static Text createTextNode(Element parent, double value)
	{
		return createTextNode(parent, Double.toString(value));
	}

	/**
	 * Appends an empty child element with no namespace and returns it, ready for further
	 * createElement or createTextElement calls.
	 */
	public static Element createElement(Element parent, String name)
	{
		Document document = parent.getOwnerDocument();
		Element element = document.createElement(name);
		parent.appendChild(element);

		return element;
	}

	/**
	 * A Document is read through its root element, and other non-element nodes give null. An
	 * element without the attribute gives the empty string that Element.getAttribute returns.
	 */
	public static String getAttribute(Node node, String attname)
	{
		Element elem = getElement(node);
		if (elem == null)
		{
			return null;
		}
		else
		{
			return elem.getAttribute(attname);
		}
	}

	/**
	 * Follows a slash-separated path one name at a time, taking the first child whose node name,
	 * prefix included, matches. So "order/item/price" goes through the first order and its first
	 * item. Any missing step returns null.
	 */
	public static Node getNode(Node root, String path)
	{
		// Grab First Token
		String token = path.indexOf('/') != -1 ? path.substring(0, path.indexOf('/')) : path;

		// Find Matching Child
		Node node = null;
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeName().equals(token))
			{
				node = child;
				break;
			}
		}

		// Go Deeper
		if (node != null && path.indexOf('/') != -1)
		{
			return getNode(node, path.substring(path.indexOf('/') + 1));
		}
		return node;
	}

	/**
	 * Resolves the parent with getNode on the part before the last slash, then collects every
	 * child bearing the final name, so "order/item" returns all items under the first order. A
	 * path with no slash searches root's own children, and a missing parent gives an empty list.
	 */
	public static ArrayList<Node> getNodeList(Node root, String path)
	{
		String nodeName = path.substring(path.lastIndexOf("/") + 1);
		Node node = path.lastIndexOf("/") == -1 ? root : XMLUtil.getNode(root, path.substring(0, path.lastIndexOf("/")));
		ArrayList<Node> rtn = new ArrayList<Node>();
		if (node == null)
		{
			return rtn;
		}
		NodeList list = node.getChildNodes();
		int length = list.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = list.item(i);
			if (child.getNodeName().equals(nodeName))
			{
				rtn.add(child);
			}
		}

		return rtn;
	}

	/**
	 * Get the Node children
	 */
	public static List<Element> getNodeList(Element input)
	{
		// Keeps only element children, in document order, skipping text, comments and other node
		// types.
		List<Element> rtn = new ArrayList<Element>();

		NodeList list = input.getChildNodes();
		int size = list.getLength();

		for (int i = 0; i < size; i++)
		{
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				rtn.add((Element)node);
			}
		}

		return rtn;
	}
	
	/**
	 * Scans from the last child backward, so the last direct text child is returned; CDATA
	 * sections have their own node type and are skipped.
	 */
	public static Text getText(Node node)
	{
		if (node == null)
		{
			return null;
		}

		NodeList children = node.getChildNodes();
		int i = children.getLength();
		while (--i >= 0)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE)
			{
				return ((Text)child);
			}
		}

		return null;
	}

	/**
	 * Unlike getText(Node), this returns the first direct text child of the node found at path.
	 */
	public static Text getText(Node root, String path)
	{
		Node node = getNode(root, path);
		if (node == null)
		{
			return null;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE)
			{
				return ((Text)child);
			}
		}

		return null;
	}

	public static String getString(Node root, String path)
	{
		Text txt = getText(root, path);
		if (txt != null)
		{
			return txt.getData();
		}
		return null;
	}

	/**
	 * defaultValue is used only when the node or its text is missing. Text that Integer.parseInt
	 * rejects, including " 5" with a space, throws NumberFormatException.
	 */
	public static int getInt(Node root, String path, int defaultValue)
	{
		Text txt = getText(root, path);
		if (txt == null)
		{
			return defaultValue;
		}
		else
		{
			return Integer.parseInt(txt.getData());
		}
	}

	/**
	 * Double.parseDouble trims surrounding whitespace, so " 2.5 " parses, but non-numeric text
	 * throws NumberFormatException.
	 */
	public static double getDouble(Node root, String path, double defaultValue)
	{
		Text txt = getText(root, path);
		if (txt == null)
		{
			return defaultValue;
		}
		else
		{
			return Double.parseDouble(txt.getData());
		}
	}

	/**
	 * DOM Helper methods
	 */
	public static Node append(Node dest, Node src)
	{
		// importNode deep-copies src into dest's document, so src may come from any document and
		// stays where it was; the copy is returned.
		Document document = dest.getOwnerDocument();
		Node copy = document.importNode(src, true);
		dest.appendChild(copy);

		return copy;
	}

	/**
	 * setAttribute works by qualified name and overwrites same-named attributes already on dest.
	 */
	public static void copyAttributes(Element dest, Element src)
	{
		NamedNodeMap attribs = src.getAttributes();
		if (attribs == null)
		{
			return;
		}

		int length = attribs.getLength();
		for (int i = 0; i < length; i++)
		{
			Node attrib = attribs.item(i);
			dest.setAttribute(attrib.getNodeName(), attrib.getNodeValue());
		}
	}

	/**
	 * Each child goes through append, which copies it, so src is not changed and getLength stays
	 * constant during the loop.
	 */
	public static void copyChildren(Node dest, Node src)
	{
		NodeList children = src.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			append(dest, children.item(i));
		}
	}

	/**
	 * to copy the Element to Document
	 */
	public static Document copy(Element elem) throws ParserConfigurationException
	{
		// A null element gives null. Otherwise the new root takes elem's node name, each attribute
		// node is imported, and the children are deep-copied.
		if (elem == null)
		{
			return null;
		}

		Document doc = createDocument(elem.getNodeName());
		Element root = doc.getDocumentElement();

		NamedNodeMap attrMap = elem.getAttributes();
		for (int i = 0; i < attrMap.getLength(); i++)
		{
			root.setAttributeNode((Attr)doc.importNode(attrMap.item(i), true));
		}
		copyChildren(root, elem);

		return doc;
	}

	/**
	 * Serialize Element Helper methods Format the raw xml output with specified paddings
	 */
	public static void format(Node node, OutputStream out) throws IOException
	{
		// Formats the node's owner document, so passing any node prints the whole document.
		// getBytes uses the platform default charset.
		Document doc = getDocument(node);

		XMLFormatter formatter = new XMLFormatter(1, '\t');
		String xml = formatter.format(doc);

		out.write(xml.getBytes());
		out.flush();
	}

	public static void format(Node node, Writer out) throws IOException
	{
		Document doc = getDocument(node);

		XMLFormatter formatter = new XMLFormatter(1, '\t');
		String xml = formatter.format(doc);

		out.write(xml);
		out.flush();
	}

	/**
	 * Serializes only the subtree rooted at node. Both output properties are set on every borrow,
	 * so each call gets no declaration and no indentation.
	 */
	public static void write(Node node, OutputStream out) throws TransformerFactoryConfigurationError,
			TransformerException
	{
		Transformer transformer = null;
		try
		{
			transformer = transformerPool.borrowObject();
			// Without the declaration the output begins with the element's start tag, which
			// addMissingNs relies on when it inserts text after the tag name.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
	
			transformer.transform(new DOMSource(node), new StreamResult(out));
		}
		catch (Exception e)
		{
			if (transformer != null)
			{
				try
				{
					transformerPool.invalidateObject(transformer);
				}
				catch (Exception e1)
				{
					throw new TransformerException(e1);
				}
				transformer = null;
			}
			throw new TransformerException(e);
		}
		finally
		{
			if (transformer != null)
			{
				try
				{
					transformerPool.returnObject(transformer);
				}
				catch (Exception e)
				{
					throw new TransformerException(e);
				}
			}
		}
	}

	/**
	 * The character-stream variant that the namespace helpers use with a StringWriter.
	 */
	public static void write(Node node, Writer out) throws TransformerFactoryConfigurationError, TransformerException
	{
		Transformer transformer = null;
		try
		{
			transformer = transformerPool.borrowObject();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");

			transformer.transform(new DOMSource(node), new StreamResult(out));
		}
		catch (Exception e)
		{
			if (transformer != null)
			{
				try
				{
					transformerPool.invalidateObject(transformer);
				}
				catch (Exception e1)
				{
					throw new TransformerException(e1);
				}
				transformer = null;
			}
			throw new TransformerException(e);
		}
		finally
		{
			if (transformer != null)
			{
				try
				{
					transformerPool.returnObject(transformer);
				}
				catch (Exception e)
				{
					throw new TransformerException(e);
				}
			}
		}
	}

	public static Node stripNs(Node node) throws ParserConfigurationException, TransformerFactoryConfigurationError,
			TransformerException, SAXException, IOException
	{
		StringWriter sw = new StringWriter();
		write(node, sw);
		String sz = sw.toString();

		// Removes every default and prefixed namespace declaration together with its leading
		// space, for example ' xmlns:a="urn:x"'.
		sz = sz.replaceAll(" xmlns[^=]*=\"[^\"]*\"", "");
		// The character class excludes '/', so this turns '<a:item' into '<item' but leaves end
		// tags to the next line, which turns '</a:item' into '</item'.
		sz = sz.replaceAll("<[^:/<> ]*:", "<");
		sz = sz.replaceAll("</[^:/<> ]*:", "</");

		// Reparses with a pooled builder directly, using the same borrow, invalidate and return
		// steps as parse(Reader).
		DocumentBuilder builder = null;
		try
		{
			builder = documentBuilderPool.borrowObject();
			return builder.parse(new InputSource(new StringReader(sz)));
		}
		catch (Exception e)
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.invalidateObject(builder);
				}
				catch (Exception e1)
				{
					throw new SAXException(e1);
				}
				builder = null;
			}
			throw new SAXException(e);
		}
		finally
		{
			if (builder != null)
			{
				try
				{
					documentBuilderPool.returnObject(builder);
				}
				catch (Exception e)
				{
					throw new SAXException(e);
				}
			}
		}
		
	}

	public static Element addMissingNs(String xmlns, Element elem) throws TransformerFactoryConfigurationError,
			TransformerException, ParserConfigurationException, SAXException, IOException
	{
		StringWriter sw = new StringWriter();
		write(elem, sw);
		String sz = sw.toString();

		String start = "<" + elem.getNodeName();
		int index = sz.indexOf(start);
		// The start tag opens the string, so its name ends at start.length(). For elem "order" and
		// output '<order id="1">', index is 6 and the result is '<order xmlns="urn:x" id="1">'.
		index = start.length();

		StringBuilder sb = new StringBuilder();
		sb.append(sz.substring(0, index));
		sb.append(" xmlns=\"");
		sb.append(xmlns);
		sb.append("\"");
		sb.append(sz.substring(index));

		Document doc = parse(sb.toString());
		return doc.getDocumentElement();
	}

	/**
	 * Rewrites the first default declaration in the serialized text, so xmlns="old" becomes
	 * xmlns="new". Prefixed declarations such as xmlns:p do not match the pattern.
	 */
	public static Element replaceNs(String xmlns, Element elem) throws TransformerFactoryConfigurationError,
			TransformerException, ParserConfigurationException, SAXException, IOException
	{
		StringWriter sw = new StringWriter();
		write(elem, sw);
		String sz = sw.toString();

		StringBuilder builder = new StringBuilder();
		builder.append("xmlns=\"").append(xmlns).append("\"");
		sz = sz.replaceFirst("xmlns=\"[^\"]*\"", builder.toString());

		Document doc = parse(sz);
		return doc.getDocumentElement();
	}

	/**
	 * Goes backward because removing a child shifts later items of the live NodeList. CDATASection
	 * extends Text, so whitespace-only CDATA sections are removed too.
	 */
	public static void removeWhitespaceNodes(Element e)
	{
		NodeList children = e.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--)
		{
			Node child = children.item(i);
			if (child instanceof Text && ((Text)child).getData().trim().length() == 0)
			{
				e.removeChild(child);
			}
			else if (child instanceof Element)
			{
				removeWhitespaceNodes((Element)child);
			}
		}
	}

	/**
	 * A blank namespace URI (null or whitespace) gets ns added, and a different URI is replaced. A
	 * match returns elem itself, the only case that does not produce an element of a new document.
	 */
	public static Element validateNs(Element elem, String ns) throws TransformerFactoryConfigurationError,
			TransformerException, ParserConfigurationException, SAXException, IOException
	{
		String xmlns = elem.getNamespaceURI();

		if (StringUtils.isBlank(xmlns))
		{
			return addMissingNs(ns, elem);
		}
		else if (!StringUtils.equals(ns, xmlns))
		{
			return replaceNs(ns, elem);
		}

		return elem;
	}

	/**
	 * Each dest element child is paired with the first src child of the same name, and a missing
	 * match stops that branch at the null check. Example: dest <t><a>2</a></t> with src
	 * <t><a>3</a><b>1</b></t> becomes <t><a>5.0</a><b>1</b></t>.
	 */
	public static void sum(Node dest, Node src)
	{
		if (src == null)
		{
			return;
		}

		NodeList list = dest.getChildNodes();
		int length = list.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = list.item(i);
			switch (child.getNodeType())
			{
				case Node.ELEMENT_NODE:
					XMLUtil.sum(child, XMLUtil.getNode(src, child.getNodeName()));
					break;
				case Node.TEXT_NODE:
					Text txt = (Text)child;
					double value;

					if (StringUtils.isBlank(txt.getData()))
					{
						break;
					}
					// Non-blank dest text must be numeric or parseDouble throws. The src value is
					// its last direct text child. If that is blank or missing, dest text is left
					// as it was, so "2" stays "2" rather than "2.0".
					value = Double.parseDouble(txt.getData());
					Text srcTxt = getText(src);
					String str = srcTxt == null ? null : srcTxt.getData();
					if (StringUtils.isNotBlank(str))
					{
						value += Double.parseDouble(str);
						txt.setData(Double.toString(value));
					}

					break;
			}
		}

		// Merge New Nodes
		list = src.getChildNodes();
		// Runs after summing so appended copies are not summed again. Matching uses getNode by
		// node name, so a src text node is skipped whenever dest already has a text child.
		length = list.getLength();

		for (int i = 0; i < length; i++)
		{
			Node child = list.item(i);
			if (getNode(dest, child.getNodeName()) == null)
			{
				append(dest, child);
			}
		}

	}

	public static Document getDocument(Node node)
	{
		if (node == null)
		{
			return null;
		}
		else if (node.getNodeType() == Node.DOCUMENT_NODE)
		{
			return (Document)node;
		}
		else
		{
			return node.getOwnerDocument();
		}
	}

	/**
	 * Maps a Document to its root element and returns an Element unchanged; any other node type,
	 * or null, gives null.
	 */
	public static Element getElement(Node node)
	{
		if (node == null
				|| (node.getNodeType() != Node.ELEMENT_NODE && node.getNodeType() != Node.DOCUMENT_NODE))
		{
			return null;
		}
		else
		{
			if (node.getNodeType() == Node.DOCUMENT_NODE)
			{
				return ((Document)node).getDocumentElement();
			}
			else
			{
				return ((Element)node);
			}
		}
	}

	/**
	 * Goes through format, so the string holds the whole owner document, unlike write, which
	 * covers only the node's subtree.
	 */
	public static String toString(Node node) throws IOException
	{
		StringWriter writer = new StringWriter();
		format(node, writer);
		return writer.toString();
	}

}
