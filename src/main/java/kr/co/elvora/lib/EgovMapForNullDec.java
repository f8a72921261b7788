/*
 * Holds a result row in insertion order and turns each value into what callers read. Every put
 * converts CLOBs and BigDecimals to strings, decrypts listed crypto columns, camel-cases the key
 * and stores null as "".
 */
package kr.co.elvora.lib;

import egovframework.rte.psl.dataaccess.util.CamelUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;

import org.apache.commons.collections.map.ListOrderedMap;

public class EgovMapForNullDec extends ListOrderedMap {

	private static final long serialVersionUID = -5980656053522219209L;

	@Override
	public Object put(Object key, Object value) {

		// readLine drops line breaks, so CLOB text "a\nb" is stored as "ab"; if reading fails, the
		// Clob object itself is stored.
		if (value instanceof java.sql.Clob) {
			Clob clob = (Clob) value;
			try {
				BufferedReader contentReader = new BufferedReader(clob.getCharacterStream());
				StringBuffer out = new StringBuffer();
				String line = "";
				while ((line = contentReader.readLine()) != null) {
					out.append(line);
				}
				contentReader.close();
				value = out.toString();
			} catch (SQLException | IOException e) {
				e.printStackTrace();
			}
		}

		if (value instanceof BigDecimal) {
			value = value.toString();
		}
		
		// 컬럼 값 복호화 적용
		if(EgovMapForNullCryptoKey.isExistKey(key)) {
			// The check uses the raw key before camel-casing, so the property must list names like
			// ACCOUNT. If decryption throws, the value is stored unchanged.
			try {
				value = StringSecurity.decryptDataAES(value.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.put(CamelUtil.convert2CamelCase((String) key), value == null ? "" : value);
	}
	
	public static void main(String[] args) {
		EgovMapForNullDec decMap = new EgovMapForNullDec();
		
		decMap.put("ACCOUNT", "BE906EF62E9B665431EFC300CD8C80D2");
		decMap.put("TELNO", "1A234A0C64CED5C63AAD3A3FBF9ECB76DB9415DB51D38C022EA15FFE18F3C71D");
		decMap.put("MAIL", "5628CF0EAE69F8FC4CC9FCB942106F97208BBE10FF0EB18E38B099EB9C81062D");
		
		System.out.println(decMap);
	}
}
