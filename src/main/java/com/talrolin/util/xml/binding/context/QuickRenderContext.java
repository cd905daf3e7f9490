/*
 * Holds the element name, the class and its ClassInfo; the protected constructor limits creation
 * to this package and subclasses.
 */
package com.talrolin.util.xml.binding.context;

import com.talrolin.util.xml.binding.model.ClassInfo;

public class QuickRenderContext {

	public final String name;
	public final Class<?> contextClass;
	public final ClassInfo classInfo;
	
	protected QuickRenderContext(String name, Class<?> cls, ClassInfo clsInfo) {
		this.name = name;
		this.contextClass = cls;
		this.classInfo = clsInfo;
	}
}
