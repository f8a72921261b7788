package kr.co.elvora.lib;

import java.io.UnsupportedEncodingException;

/**
 * ClassName			: MediaUtil.java
 * Description			: 고정 길이 문자열(euc-kr 바이트 기준) 처리용 모음
 */
public class MediaUtil {

	/** 
	  * Method Description	: String 문자열 ksc5601 처리
	  */
	public String ksc5601(String text) {

		if (text == null) return null;

		String tmpStr = "";
		try {
			// Chars euc-kr cannot encode become '?' before decoding, and any failure returns an
			// empty string.
			tmpStr = new String(text.getBytes("euc-kr"), "KSC5601");
		}
		catch(Exception e) {
			// 변환 실패 시 빈 문자열을 반환한다
		}
		return tmpStr;
	}

	/** 
	  * Method Description	: String 문자열을 euc-kr 바이트 배열로 변환
	  */
	public byte[] euckrStr(String text) {
		byte[] euckrStr = null;
		try {
			euckrStr = text.getBytes("euc-kr");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}
		return euckrStr;
	}
	/** 
	  * Method Description	: String 문자열 byte size 검사후 공백채움 
	  */
	public String byteCheckNaddSpace(String text, int checkCnt) {
		StringBuffer spaceStr = new StringBuffer();
		// Trailing chars are cut to fit, then spaces pad the right side to checkCnt bytes, so "AB"
		// with 5 gives "AB   ".
		if(this.euckrStr(text).length > checkCnt) {
			int subStrCnt = this.getCutLength(text, checkCnt);
			text = text.substring(0, subStrCnt);
		}

		for(int inx=0; inx<checkCnt - this.euckrStr(text).length; inx++) {
			spaceStr.append(" ");
		}
		text += spaceStr.toString();
		spaceStr.setLength(0);
		spaceStr = null;
		return text;
	}
	/** 
	  * Method Description	: String 문자열 byte size 검사후 0채움
	  */
	public String byteCheckNaddZero(String text, int checkCnt) {
		StringBuffer spaceStr = new StringBuffer();
		if(this.euckrStr(text).length > checkCnt) {
			int subStrCnt = this.getCutLength(text, checkCnt);
			text = text.substring(0, subStrCnt);
		}

		for(int inx=0; inx<checkCnt - this.euckrStr(text).length; inx++) {
			spaceStr.append("0");
		}
		// Zeros go in front, so "12" with 5 gives "00012". Too-long input keeps its leading chars,
		// so "123456" with 4 gives "1234".
		text = spaceStr.toString() + text;
		spaceStr.setLength(0);
		spaceStr = null;
		return text;
	}
	
	/** 
	  * Method Description	: String 문자열 byte 크기만큼 후방 잘라냄
	  */
	public String byteBackCutStr(String text, int checkCnt) {
		byte[] euckrStr = this.euckrStr(text);
		if(euckrStr.length >= checkCnt) { //값이 자르고자 하는 길이보다 크다면..
			// 뒤에서부터 checkCnt 바이트에 드는 글자 수 ("ABCDE", 3 은 "CDE", "홍길동", 4 는 "길동")
			int subStrCnt = this.getCutLength(new StringBuilder(text).reverse().toString(), checkCnt);
			text = text.substring(text.length() - subStrCnt);
		}			
		return text;
	}

	/** 
	  * Method Description	: String 문자열 byte 보정길이 산출
	  */
	public  int getCutLength(String text, int byteLength){
		int length = text.length();
		int retLength = 0;
		int asc;
		int tempSize = 0;
		// A 2-byte char that does not fit in the bytes left is not counted and ends the count, so
		// the covered width never exceeds byteLength. For example, "a한" with 2 returns 1.
		for(int i=1; i<=length; i++) {
			asc = text.charAt(i-1);
			//2바이트문자라면(한글)
			if (asc>127) {
				if (byteLength > tempSize) {
					tempSize+=2;
					if (tempSize <= byteLength) retLength++;
				}
			}
			//1바이트문자라면(영문,숫자..)
			else{
				if (byteLength > tempSize) {
					tempSize++ ;
					retLength++;
				}
			}
		}
		return retLength;
	}
	/**
	 * Method Description	: String 문자열 하이픈 삭제 
	 */
	public String removeHyphen(String text) {
		return text.replaceAll("-", "");
	}

