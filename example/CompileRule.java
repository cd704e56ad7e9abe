import com.tordanex.jobmanager.BasicRuleCompilerJava6;
import com.tordanex.jobmanager.IBasicRuleCompiler;

/**
 * Compiles one basic rule: the source path (ending with a separator) and the class name.
 */
public class CompileRule {
	/**
	 * Compiles the rule and prints that it compiled, or each error.
	 * @param args the source path and the class name
	 */
	public static void main(String[] args) {
		final IBasicRuleCompiler compiler = new BasicRuleCompilerJava6();
		// args[0] must end with a separator, since the compiler receives it with the class name as
		// given. Missing arguments throw.
		if (compiler.compileClass(args[0], args[1])) {
			System.out.println(args[1] + " compiled.");
		} else {
			// Only errors from this compile are listed.
			for (final String error : compiler.getErrors()) {
				System.out.println(error);
			}
		}
	}
}
