/*
 * Writes the same small sheet as .xls and as .xlsx in a temporary folder, then checks what each of
 * ExcelFileReadMng's four readers returns: two instance readers, and two static ones that also
 * take a start row. The sheet has a header, data rows 1 and 3 with no row 2 between them, and no
 * boolean cell in row 3. This pins down, per reader, how an absent row, whole and fractional
 * numbers, dates and a missing cell come out. A missing file must raise IOException from the
 * instance xls reader and UncheckedIOException from the other three.
 */
package kr.co.elvora.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelFileReadMngTest {

	/**
	 * These are the header texts and, in the same order, the map keys passed to every reader.
	 */
	private static final String[] COL_REF = { "name", "qty", "rate", "day", "used" };

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	// 헤더, 데이터 행(TRUE 셀), 빈 행(2), 데이터 행(used 셀 없음)
	private String write(Workbook workbook, String fileName) throws Exception {
		Sheet sheet = workbook.createSheet();
		CellStyle dateStyle = workbook.createCellStyle();
		// The date format marks the numeric cell as a date, which is what lets the readers print a
		// date instead of a serial number.
		dateStyle.setDataFormat(workbook.createDataFormat().getFormat("yyyy-mm-dd"));
		Row header = sheet.createRow(0);
		for (int i = 0; i < COL_REF.length; i++) {
			header.createCell(i).setCellValue(COL_REF[i]);
		}
		// Row 2 is never created, so the sheet has a real gap between the two data rows.
		for (int rowNum : new int[] { 1, 3 }) {
			Row row = sheet.createRow(rowNum);
			row.createCell(0).setCellValue("Kim" + rowNum);
			row.createCell(1).setCellValue(12);
			// 3.75 shows which readers cut decimals: the instance xls reader gives "3", the others
			// give "3.75".
			row.createCell(2).setCellValue(3.75);
			row.createCell(3).setCellValue(LocalDate.of(2024, 3, 5));
			row.getCell(3).setCellStyle(dateStyle);
			if (rowNum == 1) {
				row.createCell(4).setCellValue(true);
			}
		}
		File file = temp.newFile(fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		// The workbook is written and closed before any reader opens the file on disk.
		workbook.close();
		return file.getPath();
	}

	@Test
	public void xlsReadersReadEveryRowPastAnAbsentOne() throws Exception {
		String path = write(new HSSFWorkbook(), "sample.xls");

		// The instance xls reader drops the fraction, prints dates as yyyyMMdd and gives an empty
		// string for the missing "used" cell.
		List<Map<String, String>> rows = new ExcelFileReadMng().excelXlsRead(path, COL_REF);
		assertEquals(Map.of("name", "Kim1", "qty", "12", "rate", "3", "day", "20240305", "used", "true"), rows.get(0));
		assertEquals(Map.of("name", "Kim3", "qty", "12", "rate", "3", "day", "20240305", "used", ""), rows.get(1));
		assertEquals(2, rows.size());

		// With start row 1, the static xls reader keeps decimals, adds a time to dates and also
		// skips the absent row 2.
		rows = ExcelFileReadMng.excelXlsRead(path, COL_REF, 1);
		assertEquals(Map.of("name", "Kim1", "qty", "12", "rate", "3.75", "day", "2024-03-05 00:00:00", "used", "true"), rows.get(0));
		assertEquals(Map.of("name", "Kim3", "qty", "12", "rate", "3.75", "day", "2024-03-05 00:00:00", "used", ""), rows.get(1));
		assertEquals(2, rows.size());
	}

	@Test
	public void xlsxReadersLeaveMissingCellsOut() throws Exception {
		String path = write(new XSSFWorkbook(), "sample.xlsx");

		// The instance xlsx reader prints 12 as "12.0" and leaves a missing cell's key out of the
		// map instead of mapping it to an empty string.
		List<Map<String, String>> rows = new ExcelFileReadMng().excelXlsxRead(path, COL_REF);
		assertEquals(Map.of("name", "Kim1", "qty", "12.0", "rate", "3.75", "day", "2024-03-05 00:00:00", "used", "true"), rows.get(0));
		assertEquals(Map.of("name", "Kim3", "qty", "12.0", "rate", "3.75", "day", "2024-03-05 00:00:00"), rows.get(1));
		assertEquals(2, rows.size());

		// Start row 3 skips Kim1. Unlike the instance reader, this one prints qty as "12".
		rows = ExcelFileReadMng.excelXlsxRead(path, COL_REF, 3);
		assertEquals(List.of(Map.of("name", "Kim3", "qty", "12", "rate", "3.75", "day", "2024-03-05 00:00:00")), rows);
	}

	@Test
	public void missingFileIsReportedByEveryReader() {
		String path = new File(temp.getRoot(), "none.xls").getPath();
		// Only this reader declares the checked IOException; the others must wrap it as
		// UncheckedIOException.
		assertThrows(IOException.class, () -> new ExcelFileReadMng().excelXlsRead(path, COL_REF));
		assertThrows(UncheckedIOException.class, () -> new ExcelFileReadMng().excelXlsxRead(path, COL_REF));
		assertThrows(UncheckedIOException.class, () -> ExcelFileReadMng.excelXlsRead(path, COL_REF, 1));
		assertThrows(UncheckedIOException.class, () -> ExcelFileReadMng.excelXlsxRead(path, COL_REF, 1));
	}
}
