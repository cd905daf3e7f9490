/*
 * Builds and caches, per class, the rendering metadata QuickRender uses. The builder walks the
 * class hierarchy from the topmost superclass down and sorts each declared field into element,
 * attribute, any or value properties, by its JAXB annotation or by its listing in
 * @XmlType.propOrder. It then moves element properties into propOrder order and takes the element
 * name from @XmlRootElement or the simple class name.
 */
package com.talrolin.util.xml.binding.context;

import com.talrolin.util.xml.binding.model.ClassInfo;
import com.talrolin.util.xml.binding.model.ClassProperty;
import com.talrolin.util.xml.binding.model.accessor.FieldAccessorFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.apache.commons.lang.StringUtils;

public class QuickRenderContextFactory {

	public static final QuickRenderContextFactory INSTANCE = new QuickRenderContextFactory();

	private static final ConcurrentHashMap<Class<?>, QuickRenderContext> MAP = new ConcurrentHashMap<Class<?>, QuickRenderContext>();

	private QuickRenderContextFactory() {
	}

	/**
	 * A class's context is built on its first request and the cached result is reused on later
	 * calls.
	 */
	public QuickRenderContext getContext(Class<?> cls) {
		QuickRenderContext context = MAP.get(cls);
		if (context == null) {
			context = new QuickRenderContextBuilder(cls).build();
			MAP.put(cls, context);
		}
		return context;
	}

	private class QuickRenderContextBuilder {

		private Class<?> cls;

		public QuickRenderContextBuilder(Class<?> cls) {
			this.cls = cls;
		}
		
		private ClassProperty processFields(Field[] fields, List<ClassProperty> elemProps, List<ClassProperty> attribProps, List<ClassProperty> anyProps, String[] propOrder) {
			// If several fields carry @XmlValue, the last one seen wins.
			ClassProperty valueProp = null;
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// Annotations are tested in this order, so a field with more than one is
				// classified by the first match; unannotated fields count only when listed in
				// propOrder, and the rest are ignored.
				if (field.isAnnotationPresent(XmlElement.class)) {
					elemProps.add(buildElementProperty(field));
				}
				else if (field.isAnnotationPresent(XmlAttribute.class)) {
					attribProps.add(buildAttributeProperty(field));
				}
				else if (field.isAnnotationPresent(XmlAnyElement.class)) {
					anyProps.add(buildAnyProperty(field));
				}
				else if (field.isAnnotationPresent(XmlValue.class)) {
					valueProp = buildValueProperty(field);
				}
				else if (contains(propOrder, field.getName())) {
					elemProps.add(buildElementProperty(field.getName(), field));
				}
			}
			return valueProp;
		}
		
		private ClassProperty processClass(Class<?> cls, List<ClassProperty> elemProps, List<ClassProperty> attribProps, List<ClassProperty> anyProps, List<String> propOrder) {
			XmlType xmlType = cls.getAnnotation(XmlType.class);
			// Every class in the chain below Object must carry @XmlType, or building fails for the
			// whole hierarchy.
			if (xmlType == null) 
				throw new RuntimeException("Class is not a xml binding class.");
			String[] propOrderArr = xmlType.propOrder();
			for (String prop : propOrderArr) {
				propOrder.add(prop);
			}
			Field[] fields = cls.getDeclaredFields();
			return processFields(fields, elemProps, attribProps, anyProps, propOrderArr);
		}

