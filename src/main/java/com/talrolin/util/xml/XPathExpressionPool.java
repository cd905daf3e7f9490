/*
 * Feeds AbstractExpiringPool compiled copies of one XPath expression, along with its base, limit
 * and expiry settings. The constructor stores these and converts expires through
 * TimeConversionUtil.minToMs.
 */
package com.talrolin.util.xml;

import com.talrolin.util.TimeConversionUtil;
import com.talrolin.util.pooling.AbstractExpiringPool;

import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

public class XPathExpressionPool extends AbstractExpiringPool<XPathExpression> 
{
	private XPathFactory factory = XPathFactory.newInstance();
	private String exp;
	private int base;
	private int limit;
	private long expires;
	
	public XPathExpressionPool(String exp, int base, int limit, int expires)
	{
		this.exp = exp;
		this.base = base;
		this.limit = limit;
		this.expires = TimeConversionUtil.minToMs(expires);

	}
	
	@Override
	protected XPathExpression create()
	{
		try
		{
			// Each call takes a fresh XPath from this pool's factory. An expression that cannot be
			// compiled surfaces as an unchecked RuntimeException wrapping the
			// XPathExpressionException.
			return factory.newXPath().compile(exp);
		}
		catch (XPathExpressionException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	protected int limit()
	{
		return limit;
	}

	@Override
	protected int base()
	{
		return base;
	}

	@Override
	protected long expires()
	{
		return expires;
	}

}
