/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls, reading documents with Apache POI.
 */
package com.qoppa.office;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * A Word document (.doc, .dot, .docx, .dotx): its body's paragraphs and the text of its tables,
 * in order, each run in its font family and size, on Letter pages.
 */
public class WordDocument extends ConvertedDocument {
	private static final String VERSION = "Office to PDF conversion stand-in 1.0";
	private static final double DEFAULT_FONT_SIZE = 11;
	/** Word's font for runs that name none in a document without styles. */
	private static final String DEFAULT_FONT_FAMILY = "Times New Roman";

	public WordDocument(String path, WordConvertOptions options) throws IOException, OfficeException {
		load(path, options);
	}

	/**
	 * Returns this fixed text, unlike the real library, which reports its own version.
	 */
	public static String getVersion() {
		return VERSION;
	}

	/**
	 * Folders searched, in order, before the system's when a font family is looked up.
	 */
	public static void setUserFontDirectories(List<String> directories) {
		PdfLayout.setUserFontDirectories(directories);
	}

	void layOut(InputStream in, PdfLayout pdf) throws Exception {
		pdf.page(PDRectangle.LETTER, 72);
		if (FileMagic.valueOf(in) == FileMagic.OLE2) {
			Range range = new HWPFDocument(in).getRange();
			for (int i = 0; i < range.numParagraphs(); i++) {
				Paragraph paragraph = range.getParagraph(i);
				for (int j = 0; j < paragraph.numCharacterRuns(); j++) {
					CharacterRun run = paragraph.getCharacterRun(j);
					pdf.text(run.text(), run.getFontName(), run.getFontSize() / 2.0);
				}
				pdf.endParagraph();
			}
			return;
		}
		// Tables come out as plain paragraphs, cell by cell, with no grid or borders, unlike the
		// real library.
		for (IBodyElement element : new XWPFDocument(in).getBodyElements()) {
			if (element instanceof XWPFParagraph)
				layOut((XWPFParagraph) element, pdf);
			else if (element instanceof XWPFTable)
				for (XWPFTableRow row : ((XWPFTable) element).getRows())
					for (XWPFTableCell cell : row.getTableCells())
						for (XWPFParagraph paragraph : cell.getParagraphs())
							layOut(paragraph, pdf);
		}
	}

	private static void layOut(XWPFParagraph paragraph, PdfLayout pdf) throws IOException {
		for (XWPFRun run : paragraph.getRuns()) {
			Double size = run.getFontSizeAsDouble();
			String family = run.getFontFamily();
			pdf.text(run.text(), family != null ? family : DEFAULT_FONT_FAMILY, size != null ? size : DEFAULT_FONT_SIZE);
		}
		pdf.endParagraph();
	}
}
