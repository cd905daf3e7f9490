/*
 * Pools DOMXPath objects compiled from one fixed expression string and supplies the base, limit
 * and expiry values that AbstractExpiringPool reads. JXPathUtil builds one pool per distinct
 * expression, with base 10, limit -1 and expires 15.
 */
package com.talrolin.util.xml;

import com.talrolin.util.TimeConversionUtil;
import com.talrolin.util.pooling.AbstractExpiringPool;

import org.jaxen.JaxenException;
import org.jaxen.dom.DOMXPath;

public class DOMXPathPool extends AbstractExpiringPool<DOMXPath> {

	private String exp;
	private int base;
	private int limit;
	private long expires;
	
	public DOMXPathPool(String exp, int base, int limit, int expires) {
		this.exp = exp;
		this.base = base;
		this.limit = limit;
		this.expires = TimeConversionUtil.minToMs(expires);
	}

	@Override
	protected DOMXPath create() {
		try {
			return new DOMXPath(this.exp);
		} catch (JaxenException e) {
			// An invalid expression makes create() throw this unchecked wrapper.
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
