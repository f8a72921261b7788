/*
 * Checks that makeString pads or cuts each value type to an exact width counted in EUC-KR bytes,
 * where a Hangul syllable takes two bytes. It also checks that byteBackCutStr keeps a string's
 * trailing bytes.
 */
package kr.co.elvora.lib;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;

public class MediaUtilTest {

	private final MediaUtil mediaUtil = new MediaUtil();

	private String make(String type, int size, String value) {
		String made = mediaUtil.makeString(type, size, value);
		// The width check is in EUC-KR bytes, so "홍길 " counts as 2 + 2 + 1 = 5.
		assertEquals(made, size, made.getBytes(Charset.forName("euc-kr")).length);
		return made;
	}

	@Test
	public void makeStringGivesExactWidthForEachType() {
		assertEquals("0101234567  ", make("hyphen", 12, " 010-123-4567 "));
		assertEquals("홍길 ", make("hangle", 5, "홍길동"));
		assertEquals("a홍 ", make("string", 4, "a홍길동"));
		assertEquals("AB   ", make("string", 5, "AB"));
		assertEquals("01234567", make("number", 8, "1,234,567"));
		assertEquals("0000", make("number", 4, ""));
		assertEquals("-0012", make("nummfr", 5, "-12"));
		assertEquals("-1234", make("nummfr", 5, "-12345"));
		assertEquals("0012L", make("nummul", 5, "-123.7"));
		assertEquals("00123", make("nummul", 5, "123.7"));
		assertEquals("   ", make("unknown", 3, "ignored"));
	}

	@Test
	public void byteBackCutStrKeepsLastBytesOfHangul() {
		// Four bytes from the end are the last two syllables, each two bytes wide.
		assertEquals("길동", mediaUtil.byteBackCutStr("홍길동", 4));
	}
}
