package com.talrolin.util.xml.binding;

import com.talrolin.util.xml.XMLUtil;
import com.talrolin.util.xml.binding.context.ClassLoaderContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class provides general JAXB utility methods
 */
public class JAXBUtil {

	private static final Map<String, String> NS_MAP =
		new ConcurrentHashMap<String, String>();

	private static GenericKeyedObjectPool<String, JAXBContext> jaxbContextPool =
		new GenericKeyedObjectPool<String, JAXBContext> (new JaxbContextFactory(), new CustomPoolConfig());

	private static GenericKeyedObjectPool<String, Marshaller> marshallerPool =
		new GenericKeyedObjectPool<String, Marshaller> (new MarshallerFactory(), new CustomPoolConfig());

	private static GenericKeyedObjectPool<String, Unmarshaller> unmarshallerPool =
		new GenericKeyedObjectPool<String, Unmarshaller> (new UnmarshallerFactory(), new CustomPoolConfig());

	private static GenericKeyedObjectPool<ClassLoaderContext, JAXBContext> clJaxbContextPool =
		new GenericKeyedObjectPool<ClassLoaderContext, JAXBContext> (new CLJaxbContextFactory(), new CustomPoolConfig());

	private static GenericKeyedObjectPool<ClassLoaderContext, Marshaller> clMarshallerPool =
		new GenericKeyedObjectPool<ClassLoaderContext, Marshaller> (new CLMarshallerFactory(), new CustomPoolConfig());

	private static GenericKeyedObjectPool<ClassLoaderContext, Unmarshaller> clUnmarshallerPool =
		new GenericKeyedObjectPool<ClassLoaderContext, Unmarshaller> (new CLUnmarshallerFactory(), new CustomPoolConfig());


	private static class CustomPoolConfig extends GenericKeyedObjectPool.Config {

		private CustomPoolConfig() {
			maxIdle = 3;
			maxActive = 10;
			maxTotal = 100;
			minIdle = 1;
			whenExhaustedAction = GenericKeyedObjectPool.WHEN_EXHAUSTED_GROW;
			timeBetweenEvictionRunsMillis = 600000;
			numTestsPerEvictionRun = 50;
			minEvictableIdleTimeMillis = 300000;
		}
	}

	private static class JaxbContextFactory
		extends BaseKeyedPoolableObjectFactory<String,JAXBContext> {

		public JAXBContext makeObject(
				String key)
			throws Exception {

			return JAXBContext.newInstance(key);
		}
	}

	private static class MarshallerFactory
		extends BaseKeyedPoolableObjectFactory<String,Marshaller> {

		public Marshaller makeObject(
				String key)
			throws Exception {

			JAXBContext jaxbContext = jaxbContextPool.borrowObject(key);
			Marshaller marshaller = jaxbContext.createMarshaller();

			jaxbContextPool.returnObject(key, jaxbContext);

			return marshaller;
		}
	}

	private static class UnmarshallerFactory
		extends BaseKeyedPoolableObjectFactory<String,Unmarshaller> {

		public Unmarshaller makeObject(
				String key)
			throws Exception {

			JAXBContext jaxbContext = jaxbContextPool.borrowObject(key);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			jaxbContextPool.returnObject(key, jaxbContext);

			return unmarshaller;
		}
	}

	private static class CLJaxbContextFactory
		extends BaseKeyedPoolableObjectFactory<ClassLoaderContext,JAXBContext> {

		public JAXBContext makeObject(
				ClassLoaderContext key)
			throws Exception {

			String name = key.name;
			ClassLoader cl = key.cl;

			if (cl != null) {
				return JAXBContext.newInstance(name, cl);
			} else {
				return JAXBContext.newInstance(name);
			}
		}
	}

	private static class CLMarshallerFactory
		extends BaseKeyedPoolableObjectFactory<ClassLoaderContext,Marshaller> {

		public Marshaller makeObject(
				ClassLoaderContext key)
			throws Exception {

			JAXBContext jaxbContext = clJaxbContextPool.borrowObject(key);
			Marshaller marshaller = jaxbContext.createMarshaller();

			clJaxbContextPool.returnObject(key, jaxbContext);

			return marshaller;
		}
	}

