/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls, reading presentations with Apache POI.
 */
package com.qoppa.office;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFTextShape;

/**
 * A PowerPoint presentation (.pptx): one page the size of a slide for each slide, holding the
 * text of its shapes where the shapes stand.
 */
public class PowerPointDocument extends ConvertedDocument {
	private static final double DEFAULT_FONT_SIZE = 18;

	public PowerPointDocument(String path, PowerPointConvertOptions options) throws IOException, OfficeException {
		load(path, options);
	}

	void layOut(InputStream in, PdfLayout pdf) throws Exception {
		XMLSlideShow show = new XMLSlideShow(in);
		Dimension size = show.getPageSize();
		for (XSLFSlide slide : show.getSlides()) {
			pdf.page(new PDRectangle(size.width, size.height), 0);
			// Only text shapes are drawn; pictures and other shapes are dropped, unlike the real
			// library.
			for (XSLFShape shape : slide.getShapes()) {
				if (!(shape instanceof XSLFTextShape))
					continue;
				Rectangle2D anchor = shape.getAnchor();
				pdf.box((float) anchor.getX(), (float) anchor.getY(), (float) anchor.getWidth());
				for (XSLFTextParagraph paragraph : (XSLFTextShape) shape) {
					for (XSLFTextRun run : paragraph) {
						Double fontSize = run.getFontSize();
						pdf.text(run.getRawText(), run.getFontFamily(), fontSize != null ? fontSize : DEFAULT_FONT_SIZE);
					}
					pdf.endParagraph();
				}
			}
		}
	}
}
