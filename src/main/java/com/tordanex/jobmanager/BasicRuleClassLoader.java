package com.tordanex.jobmanager;

/**
 * The folders that basic rules are compiled against and into.
 */
public class BasicRuleClassLoader {
	/**
	 * Get the folder with the jars that basic rules are compiled against.
	 * @return the system property <i>basicrules.libraryPath</i>, or "lib/";
	 *         it ends with a separator.
	 */
	public static String getLibraryPath() {
		// The default ends with a separator so callers can append a jar name directly.
		return System.getProperty("basicrules.libraryPath", "lib/");
	}

	/**
	 * Get the folder that compiled basic rule classes are written to.
	 * @return the system property <i>basicrules.outputPath</i>, or "basicrules/".
	 */
	public static String getOutputPath() {
		// The property is read on each call, so setting it later still takes effect.
		return System.getProperty("basicrules.outputPath", "basicrules/");
	}
}
