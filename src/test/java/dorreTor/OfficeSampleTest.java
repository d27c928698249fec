/*
 * Starts the sample application once for the whole class and drives it through its own components.
 * Each test calls the sample's methods by reflection, mostly posted to the event thread with
 * later, so the test thread stays free to find and answer the dialogs those calls open. Dialogs
 * are found by polling the showing windows other than frames. Input documents are built with POI
 * in a per-test temporary folder, and results are read back with PDFBox. All tests share one
 * window, so each sets the mode and fields it relies on.
 */
package dorreTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.qoppa.office.OfficeException;
import com.qoppa.office.WordConvertOptions;
import com.qoppa.office.WordDocument;

/**
 * Drives the window that main opens as a user would, and checks what its jobs leave behind.
 */
public class OfficeSampleTest {
	private static final String CHINESE = "\u4e2d\u6587";
	/**
	 * Set once by start and used by every test.
	 */
	private static OfficeSample sample;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		OfficeSample.main(new String[0]);
		// Polls up to 300 times at 100 ms, about 30 seconds, until a frame is showing; the first
		// component of its content pane is taken as the sample.
		for (int i = 0; sample == null && i < 300; i++) {
			Thread.sleep(100);
			for (Frame frame : Frame.getFrames())
				if (frame.isShowing())
					sample = (OfficeSample) ((JFrame) frame).getContentPane().getComponent(0);
		}
	}

	@Test
	public void startShowsTheWindow() throws Exception {
		// The title label is expected to show the conversion library's version.
		assertEquals(WordDocument.getVersion(), sample.getjlTitle().getText());
		JEditorPane help = (JEditorPane) call("getJepRTFPane");
		assertTrue(help.getDocument().getText(0, help.getDocument().getLength()).contains("Convert to PDF"));
		assertTrue(((JLabel) call("getjlJARLocation")).getText().startsWith("jofficeconvert.jar is located at "));
	}

	@Test
	public void browseFillsSourceAndOutput() throws Exception {
		mode("getJrbSingleFile");
		File doc = docx("letter.docx", "Calibri", "text");
		// Posted to the event thread because the chooser blocks its caller until closed; the test
		// thread meanwhile finds the chooser and answers it.
		later("getFile", ".doc");
		JFileChooser chooser = (JFileChooser) await(c -> c instanceof JFileChooser);
		// The filter on the open chooser must accept the .docx file and reject a .txt one.
		assertTrue(chooser.getFileFilter().accept(doc));
		assertFalse(chooser.getFileFilter().accept(tmp.newFile("notes.txt")));
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(doc);
			chooser.approveSelection();
		});
		// Choosing a source fills the output with the same folder and name ending in .pdf:
		// letter.docx gives letter.pdf. assertField polls because the field may be filled after
		// the chooser closes.
		assertField("getJtfPDFFile", new File(tmp.getRoot(), "letter.pdf").getPath());
		assertEquals(doc.getPath(), field("getJtfDocFile").getText());

		later("getFile", ".pdf");
		// c != chooser keeps the first chooser from being matched again if it is still found.
		JFileChooser output = (JFileChooser) await(c -> c instanceof JFileChooser && c != chooser);
		SwingUtilities.invokeAndWait(() -> {
			// A name with no extension is expected to get .pdf added: report becomes report.pdf.
			output.setSelectedFile(new File(tmp.getRoot(), "report"));
			output.approveSelection();
		});
		assertField("getJtfPDFFile", new File(tmp.getRoot(), "report.pdf").getPath());
	}

	@Test
	public void modeButtonsClearTheFields() throws Exception {
		field("getJtfDocFile").setText("a.docx");
		field("getJtfPDFFile").setText("a.pdf");
		// Switching mode must empty both fields, whatever they held.
		mode("getJrbDirectory");
		assertEquals("", field("getJtfDocFile").getText());
		assertEquals("", field("getJtfPDFFile").getText());
	}

	@Test
	public void convertOneFile() throws Exception {
		File pdf = new File(tmp.getRoot(), "out.pdf");
		convert("getJrbSingleFile", docx("in.docx", "Calibri", "Converted text"), pdf);
		assertEquals("Conversion Succeeded", message());
		assertTrue(text(pdf).contains("Converted text"));

		// The same output again: the overwrite question comes first, and answering yes lets the
		// conversion succeed a second time.
		later("prepConvertAndSave");
		assertEquals("Overwrite out.pdf?", message());
		assertEquals("Conversion Succeeded", message());
	}

	@Test
	public void convertFolderReportsEachFile() throws Exception {
		File source = tmp.newFolder("source");
		File out = tmp.newFolder("out");
		// Two files that convert, one .docx that can't be read, and a .txt the folder run leaves
		// out, so the counts are 2 and 1.
		docx("source/a.docx", "Calibri", "first");
		xlsx("source/b.xlsx");
		Files.write(new File(source, "broken.docx").toPath(), "not a document".getBytes());
		Files.write(new File(source, "notes.txt").toPath(), "skipped".getBytes());
		convert("getJrbDirectory", source, out);
		String results = results();
		assertTrue(results, results.startsWith("There were 2 file(s) converted Successfully.  1 file(s) failed to convert"));
		// Each failure line names the output file, then "- " and the reason.
		assertTrue(results, results.contains("\nbroken.pdf- "));
		assertTrue(new File(out, "a.pdf").exists() && new File(out, "b.pdf").exists());
	}

	@Test
	public void stopEndsFolderRunAfterTheCurrentFile() throws Exception {
		File source = tmp.newFolder("source");
		// Twelve files, so the run is still going when Stop is pressed.
		for (int i = 0; i < 12; i++)
			docx("source/d" + i + ".docx", "Calibri", "document " + i);
		convert("getJrbDirectory", source, tmp.newFolder("out"));
		ProgressDialog progress = (ProgressDialog) await(c -> c instanceof ProgressDialog);
		// Clicked on the event thread, as a user's press would be.
		SwingUtilities.invokeAndWait(() -> progress.getJbStopCancel().doClick());
		// Takes the count out of the results text: "There were 3 file(s) ..." gives 3; (?s) lets
		// the trailing .* span the remaining lines.
		int converted = Integer.parseInt(results().replaceAll("(?s)^There were (\\d+) file.*", "$1"));
		assertTrue("converted " + converted, converted < 12);
	}

	@Test
	public void checksBeforeWork() throws Exception {
		mode("getJrbSingleFile");
		// mode leaves both fields empty, and the convert action reports the missing destination.
		later("prepConvertAndSave");
		assertEquals("You must enter a file name for the destination document", message());
		later("printSample");
		assertEquals("You must enter a file name for the source document", message());
		convert("getJrbSingleFile", tmp.newFile("notes.txt"), new File(tmp.getRoot(), "notes.pdf"));
		assertEquals("notes.txt is not a valid Word or Excel file.", message());
		mode("getJrbDirectory");
		field("getJtfDocFile").setText(tmp.newFolder("empty").getPath());
		// An existing folder with no files of the listed kinds is refused before any work starts.
		later("printSample");
		assertEquals("No .doc, .docx, or .xlsx files found in empty", message());
		// Directory mode with a file as the source is refused.
		convert("getJrbDirectory", tmp.newFile("file.docx"), tmp.getRoot());
		assertEquals("Choose valid directories", message());
	}

	@Test
	public void printOneFile() throws Exception {
		// Counted first because the folder may already hold entries from earlier runs.
		int before = printed();
		mode("getJrbSingleFile");
		field("getJtfDocFile").setText(docx("print.docx", "Calibri", "printed").getPath());
		later("printSample");
		// print presses Print in the dialog that printSample opens; the test expects each printed
		// document to add one entry to the counted folder.
		print();
		awaitPrinted(before + 1);

		Files.write(tmp.newFile("broken.docx").toPath(), "not a document".getBytes());
		field("getJtfDocFile").setText(new File(tmp.getRoot(), "broken.docx").getPath());
		later("printSample");
		// A file that can't be loaded is reported before any print dialog is shown.
		assertTrue(message().startsWith("Error loading Word file: "));
	}

	@Test
	public void printFolder() throws Exception {
		int before = printed();
		File folder = tmp.newFolder("print");
		docx("print/a.docx", "Calibri", "first");
		xlsx("print/b.xlsx");
		mode("getJrbDirectory");
		field("getJtfDocFile").setText(folder.getPath());
		later("printSample");
		print();
		// Both files of the folder are printed, one entry each: before + 2.
		awaitPrinted(before + 2);
	}

	@Test
	public void clickHereOpensTheApiInABrowser() throws Exception {
		// The browser is expected to be started with this canonical path as the last word of its
		// command line.
		String index = new File("javadoc/index.html").getCanonicalPath();
		assertTrue(new String(Files.readAllBytes(new File(index).toPath())).contains("com.qoppa.office"));
		later("viewAPI");
		ProcessHandle browser = null;
		// Polls the running processes for up to about 30 seconds for one whose command line ends
		// with a space and the index path.
		for (int i = 0; browser == null && i < 300; i++, Thread.sleep(100))
			browser = ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").endsWith(" " + index))
					.findFirst().orElse(null);
		assertTrue("no browser opened " + index, browser != null);
		// Child processes first, then the browser itself, so the test leaves none of them running.
		browser.descendants().forEach(ProcessHandle::destroy);
		browser.destroy();
	}

	@Test
	public void embeddingCallsUseTheCallersPanel() throws Exception {
		JPanel api = new JPanel();
		// Built on the event thread; a caller's panel becomes the sample's API panel, and the
		// constructor adds nothing to it.
		SwingUtilities.invokeAndWait(() -> assertTrue(new OfficeSample(api).getjpAPI() == api));
		assertEquals(0, api.getComponentCount());
		assertEquals("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
				OfficeSample.getWordConvertOptions().getFallbackFontPath());
		// A resource that exists resolves to a file path; a missing one gives an empty string.
		assertTrue(new File(OfficeSample.getResourcePath("/jOfficeConvert.html")).isFile());
		assertEquals("", OfficeSample.getResourcePath("/missing.html"));

		// Packaged in a jar, the bundled font has no file path and the system's font is used.
		File jar = tmp.newFile("packaged.jar");
		// The jar holds only an empty entry under the font's resource name.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("fonts/DroidSansFallbackFull.ttf"));
		}
		URL classes = OfficeSample.class.getProtectionDomain().getCodeSource().getLocation();
		// The jar comes before the classes folder, and the parent is the platform loader, so this
		// loader loads OfficeSample anew and finds the font resource inside the jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), classes },
				ClassLoader.getPlatformClassLoader())) {
			Class<?> packaged = loader.loadClass(OfficeSample.class.getName());
			// The Excel and PowerPoint options must also build without failing when loaded this
			// way.
			packaged.getMethod("getExcelConvertOptions").invoke(null);
			packaged.getMethod("getPPTConvertOptions").invoke(null);
			Object options = packaged.getMethod("getWordConvertOptions").invoke(null);
			assertEquals("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
					options.getClass().getMethod("getFallbackFontPath").invoke(options));
		}
	}

	@Test
	public void fontsFollowTheOptions() throws Exception {
		File doc = docx("fonts.docx", "Calibri", "Latin " + CHINESE);
		WordConvertOptions options = options(true);
		// Calibri is not installed here, so its substitute Carlito is embedded, and the two
		// CHINESE characters come from the embedded fallback font. With embedding off, the text
		// font becomes the standard, unembedded Helvetica, while the fallback font is still
		// embedded.
		assertEquals("Carlito true, DroidSansFallback true", fonts(convert(doc, options)));
		assertEquals("Helvetica false, DroidSansFallback true", fonts(convert(doc, options(false))));

		// An installed family keeps its own font unless it is always substituted.
		File arimo = docx("arimo.docx", "Arimo", "text");
		// Arimo is installed, so a substitute that isn't marked always leaves Arimo in use; marked
		// always, Tinos replaces it.
		options.setFontSubstitute("Arimo", "Tinos", false);
		assertEquals("Arimo true", fonts(convert(arimo, options)));
		options.setFontSubstitute("Arimo", "Tinos", true);
		assertEquals("Tinos true", fonts(convert(arimo, options)));

		// With no fallback font, each character that the text font can't show becomes a question
		// mark: "Latin ??".
		options.setFallbackFontPath(null);
		assertTrue(text(convert(doc, options)).contains("Latin ??"));
	}

	@Test
	public void eachKindIsLaidOut() throws Exception {
		// A Word 97 file from the test resources: a paragraph and a two-cell table.
		File doc = new File(getClass().getResource("/sample.doc").toURI());
		assertTrue(text(convert(doc, options(true))).matches("(?s)Hello from a Word 97 document\\s+left cell\\s+right cell\\s*"));

		String sheet = text(convert(xlsx("sheet.xlsx"), options(true)));
		// 1234.5 shows through its format as 1,234.50, and the formula B2*2 is evaluated to 2469;
		// the second sheet's text follows the first sheet's.
		assertTrue(sheet, sheet.matches("(?s)Item\\s+Price\\s+apples\\s+1,234.50\\s+total\\s+2469\\s+on sheet two\\s*"));

		File slides = new File(tmp.getRoot(), "slides.pptx");
		try (XMLSlideShow show = new XMLSlideShow(); OutputStream out = new FileOutputStream(slides)) {
			for (int i = 1; i <= 2; i++) {
				XSLFTextBox box = show.createSlide().createTextBox();
				box.setAnchor(new java.awt.Rectangle(50, 50, 400, 100));
				box.setText("Slide " + i);
			}
			show.write(out);
		}
		// Each slide becomes one page 720 points wide.
		try (PDDocument pdf = Loader.loadPDF(convert(slides, options(true)))) {
			assertEquals(2, pdf.getNumberOfPages());
			assertEquals(720f, pdf.getPage(0).getMediaBox().getWidth(), 0.5f);
			PDFTextStripper stripper = new PDFTextStripper();
			// Text is taken from page 2 on, so only the second slide's text is read.
			stripper.setStartPage(2);
			assertEquals("Slide 2", stripper.getText(pdf).trim());
		}

		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 1200; i++)
			words.append("word").append(i).append(' ');
		// 1200 words in one run must wrap into more than 100 lines across several pages and keep
		// the last word.
		try (PDDocument pdf = Loader.loadPDF(convert(docx("long.docx", "Calibri", words.toString()), options(true)))) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(pdf.getNumberOfPages() > 1);
			assertTrue(text.contains("word1199") && text.split("\n").length > 100);
		}
	}

	@Test
	public void unreadableFilesFail() throws Exception {
		File broken = tmp.newFile("broken.docx");
		Files.write(broken.toPath(), "not a document".getBytes());
		try {
			convert(broken, options(true));
			throw new AssertionError("no failure");
		} catch (OfficeException e) {
			// Bytes that aren't a document fail with the library's own exception and reason.
			assertTrue(e.getMessage(), e.getMessage().contains("not a valid OOXML"));
		}
		try {
			// call rethrows the cause, so the missing file surfaces as FileNotFoundException.
			convert(new File(tmp.getRoot(), "missing.docx"), options(true));
			throw new AssertionError("no failure");
		} catch (FileNotFoundException e) {
			// A missing file is an IOException, not an OfficeException.
		}
	}

	private static WordConvertOptions options(boolean embed) {
		WordConvertOptions options = OfficeSample.getWordConvertOptions();
		options.setEmbedFonts(embed);
		// Not marked always, so an installed Calibri would be kept and Carlito used only in its
		// absence.
		options.setFontSubstitute("Calibri", "Carlito", false);
		return options;
	}

	/**
	 * Calls convertAndSave directly on the test thread, with the output named by adding .pdf:
	 * in.docx gives in.docx.pdf.
	 */
	private File convert(File doc, WordConvertOptions options) throws Exception {
		File pdf = new File(tmp.getRoot(), doc.getName() + ".pdf");
		call("convertAndSave", doc.getPath(), pdf.getPath(), options);
		return pdf;
	}

	/**
	 * Returns as soon as the action is posted; callers then wait for the dialogs it opens.
	 */
	private static void convert(String mode, File source, File output) throws Exception {
		mode(mode);
		field("getJtfDocFile").setText(source.getPath());
		field("getJtfPDFFile").setText(output.getPath());
		later("prepConvertAndSave");
	}

	/**
	 * One paragraph holding one run in the given font.
	 */
	private File docx(String name, String family, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(file)) {
			XWPFRun run = doc.createParagraph().createRun();
			run.setFontFamily(family);
			run.setText(text);
			doc.write(out);
		}
		return file;
	}

	/** Two sheets: a formatted number and a formula on the first, a cell in column C on the second. */
	private File xlsx(String name) throws Exception {
		File file = new File(tmp.getRoot(), name);
		try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			// Row index 2 is never created, so the sheet has an empty row between the data and the
			// total.
			Row head = book.createSheet("Data").createRow(0);
			head.createCell(0).setCellValue("Item");
			head.createCell(1).setCellValue("Price");
			Row row = book.getSheet("Data").createRow(1);
			row.createCell(0).setCellValue("apples");
			CellStyle style = book.createCellStyle();
			// With this format 1234.5 shows as 1,234.50.
			style.setDataFormat(book.createDataFormat().getFormat("#,##0.00"));
			row.createCell(1).setCellValue(1234.5);
			row.getCell(1).setCellStyle(style);
			Row total = book.getSheet("Data").createRow(3);
			total.createCell(0).setCellValue("total");
			// B2 holds 1234.5, so the total is 2469.
			total.createCell(1).setCellFormula("B2*2");
			book.createSheet("Second").createRow(0).createCell(2).setCellValue("on sheet two");
			book.write(out);
		}
		return file;
	}

	private static String text(File pdf) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}

	/** Each font of the first page, its name without the subset tag, and whether it is embedded. */
	private static String fonts(File pdf) throws Exception {
		StringBuilder fonts = new StringBuilder();
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDPage page = doc.getPage(0);
			for (COSName name : page.getResources().getFontNames()) {
				PDFont font = page.getResources().getFont(name);
				// Strips a subset tag of six capitals and a plus: ABCDEF+Carlito gives Carlito.
				// Fonts come in the order the page's resources list them.
				fonts.append(fonts.length() > 0 ? ", " : "").append(font.getName().replaceAll("^[A-Z]{6}\\+", ""))
						.append(' ').append(font.isEmbedded());
			}
		}
		return fonts.toString();
	}

	/** Presses Print in the print dialog. */
	private static void print() throws Exception {
		AbstractButton print = (AbstractButton) await(c -> c instanceof AbstractButton && "Print".equals(((AbstractButton) c).getText()));
		// Clicked later because printing may block the event thread; the test thread then waits on
		// the printed count.
		SwingUtilities.invokeLater(print::doClick);
	}

	private static int printed() {
		// list gives null when the folder is missing, counted as 0.
		String[] files = new File(System.getProperty("user.home"), "PDF").list();
		return files == null ? 0 : files.length;
	}

	private static void awaitPrinted(int count) throws Exception {
		// Waits up to 600 × 100 ms, about 60 seconds.
		for (int i = 0; printed() < count && i < 600; i++)
			Thread.sleep(100);
		assertTrue("printed " + printed() + " of " + count, printed() >= count);
	}

	/** Closes the next message box, answering yes, and returns its message. */
	private static String message() throws Exception {
		JOptionPane pane = (JOptionPane) await(c -> c instanceof JOptionPane);
		// Setting the value closes the option pane's dialog; a confirm dialog takes it as yes, a
		// message box simply closes.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
		return String.valueOf(pane.getMessage());
	}

	/** Closes the results dialog of a folder run and returns its text. */
	private static String results() throws Exception {
		// The results dialog is recognised by its JTextArea; its window is disposed before the
		// text is returned.
		JTextArea area = (JTextArea) await(c -> c instanceof JTextArea);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(area).dispose());
		return area.getText();
	}

	/** Waits for a showing dialog holding a matching component, and returns the component. */
	private static Component await(Predicate<Component> match) throws Exception {
		// Up to 1200 rounds with a 100 ms sleep after each, about 2 minutes. Frames are skipped so
		// components of the main window itself are never matched; the first match in a showing
		// dialog wins.
		for (int i = 0; i < 1200; i++, Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window.isShowing() && !(window instanceof Frame)) {
					Component found = find(window, match);
					if (found != null)
						return found;
				}
		throw new AssertionError("no such dialog");
	}

	private static Component find(Component component, Predicate<Component> match) {
		// Depth first: the component itself, then each child's subtree in order.
		if (match.test(component))
			return component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				Component found = find(child, match);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void mode(String button) throws Exception {
		JRadioButton radio = (JRadioButton) call(button);
		// doClick on the event thread fires the button's listeners as a click would.
		SwingUtilities.invokeAndWait(radio::doClick);
	}

	/** Waits for the chooser to hand its file back to the field. */
	private static void assertField(String getter, String expected) throws Exception {
		// Up to 100 × 100 ms, about 10 seconds.
		for (int i = 0; !field(getter).getText().equals(expected) && i < 100; i++)
			Thread.sleep(100);
		assertEquals(expected, field(getter).getText());
	}

	private static JTextField field(String getter) throws Exception {
		return (JTextField) call(getter);
	}

	private static void later(String method, Object... args) {
		// An exception from the call is wrapped and thrown on the event thread, so it never
		// reaches the test thread; tests notice only the missing dialog or result.
		SwingUtilities.invokeLater(() -> {
			try {
				call(method, args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Calls the sample's method of that name, private or not. */
	private static Object call(String method, Object... args) throws Exception {
		// The first declared method with that name and argument count is used; getDeclaredMethods
		// gives no set order, so overloads of equal count can't be told apart.
		for (Method m : OfficeSample.class.getDeclaredMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				try {
					return m.invoke(sample, args);
				} catch (InvocationTargetException e) {
					// The sample's own exception is rethrown instead of the reflection wrapper, so
					// tests can catch it by type.
					throw (Exception) e.getCause();
				}
			}
		throw new NoSuchMethodException(method);
	}
}
