/*
 * Puts upper-case column names into the encrypting row map and reads them back as camelCase keys.
 * Listed columns are encrypted to hex, other values become strings and null becomes an empty
 * string. The decrypting map must then restore the plain values, including one that started as a
 * CLOB.
 */
package kr.co.elvora.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

public class EgovMapForNullTest {

	@Test
	public void encryptsListedColumnsAndDecryptsThemBack() throws Exception {
		EgovMapForNullEnc encMap = new EgovMapForNullEnc();
		encMap.put("ACCOUNT", "123-12234-23123");
		// The CLOB holds a newline, yet the decrypted mail is expected without it.
		encMap.put("MAIL", new SerialClob("user@\nexample.com".toCharArray()));
		encMap.put("USER_NAME", "EXAMPLE CO");
		encMap.put("AMT", new BigDecimal("1200.50"));
		encMap.put("MEMO", null);

		assertEquals("[account, mail, userName, amt, memo]", encMap.keyList().toString());
		String account = (String) encMap.get("account");
		// A 15-character account fills one 16-byte AES block, which is 32 hex characters.
		assertTrue(account.matches("[0-9A-F]{32}"));
		assertEquals("EXAMPLE CO", encMap.get("userName"));
		// BigDecimal keeps its scale, so the trailing zero of 1200.50 survives as text.
		assertEquals("1200.50", encMap.get("amt"));
		assertEquals("", encMap.get("memo"));

		EgovMapForNullDec decMap = new EgovMapForNullDec();
		decMap.put("ACCOUNT", account);
		decMap.put("MAIL", encMap.get("mail"));
		decMap.put("TELNO", null);
		assertEquals("123-12234-23123", decMap.get("account"));
		assertEquals("user@example.com", decMap.get("mail"));
		assertEquals("", decMap.get("telno"));

		assertTrue(EgovMapForNullCryptoKey.isExistKey("TELNO"));
		// Lookup is case-sensitive and uses the upper-case column names, not the camelCase keys.
		assertFalse(EgovMapForNullCryptoKey.isExistKey("telno"));
	}
}
