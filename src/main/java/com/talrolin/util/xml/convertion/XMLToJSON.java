/*
 * Entry point for XML-to-JSON conversion. The factories pick a DOM-based or stream-based
 * converter, the setters adjust the formatting passed to JSONWriter, and convert writes the
 * result.
 */
package com.talrolin.util.xml.convertion;

import java.io.Writer;

import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;

public abstract class XMLToJSON {
	
	/**
	 * By default, whitespace output is off and each indent level is one tab.
	 */
	protected boolean ws = false;		// whitespace
	protected char indentchar = '\t';
	protected int indentwidth = 1;

	/**
	 * Rejects null right away instead of failing later inside convert.
	 */
	public static final XMLToJSON newInstance(Document doc) {
		
		if( doc == null ) {
			throw new NullPointerException();
		}
		
		return new XMLDocumentToJSON(doc);
	}
	
	public static final XMLToJSON newInstance(XMLStreamReader reader) {
		
		if( reader == null ) {
			throw new NullPointerException();
		}
		
		return new XMLStreamToJSON(reader);
	}
	
	public void setWhitespace(boolean on) {
		ws = on;
	}
	
	public boolean isWhitespace() {
		return ws;
	}
	
	public char getIndentChar() {
		return indentchar;
	}

	public void setIndentChar(char indentchar) {
		this.indentchar = indentchar;
	}

	public int getIndentWidth() {
		return indentwidth;
	}

	public void setIndentWidth(int indentwidth) {
		this.indentwidth = indentwidth;
	}
		
	/**
	 * Writes the whole document to w as one JSON object, using the current formatting settings.
	 */
	public abstract void convert(Writer w);
		

}
