/*
 * Tests the basic rule compiler against temporary folders: before each test the library and output
 * path properties point at fresh folders, then tests write rule sources, compile them and check
 * the result, the written class and the error list. The last test runs this class's main method in
 * a separate Java process limited to the base and compiler modules and checks what it prints.
 */
package com.tordanex.jobmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Scanner;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasicRuleCompilerJava6Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String rules;

	private File output;

	@Before
	public void pointPropertiesAtTemporaryFolders() throws IOException {
		// The rules path ends with a separator, as compileClass expects of its source path.
		this.rules = this.folder.newFolder("rules").getPath() + File.separator;
		this.output = new File(this.folder.getRoot(), "classes");
		// The library path also ends with a separator, so a jar name can be appended directly.
		System.setProperty("basicrules.libraryPath", this.folder.newFolder("lib").getPath() + File.separator);
		System.setProperty("basicrules.outputPath", this.output.getPath());
	}

	private void writeRule(final String className, final String source) throws IOException {
		final FileWriter writer = new FileWriter(this.rules + className + ".java");
		writer.write(source);
		writer.close();
	}

	@Test
	public void compilesARuleAgainstTheLibraryJarsIntoTheOutputPath() throws Exception {
		// Finds the log4j jar on the test classpath and copies it into the library folder, so the
		// rule can resolve Logger from there.
		final File log4j = new File(Logger.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.copy(log4j.toPath(), new File(BasicRuleClassLoader.getLibraryPath() + "log4j-1.2.15.jar").toPath());
		this.writeRule("Hello", "public class Hello { Object log = org.apache.log4j.Logger.getLogger(Hello.class); }");
		assertTrue(new BasicRuleCompilerJava6().compileClass(this.rules, "Hello"));
		assertTrue(new File(this.output, "Hello.class").isFile());
	}

	@Test
	public void listsTheErrorsOfTheLastCompileOnly() throws IOException {
		final IBasicRuleCompiler compiler = new BasicRuleCompilerJava6();
		assertFalse(compiler.compileClass(this.rules, "Missing"));
		assertTrue(compiler.getErrors().toString(), compiler.getErrors().get(0).contains("Missing.java"));
		this.writeRule("Broken", "public class Broken { int x }");
		assertFalse(compiler.compileClass(this.rules, "Broken"));
		assertTrue(compiler.getErrors().toString(), compiler.getErrors().get(0).contains("Broken.java"));
		this.writeRule("Hello", "public class Hello {}");
		assertTrue(compiler.compileClass(this.rules, "Hello"));
		// A successful compile leaves an empty list, so errors from earlier calls do not carry
		// over.
		assertEquals(0, compiler.getErrors().size());
	}

	/**
	 * Compiles a rule where the test below starts it, on a Java runtime without the compiler.
	 */
	public static void main(final String[] args) {
		// Sends log4j output to the console, where the parent test reads the logged message.
		BasicConfigurator.configure();
		System.out.println(new BasicRuleCompilerJava6().compileClass("rules/", "Hello"));
	}

	@Test
	public void logsAndReturnsFalseWithoutTheCompiler() throws IOException {
		final Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--limit-modules", "java.base,java.compiler", "-cp", System.getProperty("java.class.path"),
				"-Dbasicrules.outputPath=" + this.output, this.getClass().getName()).redirectErrorStream(true).start();
		// The delimiter matches only at the start, so the whole output is read as one token.
		final String printed = new Scanner(java.getInputStream()).useDelimiter("\\A").next();
		assertTrue(printed, printed.contains("Could not access the system Java compiler"));
		assertTrue(printed, printed.trim().endsWith("false"));
	}
}