		public QuickRenderContext build() {
			try {
				List<ClassProperty> elemProps = new ArrayList<ClassProperty>();
				List<ClassProperty> attribProps = new ArrayList<ClassProperty>();
				List<ClassProperty> anyProps = new ArrayList<ClassProperty>();
				List<String> propOrder = new ArrayList<String>();
				List<Class<?>> classes = new ArrayList<Class<?>>();
				
				// Collected from cls upward to just below Object.
				for (Class<?> tmp = cls; tmp != null && tmp != Object.class; tmp = tmp.getSuperclass()) {
					classes.add(tmp);
				}
				ClassProperty valueProp = null;
				// Processed in reverse so superclass fields come first and a subclass @XmlValue
				// field replaces an inherited one.
				for (int i = classes.size() - 1; i >= 0; i--) {
					ClassProperty prop = processClass(classes.get(i), elemProps, attribProps, anyProps, propOrder);
					if (prop != null) {
						valueProp = prop;
					}
				}
				// Sorting uses the combined propOrder of all classes, superclass entries first.
				sortPropOrder(propOrder, elemProps);

				ClassInfo classInfo = new ClassInfo(cls, elemProps, attribProps, anyProps, valueProp);

				String name = null;
				if (cls.isAnnotationPresent(XmlRootElement.class)) {
					XmlRootElement elem = cls.getAnnotation(XmlRootElement.class);
					name = elem.name();
				}
				// Falls back to the simple class name when @XmlRootElement is absent or its name
				// is blank.
				if (StringUtils.isBlank(name)) {
					name = cls.getSimpleName();
				}
				return new QuickRenderContext(name, cls, classInfo);
			}
			catch (SecurityException e) {
				throw new RuntimeException(e);
			}
		}

		private boolean contains(String[] values, String value) {
			for (String item : values) {
				if (StringUtils.equals(item, value)) {
					return true;
				}
			}
			return false;
		}

		private ClassProperty buildAttributeProperty(Field field) {
			XmlAttribute attrib = field.getAnnotation(XmlAttribute.class);
			String name = attrib.name();
			// "##default" is the name default of @XmlAttribute and @XmlElement, so that value and
			// a blank name both mean the field name.
			if (StringUtils.isBlank(name) || StringUtils.equals("##default", name)) {
				name = field.getName();
			}
			return new ClassProperty(name, ClassProperty.PropertyType.ATTRIBUTE, FieldAccessorFactory.INSTANCE.create(field));
		}

		private ClassProperty buildElementProperty(Field field) {
			XmlElement elem = field.getAnnotation(XmlElement.class);
			String name = elem.name();
			if (StringUtils.isBlank(name) || StringUtils.equals("##default", name)) {
				name = field.getName();
			}
			return buildElementProperty(name, field);
		}

		private ClassProperty buildElementProperty(String name, Field field) {
			return new ClassProperty(name, ClassProperty.PropertyType.ELEMENT, FieldAccessorFactory.INSTANCE.create(field));
		}

		private ClassProperty buildAnyProperty(Field field) {
			return new ClassProperty(ClassProperty.PropertyType.ANY, FieldAccessorFactory.INSTANCE.create(field));
		}

		private ClassProperty buildValueProperty(Field field) {
			return new ClassProperty(ClassProperty.PropertyType.VALUE, FieldAccessorFactory.INSTANCE.create(field));
		}

		/**
		 * Walks propOrder from last to first and moves each matching property to the front, so
		 * listed properties end up first in propOrder order and unlisted ones keep their relative
		 * order after them. Example: props [a, b, c] with propOrder [c, a]: moving a gives [a, b,
		 * c], then moving c gives [c, a, b].
		 */
		private void sortPropOrder(List<String> propOrder, List<ClassProperty> props) {
			for (int i = propOrder.size() - 1; i >= 0; i--) {
				for (int j = 0; j < props.size(); j++) {
					// Matches on fieldAccessor.name rather than the XML name held in the property.
					if (propOrder.get(i).equals(props.get(j).fieldAccessor.name)) {
						ClassProperty prop = props.get(j);
						// Shifts the entries before j one place right and then puts the match at
						// index 0; the entry after j keeps its index, so the scan skips nothing.
						for (int k = j - 1; k >= 0; k--) {
							props.set(k + 1, props.get(k));
						}
						props.set(0, prop);
					}
				}
			}
		}
	}
}
