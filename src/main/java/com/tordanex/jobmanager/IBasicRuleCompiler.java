package com.tordanex.jobmanager;

import java.util.List;

/**
 * Compiles the Java source of basic rules into the basic rules class output path.
 */
public interface IBasicRuleCompiler {
	/**
	 * Compiles the <i>name</i>.java file in the given source path to a class
	 * in the basic rules class output path.
	 * @param sourcePath the path where .Java source files are located
	 * @param className the class name to compile
	 * @return true if it was successfully compiled
	 */
	boolean compileClass(String sourcePath, String className);

	/**
	 * Get the list of strings that contain the errors from the last compile.
	 * @return the errors from the last compile.
	 */
	List<String> getErrors();
}
