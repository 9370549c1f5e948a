package com.kt.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SourceDirectory is an annotation, allowing the indication of the source location of the templates.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceDirectory {
	
	/**
	 * Retrieves the location of the templates.
	 * 
	 * @return Location of the templates.
	 */
	String value();
}
