package com.kt.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instantiations is an annotation, allowing for several Instantiate annotations attached to a single type.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Instantiations {

	/**
	 * Retrieves the Instantiate annotations array.
	 * 
	 * @return Array of Instantiate annotations.
	 */
	Instantiate[] value();
}
