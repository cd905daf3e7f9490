/*
 * Converts a DOM document to JSON by walking elements recursively. For each element, process
 * groups attributes, non-blank text and child elements by name into a map. It then writes either a
 * bare string (for an empty or text-only element) or an object via processMap, which calls process
 * again for child elements.
 */
package com.talrolin.util.xml.convertion;

import com.talrolin.util.json.JSONWriter;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class XMLDocumentToJSON extends XMLToJSON {

	private Document doc;
	
	XMLDocumentToJSON(Document doc) {
		this.doc = doc;
	}

	/**
	 * Each attribute gets its own single-node group keyed "@" plus its name. The return value is
	 * the attribute count, and a null map gives 0.
	 */
	private int createAttributeGroups(Map<String, List<Node>> map, NamedNodeMap attribs) {
		
		if( attribs == null ) {
			return 0;
		}
		
		int size = attribs.getLength();
		
		for(int i = 0; i < size; i++) {
			Node node = attribs.item(i);
			List<Node> list = new ArrayList<Node>();
			list.add(node);
			map.put("@" + node.getNodeName(), list);
		}
		
		return size;
	}

	private void addNodeToMap(Map<String, List<Node>> map, Node node) {
		
		String name = node.getNodeName();
		List<Node> list = map.get(name);
		
		if( list == null ) {
			list = new ArrayList<Node>();
			map.put(name, list);
		}
		
		list.add(node);
	}
	

	/**
	 * Counts only the nodes it adds to the map. Comments, blank text and all other node types add
	 * nothing.
	 */
	private int createNodeGroups(Map<String, List<Node>> map, NodeList list) {
		
		int count = 0;
		
		for(int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			
			switch( node.getNodeType() ) {
			case Node.COMMENT_NODE :
				break;
				
			case Node.TEXT_NODE :
				if( StringUtils.isBlank(node.getNodeValue()) ) {
					// Uses continue rather than break so that the blank text node is not counted.
					continue;
				}
				// non-blank text is grouped like an element
				
			case Node.ELEMENT_NODE :
				addNodeToMap(map, node);
				count++;
				break;
				
			default :
			}
		}
		
		return count;
	}
	

	/**
	 * Writes each group as one key: a single node as a bare value, several as an array. Key order
	 * follows the HashMap.
	 */
	private void processMap(Map<String, List<Node>> map, JSONWriter jw) {
		
		for( String key : map.keySet() ) {
			
			jw.key(key);
			
			List<Node> list = map.get(key);
			
			// Nodes in a group share one name and therefore one node type, so the type of the
			// first node decides the output for the whole group.
			int type = list.get(0).getNodeType();

			int size = list.size();
			
			if( size > 1 ) {
				jw.array();
			}
			
			for(int i = 0; i < size; i++) {
				Node node = list.get(i);
				
				switch( type ) {
				case Node.ELEMENT_NODE : 
					process((Element)node, jw);				
					break;
				case Node.ATTRIBUTE_NODE :
					jw.value(node.getNodeValue());					
					break;
				case Node.TEXT_NODE : 
			        jw.value(node.getNodeValue());				
					break;
				}
			}
			
			if( size > 1 ) {
				jw.end();				
			}
		}
	}
	
	private void process(Element elem, JSONWriter jw) {
		
		Map<String, List<Node>> map = new HashMap<String, List<Node>>();
		
		int count = createAttributeGroups(map, elem.getAttributes());
		count += createNodeGroups(map, elem.getChildNodes());
		
		// Example: <a/> gives "", and <a>hi</a> has one "#text" group and gives "hi".
		if( count == 0 ) {
			jw.value("");
			return;
		} else if( count == 1 ) {
			for( String key : map.keySet() ) {
				if( StringUtils.equals(key, "#text")) {
					jw.value(map.get(key).get(0).getNodeValue());
					return;
				}
			}
		}
		
		// Example: <a id="1"><b>x</b><b>y</b></a> gives {"@id":"1","b":["x","y"]}, with the keys
		// in either order.
		jw.object();
		processMap(map, jw);
		jw.end();
	}
	
	
	/**
	 * Wraps the output in an outer object keyed by the root element's name, such as {"a": ...}.
	 */
	@Override
	public void convert(Writer w) {
		
		JSONWriter jw = new JSONWriter(w, ws, indentchar, indentwidth);
		Element e = doc.getDocumentElement();
		
		jw.object();
		jw.key(e.getNodeName());
		process(e, jw);
		jw.end();
	}

}
