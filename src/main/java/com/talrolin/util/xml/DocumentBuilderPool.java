/*
 * Pools DocumentBuilder objects made by one shared DocumentBuilderFactory and supplies the base,
 * limit and expiry values that AbstractExpiringPool reads.
 */
package com.talrolin.util.xml;

import com.talrolin.util.TimeConversionUtil;
import com.talrolin.util.pooling.AbstractExpiringPool;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class DocumentBuilderPool extends AbstractExpiringPool<DocumentBuilder> {
	
	private DocumentBuilderFactory factory;
	private int base;
	private int limit;
	private long expires;
	
	public DocumentBuilderPool(DocumentBuilderFactory factory, int base, int limit, int expires) {
		this.factory = factory;
		this.base = base;
		this.limit = limit;
		this.expires = TimeConversionUtil.minToMs(expires);
	}

	@Override
	protected DocumentBuilder create() {
		try {
			// Each builder takes the factory's settings at the moment it is created, so changing
			// the factory later affects only builders created after the change.
			return this.factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// The checked ParserConfigurationException is wrapped, so a failure propagates out of
			// create() unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected int limit() {
		return this.limit;
	}

	@Override
	protected int base() {
		return this.base;
	}

	@Override
	protected long expires() {
		return this.expires;
	}
}
