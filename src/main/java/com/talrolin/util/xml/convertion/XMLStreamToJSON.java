/*
 * Converts a StAX stream by first building a full DOM tree from it and then handing that document
 * to the DOM-based converter with the same formatting settings.
 */
package com.talrolin.util.xml.convertion;

import java.io.Writer;

import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stax.StAXSource;

import org.w3c.dom.Document;

public class XMLStreamToJSON extends XMLToJSON {
	
	private XMLStreamReader reader;
	
	XMLStreamToJSON(XMLStreamReader reader) {
		this.reader = reader;
	}

	@Override
	public void convert(Writer w) {
		DOMResult result = new DOMResult();
		try {
			// The identity transformer reads from the stream reader and builds the whole document
			// in memory.
			TransformerFactory.newInstance().newTransformer().transform(new StAXSource(reader), result);
		} catch (TransformerException e) {
			// Turns the checked transform failure into an unchecked exception, because convert
			// declares none.
			throw new IllegalStateException(e);
		}
		XMLToJSON json = newInstance((Document) result.getNode());
		// A new converter starts with default settings, so these copies keep this instance's
		// whitespace and indent choices.
		json.ws = ws;
		json.indentchar = indentchar;
		json.indentwidth = indentwidth;
		json.convert(w);
	}

}
