/*
 * Stand-in for the conversion library, which can't be had here: lays the text of the stand-in's
 * documents out on PDF pages with PDFBox.
 */
package com.qoppa.office;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.fontbox.ttf.NamingTable;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Text is added run by run to a paragraph, which is wrapped to the width of the current box and
 * flows onto further pages of the same size.
 */
class PdfLayout implements Closeable {
	private static final String[] SYSTEM_FONT_DIRECTORIES = { "/usr/share/fonts", "/usr/local/share/fonts",
			System.getProperty("user.home") + "/.fonts", "C:/Windows/Fonts", "/Library/Fonts" };
	private static List<String> s_UserFontDirectories = Collections.emptyList();
	/** Lower-case family to its font file, the user folders first; built on the first look-up. */
	private static Map<String, File> s_FontFiles;

	private final ConvertOptions m_Options;
	private final PDDocument m_PDF = new PDDocument();
	private final Map<String, PDFont> m_Fonts = new HashMap<String, PDFont>();
	private PDFont m_Fallback;
	private PDPageContentStream m_Out;
	private PDRectangle m_PageSize;
	private float m_Margin, m_Left, m_Width, m_Y;
	private float m_LastSize = 11;
	private final List<Glyph> m_Paragraph = new ArrayList<Glyph>();

	/** One character in its font, a forced line break (text "\n"), or a jump to a column (tab). */
	private static class Glyph {
		String text;
		PDFont font;
		float size, width, tab = -1;
	}

	PdfLayout(ConvertOptions options) {
		m_Options = options;
	}

	static synchronized void setUserFontDirectories(List<String> directories) {
		s_UserFontDirectories = new ArrayList<String>(directories);
		s_FontFiles = null;
	}

	/**
	 * Starts a new page; the text box is the page less the margin on each side.
	 */
	void page(PDRectangle size, float margin) throws IOException {
		m_PageSize = size;
		m_Margin = margin;
		box(margin, margin, size.getWidth() - 2 * margin);
		newPage();
	}

	/**
	 * Moves the text box on the current page: its left edge and width, and its top from the
	 * page's top.
	 */
	void box(float left, float top, float width) {
		m_Left = left;
		m_Width = width;
		m_Y = m_PageSize.getHeight() - top;
	}

	/**
	 * The next text of the paragraph starts at this distance from the box's left edge.
	 */
	void tab(float x) {
		Glyph g = new Glyph();
		g.text = "";
		g.tab = x;
		m_Paragraph.add(g);
	}

