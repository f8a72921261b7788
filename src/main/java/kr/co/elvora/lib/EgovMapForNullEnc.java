/*
 * Builds a row map in the same way as the decrypting map, but encrypts the values of listed crypto
 * columns instead. Each put converts CLOBs and BigDecimals to strings first, then encrypts,
 * camel-cases the key and stores null as "".
 */
package kr.co.elvora.lib;

import egovframework.rte.psl.dataaccess.util.CamelUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;

import org.apache.commons.collections.map.ListOrderedMap;

public class EgovMapForNullEnc extends ListOrderedMap {

	private static final long serialVersionUID = -5980656053522219209L;

	@Override
	public Object put(Object key, Object value) {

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

		// BigDecimal keeps its scale as text, so 12.50 becomes "12.50".
		if (value instanceof BigDecimal) {
			value = value.toString();
		}

		// 컬럼 값 암호화 적용
		if(EgovMapForNullCryptoKey.isExistKey(key)) {
			// The raw, uncamel-cased key is matched, so NAME stays plain while ACCOUNT is
			// encrypted. If encryption throws, the value is stored as given.
			try {
				value = StringSecurity.encryptDataAES(value.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return super.put(CamelUtil.convert2CamelCase((String) key), value == null ? "" : value);
	}
	
	public static void main(String[] args) {
		EgovMapForNullEnc encMap = new EgovMapForNullEnc();
		
		encMap.put("MAIL", "111");
		encMap.put("ACCOUNT", "123-12234-23123");
		encMap.put("TELNO", "000-000-0000");
		encMap.put("NAME", "EXAMPLE CO");
		
		System.out.println(encMap);
	}
}
