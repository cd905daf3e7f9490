/*
 * Evaluates XPath expressions against DOM nodes and converts the value of the single matched node
 * to a number, BigDecimal or String. Compiled expressions are shared through one
 * XPathExpressionPool per distinct expression string, held in a static map guarded by a fair
 * read-write lock. Every typed getter goes through getNode and then evaluateExpression, which
 * checks an expression out of its pool, evaluates it and checks it back in.
 */
package com.talrolin.util.xml;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathUtil {

	private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock(true);
	/**
	 * Keyed by the exact expression text, so strings that differ only in whitespace get separate
	 * pools; entries are never removed.
	 */
	private static final Map<String, XPathExpressionPool> MAP = new HashMap<String, XPathExpressionPool>();

	public static Object evaluateExpression(Node node, String exp, QName returnType) throws XPathExpressionException {
		if (exp == null)
			throw new XPathExpressionException("Expression String is null.");
		if (node == null)
			throw new XPathExpressionException("Node cannot be null.");
		if (returnType == null)
			throw new XPathExpressionException("QName cannot be null.");
		
		// The read lock covers only the lookup; a miss falls through to the write lock below.
		LOCK.readLock().lock();
		XPathExpressionPool pool = MAP.get(exp);
		LOCK.readLock().unlock();
		if (pool == null) {
			LOCK.writeLock().lock();
			try {
				// Checked again under the write lock because another thread may have created the
				// pool between releasing the read lock and acquiring this one.
				pool = MAP.get(exp);
				if (pool == null) {
					pool = new XPathExpressionPool(exp, 10, -1, 15);
					MAP.put(exp, pool);
				}
			}
			finally {
				LOCK.writeLock().unlock();
			}
		}
		// Each caller evaluates with its own checked-out instance, since XPathExpression objects
		// are not safe to share across threads.
		XPathExpression expr = pool.checkOut();
		try {
			return expr.evaluate(node, returnType);
		}
		finally {
			// Runs in finally so the expression returns to the pool even when evaluate throws.
			pool.chechIn(expr);
		}
	}
	
	public static NodeList getNodeList(Node node, String exp) throws XPathExpressionException {
		return (NodeList) evaluateExpression(node, exp, XPathConstants.NODESET);
	}

	public static Node getNode(Node node, String exp) throws XPathExpressionException {
		return (Node) evaluateExpression(node, exp, XPathConstants.NODE);
	}
	
	public static int getInt(Node node, String exp, int defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		String value = result.getNodeValue();
		if (value == null) {
			return defaultValue;
		}
		return Integer.parseInt(value);
	}

	/**
	 * A missing node or a null value yields 0.
	 */
	public static int getInt(Node node, String exp) throws XPathExpressionException {
		return getInt(node, exp, 0);
	}
	
	public static long getLong(Node node, String exp, long defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		String value = result.getNodeValue();
		if (value == null) {
			return defaultValue;
		}
		return Long.parseLong(value);
	}
	
	public static long getLong(Node node, String exp) throws XPathExpressionException {
		return getLong(node, exp, 0);
	}
	
	public static float getFloat(Node node, String exp, float defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		String value = result.getNodeValue();
		if (value == null) {
			return defaultValue;
		}
		return Float.parseFloat(value);
	}
	
	public static float getFloat(Node node, String exp) throws XPathExpressionException {
		return getFloat(node, exp, 0f);
	}
	
	public static double getDouble(Node node, String exp, double defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		String value = result.getNodeValue();
		if (value == null) {
			return defaultValue;
		}
		return Double.parseDouble(value);
	}
	
	public static double getDouble(Node node, String exp) throws XPathExpressionException {
		return getDouble(node, exp, 0.0);
	}
	
	public static BigDecimal getBigDecimal(Node node, String exp, BigDecimal defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		String value = result.getNodeValue();
		if (value == null) {
			return defaultValue;
		}
		return new BigDecimal(value);
	}
	
	/**
	 * Defaults to null rather than zero.
	 */
	public static BigDecimal getBigDecimal(Node node, String exp) throws XPathExpressionException {
		return getBigDecimal(node, exp, null);
	}
	
	/**
	 * Unlike the numeric getters, a matched node whose value is null returns null, not
	 * defaultValue.
	 */
	public static String getString(Node node, String exp, String defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		return result.getNodeValue();
	}
	
	public static String getString(Node node, String exp) throws XPathExpressionException {
		return getString(node, exp, null);
	}
}
