package com.tordanex.jobmanager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.log4j.Logger;

public class BasicRuleCompilerJava6 implements IBasicRuleCompiler {
	private final Logger log = Logger.getLogger(this.getClass());

	private final List<String> errors;

	/**
	 * Constructs Java 6 version of the compiler.
	 */
	public BasicRuleCompilerJava6() {
		this.errors = new ArrayList<String>();
	}

	/**
	 * Compiles the <i>name</i>.java file in the given source path to a class
	 * in the basic rules class output path.
	 * @param sourcePath the path where .Java source files are located
	 * @param className the class name to compile
	 * @return true if it was successfully compiled
	 */
	public boolean compileClass(String sourcePath, String className) {
		// javac's -d option needs an existing directory, so create it before compiling.
		this.ensureClassFolderExists();

		// The source path is concatenated directly, so it must end with a separator: "rules/" and
		// "Foo" give "rules/Foo.java".
		final File sourceFile = new File(sourcePath + className + ".java");

		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

		// This is null when running on a JRE without the compiler tools.
		if (compiler == null) {
			this.log.error("Could not access the system Java compiler - make sure tools.jar is on the classpath.");
			return false;
		}

		final StandardJavaFileManager fileManager = compiler
				.getStandardFileManager(null, null, null);
		final Iterable<? extends JavaFileObject> sourceFileObjects = fileManager
				.getJavaFileObjects(sourceFile);

		// Entries are joined with the platform's path separator, and the library path must end
		// with a separator: on Linux "lib/" gives "lib/log4j-1.2.15.jar:lib/tordanex.jar:".
		final String classPath = BasicRuleClassLoader.getLibraryPath()
				+ "log4j-1.2.15.jar" + File.pathSeparator + BasicRuleClassLoader.getLibraryPath()
				+ "tordanex.jar" + File.pathSeparator;
		final String[] options = new String[] { "-cp", classPath, "-d",
				BasicRuleClassLoader.getOutputPath() };
		final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		final JavaCompiler.CompilationTask compilerTask = compiler.getTask(
				null, null, diagnostics, Arrays.asList(options), null,
				sourceFileObjects);

		boolean compiledWithoutErrors = compilerTask.call();
		// The error list is replaced on every compile, so a successful compile leaves it empty.
		this.errors.clear();
		if (!compiledWithoutErrors) {
			for (final Diagnostic<? extends JavaFileObject> diagnostic : diagnostics
					.getDiagnostics()) {
				this.errors.add(diagnostic.toString());
			}
		}

		// A close failure is only logged and does not change the compile result.
		try {
			fileManager.close();
		} catch (final IOException e) {
			this.log.error("Could not close basic rules file manager", e);
		}

		return compiledWithoutErrors;
	}

	/**
	 * Get the list of strings that contain the errors from the last compile.
	 * @return the errors from the last compile.
	 */
	public List<String> getErrors() {
		// This returns the live list, so a later compile changes what callers hold.
		return this.errors;
	}

	/**
	 * Ensures class output directory exists.
	 */
	private void ensureClassFolderExists() {
		final File classFolder = new File(BasicRuleClassLoader.getOutputPath());
		if (!classFolder.exists()) {
			// mkdir creates only the last directory, so its parent must already exist.
			classFolder.mkdir();
		}
	}
}
