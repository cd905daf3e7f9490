package com.talrolin.util.xml.convertion;

import java.io.Writer;

import javax.xml.stream.XMLStreamReader;

public class XMLStreamToJSON extends XMLToJSON {
	
	private XMLStreamReader reader;
	
	XMLStreamToJSON(XMLStreamReader reader) {
		this.reader = reader;
	}

	@Override
	public void convert(Writer w) {
	
	}

}