	private static class CLUnmarshallerFactory
		extends BaseKeyedPoolableObjectFactory<ClassLoaderContext,Unmarshaller> {

		public Unmarshaller makeObject(
				ClassLoaderContext key)
			throws Exception {

			JAXBContext jaxbContext = clJaxbContextPool.borrowObject(key);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			clJaxbContextPool.returnObject(key, jaxbContext);

			return unmarshaller;
		}
	}

	private static String namespaceToContextPath(
			String ns) {

		int index = ns.indexOf("//");
		if (index == -1) return null;

		String temp = ns.substring(index + 2);
		index = temp.indexOf("/");
		if (index == -1) return null;

		char[] chars = temp.toCharArray();
		int f = reverseIndexOf('.', index, chars);
		if (f == -1) return null;
		int n = reverseIndexOf('.', f - 1, chars);

		StringBuilder rtn = new StringBuilder();

		rtn.append(temp.substring(f + 1, index));
		rtn.append('.');
		rtn.append(temp.substring(n + 1, f));
		temp = StringUtils.removeEnd(temp.substring(index), "/");
		temp = temp.replace('/', '.');
		rtn.append(temp);

		return rtn.toString();
	}

	private static int reverseIndexOf(
			char c,
			int index,
			char[] chars) {

		int rtn = -1;

		for (int i = index; i >= 0; i--) {
			if (chars[i] == c) {
				rtn = i;
				break;
			}
		}

		return rtn;
	}

	private static String getContextPath(
			String ns) {

		String rtn = NS_MAP.get(ns);

		if (rtn == null) {

			rtn = namespaceToContextPath(ns);

			if (rtn != null) {
				NS_MAP.put(ns, rtn);
			}
		}

		return rtn;
	}

	private static boolean isNsContext(
			String context) {

		return context.contains("http://");
	}

