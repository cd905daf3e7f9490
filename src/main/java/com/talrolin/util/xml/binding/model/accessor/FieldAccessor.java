/*
 * Holds a reflected field together with its declared type and name.
 */
package com.talrolin.util.xml.binding.model.accessor;

import java.lang.reflect.Field;

public class FieldAccessor {

	public final Class<?> type;
	public final Field field;
	public final String name;
	
	public FieldAccessor(Field field) {
		this.field = field;
		this.type = field.getType();
		this.name = field.getName();
	}
}