	/** 
	  * Method Description	: String 문자열 음수처리 (음수면 마지막 자리를 문자로 바꾼다)
	  */
	public String multiKey(String text) {
		String tempStr = StringExpression.nfdotFloor(Double.valueOf(text));
		double num = Double.valueOf(text);
		
		if(num >= 0) {  
	        return tempStr;
	    }  
		else {  
			String strRemoveMinus = StringExpression.nfdotFloor(Double.valueOf(text) * -1);
	        int strLen = strRemoveMinus.length();
	        String lastChar = strRemoveMinus.substring(strLen - 1 , strLen);  
	        String strRemoveLastChar = strRemoveMinus.substring(0, strLen - 1);  
	    
	        String alpha = "";  
	        // Negative values lose their sign and the last digit becomes a letter, 1 to 9 as J to
	        // R and anything else as }. Digits "123" end as "12L".
	        if("1".equals(lastChar)) {  
	            alpha = "J";  
	        }else if( "2".equals(lastChar)) {  
	            alpha = "K";  
	        }else if( "3".equals(lastChar)) {  
	            alpha = "L"; 
	        }else if( "4".equals(lastChar)) {  
	            alpha = "M";  
	        }else if( "5".equals(lastChar)) { 
	            alpha = "N";  
	        }else if( "6".equals(lastChar)) {  
	            alpha = "O";  
	        }else if( "7".equals(lastChar)) {  
	            alpha = "P";  
	        }else if( "8".equals(lastChar)) { 
	            alpha = "Q";  
	        }else if( "9".equals(lastChar)) {  
	            alpha = "R";  
	        }  
	        else{
	        	alpha = "}";
	        }
	        return (strRemoveLastChar+alpha);  
	    }  
	}

	public String makeString(String strType, int strSize, String strValue) {
		String makeStr = "";
		
		//== 하이픈 제거후 공백 채움
		if("hyphen".equals(strType)) {
			makeStr = strValue.trim();
			makeStr = removeHyphen(makeStr);
			makeStr = byteCheckNaddSpace(makeStr, strSize);
		}
		//== 한글처리
		else if("hangle".equals(strType)) {
			makeStr = strValue.trim();
			makeStr = ksc5601(makeStr);
			makeStr = byteCheckNaddSpace(makeStr, strSize);			
		}
		//== 스트링처리
		else if("string".equals(strType)) {
			makeStr = strValue.trim();
			makeStr = byteCheckNaddSpace(makeStr, strSize);	
		}
		//== 숫자처리(앞에 0 채움)
		else if("number".equals(strType)) {
			makeStr = strValue.trim();
			// Commas are removed and an empty value becomes "0" before padding.
			makeStr = makeStr.replaceAll(",", "");
			makeStr = "".equals(makeStr)?"0":makeStr;
			makeStr = byteCheckNaddZero(makeStr, strSize);
		}
		//== 숫자처리(음수처리 0)
		else if("nummfr".equals(strType)) {
			makeStr = strValue.trim();
			makeStr = makeStr.replaceAll(",", "");
			makeStr = "".equals(makeStr)?"0":makeStr;
			makeStr = byteCheckNaddZeroWithMinus(makeStr, strSize);
		}
		//== 숫자처리(음수처리 문자)
		else if("nummul".equals(strType)) {
			makeStr = strValue.trim();
			makeStr = makeStr.replaceAll(",", "");
			makeStr = "".equals(makeStr)?"0":makeStr;
			// Letter encoding runs before zero padding, so the padded text carries no minus sign.
			makeStr = multiKey(makeStr);
			makeStr = byteCheckNaddZero(makeStr, strSize);
		}
		else {
			// Unknown types ignore strValue and give strSize spaces.
			makeStr = ""; 
			makeStr = byteCheckNaddSpace(makeStr, strSize);	
		}
		return makeStr;	
	}
	
	
	public String byteCheckNaddZeroWithMinus(String text, int checkCnt) {
		//앞에 숫자에 음의 값이 있으면
		String tmpStr = text;
		StringBuffer spaceStr = new StringBuffer();
		int numCnt = checkCnt; // 음수면 부호 자리를 남긴다
		if(Double.valueOf(tmpStr) < 0) {
			tmpStr = tmpStr.replace("-", "");
			numCnt--;
		}
		if(this.euckrStr(tmpStr).length > numCnt) {
			int subStrCnt = this.getCutLength(tmpStr, numCnt);
			tmpStr = tmpStr.substring(0, subStrCnt);
		}

		for(int inx=0; inx<checkCnt - this.euckrStr(tmpStr).length; inx++) {
			if(Double.valueOf(text) < 0 && inx == 0) {
				// The minus sign takes the first pad slot, so "-12" with 5 gives "-0012". Digits are
				// cut to leave that slot, and "-12345" with 5 gives "-1234".
				spaceStr.append("-");
			}else {
				spaceStr.append("0");
			}
		}
		tmpStr = spaceStr.toString() + tmpStr;
		spaceStr.setLength(0);
		spaceStr = null;
		return tmpStr;
	}
}
