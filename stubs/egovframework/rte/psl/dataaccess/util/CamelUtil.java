/*
 * Stand-in for eGovFrame's CamelUtil, which Maven Central does not serve: only the method that
 * the row maps call, written from their use (column name such as USER_NAME to userName).
 */
package egovframework.rte.psl.dataaccess.util;

public class CamelUtil {

	public static String convert2CamelCase(String underScore) {
		StringBuilder result = new StringBuilder();
		boolean nextUpper = false;
		// A name with no underscore that starts lowercase is lowercased here too (userName becomes
		// username), while eGovFrame's CamelUtil returns it unchanged.
		for (char c : underScore.toLowerCase().toCharArray()) {
			if (c == '_') {
				nextUpper = true;
			} else {
				result.append(nextUpper ? Character.toUpperCase(c) : c);
				nextUpper = false;
			}
		}
		return result.toString();
	}
}
