/*
 * Generates Java source files from a hand-written template type during compilation. For each type
 * carrying the supported annotations, process reads that type's own source file from disk,
 * generate rewrites its text with the ordered rules from apply and whole-word renames, and write
 * hands each result to the Filer. The generated set is shared across rounds and filled only after
 * a successful write. Generated types keep the template's annotations, so this set is what stops
 * them from being generated again.
 */
package com.kt.codegen;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic.Kind;

/**
 * CodeGenerator is an annotation processor, generating the derivatives and instantiations of dummy types.
 *
 */
@SupportedAnnotationTypes({"com.kt.codegen.Derive", "com.kt.codegen.Derivatives", "com.kt.codegen.Instantiate",
	"com.kt.codegen.Instantiations"})
public class CodeGenerator extends AbstractProcessor {

	/**
	 * FQNs of the generated types, not processed again.
	 */
	private final Set<String> generated = new HashSet<>();

	/**
	 * Retrieves the supported source version.
	 * 
	 * @return The latest source version.
	 */
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	/**
	 * Generates the types of the dummy types, reporting the errors on them.
	 * 
	 * @param annotations The annotations to process.
	 * @param roundEnv The round environment.
	 * @return True.
	 */
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		// Each annotated element is cast to TypeElement, so the annotations are only expected on
		// type declarations.
		for (Element dummy : roundEnv.getElementsAnnotatedWithAny(annotations.toArray(new TypeElement[0]))) {
			if (!generated.contains(((TypeElement) dummy).getQualifiedName().toString())) {
				try {
					generate((TypeElement) dummy);
				} catch (CodeGeneratorException e) {
					// Failures become compile errors on the dummy type, so one bad template
					// doesn't stop the other dummies in the round.
					processingEnv.getMessager().printMessage(Kind.ERROR, e.getMessage(), dummy);
				}
			}
		}
		// Returning true claims the annotations, so no later processor is asked to handle them.
		return true;
	}

	/**
	 * Generates the types of a dummy type from its template.
	 * 
	 * @param dummy The dummy type.
	 */
	private void generate(TypeElement dummy) {
		String name = dummy.getSimpleName().toString();
		String qualified = dummy.getQualifiedName().toString();
		// Leaves the package with its trailing dot, e.g. demo.Box minus Box gives demo., which
		// prefixes the instantiation names.
		String prefix = qualified.substring(0, qualified.length() - name.length());
		SourceDirectory directory = dummy.getAnnotation(SourceDirectory.class);
		// Without SourceDirectory the template is looked up under src/main/java relative to the
		// working directory, e.g. src/main/java/demo/Box.java.
		Path path = Path.of(directory == null ? "src/main/java" : directory.value(),
			qualified.replace('.', '/') + ".java");
		String template;
		try {
			template = Files.readString(path);
		} catch (IOException e) {
			throw new CodeGeneratorException("Cannot read the template " + path);
		}
		for (Derive derive : dummy.getAnnotationsByType(Derive.class)) {
			int dot = derive.name().lastIndexOf('.');
			// The rules run first, then the dummy name is renamed as a whole word. For other.Sum,
			// dot is 5, so Sum is the new name and other replaces the package in the first package
			// declaration.
			String code = apply(template, derive.replace()).replaceAll("\\b" + name + "\\b",
				derive.name().substring(dot + 1));
			write(derive.name(), code.replaceFirst("package [\\w.]+;",
				"package " + derive.name().substring(0, dot) + ";"), dummy);
		}
		for (Instantiate instantiate : dummy.getAnnotationsByType(Instantiate.class)) {
			List<? extends TypeMirror> classes = List.of();
			try {
				// Reading Class values during processing throws MirroredTypesException, whose
				// mirrors are the listed types. If it never throws, classes stays empty and
				// nothing is written.
				instantiate.value();
			} catch (MirroredTypesException e) {
				classes = e.getTypeMirrors();
			}
			String replaced = apply(template, instantiate.replace());
			for (TypeMirror type : classes) {
				String simple = type.toString().substring(type.toString().lastIndexOf('.') + 1);
				// java.lang.String gives String, so append true names BoxString and false names
				// StringBox.
				String created = instantiate.append() ? name + simple : simple + name;
				String code = replaced;
				if (!dummy.getTypeParameters().isEmpty()) {
					String variable = dummy.getTypeParameters().get(0).getSimpleName().toString();
					// Only the first type parameter is bound. Box<T> becomes the new name first,
					// including in the class declaration, so the whole-word T replacement can't
					// leave a type argument behind. T is then replaced by the full type name, such
					// as java.lang.String.
					code = code.replace(name + "<" + variable + ">", created)
						.replaceAll("\\b" + variable + "\\b", type.toString());
				}
				// Instantiations stay in the dummy's package, keeping the template's package
				// declaration unchanged.
				write(prefix + created, code.replaceAll("\\b" + name + "\\b", created), dummy);
			}
		}
	}

	/**
	 * Applies the replacement rules in order.
	 * 
	 * @param code The code to transform.
	 * @param rules The replacement rules.
	 * @return The transformed code.
	 */
	private static String apply(String code, Replace[] rules) {
		for (Replace rule : rules) {
			// Each rule sees the output of the previous one. Regex rules allow group references
			// like $1 in to, while plain rules replace literal text.
			code = rule.regex() ? code.replaceAll(rule.from(), rule.to()) : code.replace(rule.from(), rule.to());
		}
		return code;
	}

	/**
	 * Writes a generated type.
	 * 
	 * @param name FQN of the generated type.
	 * @param code The source code of the generated type.
	 * @param dummy The dummy type.
	 */
	private void write(String name, String code, TypeElement dummy) {
		// The dummy is the originating element. The Filer throws FilerException, an IOException,
		// when a name is created twice, and that surfaces as a compile error on the dummy.
		try (Writer writer = processingEnv.getFiler().createSourceFile(name, dummy).openWriter()) {
			writer.write(code);
		} catch (IOException e) {
			throw new CodeGeneratorException(e.getMessage());
		}
		generated.add(name);
	}
}
