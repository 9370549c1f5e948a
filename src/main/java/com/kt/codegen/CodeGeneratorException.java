package com.kt.codegen;

/**
 * CodeGeneratorException is throws, when an error occur during the code generation process.
 *
 */
@SuppressWarnings("serial")
public class CodeGeneratorException extends RuntimeException {
	
	/**
	 * Creates a CodeGeneratorException instance.
	 * 
	 * @param message The error message.
	 */
	public CodeGeneratorException(String message) {
		// Passes only the message; no cause is attached, and being unchecked, callers needn't
		// declare it.
		super(message);
	}
}
