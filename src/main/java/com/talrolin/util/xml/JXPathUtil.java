package com.talrolin.util.xml;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.xpath.XPathExpressionException;

import org.jaxen.JaxenException;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Node;

/**
 * <p>
 * Convenience methods to aid with xpath utilities in xml, backed by
 * pooled Jaxen DOMXPath instances.
 * </p>
 * 
 */
public class JXPathUtil {
	
	private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock(true);
	private static final Map<String, DOMXPathPool> MAP = new HashMap<String, DOMXPathPool>();
	
	/**
	 * <p>
	 * Get the result of evaluating the specified String expression from a
	 * given Node.
	 * </p>
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return The result of the evaluation.
	 */
	public static Object evaluateExpression(Node node, String exp) throws XPathExpressionException {
		try {
			if(exp == null) {
				throw new XPathExpressionException("Expression String is null.");
			}
			if(node == null) {
				throw new XPathExpressionException("Node cannot be null.");
			}
			// try to get the expression from map
			LOCK.readLock().lock();
			DOMXPathPool pool = MAP.get(exp);
			LOCK.readLock().unlock();
			if(pool == null) {
				LOCK.writeLock().lock();
				try {
					pool = MAP.get(exp);
					// add the xpath pool to the map - it is a thread safe 
					// implementation and has reusable xpath instances
					if(pool == null) {
						pool = new DOMXPathPool(exp, 10, -1, 15);
						MAP.put(exp, pool);
					}
				} finally {
					LOCK.writeLock().unlock();
				}
			}
			// when checking out the xpath clients will have one that is not associated
			// with any other thread, so they have a copy that is reusable
			DOMXPath expr = pool.checkOut();
			try {
				return expr.evaluate(node);
			} finally {
				pool.chechIn(expr);
			}
		} catch (JaxenException e) {
			throw new XPathExpressionException(e);
		}
	}

	/**
	 * Get the result of evaluating the specified String expression from a
	 * given Node as a list of Nodes.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return The result as a list of Nodes.
	 */
	@SuppressWarnings("unchecked")
	public static List<Node> getNodeList(Node node, String exp) throws XPathExpressionException {
		Object obj = evaluateExpression(node, exp);
		if (obj == null) {
			return null;
		}
		return (List<Node>) obj;
	}

	/**
	 * Get the result of evaluating the specified String expression from a
	 * given Node as a single Node: the first Node in the result, or null
	 * if the result is empty.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return The result as a single Node
	 */
	public static Node getNode(Node node, String exp) throws XPathExpressionException {
		Object obj = evaluateExpression(node, exp);
		if (obj == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		List<Node> list = (List<Node>) obj;
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Returns an int value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @param defaultValue The default int value to return if no value found.
	 * @return An integer representation of the object at the end of the xpath
	 * expression.
	 */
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
	 * Returns an int value from an xpath expression evaluated on a given node. If
	 * no value was found the default int value of zero is returned.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return An integer representation of the object at the end of the xpath
	 * expression.
	 */
	public static int getInt(Node node, String exp) throws XPathExpressionException {
		return getInt(node, exp, 0);
	}

	/**
	 * Returns a long value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @param defaultValue The default long value to return if no value found.
	 * @return A long representation of the object at the end of the xpath
	 * expression.
	 */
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
	
	/**
	 * Returns a long value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return A long representation of the object at the end of the xpath
	 * expression.
	 */
	public static long getLong(Node node, String exp) throws XPathExpressionException {
		return getLong(node, exp, 0L);
	}

	/**
	 * Returns a float value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @param defaultValue The default float value to return if no value found.
	 * @return A float representation of the object at the end of the xpath
	 * expression.
	 */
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
	
	/**
	 * Returns a float value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return A float representation of the object at the end of the xpath
	 * expression.
	 */
	public static float getFloat(Node node, String exp) throws XPathExpressionException {
		return getFloat(node, exp, 0f);
	}

	/**
	 * Returns a double value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @param defaultValue The default double value to return if no value found.
	 * @return A double representation of the object at the end of the xpath
	 * expression.
	 */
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

	/**
	 * Returns a double value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return A double representation of the object at the end of the xpath
	 * expression.
	 */
	public static double getDouble(Node node, String exp) throws XPathExpressionException {
		return getDouble(node, exp, 0.0);
	}

	/**
	 * Returns a BigDecimal value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @param defaultValue The default BigDecimal value to return if no value found.
	 * @return A BigDecimal representation of the object at the end of the xpath
	 * expression.
	 */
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
	 * Returns a BigDecimal value from an xpath expression evaluated on a given node.
	 *  
	 * @param node The Node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return A BigDecimal representation of the object at the end of the xpath
	 * expression.
	 */
	public static BigDecimal getBigDecimal(Node node, String exp) throws XPathExpressionException {
		return getBigDecimal(node, exp, null);
	}

	/**
	 * Returns a String value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @param defaultValue The default String value to return if no node found.
	 * @return A String representation of the object at the end of the xpath
	 * expression.
	 */
	public static String getString(Node node, String exp, String defaultValue) throws XPathExpressionException {
		Node result = getNode(node, exp);
		if (result == null) {
			return defaultValue;
		}
		return result.getNodeValue();
	}

	/**
	 * Returns a String value from an xpath expression evaluated on a given node.
	 * 
	 * @param node The node on which the expression is evaluated.
	 * @param exp The String expression to be evaluated.
	 * @return A String representation of the object at the end of the xpath
	 * expression.
	 */
	public static String getString(Node node, String exp) throws XPathExpressionException {
		return getString(node, exp, null);
	}
}
