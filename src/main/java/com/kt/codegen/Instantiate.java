package com.kt.codegen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instantiate is an annotation used on a dummy type, to indicate the parameters for which transformations
 * of the dummy type's code.
 *
 */
@Repeatable(Instantiations.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Instantiate {

	/**
	 * Retrieves the parameters classes for which to transform the code.
	 * 
	 * @return Array of parameters classes.
	 */
	Class<?>[] value();

	/**
	 * Retrieves the replacement rules to apply to the instantiation to build its source code.
	 * 
	 * @return Array of replacement rules.
	 */
	Replace[] replace() default {};

	/**
	 * Retrieves the generated source file name as {ProductName} + {ClassParameterSimpleName}.java (true) or
	 * {ClassParameterSimpleName} + {ProductName}.java (false).
	 * 
	 * @return The append value
	 */
	boolean append() default true;
}
