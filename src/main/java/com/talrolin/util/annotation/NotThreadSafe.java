package com.talrolin.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A definitive marker for {@code Thread} Unsafe objects to indicate that <strong>if accessing between different {@link Thread}s synchronization is required.</strong>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface NotThreadSafe {}
