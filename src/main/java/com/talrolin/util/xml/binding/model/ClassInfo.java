/*
 * Immutable description of how one class maps to XML: its element, attribute and "any" properties
 * as lists, plus one optional value property.
 */
package com.talrolin.util.xml.binding.model;

import java.util.Collections;
import java.util.List;

public class ClassInfo {

    public final Class<?> cls;
    
    private List<ClassProperty> elements;
    private List<ClassProperty> attributes;
    private List<ClassProperty> any;
    private ClassProperty value;
    
	public ClassInfo(Class<?> cls, List<ClassProperty> elements,
			List<ClassProperty> attributes,
			List<ClassProperty> any,
			ClassProperty value) {
		super();
		this.cls = cls;
		// The lists are wrapped without copying, so a null list throws NullPointerException here
		// and later changes to the caller's list still show through the getters.
		this.elements = Collections.unmodifiableList(elements);
		this.attributes = Collections.unmodifiableList(attributes);
		this.any = Collections.unmodifiableList(any);
		// May be null.
		this.value = value;
	}
	
	public List<ClassProperty> getElementList() {
		return elements;
	}
	public List<ClassProperty> getAttributeList() {
		return attributes;
	}
	public ClassProperty getValue() {
		return value;
	}
	public List<ClassProperty> getAnyList() {
		return any;
	}
}
