package com.talrolin.util.xml;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a Document as indented XML. Each nesting level is indented by the indent char repeated
 * width times; whitespace-only text between elements is dropped, and an element that holds text
 * keeps all its content on one line, so parsing the output again gives the same elements,
 * attributes and text.
 */
public class XMLFormatter
{
	private final String indent;

	public XMLFormatter(int width, char indentChar)
	{
		this.indent = StringUtils.repeat(String.valueOf(indentChar), width);
	}

	public String format(Document doc)
	{
		StringBuilder sb = new StringBuilder();
		NodeList children = doc.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			format(children.item(i), 0, false, sb);
		}
		return sb.toString();
	}

	/**
	 * Appends node at the given level; inline nodes get neither indent nor line break, and text is
	 * written only inline.
	 */
	private void format(Node node, int level, boolean inline, StringBuilder sb)
	{
		int type = node.getNodeType();
		if (type == Node.TEXT_NODE && inline)
		{
			sb.append(escape(node.getNodeValue()));
		}
		if (type != Node.ELEMENT_NODE && type != Node.CDATA_SECTION_NODE && type != Node.COMMENT_NODE)
		{
			return;
		}
		if (level > 0)
		{
			newLine(level, inline, sb);
		}
		if (type == Node.CDATA_SECTION_NODE)
		{
			sb.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
		}
		else if (type == Node.COMMENT_NODE)
		{
			sb.append("<!--").append(node.getNodeValue()).append("-->");
		}
		else
		{
			sb.append('<').append(node.getNodeName());
			NamedNodeMap attribs = node.getAttributes();
			for (int i = 0; i < attribs.getLength(); i++)
			{
				Node attrib = attribs.item(i);
				sb.append(' ').append(attrib.getNodeName()).append("=\"");
				sb.append(escape(attrib.getNodeValue())).append('"');
			}
			sb.append('>');
			int start = sb.length();
			NodeList children = node.getChildNodes();
			boolean text = inline || hasText(children);
			for (int i = 0; i < children.getLength(); i++)
			{
				format(children.item(i), level + 1, text, sb);
			}
			if (sb.length() == start)
			{
				sb.setLength(start - 1);
				sb.append("/>");
			}
			else
			{
				newLine(level, text, sb);
				sb.append("</").append(node.getNodeName()).append('>');
			}
		}
		if (level == 0)
		{
			sb.append('\n');
		}
	}

	private boolean hasText(NodeList children)
	{
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.CDATA_SECTION_NODE
					|| (child.getNodeType() == Node.TEXT_NODE && StringUtils.isNotBlank(child.getNodeValue())))
			{
				return true;
			}
		}
		return false;
	}

	private void newLine(int level, boolean inline, StringBuilder sb)
	{
		if (!inline)
		{
			sb.append('\n').append(StringUtils.repeat(indent, level));
		}
	}

	private static String escape(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
