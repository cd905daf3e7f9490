/*
 * Singleton that wraps reflected fields in accessors, opening access to non-public ones first.
 */
package com.talrolin.util.xml.binding.model.accessor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldAccessorFactory {

	public static final FieldAccessorFactory INSTANCE = new FieldAccessorFactory();
	
	private FieldAccessorFactory() {}

	public FieldAccessor create(Field f) {
		
		int mod = f.getModifiers();

		// Without this, reflective reads and writes on private, protected or package fields would
		// fail with an access error.
		if( !Modifier.isPublic(mod) ) {
			f.setAccessible(true);
		}

		return new FieldAccessor(f);		
	}
}
