/*
 * Stand-in for the conversion library, which can't be had here: what its documents share.
 */
package com.qoppa.office;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.poi.poifs.filesystem.FileMagic;

/**
 * A document laid out to PDF pages when it is loaded; saving and printing use those pages.
 */
abstract class ConvertedDocument implements Printable {
	private byte[] m_PDF;
	private PDDocument m_Pages;
	private PDFPrintable m_Printable;

	/**
	 * Lays the document out on the layout's pages.
	 */
	abstract void layOut(InputStream in, PdfLayout pdf) throws Exception;

	/**
	 * A missing or unreadable file throws IOException; a file that is not such a document
	 * throws OfficeException with the reason.
	 */
	void load(String path, ConvertOptions options) throws IOException, OfficeException {
		try (InputStream in = new FileInputStream(path); PdfLayout pdf = new PdfLayout(options)) {
			try {
				layOut(FileMagic.prepareToCheckMagic(in), pdf);
				m_PDF = pdf.toBytes();
			} catch (Exception e) {
				throw new OfficeException(e.getMessage() != null ? e.getMessage() : e.toString());
			}
		}
	}

	public void saveAsPDF(String pdfPath) throws IOException {
		try (OutputStream out = new FileOutputStream(pdfPath)) {
			out.write(m_PDF);
		}
	}

	/**
	 * Asks for the printer with the print dialog, then prints every page; a cancelled dialog
	 * prints nothing. Null attributes start the dialog from the printer's defaults.
	 */
	public void print(PrintRequestAttributeSet attributes) throws PrinterException, IOException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(new PDFPageable(pages()));
		PrintRequestAttributeSet set = attributes != null ? attributes : new HashPrintRequestAttributeSet();
		if (job.printDialog(set))
			job.print(set);
	}

	/**
	 * Draws the page of the PDF, scaled to fit the paper; NO_SUCH_PAGE past the last one.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		try {
			if (m_Printable == null)
				m_Printable = new PDFPrintable(pages());
			return m_Printable.print(graphics, pageFormat, pageIndex);
		} catch (IOException e) {
			throw new PrinterException(e.getMessage());
		}
	}

	private synchronized PDDocument pages() throws IOException {
		if (m_Pages == null)
			m_Pages = Loader.loadPDF(m_PDF);
		return m_Pages;
	}
}
