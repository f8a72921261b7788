/*
 * Loads the column names listed in the crypto.encode.colums property, split on '|', and tells the
 * map classes whether a key is one of them.
 */
package kr.co.elvora.lib;

import java.util.Arrays;
import java.util.List;

public class EgovMapForNullCryptoKey {

	public static List<String> cryptoKeys = Arrays.asList(GlobalProperties.getProperty("crypto.encode.colums").split("\\|"));
	
	public static boolean isExistKey(Object keyValue) {
		if (cryptoKeys.contains(keyValue)) {
			return true;
		}else {
			return false;
		}
	}
	
	public static void main(String[] args) {
		System.out.println(isExistKey("ACCOUNT"));
	}
}
