/*
 * One bound property of a class, pairing its XML name and kind with the reflective accessor for
 * the backing field.
 */
package com.talrolin.util.xml.binding.model;

import com.talrolin.util.xml.binding.model.accessor.FieldAccessor;

public class ClassProperty {
    public static enum PropertyType { ELEMENT, ATTRIBUTE, ANY, VALUE };

    public final String name;
    public final FieldAccessor fieldAccessor;
    public final PropertyType type;

    public ClassProperty(String name, PropertyType type, FieldAccessor fieldAccessor) {
        this.fieldAccessor = fieldAccessor;
        this.type = type;
        this.name = name;
    }
    
    /**
     * Leaves the name null.
     */
    public ClassProperty(PropertyType type, FieldAccessor fieldAccessor) {
        this(null, type, fieldAccessor);
    }
}
