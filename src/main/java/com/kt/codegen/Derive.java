package com.kt.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Derive is an annotation used on a dummy type, to indicate the derivative types' names and an array of
 * code transformation rules.
 *
 */
@Repeatable(Derivatives.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Derive {
	
	/**
	 * Retrieves the fully-qualified derivative type's name.
	 * 
	 * @return FQN of the derivative type.
	 */
	String name();

	/**
	 * Retrieves the replacement rules to apply to the derivative to build its source code.
	 * 
	 * @return Array of replacement rules.
	 */
	Replace[] replace();
}
