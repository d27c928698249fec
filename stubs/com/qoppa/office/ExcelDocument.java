/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls, reading workbooks with Apache POI.
 */
package com.qoppa.office;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * An Excel workbook (.xlsx, .xltx): each sheet from a new page, its rows in its columns, each
 * cell as Excel shows it.
 */
public class ExcelDocument extends ConvertedDocument {
	private static final float MARGIN = 36;

	public ExcelDocument(String path, ExcelConvertOptions options) throws IOException, OfficeException {
		load(path, options);
	}

	void layOut(InputStream in, PdfLayout pdf) throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook(in);
		DataFormatter formatter = new DataFormatter();
		FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		for (Sheet sheet : workbook) {
			int columns = 0;
			for (Row row : sheet)
				columns = Math.max(columns, row.getLastCellNum());
			float[] x = new float[columns + 1];
			for (int c = 0; c < columns; c++)
				x[c + 1] = x[c] + sheet.getColumnWidthInPixels(c) * 0.75f;
			pdf.page(new PDRectangle(Math.max(PDRectangle.LETTER.getWidth(), x[columns] + 2 * MARGIN),
					PDRectangle.LETTER.getHeight()), MARGIN);
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				for (int c = 0; row != null && c < columns; c++) {
					Cell cell = row.getCell(c);
					String text = cell == null ? "" : formatter.formatCellValue(cell, evaluator);
					if (text.isEmpty())
						continue;
					Font font = workbook.getFontAt(cell.getCellStyle().getFontIndex());
					pdf.tab(x[c]);
					pdf.text(text, font.getFontName(), font.getFontHeightInPoints());
				}
				pdf.endParagraph();
			}
		}
	}
}
