/*
 * Pools JAXBContext instances for one context path, supplying the create, base, limit and expires
 * hooks of AbstractExpiringPool.
 */
package com.talrolin.util.xml.binding;

import com.talrolin.util.TimeConversionUtil;
import com.talrolin.util.pooling.AbstractExpiringPool;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBContextPool extends AbstractExpiringPool<JAXBContext> {

	private String contextPath;
	private int base;
	private int limit;
	private long expires;

	public JAXBContextPool(String contextPath, int base, int limit, int expires) {
		this.contextPath = contextPath;
		this.base = base;
		this.limit = limit;
		// Stored as the result of TimeConversionUtil.minToMs, which expires() then hands to the
		// pool.
		this.expires = TimeConversionUtil.minToMs(expires);
	}

	@Override
	protected JAXBContext create() {
		try {
			return JAXBContext.newInstance(contextPath);
		}
		catch (JAXBException e) {
			// JAXBException is checked, so it is wrapped to fit the create signature.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected int limit() {
		return limit;
	}

	@Override
	protected int base() {
		return base;
	}

	@Override
	protected long expires() {
		return expires;
	}
}
