package kr.co.elvora.lib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 엑셀 파일(xls, xlsx)의 첫번째 시트를 읽어 Map 목록으로 만든다.
 */
public class ExcelFileReadMng {


	/**
	 * xls 파일의 첫번째 시트를 2번째 행부터 읽어 colRef 를 키로 하는 Map 목록으로 반환한다.
	 */
	public List excelXlsRead(String filePath, String[] colRef) throws IOException {
		List ret = new ArrayList();
		Map map = null;
		HSSFWorkbook workbook = null;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			workbook = new HSSFWorkbook(fis);
			int rowindex = 0;
			int columnindex = 0;
			// 첫번째 시트만 읽는다
			// 만약 각 시트를 읽기위해서는 FOR문을 한번더 돌려준다
			HSSFSheet sheet = workbook.getSheetAt(0);
			//날짜인식
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// 첫번째 행은 건너뛰고 2번째부터 읽기 위해
			// 처음 시작을 1부터 한다
			int rows = sheet.getLastRowNum() + 1;
			// 행의 수만큼 루프
			for (rowindex = 1; rowindex < rows; rowindex++) {
				// 행을읽는다
				HSSFRow row = sheet.getRow(rowindex);
				// Rows absent from the sheet add no Map, so list positions do not follow sheet row
				// numbers.
				if (row != null) {
					map = new HashMap();
					// 셀의 수만큼 루프
					for (columnindex = 0; columnindex < colRef.length; columnindex++) {
						// 셀값을 읽는다
						HSSFCell cell = row.getCell(columnindex);
						String value = "";
						if (cell != null) {
							// 타입별로 내용 읽기
							switch (cell.getCellType()) {
							case FORMULA:
								// Formula cells yield the formula text, not its computed result.
								value = cell.getCellFormula();
								break;
							case NUMERIC:
								// The cast drops the fraction, so 3.7 becomes "3" and -2.5 becomes
								// "-2".
								value = (long) cell.getNumericCellValue() + "";
								break;
							case STRING:
								value = cell.getStringCellValue() + "";
								break;
							case BLANK:
								value = "";
								break;
							case BOOLEAN:
								value = cell.getBooleanCellValue() + "";
								break;
							case ERROR:
								value = cell.getErrorCellValue() + "";
								break;
							default:
								value = cell.getStringCellValue() + "";
							}
							//날짜형식일때
							if(cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)){
								// Date-formatted cells are overwritten here as eight digits, year
								// first, in yyyyMMdd order.
								value = sdf.format(cell.getDateCellValue());
							}
						}else{
							value = "";
						}
						// Keys follow colRef by column index, so a repeated name keeps the later
						// column's value.
						map.put(colRef[columnindex], value);

					}
					ret.add(map);
				}
			}
			workbook.close();
		} catch (IOException e) {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			throw e;
		}
		return ret;
	}
	/**
	 * xlsx 파일의 첫번째 시트를 2번째 행부터 읽어 colRef 를 키로 하는 Map 목록으로 반환한다.
	 * 빈 셀은 Map 에 넣지 않는다.
	 */
	public List excelXlsxRead(String filePath, String[] colRef) {
		List ret = new ArrayList();
		Map map = null;
		XSSFWorkbook workbook = null;
		int rowindex = 0;
		int columnindex = 0;
		try {
			FileInputStream fis 	= new FileInputStream(filePath);
			workbook 	= new XSSFWorkbook(fis);
			/* 첫번째 시트만 읽는다. 만약 각 시트를 읽기위해서는 FOR문을 한번더 돌려준다 */ 
			XSSFSheet sheet = workbook.getSheetAt(0);

			/* 첫번째 행은 건너뛰고 2번째부터 읽기 위해 처음 시작을 1부터 한다 */ 
			int rows =  sheet.getLastRowNum() + 1;

			/* 행의 수만큼 루프 */ 
			for (rowindex = 1; rowindex < rows; rowindex++) {
				/* 행을읽는다 */
				XSSFRow row = sheet.getRow(rowindex);
				if (row != null) {
					map = new HashMap();
					/* 셀의 수만큼 루프 */
					for (columnindex = 0; columnindex < colRef.length; columnindex++) {
						/* 셀값을 읽는다 */
						XSSFCell cell = row.getCell(columnindex);

						String value = "";
						if(cell != null){
							/* 타입별로 내용 읽기 */
							switch (cell.getCellType()) {
							case FORMULA:
								value = cell.getCellFormula();
								break;
							case NUMERIC:
								value = cell.getNumericCellValue() + "";
								
								//날짜형식이면..
								if(DateUtil.isCellDateFormatted(cell)){
									
									Date date = cell.getDateCellValue();
									// Dates in the xlsx and rowNum readers use yyyy-MM-dd
									// HH:mm:ss, not the yyyyMMdd of the two-argument xls reader.
									value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
								}else{
									// String.valueOf keeps the decimal part, so 12 gives "12.0"
									// and large values may use exponent form such as "1.5E7". Only
									// zero is shortened to "0".
									value = String.valueOf(cell.getNumericCellValue());
									
									if(value.equals("0.0")){
										
										value="0";
									}
									
								}
								break;
							case STRING:
								value = cell.getStringCellValue() + "";
								break;
							case BLANK:
								value = "";
								break;
							case BOOLEAN:
								value = cell.getBooleanCellValue() + "";
								break;
							case ERROR:
								value = cell.getErrorCellValue() + "";
								break;
							default:
								value = cell.getStringCellValue() + "";								
							}

							// Only cells that exist get a key, so callers must expect a missing
							// key here, where the xls readers store an empty string.
							map.put(colRef[columnindex], value);                          
						}
					}
					ret.add(map);    
				}   
			}    
			workbook.close();
		} catch (IOException e) {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			throw new UncheckedIOException(e);
		}
		return ret;
	}


	/**
	 * xls 파일의 첫번째 시트를 rowNum 행부터 읽어 colRef 를 키로 하는 Map 목록으로 반환한다.
	 */
	public static List excelXlsRead(String filePath, String[] colRef, int rowNum) {
		List ret = new ArrayList();
		Map map = null;
		HSSFWorkbook workbook = null;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			workbook = new HSSFWorkbook(fis);
			int rowindex = 0;
			int columnindex = 0;
			// 첫번째 시트만 읽는다
			// 만약 각 시트를 읽기위해서는 FOR문을 한번더 돌려준다
			HSSFSheet sheet = workbook.getSheetAt(0);

			int rows = sheet.getLastRowNum() + 1;


			// Grouping is off, so 1234567 formats as "1234567" rather than "1,234,567". The
			// default locale picks the decimal separator, and at most three fraction digits are
			// kept, so 1.23456 gives "1.235".
			NumberFormat f = NumberFormat.getInstance(); 
			f.setGroupingUsed(false);

			// 행의 수만큼 루프
			for (rowindex = rowNum; rowindex < rows; rowindex++) {
				// 행을읽는다
				HSSFRow row = sheet.getRow(rowindex);
				if (row != null) {
					map = new HashMap();
					// 셀의 수만큼루프
					for (columnindex = 0; columnindex < colRef.length; columnindex++) {
						// 셀값을 읽는다
						HSSFCell cell = row.getCell(columnindex);

						if(cell == null){
							// Missing cells still get an empty-string key in this reader.
							map.put(colRef[columnindex], "");
						}else{
							// 타입별로 내용 읽기
							String value = "";
							switch (cell.getCellType()) {
							case FORMULA:
								value = cell.getCellFormula();
								
								break;
							case NUMERIC:
								value = cell.getNumericCellValue() + "";

								//날짜형식이면..
								if(DateUtil.isCellDateFormatted(cell)){
									Date date = cell.getDateCellValue();
									value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
								}else{
									value = f.format(cell.getNumericCellValue());
									
									if(value.equals("0.0")){
										
										value="0";
									}
								}
								
								break;
							case STRING:
								value = cell.getStringCellValue() + "";
								break;
							case BLANK:
								value = "";
								break;
							case BOOLEAN:
								value = cell.getBooleanCellValue() + "";
								break;
							case ERROR:
								value = cell.getErrorCellValue() + "";
								break;
							default:
								value = cell.getStringCellValue() + "";
								
							}
							
							map.put(colRef[columnindex], value);
						}
					}
					ret.add(map);
				}
			}
			workbook.close();
		} catch (IOException e) {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			throw new UncheckedIOException(e);
		}
		return ret;
	}
	/**
	 * xlsx 파일의 첫번째 시트를 rowNum 행부터 읽어 colRef 를 키로 하는 Map 목록으로 반환한다.  (xlsx파일 전용)
	 * 빈 셀은 Map 에 넣지 않는다.
	 */
	public static List excelXlsxRead(String filePath, String[] colRef, int rowNum) {
		List ret = new ArrayList();
		Map map = null;
		XSSFWorkbook workbook = null;
		int rowindex = 0;
		int columnindex = 0;
		try {
			FileInputStream fis 	= new FileInputStream(filePath);
			workbook 	= new XSSFWorkbook(fis);
			/* 첫번째 시트만 읽는다. 만약 각 시트를 읽기위해서는 FOR문을 한번더 돌려준다 */ 
			XSSFSheet sheet = workbook.getSheetAt(0);

			int rows =  sheet.getLastRowNum() + 1;

			// These are the same formatter settings as the rowNum xls reader, so numbers come out
			// identically for both file types.
			NumberFormat f = NumberFormat.getInstance(); 
			f.setGroupingUsed(false);
			
			/* 행의 수만큼 루프 */ 
			for (rowindex = rowNum; rowindex < rows; rowindex++) {
				/* 행을읽는다 */
				XSSFRow row = sheet.getRow(rowindex);
				if (row != null) {
					map = new HashMap();
					/* 셀의 수만큼 루프 */
					for (columnindex = 0; columnindex < colRef.length; columnindex++) {
						/* 셀값을 읽는다 */
						XSSFCell cell = row.getCell(columnindex);

						String value = "";
						// As in the two-argument xlsx reader, absent cells leave their key out of
						// the Map.
						if(cell != null){
							/* 타입별로 내용 읽기 */
							switch (cell.getCellType()) {
							case FORMULA:
								value = cell.getCellFormula();
								break;
							case NUMERIC:
								value = cell.getNumericCellValue() + "";
								
								//날짜형식이면..
								if(DateUtil.isCellDateFormatted(cell)){
									
									Date date = cell.getDateCellValue();
									value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
								}else{
									value = f.format(cell.getNumericCellValue());
									
									if(value.equals("0.0")){
										
										value="0";
									}
									
								}
								break;
							case STRING:
								value = cell.getStringCellValue() + "";
								break;
							case BLANK:
								value = "";
								break;
							case BOOLEAN:
								value = cell.getBooleanCellValue() + "";
								break;
							case ERROR:
								value = cell.getErrorCellValue() + "";
								break;
							default:
								value = cell.getStringCellValue() + "";
								
							}

							map.put(colRef[columnindex], value);             
						}	
					}
					ret.add(map);    
				}   
			}    
			workbook.close();
		} catch (IOException e) {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			throw new UncheckedIOException(e);
		}
		return ret;
	}

}
