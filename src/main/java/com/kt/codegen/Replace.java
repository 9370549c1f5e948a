package com.kt.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replace is an annotation, defining a code transformation rule.
 *
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Replace {
	
	/**
	 * Retrieves the pattern of the text to replace.
	 * 
	 * @return Pattern of the text to replace.
	 */
	String from();

	/**
	 * Retrieves the text to use as a replacement.
	 * 
	 * @return The replacement text.
	 */
	String to();

	/**
	 * Retrieves whether the pattern is a plain string (false, default), or a regex (true).
	 * 
	 * @return True if the pattern is a regex.
	 */
	boolean regex() default false;
}
