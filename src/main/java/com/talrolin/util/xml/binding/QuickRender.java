/*
 * Serialises a JAXB-annotated object to a DOM element by reflection, without a JAXBContext.
 * Per-class field metadata comes from QuickRenderContextFactory. render writes attributes, then
 * child elements, then any-element content, then text content, and addElement decides for each
 * value whether to recurse, append or write text. Checked reflection and parser exceptions are
 * rethrown as RuntimeException.
 */
package com.talrolin.util.xml.binding;

import com.talrolin.util.xml.XMLUtil;
import com.talrolin.util.xml.binding.context.QuickRenderContext;
import com.talrolin.util.xml.binding.context.QuickRenderContextFactory;
import com.talrolin.util.xml.binding.model.ClassProperty;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QuickRender {

	/**
	 * Starts a new document whose root takes its name from the class's context.
	 */
	public static Node render(Object obj) {
		return render(obj, null, null);
	}

	private static Node render(Object obj, Element elem, String name) {
		try {
			// A null object adds nothing; the parent, or null at top level, is returned.
			if (obj == null) {
				return elem;
			}
			Class<?> cls = obj.getClass();
			QuickRenderContext context = QuickRenderContextFactory.INSTANCE.getContext(cls);
			// A caller-supplied property name overrides the context name, so a nested object is
			// named after the field holding it.
			String elemName = StringUtils.isBlank(name) ? context.name : name;
			Element rtn;
			if (elem == null) {
				rtn = XMLUtil.createDocument(elemName).getDocumentElement();
			}
			else {
				rtn = XMLUtil.createElement(elem, elemName);
			}
			processAttributeList(context.classInfo.getAttributeList(), rtn, obj);
			processElementList(context.classInfo.getElementList(), rtn, obj);
			processAnyList(context.classInfo.getAnyList(), rtn, obj);
			addTextNode(rtn, context.classInfo.getValue(), obj);
			return rtn;
		}
		catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
		catch (SecurityException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void render(List<?> list, Element elem) {
		for (int i = 0; i < list.size(); i++) {
			addElement(elem, list.get(i));
		}
	}

	private static void processAttributeList(List<ClassProperty> list, Element elem, Object obj)
			throws IllegalArgumentException, IllegalAccessException {
		for (int i = 0; i < list.size(); i++) {
			ClassProperty prop = list.get(i);
			Object value = prop.fieldAccessor.field.get(obj);
			if (value == null) {
				// Null attribute fields are still written, as empty attributes, whereas null
				// element fields are skipped.
				value = "";
			}
			elem.setAttribute(prop.name,  toText(value));
		}
	}

	private static void processElementList(List<ClassProperty> list, Element elem, Object obj)
			throws IllegalArgumentException, IllegalAccessException {
		for (int i = 0; i < list.size(); i++) {
			ClassProperty prop = list.get(i);
			Object value = prop.fieldAccessor.field.get(obj);
			if (value != null) {
				addElement(elem, value, prop.name);
			}
		}
	}

	private static void processAnyList(List<ClassProperty> list, Element elem, Object obj)
			throws IllegalArgumentException, IllegalAccessException {
		for (int i = 0; i < list.size(); i++) {
			ClassProperty prop = list.get(i);
			Object value = prop.fieldAccessor.field.get(obj);
			if (value != null) {
				// List items are added without a name, so each is appended as is, rendered under
				// its own context name, or written as a text node.
				if (value instanceof List) {
					render((List<?>) value, elem);
				}
				else {
					addElement(elem, value);
				}
			}
		}
	}

	private static void addTextNode(Element elem, ClassProperty prop, Object obj)
			throws IllegalArgumentException, IllegalAccessException {
		if (prop == null) {
			return;
		}
		Object value = prop.fieldAccessor.field.get(obj);
		if (value == null) {
			return;
		}
		XMLUtil.createTextNode(elem, toText(value));
	}

	/** The text of a value: the declared XML value of an enum constant, else toString(). */
	private static String toText(Object value) {
		if (value instanceof Enum) {
			Enum<?> constant = (Enum<?>) value;
			try {
				// getField finds the constant because each enum constant is a public static field
				// of that name; without @XmlEnumValue the constant's toString() is used.
				XmlEnumValue xmlValue = constant.getDeclaringClass().getField(constant.name()).getAnnotation(XmlEnumValue.class);
				if (xmlValue != null) {
					return xmlValue.value();
				}
			}
			catch (NoSuchFieldException e) {
				throw new RuntimeException(e);
			}
		}
		return value.toString();
	}

	private static void addElement(Element elem, Object value, String name) {
		Class<?> cls = value.getClass();
		// The XmlEnum test comes before XmlType, so an enum carrying both is written as text
		// rather than rendered field by field.
		if (cls.isAnnotationPresent(XmlEnum.class)) {
			XMLUtil.createTextElement(elem, name, toText(value));
		}
		else if (cls.isAnnotationPresent(XmlType.class)) {
			render(value, elem, name);
		}
		else if (value instanceof List) {
			// Each list item reuses the property name, giving one repeated element per item.
			List<?> list = (List) value;
			for (int i = 0; i < list.size(); i++) {
				addElement(elem, list.get(i), name);
			}
		}
		else if (value instanceof Element) {
			XMLUtil.append(elem, (Element) value);
		}
		else if (value instanceof JAXBElement) {
			// Unwraps the value and names it after the JAXBElement's local part, leaving out its
			// namespace.
			addElement(elem, ((JAXBElement<?>) value).getValue(), ((JAXBElement<?>) value).getName().getLocalPart());
		}
		else if (name == null) {
			XMLUtil.createTextNode(elem, value.toString());
		}
		else {
			XMLUtil.createTextElement(elem, name, value.toString());
		}
	}
	
	private static void addElement(Element elem, Object value) {
		addElement(elem, value, null);
	}
}
