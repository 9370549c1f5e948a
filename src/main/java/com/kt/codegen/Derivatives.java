package com.kt.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Derivatives is an annotation, allowing for several Derive annotations attached to a single type.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Derivatives {

	/**
	 * Retrieves the Derive annotations array.
	 * 
	 * @return Array of Derive annotations.
	 */
	Derive[] value();
}