	private static <T> T unmarshallNsContext(
			String ns,
			Node node)
		throws JAXBException,
			   ParserConfigurationException,
			   TransformerFactoryConfigurationError,
			   TransformerException,
			   SAXException,
			   IOException {

		Element elem = XMLUtil.getElement(node);

		String xmlns = elem.getNamespaceURI();

		if (StringUtils.isBlank(xmlns)) {

			elem = XMLUtil.addMissingNs(ns, elem);
		} else if (!StringUtils.equals(ns, xmlns)) {

			elem = XMLUtil.replaceNs(ns, elem);
		}

		String context = getContextPath(ns);
		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(elem);
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	private static <T> T unmarshallNsContext(
			String ns,
			Node node,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   TransformerFactoryConfigurationError,
			   TransformerException,
			   SAXException,
			   IOException {

		Element elem = XMLUtil.getElement(node);

		String xmlns = elem.getNamespaceURI();

		if (StringUtils.isBlank(xmlns)) {

			elem = XMLUtil.addMissingNs(ns, elem);
		} else if (!StringUtils.equals(ns, xmlns)) {

			elem = XMLUtil.replaceNs(ns, elem);
		}

		String context = getContextPath(ns);
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);
		Unmarshaller um = null;

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(elem);
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a Node to a bean.
	 * <p>
	 * If the context contains "http://", it is used as a namespace. The
	 * context path is derived from the given namespace, and the default class
	 * loader is used. If the XML is namespaceless, the given context is added
	 * to it.
	 * </p>
	 * <p>
	 * Otherwise, it is used as the context path. The default class loader is
	 * used.
	 * </p>
	 *
	 * @param  context String
	 * @param  node Node
	 * @return T
	 * @throws JAXBException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			Node node)
		throws JAXBException,
			   ParserConfigurationException,
			   SAXException,
			   IOException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, node);
		}

		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(node);
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a Node to a bean.
	 * <p>
	 * If the context contains "http://", it is used as a namespace. The
	 * context path is derived from the given namespace. If the XML is
	 * namespaceless, the given context is added to it.
	 * </p>
	 * <p>
	 * Otherwise, it is used as the context path.
	 * </p>
	 *
	 * @param  context String
	 * @param  node Node
	 * @param  cl ClassLoader
	 * @return T
	 * @throws JAXBException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			Node node,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   SAXException,
			   IOException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, node, cl);
		}

		Unmarshaller um = null;
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(node);
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from an input stream to a bean.
	 *
	 * @param  context String
	 * @param  is InputStream
	 * @return T
	 * @throws JAXBException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			InputStream is)
		throws JAXBException,
			   ParserConfigurationException,
			   SAXException,
			   IOException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(is));
		}

		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(is);
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from an input stream to a bean.
	 *
	 * @param  context String
	 * @param  is InputStream
	 * @param  cl ClassLoader
	 * @return T
	 * @throws JAXBException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			InputStream is,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   SAXException,
			   IOException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(is), cl);
		}

		Unmarshaller um = null;
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(is);
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a reader to a bean.
	 *
	 * @param  context String
	 * @param  reader Reader
	 * @return T
	 * @throws JAXBException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			Reader reader)
		throws JAXBException,
			   ParserConfigurationException,
			   SAXException,
			   IOException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(reader));
		}

		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(reader);
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a reader to a bean.
	 *
	 * @param  context String
	 * @param  reader Reader
	 * @param  cl ClassLoader
	 * @return T
	 * @throws JAXBException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			Reader reader,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   SAXException,
			   IOException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(reader), cl);
		}

		Unmarshaller um = null;
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(reader);
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a file to a bean.
	 *
	 * @param  context String
	 * @param  file File
	 * @return T
	 * @throws JAXBException
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			File file)
		throws JAXBException,
			   ParserConfigurationException,
			   IOException,
			   SAXException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(file));
		}

		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(file);
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a file to a bean.
	 *
	 * @param  context String
	 * @param  file File
	 * @param  cl ClassLoader
	 * @return T
	 * @throws JAXBException
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			File file,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   IOException,
			   SAXException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(file), cl);
		}

		Unmarshaller um = null;
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(file);
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from an input source to a bean.
	 *
	 * @param  context String
	 * @param  source InputSource
	 * @return T
	 * @throws JAXBException
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			InputSource source)
		throws JAXBException,
			   ParserConfigurationException,
			   IOException,
			   SAXException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(source));
		}

		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(source);
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from an input source to a bean.
	 *
	 * @param  context String
	 * @param  source InputSource
	 * @param  cl ClassLoader
	 * @return T
	 * @throws JAXBException
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			InputSource source,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   IOException,
			   SAXException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(source), cl);
		}

		Unmarshaller um = null;
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(source);
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a string to a bean.
	 *
	 * @param  context String
	 * @param  xml String
	 * @return T
	 * @throws JAXBException
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			String xml)
		throws JAXBException,
			   ParserConfigurationException,
			   IOException,
			   SAXException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(xml));
		}

		Unmarshaller um = null;

		try {
			um = unmarshallerPool.borrowObject(context);
			return (T)um.unmarshal(new StringReader(xml));
		} catch (Exception e) {
			if (um != null) {
				try {
					unmarshallerPool.invalidateObject(context, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					unmarshallerPool.returnObject(context, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts XML from a string to a bean.
	 *
	 * @param  context String
	 * @param  xml String
	 * @param  cl ClassLoader
	 * @return T
	 * @throws JAXBException
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static <T> T unmarshall(
			String context,
			String xml,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException,
			   IOException,
			   SAXException,
			   TransformerFactoryConfigurationError,
			   TransformerException {

		if (isNsContext(context)) {
			return unmarshallNsContext(context, XMLUtil.parse(xml), cl);
		}

		Unmarshaller um = null;
		ClassLoaderContext ccl = new ClassLoaderContext(context, cl);

		try {
			um = clUnmarshallerPool.borrowObject(ccl);
			return (T)um.unmarshal(new StringReader(xml));
		} catch (Exception e) {
			if (um != null) {
				try {
					clUnmarshallerPool.invalidateObject(ccl, um);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				um = null;
			}

			throw new JAXBException(e);
		} finally {
			if (um != null) {
				try {
					clUnmarshallerPool.returnObject(ccl, um);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as a Node.
	 *
	 * @param  contextPath String
	 * @param  obj Object
	 * @return Node
	 * @throws JAXBException
	 * @throws ParserConfigurationException
	 */
	public static Node marshall(
			String contextPath,
			Object obj)
		throws JAXBException,
			   ParserConfigurationException {

		Marshaller m = null;

		try {
			m = marshallerPool.borrowObject(contextPath);
			Document doc = XMLUtil.createDocument();
			m.marshal(obj, doc);
			return doc;
		} catch (Exception e) {
			if (m != null) {
				try {
					marshallerPool.invalidateObject(contextPath, m);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				m = null;
			}

			throw new JAXBException(e);
		} finally {
			if (m != null) {
				try {
					marshallerPool.returnObject(contextPath, m);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as a Node.
	 *
	 * @param  contextPath String
	 * @param  obj Object
	 * @param  cl ClassLoader
	 * @return Node
	 * @throws JAXBException
	 * @throws ParserConfigurationException
	 */
	public static Node marshall(
			String contextPath,
			Object obj,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException {

		Marshaller m = null;
		ClassLoaderContext ccl = new ClassLoaderContext(contextPath, cl);

		try {
			m = clMarshallerPool.borrowObject(ccl);
			Document doc = XMLUtil.createDocument();
			m.marshal(obj, doc);
			return doc;
		} catch (Exception e) {
			if (m != null) {
				try {
					clMarshallerPool.invalidateObject(ccl, m);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				m = null;
			}

			throw new JAXBException(e);
		} finally {
			if (m != null) {
				try {
					clMarshallerPool.returnObject(ccl, m);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as a Node.
	 *
	 * @param  obj Object
	 * @return Node
	 * @throws JAXBException
	 * @throws ParserConfigurationException
	 */
	public static Node marshall(
			Object obj)
		throws JAXBException, ParserConfigurationException {

		return marshall(obj.getClass().getPackage().getName(), obj);
	}

	/**
	 * Converts a bean to XML as a Node.
	 *
	 * @param  obj Object
	 * @param  cl ClassLoader
	 * @return Node
	 * @throws JAXBException
	 * @throws ParserConfigurationException
	 */
	public static Node marshall(
			Object obj,
			ClassLoader cl)
		throws JAXBException,
			   ParserConfigurationException {

		return marshall(obj.getClass().getPackage().getName(), obj, cl);
	}

	/**
	 * Converts a bean to XML as a Writer.
	 *
	 * @param  contextPath String
	 * @param  obj Object
	 * @param  writer Writer
	 * @throws JAXBException
	 */
	public static void marshall(
			String contextPath,
			Object obj,
			Writer writer)
		throws JAXBException {

		Marshaller m = null;

		try {
			m = marshallerPool.borrowObject(contextPath);
			m.marshal(obj, writer);
		} catch (Exception e) {
			if (m != null) {
				try {
					marshallerPool.invalidateObject(contextPath, m);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				m = null;
			}

			throw new JAXBException(e);
		} finally {
			if (m != null) {
				try {
					marshallerPool.returnObject(contextPath, m);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as a Writer.
	 *
	 * @param  contextPath String
	 * @param  obj Object
	 * @param  writer Writer
	 * @param  cl ClassLoader
	 * @throws JAXBException
	 */
	public static void marshall(
			String contextPath,
			Object obj,
			Writer writer,
			ClassLoader cl)
		throws JAXBException {

		Marshaller m = null;
		ClassLoaderContext ccl = new ClassLoaderContext(contextPath, cl);

		try {
			m = clMarshallerPool.borrowObject(ccl);
			m.marshal(obj, writer);
		} catch (Exception e) {
			if (m != null) {
				try {
					clMarshallerPool.invalidateObject(ccl, m);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				m = null;
			}

			throw new JAXBException(e);
		} finally {
			if (m != null) {
				try {
					clMarshallerPool.returnObject(ccl, m);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as a string.
	 *
	 * @param  obj Object
	 * @return String
	 * @throws JAXBException
	 */
	public static String toString(
			Object obj)
		throws JAXBException {

		StringWriter sw = new StringWriter();

		marshall(obj, sw);

		return sw.toString();
	}

	/**
	 * Converts a bean to XML as a string.
	 *
	 * @param  obj Object
	 * @param  cl ClassLoader
	 * @return String
	 * @throws JAXBException
	 */
	public static String toString(
			Object obj,
			ClassLoader cl)
		throws JAXBException {

		StringWriter sw = new StringWriter();

		marshall(obj, sw, cl);

		return sw.toString();
	}

	/**
	 * Converts a bean to XML as a Writer.
	 *
	 * @param  obj Object
	 * @param  writer Writer
	 * @throws JAXBException
	 */
	public static void marshall(
			Object obj,
			Writer writer)
		throws JAXBException {

		marshall(obj.getClass().getPackage().getName(), obj, writer);
	}

	/**
	 * Converts a bean to XML as a Writer.
	 *
	 * @param  obj Object
	 * @param  writer Writer
	 * @param  cl ClassLoader
	 * @throws JAXBException
	 */
	public static void marshall(
			Object obj,
			Writer writer,
			ClassLoader cl)
		throws JAXBException {

		marshall(obj.getClass().getPackage().getName(), obj, writer, cl);
	}


	/**
	 * Converts a bean to XML as an output stream.
	 *
	 * @param  contextPath String
	 * @param  obj Object
	 * @param  out OutputStream
	 * @throws JAXBException
	 */
	public static void marshall(
			String contextPath,
			Object obj,
			OutputStream out)
		throws JAXBException {

		Marshaller m = null;

		try {
			m = marshallerPool.borrowObject(contextPath);
			m.marshal(obj, out);
		} catch (Exception e) {
			if (m != null) {
				try {
					marshallerPool.invalidateObject(contextPath, m);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				m = null;
			}

			throw new JAXBException(e);
		} finally {
			if (m != null) {
				try {
					marshallerPool.returnObject(contextPath, m);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as an output stream.
	 *
	 * @param  contextPath String
	 * @param  obj Object
	 * @param  out OutputStream
	 * @param  cl ClassLoader
	 * @throws JAXBException
	 */
	public static void marshall(
			String contextPath,
			Object obj,
			OutputStream out,
			ClassLoader cl)
		throws JAXBException {

		Marshaller m = null;
		ClassLoaderContext ccl = new ClassLoaderContext(contextPath, cl);

		try {
			m = clMarshallerPool.borrowObject(ccl);
			m.marshal(obj, out);
		} catch (Exception e) {
			if (m != null) {
				try {
					clMarshallerPool.invalidateObject(ccl, m);
				} catch (Exception e2) {
					throw new JAXBException(e2);
				}
				m = null;
			}

			throw new JAXBException(e);
		} finally {
			if (m != null) {
				try {
					clMarshallerPool.returnObject(ccl, m);
				} catch (Exception e) {
					throw new JAXBException(e);
				}
			}
		}
	}

	/**
	 * Converts a bean to XML as an output stream.
	 *
	 * @param  obj Object
	 * @param  out OutputStream
	 * @throws JAXBException
	 */
	public static void marshall(
			Object obj,
			OutputStream out)
		throws JAXBException {

		marshall(obj.getClass().getPackage().getName(), obj, out);
	}

	/**
	 * Converts a bean to XML as an output stream.
	 *
	 * @param  obj Object
	 * @param  out OutputStream
	 * @param  cl ClassLoader
	 * @throws JAXBException
	 */
	public static void marshall(
			Object obj,
			OutputStream out,
			ClassLoader cl)
		throws JAXBException {

		marshall(obj.getClass().getPackage().getName(), obj, out, cl);
	}
}