	/**
	 * Adds a run to the paragraph. A line feed or vertical tab breaks the line, a tab is a space,
	 * and other control characters are dropped.
	 */
	void text(String text, String family, double size) throws IOException {
		if (text == null)
			return;
		PDFont font = font(family);
		m_LastSize = (float) size;
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int c = text.codePointAt(i);
			Glyph g = new Glyph();
			g.size = m_LastSize;
			if (c == '\n' || c == '\u000b') {
				g.text = "\n";
			} else if (c < ' ' && c != '\t') {
				continue;
			} else {
				g.text = c == '\t' ? " " : new String(Character.toChars(c));
				g.font = canShow(font, g.text) ? font : canShow(fallback(), g.text) ? m_Fallback : null;
				if (g.font == null) {
					g.font = font;
					g.text = "?";
				}
				g.width = g.font.getStringWidth(g.text) / 1000 * g.size;
			}
			m_Paragraph.add(g);
		}
	}

	/**
	 * Lays the paragraph out in lines, breaking after the last space that fits, or within a
	 * word longer than the line.
	 */
	void endParagraph() throws IOException {
		List<Glyph> line = new ArrayList<Glyph>();
		float width = 0;
		int breakAt = 0;
		for (Glyph g : m_Paragraph) {
			if (g.text.equals("\n")) {
				emit(line);
				line = new ArrayList<Glyph>();
				width = 0;
				breakAt = 0;
				continue;
			}
			if (g.tab >= 0) {
				g.width = Math.max(0, g.tab - width);
			} else if (width + g.width > m_Width && !line.isEmpty() && !g.text.equals(" ")) {
				List<Glyph> rest = new ArrayList<Glyph>(line.subList(breakAt > 0 ? breakAt : line.size(), line.size()));
				emit(line.subList(0, line.size() - rest.size()));
				line = rest;
				width = 0;
				for (Glyph r : rest)
					width += r.width;
				breakAt = 0;
			}
			line.add(g);
			width += g.width;
			if (g.text.equals(" "))
				breakAt = line.size();
		}
		emit(line);
		m_Paragraph.clear();
	}

	byte[] toBytes() throws IOException {
		if (m_Out != null)
			m_Out.close();
		m_Out = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m_PDF.save(out);
		return out.toByteArray();
	}

	public void close() throws IOException {
		m_PDF.close();
	}

	private void newPage() throws IOException {
		if (m_Out != null)
			m_Out.close();
		PDPage page = new PDPage(m_PageSize);
		m_PDF.addPage(page);
		m_Out = new PDPageContentStream(m_PDF, page);
		m_Y = m_PageSize.getHeight() - m_Margin;
	}

	private void emit(List<Glyph> line) throws IOException {
		float height = m_LastSize * 1.2f;
		for (Glyph g : line)
			height = Math.max(height, g.size * 1.2f);
		if (m_Y - height < m_Margin)
			newPage();
		m_Y -= height;
		m_Out.beginText();
		m_Out.newLineAtOffset(m_Left, m_Y + height / 6);
		PDFont font = null;
		float size = 0, x = 0;
		// One glyph a string: PDFBox would otherwise join letters into ligatures that text
		// extraction can't read back.
		for (Glyph g : line) {
			if (g.tab >= 0) {
				m_Out.newLineAtOffset(g.tab - x, 0);
				x = g.tab;
				continue;
			}
			if (g.font != font || g.size != size) {
				font = g.font;
				size = g.size;
				m_Out.setFont(font, size);
			}
			m_Out.showText(g.text);
		}
		m_Out.endText();
	}

	private static boolean canShow(PDFont font, String text) {
		try {
			return font != null && font.encode(text).length > 0;
		} catch (IllegalArgumentException | IOException e) {
			return false;
		}
	}

	private PDFont fallback() throws IOException {
		if (m_Fallback == null && m_Options.m_FallbackFontPath != null)
			m_Fallback = PDType0Font.load(m_PDF, new File(m_Options.m_FallbackFontPath));
		return m_Fallback;
	}

	/**
	 * With embedding on, the family's font file, or its substitute's when the family is always
	 * substituted or not installed, embedded; else, and with embedding off, the standard PDF font
	 * of its kind.
	 */
	private PDFont font(String family) throws IOException {
		String key = family == null ? "" : family.toLowerCase();
		PDFont font = m_Fonts.get(key);
		if (font == null) {
			File file = null;
			if (m_Options.m_EmbedFonts) {
				String substitute = m_Options.m_Substitutes.get(key);
				if (substitute == null || !m_Options.m_AlwaysSubstituted.contains(key))
					file = fontFile(key);
				if (file == null && substitute != null)
					file = fontFile(substitute.toLowerCase());
			}
			font = file != null ? PDType0Font.load(m_PDF, file) : new PDType1Font(standardFont(key));
			m_Fonts.put(key, font);
		}
		return font;
	}

	private static Standard14Fonts.FontName standardFont(String family) {
		if (family.matches(".*(courier|mono|cousine).*"))
			return Standard14Fonts.FontName.COURIER;
		if (family.matches(".*(times|roman|tinos|cambria|caladea|georgia|gelasio).*")
				|| family.contains("serif") && !family.contains("sans"))
			return Standard14Fonts.FontName.TIMES_ROMAN;
		return Standard14Fonts.FontName.HELVETICA;
	}

	private static synchronized File fontFile(String family) throws IOException {
		if (s_FontFiles == null) {
			s_FontFiles = new HashMap<String, File>();
			List<String> directories = new ArrayList<String>(s_UserFontDirectories);
			Collections.addAll(directories, SYSTEM_FONT_DIRECTORIES);
			for (String directory : directories) {
				if (!new File(directory).isDirectory())
					continue;
				try (Stream<Path> files = Files.walk(Paths.get(directory))) {
					files.filter(f -> f.toString().toLowerCase().endsWith(".ttf")).sorted().forEach(f -> index(f.toFile()));
				}
			}
		}
		return s_FontFiles.get(family);
	}

	/**
	 * Records an upright face under its family unless an earlier file has it.
	 */
	private static void index(File file) {
		try (TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBufferedFile(file))) {
			NamingTable naming = ttf.getNaming();
			if (naming.getFontSubFamily().toLowerCase().matches("regular|book|roman|normal"))
				s_FontFiles.putIfAbsent(naming.getFontFamily().toLowerCase(), file);
		} catch (Exception e) {
			// Not a font that can be read: left out.
		}
	}
}
