/*
 * Runs the system Java compiler on a one-line dummy type written into a temporary folder, with
 * target/classes as class path so the processor is found there. It then checks the generated
 * sources that land beside the class files. compile writes the template, read fetches outputs from
 * the same folder root, and the rule gives each test a fresh folder.
 */
package com.kt.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CodeGeneratorTest compiles dummy types with javac.
 *
 */
public class CodeGeneratorTest {

	/**
	 * The folder of the template and the output.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes and compiles the dummy type demo.Box.
	 * 
	 * @param directory The SourceDirectory value.
	 * @param code Its annotations and declaration.
	 * @return The compile errors, empty on success.
	 */
	private String compile(String directory, String code) throws IOException {
		Path file = folder.newFolder("demo").toPath().resolve("Box.java");
		// The SourceDirectory value is prepended, so passing the folder root makes the processor
		// read back this very file as its template.
		Files.writeString(file, "package demo;import com.kt.codegen.*;@SourceDirectory(\"" + directory + "\")" + code);
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Generated sources also go under the -d folder, so read finds them by package path. A
		// non-zero exit code returns the captured diagnostics instead of an empty string.
		return ToolProvider.getSystemJavaCompiler().run(null, null, errors, "-cp", "target/classes", "-d",
			folder.getRoot() + "", file.toString()) == 0 ? "" : errors.toString();
	}

	/**
	 * Reads a generated source file.
	 * 
	 * @param name The file's path in the folder.
	 * @return The file's content.
	 */
	private String read(String name) throws IOException {
		return Files.readString(folder.getRoot().toPath().resolve(name));
	}

	/**
	 * Tests a derivative with a plain rule, and one in another package with a regex rule.
	 */
	@Test
	public void derive() throws IOException {
		assertEquals("", compile(folder.getRoot() + "", "@Derive(name = \"demo.Pair\", replace = @Replace(from = \"int\","
			+ " to = \"long\")) @Derive(name = \"other.Sum\", replace = @Replace(from = \"(\\\\w+) size\", to = \"$1 total\","
			+ " regex = true)) class Box { int size; Box next; }"));
		// The plain rule turns int into long before Box is renamed to Pair. The copied annotations
		// stay in the file, so only its end is compared.
		assertTrue(read("demo/Pair.java").endsWith("class Pair { long size; Pair next; }"));
		// Sum moves to package other, and the regex rule rewrites int size to int total through
		// group 1.
		assertTrue(read("other/Sum.java").matches("package other;.*class Sum \\{ int total; Sum next; }"));
	}

	/**
	 * Tests a generic dummy type with append false and true.
	 */
	@Test
	public void instantiate() throws IOException {
		assertEquals("", compile(folder.getRoot() + "", "@Instantiate(value = {int.class, Integer.class}, append = false)"
			+ " @Instantiate(String.class) class Box<T> { T value; Box<T> next; }"));
		// With append false the type comes before the name, so int gives intBox, and T becomes
		// int.
		assertTrue(read("demo/intBox.java").endsWith("class intBox { int value; intBox next; }"));
		// The second annotation yields BoxString, with T replaced by the full name
		// java.lang.String.
		assertTrue(read("demo/BoxString.java").endsWith("class BoxString { java.lang.String value; BoxString next; }"));
	}

	/**
	 * Tests that a missing template fails the compile.
	 */
	@Test
	public void missingTemplate() throws IOException {
		// The relative directory missing doesn't exist, so reading fails and the error names the
		// template path.
		assertTrue(compile("missing", "@Derive(name = \"demo.Pair\", replace = {}) class Box {}").contains("missing/demo/Box.java"));
	}
}
