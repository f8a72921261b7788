/*
 * Encrypts and decrypts column values with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex. Each call builds its own Cipher, so calls share no cipher state.
 */
package kr.co.elvora.lib;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 컬럼 값 AES 암복호화 (globals.properties 의 crypto.aes.key, 대문자 16진수 문자열)
 */
public class StringSecurity {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static Cipher cipher(int mode) throws Exception {
		// The property's UTF-8 bytes are used as the raw key, so the value must be 16, 24 or 32
		// bytes long or init throws.
		SecretKeySpec key = new SecretKeySpec(GlobalProperties.getProperty("crypto.aes.key").getBytes(StandardCharsets.UTF_8), "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		return cipher;
	}

	public static String encryptDataAES(String plainText) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		// Padding fills whole 16-byte blocks: a 15-character ASCII value gives one block, which is
		// 32 hex characters.
		return HexFormat.of().withUpperCase().formatHex(encrypted);
	}

	public static String decryptDataAES(String hexText) throws Exception {
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(HexFormat.of().parseHex(hexText));
		return new String(decrypted, StandardCharsets.UTF_8);
	}
}
