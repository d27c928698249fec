/*
 * Builds a Swing panel that converts Word, Excel and PowerPoint files to PDF and prints Word and
 * Excel files, either one file or every matching file in a folder. The static initializers run
 * first: they fill a font substitution map, register the "/fonts" resource folder with
 * WordDocument, and build the ordered fallback font list that the get*ConvertOptions factories
 * search. initialize assembles the panel from lazily built components, and the browse buttons fill
 * the source and output fields through getFile. The Convert button goes through
 * prepConvertAndSave, which validates the fields, builds options and runs convertAndSave on a new
 * thread. Print goes through printSample to printDocument. Folder conversions collect name and
 * message pairs, followed by a success count, in a Vector that ErrorDialogController.showDialog
 * reads back.
 */
package dorreTor;

import com.qoppa.office.ExcelConvertOptions;
import com.qoppa.office.ExcelDocument;
import com.qoppa.office.OfficeException;
import com.qoppa.office.PowerPointConvertOptions;
import com.qoppa.office.PowerPointDocument;
import com.qoppa.office.WordConvertOptions;
import com.qoppa.office.WordDocument;
import com.qoppa.pdf.PDFException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

/**
 * Each component getter builds its widget on the first call and returns the same instance
 * afterwards. The layout code and the event handlers therefore share one widget per field.
 */
public class OfficeSample extends JPanel {
	/**
	 * Scroll pane and read-only editor that show the HTML description loaded in initialize.
	 */
	private JScrollPane jspRTFDocument = null;
	private JEditorPane jepRTFPane = null;
	
	/**
	 * Can be supplied through the constructor. When it is non-null, getjpAPI returns it unchanged
	 * and never adds the location labels or the View API button to it.
	 */
	private JPanel jpAPI = null;
	private JLabel jlJARLocation = null;
	private JButton jbViewAPI = null;
	private JLabel jlSampleLocation = null;
	
	private JPanel jpConvertPanel = null;
	
	private JLabel jlDocFile = null;
	private JLabel jlPDFFile = null;
	private JButton jbConvertSave = null;
	private JTextField jtfDocFile = null;
	private JTextField jtfPDFFile = null;
	private JButton jbBrowseDocFile = null;
	private JButton jbBrowsePDFFile = null;
	private JButton jbPrint = null;
	
	/**
	 * The Windows check matches this as a prefix of the lower-cased "os.name" property. The Mac
	 * check matches its own constant anywhere in that string.
	 */
	private static final String OS_WINDOWS_START = "windows";
	private static final String OS_MAC = "mac";
	/**
	 * The jar, sample folder and javadoc paths are relative, so they resolve against the process
	 * working directory, not against the class location.
	 */
	private static final String JAR_FILE_NAME = "jofficeconvert.jar";
	private static final String SAMPLE_DIR_NAME = "dorreTor";
	private static final String API_INDEX_FILENAME = "javadoc/index.html";
	
	/**
	 * Parent folder of the last file picked in getFile, used as the next chooser's starting
	 * folder. It is null until the first pick.
	 */
	private File m_LastFileDir;
	private JPanel jpTitle = null;
	private JLabel jlTitle = null;
	/**
	 * Two independent radio groups, wired in getJpConvertPanel: single file versus directory, and
	 * embed versus do not embed fonts.
	 */
	private JRadioButton jrbSingleFile;
	private JRadioButton jrbDirectory;
	private JRadioButton jrbEmbedFonts;
	private JRadioButton jrbDoNotEmbedFonts;
	
	/**
	 * Maps a font family to its substitute family. prepConvertAndSave registers every entry on the
	 * Word options of each conversion. Excel and PowerPoint conversions never see these entries,
	 * because convertAndSave copies only two settings across.
	 */
	private static final Map<String, String> m_DefaultFontSubstitutions = new HashMap<String, String>();
	static {
		m_DefaultFontSubstitutions.put("Arial", "Arimo");
		m_DefaultFontSubstitutions.put("Cambria", "Caladea");
		m_DefaultFontSubstitutions.put("Calibri", "Carlito");
		m_DefaultFontSubstitutions.put("Courier New", "Cousine");
		m_DefaultFontSubstitutions.put("Times New Roman", "Tinos");
		
		m_DefaultFontSubstitutions.put("Georgia", "Gelasio");
		m_DefaultFontSubstitutions.put("Symbol", "Symbol Neu");
	}
	
	static {
		// Static initializers run in textual order: the substitution map is filled first, then
		// this runs, and _knownFallbackFontPaths is set afterwards.
		initUserFontFolders();
	}
	
	/**
	 * The paths are checked in this order and the first one that exists is used, so the bundled
	 * font wins over system fonts. The bundled entry is null, and skipped, when it sits inside a jar.
	 */
	private static final String[] _knownFallbackFontPaths = { getResourcePath("/fonts/DroidSansFallbackFull.ttf"),
		"/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
		"C:/Windows/Fonts/ARIALUNI.ttf", "/Library/Fonts/Arial Unicode.ttf"
	};
	
	/**
	 * Resolves the "/fonts" classpath resource to a filesystem path and registers it as the single
	 * user font directory for WordDocument. Nothing is registered when the path is null or is not
	 * a directory; only a console message is printed. For a resource inside a jar, getResourcePath
	 * yields null, so the "not found" message appears there too.
	 */
	public static void initUserFontFolders() {
		String fallbackRes = "/fonts";
		String path = getResourcePath(fallbackRes);
		if (path != null) {
			File userFontsDir = new File(path);
			if (userFontsDir.isDirectory()) {
				System.out.println("Setting user fonts folder: " + path);
				WordDocument.setUserFontDirectories(Collections.singletonList(path));
			} else {
				System.out.println("Couldn't set user fonts folder, path is not a directory: " + path);
			}
		} else {
			System.out.println(fallbackRes + " resource not found");
		}
	}
	
	/**
	 * Builds its own API panel, because a null panel makes getjpAPI create one.
	 */
	public OfficeSample() {
		this(null);
	}
	/**
	 * jpAPI must be assigned before initialize runs, since initialize calls getjpAPI to place the
	 * panel.
	 */
	public OfficeSample(JPanel apiPanel) {
		jpAPI = apiPanel;
		initialize();
	}

	/**
	 * The UI is built on the event dispatch thread. The look and feel is set before any component
	 * exists, so every component picks it up.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setLookAndFeel();
				JFrame frame = new JFrame(WordDocument.getVersion());
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(new OfficeSample());
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Vertical stack of title, description, API panel and convert panel, separated by 5x5
		// rigid spacers.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(getjpTitle(), null);
		add(Box.createRigidArea(new Dimension(5, 5)));
		add(getjspRTFDocument(), null);
		add(Box.createRigidArea(new Dimension(5, 5)));
		add(getjpAPI(), null);
		add(Box.createRigidArea(new Dimension(5, 5)));
		add(getJpConvertPanel(), null);

		// When the jar exists, the label shows its canonical path and the tooltip repeats it for
		// long paths.
		File jarFile = new File("lib/" + JAR_FILE_NAME);
		if (jarFile.exists()) {
			getjlJARLocation().setText(
					JAR_FILE_NAME + " is located at "
							+ getFullPath(jarFile) + ".");
			getjlJARLocation().setToolTipText(getFullPath(jarFile));
		} else {
			getjlJARLocation().setText("Missing jar file.");
		}

		// When the folder is missing, the label keeps the placeholder text set in
		// getjlSampleLocation.
		File sampleDir = new File(SAMPLE_DIR_NAME);
		if (sampleDir.exists()) {
			getjlSampleLocation().setText(
					"Sample code is located at " + getFullPath(sampleDir)
							+ ".");
			getjlSampleLocation().setToolTipText(getFullPath(sampleDir));
		}

		// The HTML description is read from the classpath root. A missing resource leaves the
		// editor empty and skips all the styling below.
		InputStream stream = getClass().getResourceAsStream(
				"/jOfficeConvert.html");
		if (stream != null) {

			try {
				// The content type must be set before getEditorKit. That makes the kit an HTML kit
				// whose default document is an HTMLDocument, which the casts below rely on.
				getJepRTFPane().setContentType("text/html");
				EditorKit kit = getJepRTFPane().getEditorKit();
				Document doc = kit.createDefaultDocument();
				// The HTML is parsed into the detached document at offset 0. The document is
				// installed only after parsing completes.
				kit.read(stream, doc, 0);
				stream.close();
				getJepRTFPane().setDocument(doc);
				
				// The body font size comes from a fresh JLabel's default font, so the HTML text
				// matches the surrounding Swing labels.
				Font font = new Font("Dialog", Font.PLAIN, new JLabel().getFont().getSize());
				
				String rule = "body { font-family: " + font.getFamily() + "; " + "font-size: "
						+ font.getSize() + "pt;}";
				((HTMLDocument) getJepRTFPane().getDocument()).getStyleSheet().addRule(rule);
				
				// Headings use SampleUtil.getScaledFont with 20, cut to an int point size for the
				// CSS rule.
				rule = "h3 { font-family: " + font.getFamily() + "; " + "font-size: "
						+ (int) SampleUtil.getScaledFont(font.getSize(), 20) + "pt;}";
				((HTMLDocument) getJepRTFPane().getDocument()).getStyleSheet().addRule(rule);
				rule = "p { margin:0; padding:0;";
				((HTMLDocument) getJepRTFPane().getDocument()).getStyleSheet().addRule(rule);
			} catch (Throwable t) {
				// Any failure, including a failed cast, is only printed. The pane keeps whatever
				// it already showed.
				t.printStackTrace();
			}

		}
	}
	/**
	 * This method initializes jpTitle	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getjpTitle() {
		if (jpTitle == null) {
			jpTitle = new JPanel();
			jpTitle.add(getjlTitle());
			// The base size 700x30 is multiplied by the DPI multiplier. For example, a multiplier
			// of 1.5 gives 1050x45.
			jpTitle.setPreferredSize(new Dimension((int) (700 * SampleUtil.getDPIScalingMultiplier()), (int) (30 * SampleUtil.getDPIScalingMultiplier())));
			// Only the maximum height is capped, keeping the existing maximum width, so the
			// vertical BoxLayout cannot stretch the title bar taller than its scaled 30.
			jpTitle.setMaximumSize(new Dimension(jpTitle.getMaximumSize().width, (int) (30 * SampleUtil.getDPIScalingMultiplier())));
			jpTitle.setBorder(new javax.swing.border.EtchedBorder());
		}
		return jpTitle;
	}

	/**
	 * This method initializes jlTitle	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	public JLabel getjlTitle() {
		if (jlTitle == null) {
			jlTitle = new JLabel();
			jlTitle.setText(WordDocument.getVersion());
			jlTitle.setFont(new java.awt.Font("dialog",java.awt.Font.BOLD, (int) SampleUtil.getScaledFont(jlTitle.getFont().getSize(), 14)));
		}
		return jlTitle;
	}

	private JScrollPane getjspRTFDocument() {
		if (jspRTFDocument == null) {
			jspRTFDocument = new JScrollPane();
			jspRTFDocument.setViewportView(getJepRTFPane());
			jspRTFDocument.setLocation(20, 20);
			// The base viewport is 700x220, scaled the same way as the title.
			jspRTFDocument.setPreferredSize(new Dimension((int) (700 * SampleUtil.getDPIScalingMultiplier()), (int) (220 * SampleUtil.getDPIScalingMultiplier())));
		}
		return jspRTFDocument;
	}

	private JEditorPane getJepRTFPane() {
		if (jepRTFPane == null) {
			jepRTFPane = new JEditorPane();
			jepRTFPane.setEditable(false);
			jepRTFPane.setBackground(java.awt.Color.white);
		}
		return jepRTFPane;
	}

	/**
	 * This method initializes jpAPI
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getjpAPI() {
		if (jpAPI == null) {
			jpAPI = new JPanel();
			JLabel jLabel1 = new JLabel();
			// With a null layout, every child is placed only by its own setBounds, with
			// coordinates scaled by the DPI multiplier. A child added without bounds has zero
			// size.
			jpAPI.setLayout(null);
			jpAPI.setPreferredSize(new java.awt.Dimension((int) (700 * SampleUtil.getDPIScalingMultiplier()),(int) (90 * SampleUtil.getDPIScalingMultiplier())));
			jpAPI.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// Sits just right of the View API button. The button spans x 10 to 95 in base units
			// and this label starts at 100, on the same row (y 55 and 57).
			jLabel1.setBounds(new java.awt.Rectangle((int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (57 * SampleUtil.getDPIScalingMultiplier()),(int) (126 * SampleUtil.getDPIScalingMultiplier()),(int) (16 * SampleUtil.getDPIScalingMultiplier())));
			jLabel1.setText("to view the API.");
			jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jLabel1.getFont().getSize(), 12)));
			jpAPI.add(getjlJARLocation(), null);
			jpAPI.add(jLabel1, null);
			jpAPI.add(getJbViewAPI(), null);
			jpAPI.add(getjlSampleLocation(), null);
		}
		return jpAPI;
	}

	/**
	 * This method initializes jpConvertPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpConvertPanel() {
		if (jpConvertPanel == null) {
			jpConvertPanel = new JPanel();
			// Null layout again. In base units, the rows are: radio buttons at y 20, source field
			// with browse and Print at y 60, output field with browse and font options at y 100,
			// and the convert button at y 140.
			jpConvertPanel.setLayout(null);
			jpConvertPanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
					"Sample Processing", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font(
							"Dialog", java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(new JLabel()
									.getFont().getSize(), 12)), java.awt.Color.black));
			jpConvertPanel.setPreferredSize(new java.awt.Dimension((int) (700 * SampleUtil.getDPIScalingMultiplier()),(int) (200 * SampleUtil.getDPIScalingMultiplier())));
			jlDocFile = new JLabel();
			// x, y and width scale with DPI, but the height stays a fixed 21 pixels. The same
			// holds for the output label below.
			jlDocFile.setBounds(new Rectangle((int) (20 * SampleUtil.getDPIScalingMultiplier()),(int) (60 * SampleUtil.getDPIScalingMultiplier()),(int) (75 * SampleUtil.getDPIScalingMultiplier()),21));
			jlDocFile.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,(int) SampleUtil.getScaledFont(jlDocFile.getFont().getSize(),12)));
			jlDocFile.setText("Source File:");
			jlPDFFile = new JLabel();
			jlPDFFile.setBounds(new Rectangle((int) (20 * SampleUtil.getDPIScalingMultiplier()),(int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (75 * SampleUtil.getDPIScalingMultiplier()),21));
			jlPDFFile.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN,(int) SampleUtil.getScaledFont(jlPDFFile.getFont().getSize(),12)));
			jlPDFFile.setText("Output File:");
			jpConvertPanel.add(getJrbSingleFile(), null);
			jpConvertPanel.add(getJrbDirectory(), null);
			jpConvertPanel.add(jlDocFile, null);
			jpConvertPanel.add(getJtfDocFile(), null);
			jpConvertPanel.add(getJbBrowseDocFile(), null);
			jpConvertPanel.add(getjbPrint());
			jpConvertPanel.add(jlPDFFile, null);
			jpConvertPanel.add(getJtfPDFFile(), null);
			jpConvertPanel.add(getJbBrowsePDFFile(), null);
			jpConvertPanel.add(getJbConvertSave(), null);
			
			jpConvertPanel.add(getJrbEmbedFonts(), null);
			jpConvertPanel.add(getJrbDoNotEmbedFonts(), null);
			
			// setSelected here does not fire an ActionEvent, so the clearFields listeners do not
			// run during construction.
			ButtonGroup radioGroup = new ButtonGroup();
			radioGroup.add(getJrbSingleFile());
			radioGroup.add(getJrbDirectory());
			getJrbSingleFile().setSelected(true);
			
			ButtonGroup fontsGroup = new ButtonGroup();
			fontsGroup.add(getJrbEmbedFonts());
			fontsGroup.add(getJrbDoNotEmbedFonts());
			// Fonts are embedded by default; prepConvertAndSave reads this selection when it
			// builds the options.
			getJrbEmbedFonts().setSelected(true);
		}
		return jpConvertPanel;
	}

	/**
	 * This method initializes jlJARLocation
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getjlJARLocation() {
		if (jlJARLocation == null) {
			jlJARLocation = new JLabel();
			// Placeholder text, replaced in initialize only when the jar file is found.
			jlJARLocation.setText("JLabel");
			jlJARLocation
					.setBounds(new java.awt.Rectangle((int) (15 * SampleUtil.getDPIScalingMultiplier()),(int) (9 * SampleUtil.getDPIScalingMultiplier()),(int) (650 * SampleUtil.getDPIScalingMultiplier()),(int) (16 * SampleUtil.getDPIScalingMultiplier())));
			jlJARLocation.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jlJARLocation.getFont().getSize(), 12)));
		}
		return jlJARLocation;
	}

	/**
	 * This method initializes jbViewAPI
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbViewAPI() {
		if (jbViewAPI == null) {
			jbViewAPI = new JButton();
			jbViewAPI.setBounds(new java.awt.Rectangle((int) (10 * SampleUtil.getDPIScalingMultiplier()),(int) (55 * SampleUtil.getDPIScalingMultiplier()),(int) (85 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier())));
			jbViewAPI.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,
					(int) SampleUtil.getScaledFont(jbViewAPI.getFont().getSize(), 12)));
			jbViewAPI.setText("Click Here");
			jbViewAPI.setMargin(new java.awt.Insets(2, 2, 2, 2));
			jbViewAPI.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(
						java.awt.event.ActionEvent e) {
					// Opens the javadoc index in an external viewer chosen by operating system.
					viewAPI();
				}
			});
		}
		return jbViewAPI;
	}

	/**
	 * This method initializes jlSampleLocation
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getjlSampleLocation() {
		if (jlSampleLocation == null) {
			jlSampleLocation = new JLabel();
			jlSampleLocation.setBounds(new java.awt.Rectangle((int) (15 * SampleUtil.getDPIScalingMultiplier()),(int) (30 * SampleUtil.getDPIScalingMultiplier()),(int) (650 * SampleUtil.getDPIScalingMultiplier()),(int) (16 * SampleUtil.getDPIScalingMultiplier())));
			jlSampleLocation.setText("JLabel");
			jlSampleLocation.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jlSampleLocation.getFont().getSize(), 12)));
		}
		return jlSampleLocation;
	}

	private JRadioButton getJrbSingleFile() {
		if (jrbSingleFile == null) {
			jrbSingleFile = new JRadioButton("Single File");
			jrbSingleFile.setBounds(new Rectangle((int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier()),(int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier())));
			jrbSingleFile.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jrbSingleFile.getFont().getSize(), 12)));
			// Clears both paths on every click, including a click on the button that is already
			// selected. Both directory buttons do the same.
			jrbSingleFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					clearFields();
				}
			});
		}
		return jrbSingleFile;
	}

	private JRadioButton getJrbDirectory() {
		if (jrbDirectory == null) {
			jrbDirectory = new JRadioButton("Directory");
			jrbDirectory.setBounds(new Rectangle((int) (200 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier()),(int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier())));
			jrbDirectory.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jrbDirectory.getFont().getSize(), 12)));
			jrbDirectory.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					clearFields();
				}
			});
		}
		return jrbDirectory;
	}

	private JRadioButton getJrbEmbedFonts() {
		if (jrbEmbedFonts == null) {
			jrbEmbedFonts = new JRadioButton("Embed fonts");
			jrbEmbedFonts.setBounds(new Rectangle((int) (345 * SampleUtil.getDPIScalingMultiplier()),(int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (115 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier())));
			jrbEmbedFonts.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jrbEmbedFonts.getFont().getSize(), 12)));
		}
		return jrbEmbedFonts;
	}

	private JRadioButton getJrbDoNotEmbedFonts() {
		if (jrbDoNotEmbedFonts == null) {
			jrbDoNotEmbedFonts = new JRadioButton("Do not embed fonts");
			jrbDoNotEmbedFonts.setBounds(new Rectangle((int) (460 * SampleUtil.getDPIScalingMultiplier()),(int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (150 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier())));
			jrbDoNotEmbedFonts.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jrbDoNotEmbedFonts.getFont().getSize(), 12)));
		}
		return jrbDoNotEmbedFonts;
	}

	/**
	 * This method initializes jtfDocFile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtfDocFile() {
		if (jtfDocFile == null) {
			jtfDocFile = new JTextField("");
			jtfDocFile.setBounds(new Rectangle((int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (60 * SampleUtil.getDPIScalingMultiplier()),(int) (180 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier())));
		}
		return jtfDocFile;
	}

	/**
	 * This method initializes jtfPDFFile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtfPDFFile() {
		if (jtfPDFFile == null) {
			jtfPDFFile = new JTextField("");
			jtfPDFFile.setBounds(new Rectangle((int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (180 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier())));
		}
		return jtfPDFFile;
	}

	/**
	 * This method initializes jbBrowseDocFile
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbBrowseDocFile() {
		if (jbBrowseDocFile == null) {
			jbBrowseDocFile = new JButton();
			jbBrowseDocFile.setBounds(new Rectangle((int) (290 * SampleUtil.getDPIScalingMultiplier()),(int) (60 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier())));
			jbBrowseDocFile.setText("...");
			jbBrowseDocFile.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,
					(int) SampleUtil.getScaledFont(jbBrowseDocFile.getFont().getSize(), 12)));
			jbBrowseDocFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The ".doc" argument is the flag getFile uses to mean "fill the source
					// field". The output browse button passes ".pdf".
					getFile(".doc");
				}
			});
		}
		return jbBrowseDocFile;
	}

	private JButton getjbPrint() {
		if (jbPrint == null) {
			jbPrint = new JButton();
			// The Print button shares the source row and uses only the source field.
			jbPrint.setBounds(new Rectangle((int) (325 * SampleUtil.getDPIScalingMultiplier()),(int) (60 * SampleUtil.getDPIScalingMultiplier()),(int) (70 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier())));
			jbPrint.setText("Print");
			jbPrint.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int) SampleUtil.getScaledFont(jbPrint.getFont().getSize(), 12)));
			jbPrint.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					printSample();
				}
			});
		}
		return jbPrint;
	}

	/**
	 * This method initializes jbBrowsePDFFile
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbBrowsePDFFile() {
		if (jbBrowsePDFFile == null) {
			jbBrowsePDFFile = new JButton();
			jbBrowsePDFFile.setBounds(new Rectangle((int) (290 * SampleUtil.getDPIScalingMultiplier()), (int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier()),(int) (20 * SampleUtil.getDPIScalingMultiplier())));
			jbBrowsePDFFile.setText("...");
			jbBrowsePDFFile.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,
					(int) SampleUtil.getScaledFont(jbBrowsePDFFile.getFont().getSize(), 12)));
			jbBrowsePDFFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					getFile(".pdf");
				}
			});
		}
		return jbBrowsePDFFile;
	}

	/**
	 * This method initializes jbConvertSave
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getJbConvertSave() {
		if (jbConvertSave == null) {
			jbConvertSave = new JButton();
			jbConvertSave.setBounds(new Rectangle((int) (100 * SampleUtil.getDPIScalingMultiplier()),(int) (140 * SampleUtil.getDPIScalingMultiplier()),(int) (130 * SampleUtil.getDPIScalingMultiplier()),(int) (25 * SampleUtil.getDPIScalingMultiplier())));
			jbConvertSave.setText("Convert to PDF");
			jbConvertSave.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,
					(int) SampleUtil.getScaledFont(jbConvertSave.getFont().getSize(), 12)));
			jbConvertSave.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Validation, option setup and the background conversion all happen in
					// prepConvertAndSave.
					prepConvertAndSave(); 
				}
			});
		}

		return jbConvertSave;
	}

	private void clearFields() {
		getJtfDocFile().setText("");
		getJtfPDFFile().setText("");
	}

	/**** Show the file opening dialog *****/
	private void getFile(String ext) {
		// ext works as a mode flag. ".doc" fills the source field and derives the output field
		// from it. Any other value fills only the output field.
		JFileChooser fileChooser = new JFileChooser();

		// In directory mode the chooser picks folders and, further down, gets no file filter.
		if (getJrbDirectory().isSelected())
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (m_LastFileDir != null)
			fileChooser.setCurrentDirectory(m_LastFileDir);
		// The preselection is always derived from the source field, even when browsing for the
		// output. In single mode the output preselection is ExtFileFilter.getFileNameWithoutExt of
		// the source text with ".pdf" appended.
		String textName = getJtfDocFile().getText();
		if (!isStringEmpty(textName)) {
			if (ext.equals(".doc")) {
				fileChooser.setSelectedFile(new File(textName));
			} else {
				if (getJrbSingleFile().isSelected()) {
					textName = ExtFileFilter.getFileNameWithoutExt(textName);
					textName = textName + ".pdf";
				}
				fileChooser.setSelectedFile(new File(textName));
			}
		}
		if (!getJrbDirectory().isSelected()) {
			if (ext.equals(".doc")) {
				// The source filter lists the seven accepted extensions, including .pptx. The
				// output filter holds only ext.
				fileChooser
						.setFileFilter(new ExtFileFilter(new String[] {
								".doc", ".docx", ".dot", ".dotx", ".xlsx", ".xltx", ".pptx"}));
			} else {
				fileChooser.setFileFilter(new ExtFileFilter(
						new String[] { ext }));
			}
		}
		// showOpenDialog is used for the output file too. Only CANCEL_OPTION returns early; any
		// other result continues and relies on getSelectedFile.
		int result = fileChooser.showOpenDialog(this);
		if (result == JFileChooser.CANCEL_OPTION) {
			return;
		}

		File selectedFile = fileChooser.getSelectedFile();
		if (selectedFile != null) {
			// Remembered so the next chooser, for either field, opens in this folder.
			m_LastFileDir = selectedFile.getParentFile();
			String textPath = getFullPath(selectedFile);
			// The two shown callers pass only ".doc" or ".pdf", so this branch is the
			// source-button path.
			if (ext.equals(".doc") || ext.equals(".dot") || ext.equals(".docx") || ext.equals(".dotx")
					|| ext.equals(".xlsx") || ext.equals(".xltx") || ext.equals(".pptx")) {
				getJtfDocFile().setText(textPath);
				// In single mode the output becomes the source path run through
				// getFileNameWithoutExt plus ".pdf". In directory mode the output folder defaults
				// to the source folder itself.
				if (getJrbSingleFile().isSelected()) {
					textPath = ExtFileFilter.getFileNameWithoutExt(textPath);
					textPath = textPath + ".pdf";
					getJtfPDFFile().setText(textPath);
				} else {
					getJtfPDFFile().setText(textPath);
				}
			} else {
				// ".pdf" is appended only in single mode, and only when getFileNameWithoutExt
				// returns null for the chosen path.
				if (ExtFileFilter.getFileNameWithoutExt(textPath) == null && getJrbSingleFile().isSelected()) {
					textPath = textPath + ".pdf";
				}
				getJtfPDFFile().setText(textPath);
			}
		}
	}

	/**
	 * Print the chosen document, or every Word and Excel document in the chosen folder.
	 */
	private void printSample() {
		// Trimming means a field of only spaces counts as empty.
		if (getJtfDocFile().getText().trim().length() == 0) {
			if (getJrbSingleFile().isSelected()) {
				JOptionPane.showMessageDialog(this, "You must enter a file name for the source document");
			} else {
				JOptionPane.showMessageDialog(this, "You must enter a directory for the source");
			}
			return;
		}
		File docFile = new File(getJtfDocFile().getText());
		if (getJrbSingleFile().isSelected()) {
			// Extensions are compared as written here, so an upper-case extension is rejected,
			// while the folder scan below lower-cases names. .pptx is not printable on either
			// path.
			if (!docFile.exists() || !(docFile.getName().endsWith(".doc") || docFile.getName().endsWith(".dot") || docFile.getName().endsWith(".docx") || docFile.getName().endsWith(".dotx")
					|| docFile.getName().endsWith(".xlsx") || docFile.getName().endsWith(".xltx"))) {
				JOptionPane.showMessageDialog(this, docFile.getName() + " is not a valid Word or Excel file.");
				return;
			}
			// A null job tells printDocument to call the document's own print with null instead of
			// a shared job.
			printDocument(docFile, null);
		} else {
			if (docFile.exists() && docFile.isDirectory()) {
				Vector<File> docList = new Vector<File>();
				// listFiles is not recursive; only direct children with a matching lower-cased
				// suffix are collected.
				File[] dirFiles = docFile.listFiles();
				for (int count = 0; count < dirFiles.length; count++) {
					if (dirFiles[count].getName().toLowerCase().endsWith(".doc") || dirFiles[count].getName().toLowerCase().endsWith(".dot") || dirFiles[count].getName().toLowerCase().endsWith(".docx") 
							|| dirFiles[count].getName().toLowerCase().endsWith(".dotx") || dirFiles[count].getName().toLowerCase().endsWith(".xlsx") || dirFiles[count].getName().toLowerCase().endsWith(".xltx")) {
						docList.add(dirFiles[count]);
					}
				}
				if (docList.size() == 0) {
					JOptionPane.showMessageDialog(this, "No .doc, .docx, or .xlsx files found in " + docFile.getName());
					return;
				}
				// One print dialog covers the whole batch. Cancelling it prints nothing; accepting
				// it submits each file as a separate print call on the same job.
				PrinterJob pJob = PrinterJob.getPrinterJob();
				if (pJob.printDialog()) {
					for (int count = 0; count < docList.size(); count++) {
						printDocument(docList.get(count), pJob);
					}
				}
			} else {
				JOptionPane.showMessageDialog(this, docFile.getName() + " is not a valid folder.");
				return;
			}
		}
	}

	private void prepConvertAndSave() {
		String errorMessage = null;
		// Both fields are checked. When both are empty, the output message wins because it is
		// assigned second.
		if (getJtfDocFile().getText().trim().length() == 0) {
			if (getJrbSingleFile().isSelected())
				errorMessage = "You must enter a file name for the source document";
			else
				errorMessage = "You must enter a directory for the source";
		}
		if (getJtfPDFFile().getText().trim().length() == 0) {
			if (getJrbSingleFile().isSelected())
				errorMessage = "You must enter a file name for the destination document";
			else
				errorMessage = "You must enter a directory for the destination";
		}
		if (errorMessage != null) {
			JOptionPane.showMessageDialog(this, errorMessage);
			return;
		}
		File docFile = new File(getJtfDocFile().getText());
		File pdfFile;
		// In single mode ".pdf" is appended when missing, compared case-insensitively: "out"
		// becomes "out.pdf", while "out.PDF" is kept. In directory mode the text is used as is.
		if (getJtfPDFFile().getText().toLowerCase().endsWith(".pdf") || getJrbDirectory().isSelected()) {
			pdfFile = new File(getJtfPDFFile().getText());
		} else {
			pdfFile = new File(getJtfPDFFile().getText() + ".pdf");
		}
		// A fresh options object with the fallback font already set gets the embed flag and every
		// substitution from the static map. The object is final so the worker threads below can
		// capture it.
		final WordConvertOptions options = getWordConvertOptions();
		options.setEmbedFonts(getJrbEmbedFonts().isSelected());
		for (String family : m_DefaultFontSubstitutions.keySet()) {
			String sub = m_DefaultFontSubstitutions.get(family);
			options.setFontSubstitute(family, sub, false);
		}
		
		if (getJrbSingleFile().isSelected()) {
			// This check lower-cases names and, unlike printSample, accepts .pptx, so PowerPoint
			// files can be converted but not printed.
			if (!docFile.exists()
					|| !(docFile.getName().toLowerCase().endsWith(".doc") || docFile.getName().toLowerCase()
							.endsWith(".dot") || docFile.getName().toLowerCase()
							.endsWith(".docx") || docFile.getName().toLowerCase().endsWith(".dotx")
							|| docFile.getName().toLowerCase().endsWith(".xlsx") || docFile.getName().toLowerCase().endsWith(".xltx")
							|| docFile.getName().toLowerCase().endsWith(".pptx"))) {
				JOptionPane.showMessageDialog(this, docFile.getName() + " is not a valid Word or Excel file.");
				return;
			}
			// The overwrite question is asked on the calling thread before any worker starts;
			// declining ends without converting.
			if (pdfFile.exists()) {
				int rc = JOptionPane.showConfirmDialog(this, "Overwrite " + pdfFile.getName() + "?", "Overwrite?",
						JOptionPane.YES_NO_OPTION);
				if (rc != JOptionPane.YES_OPTION)
					return;
			}
			// The conversion runs on a new thread, so the button handler returns immediately. The
			// progress dialog is disposed in finally on success and on failure alike.
			Thread processThread = new Thread() {
				public void run() {
					ProgressDialog progressDialog = ProgressDialog.getInstance((Frame) SwingUtilities.windowForComponent(OfficeSample.this),
							"Convert to PDF");
					try {
						// A single conversion cannot be stopped from the dialog, because its stop
						// button is hidden.
						progressDialog.getJbStopCancel().setVisible(false);
						progressDialog.setVisible(true);
						convertAndSave(getFullPath(docFile), getFullPath(pdfFile), options);
						JOptionPane.showMessageDialog(OfficeSample.this, "Conversion Succeeded");
					} catch (Throwable t) {
						t.printStackTrace();
						JOptionPane.showMessageDialog(OfficeSample.this, "Conversion Failed - " + t.getMessage());
					}
					finally{
						progressDialog.dispose();
					}
				}
			};
			processThread.start();
		} else {
			// Both fields must name existing directories. The output folder is never created here.
			if (!docFile.isDirectory() || !pdfFile.isDirectory()) {
				JOptionPane.showMessageDialog(this, "Choose valid directories");
				return;
			}
			// The folder listing is taken once, before the thread starts.
			final File[] fileList = docFile.listFiles();
			Thread processThread = new Thread() {
				public void run() {
					ProgressDialog progressDialog = ProgressDialog.getInstance((Frame) SwingUtilities.windowForComponent(OfficeSample.this),
							"Convert to PDF");
					progressDialog.setVisible(true);
					int succeeded = 0;
					int failed = 0;
					Vector<Object> errors = new Vector<Object>();
					// The loop also ends as soon as progressDialog.shouldContinue returns false.
					// Files already converted stay on disk.
					for (int i = 0; i < fileList.length && progressDialog.shouldContinue(); i++) {
						String name = fileList[i].getName();
						// The folder scan matches six extensions and leaves out .pptx, unlike the
						// single-file check above.
						if (name.toLowerCase().endsWith(".doc") || name.toLowerCase().endsWith(".dot")
								|| name.toLowerCase().endsWith(".docx") || name.toLowerCase().endsWith(".dotx")
								|| name.toLowerCase().endsWith(".xlsx") || name.toLowerCase().endsWith(".xltx")) {
							try {
								// name is reassigned to the derived ".pdf" name before converting.
								// Failures recorded after this point therefore list the output
								// name, not the source name.
								name = ExtFileFilter.getFileNameWithoutExt(name);
								name = name + ".pdf";
								File saveFile = new File(getFullPath(pdfFile), name);
								if (saveFile.exists()) {
									int rc = JOptionPane.showConfirmDialog(OfficeSample.this,
											"Overwrite " + saveFile.getName() + "?", "Overwrite?",
											JOptionPane.YES_NO_OPTION);
									// A declined overwrite skips the file without counting it as
									// succeeded or failed.
									if (rc != JOptionPane.YES_OPTION)
										continue;
								}
								String lineSep = System.getProperty("line.separator");
								System.out.printf("Converting: %s --> %s" + lineSep, getFullPath(fileList[i]), getFullPath(saveFile));
								progressDialog.setJlFunctionName("Convert: " + fileList[i].getName());
								progressDialog.updateProgress("");

								convertAndSave(getFullPath(fileList[i]), getFullPath(saveFile), options);
								succeeded += 1;
							} catch (Throwable t) {
								t.printStackTrace();
								// errors holds flat pairs of name and message in this order.
								// showDialog reads them back two entries at a time.
								errors.add(name);
								errors.add(t.getMessage());
								failed += 1;
							}
						}
					}
					progressDialog.dispose();
					// The success count must be the last element, because showDialog removes it
					// from the end before reading the pairs.
					errors.add(Integer.valueOf(succeeded));
					// When no file was attempted, because none matched or every overwrite was
					// declined, a plain message replaces the results dialog.
					if ((succeeded + failed) > 0) {
						ErrorDialogController errorController = new ErrorDialogController();
						errorController.showDialog(errors);
					}
					else{
						JOptionPane.showMessageDialog(OfficeSample.this, "The directory chosen has no files available to convert");
					}
				}
			};
			processThread.start();
		}
	}
	
	/**
	 * Converts a Word, Excel or PowerPoint file to PDF, chosen by the file extension.
	 */
	private void convertAndSave(String docFileName, String pdfFileName, WordConvertOptions options) throws IOException, PDFException, OfficeException {
		// The type is chosen by lower-cased extension: Word types first, then Excel types, and
		// everything else goes to PowerPoint. For Excel and PowerPoint, only the embed-fonts flag
		// and the fallback font path are copied from the Word options.
		if (docFileName.toLowerCase().endsWith(".doc") || docFileName.toLowerCase().endsWith(".docx")
				|| docFileName.toLowerCase().endsWith(".dot") || docFileName.toLowerCase().endsWith(".dotx")) {
			
			WordDocument converter = new WordDocument(docFileName, options);
			
			converter.saveAsPDF(pdfFileName);
			
		} else if (docFileName.toLowerCase().endsWith(".xlsx") || docFileName.toLowerCase().endsWith(".xltx")) {
			
			ExcelConvertOptions excelOptions = new ExcelConvertOptions();
			excelOptions.setEmbedFonts(options.getEmbedFonts());
			excelOptions.setFallbackFontPath(options.getFallbackFontPath());

			ExcelDocument converter = new ExcelDocument(docFileName, excelOptions);

			converter.saveAsPDF(pdfFileName);
		} else {
			PowerPointConvertOptions opts = new PowerPointConvertOptions();
			opts.setEmbedFonts(options.getEmbedFonts());
			opts.setFallbackFontPath(options.getFallbackFontPath());
			PowerPointDocument pptDoc = new PowerPointDocument(docFileName, opts);
			pptDoc.saveAsPDF(pdfFileName);
		}
	}
	
	public static void setLookAndFeel() {
		try {
			// Any failure is ignored and the default look and feel stays in place.
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable t) {
		}
	}

	/**
	 * Display the API documentation in a browser.
	 * 
	 */
	private void viewAPI() {
		try {
			// The javadoc path is relative to the working directory and is made absolute with
			// getFullPath before being handed to the OS.
			File apiIndex = new File(API_INDEX_FILENAME);
			if (isSystemWindows()) {
				// On Windows the shell URL handler receives the quoted path as one command string.
				Runtime.getRuntime().exec(
						"rundll32 url.dll,FileProtocolHandler \""
								+ getFullPath(apiIndex) + "\"");
			} else if (isSystemMac()) {
				String path = getFullPath(apiIndex);
				// On Mac the array form of exec keeps a path containing spaces as a single
				// argument.
				String[] cmdArray = new String[2];
				cmdArray[0] = "open";
				cmdArray[1] = path;
				Runtime.getRuntime().exec(cmdArray);
			} else {
				String[] browsers = { "firefox", "opera", "konqueror",
						"epiphany", "mozilla", "netscape" };
				String browser = null;
				// On other systems each candidate browser is probed in order with "which". The
				// first one that exits with 0 is used, and waitFor blocks the calling thread
				// during each probe.
				for (int count = 0; count < browsers.length && browser == null; count++)
					if (Runtime.getRuntime()
							.exec(new String[] { "which", browsers[count] })
							.waitFor() == 0)
						browser = browsers[count];
				if (browser == null) {
					// Thrown so the shared catch below reports it like any other failure.
					throw new Exception("Could not find web browser");
				} else {
					Runtime.getRuntime().exec(
							new String[] { browser, getFullPath(apiIndex) });
				}
			}
		} catch (Throwable t) {
			// Every failure, including exec errors, ends in a message dialog showing the
			// throwable's message.
			JOptionPane.showMessageDialog(this, t.getMessage());
		}
	}

	private boolean isSystemMac() {
		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();
		// Matches "mac" anywhere in the lower-cased OS name, not only as a prefix.
		int firstIndexOfMac = osName.indexOf(OS_MAC);
		if (firstIndexOfMac == -1)
			return false;
		return true;
	}

	/**
	 * Checks to see if a specified string is <b>null</b> or blank.
	 * 
	 * @param s
	 * @return true if blank or null, false if not
	 */
	private boolean isStringEmpty(String s) {
		if (s == null || s.trim().length() == 0)
			return true;
		return false;
	}

	private boolean isSystemWindows() {
		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();
		return osName.startsWith(OS_WINDOWS_START);
	}

	/**
	 * Get the canonical path to a file, or its absolute path if that fails
	 * 
	 * @param f
	 * @return the full path of the file
	 */
	private String getFullPath(File f) {
		try {
			// The canonical form resolves "." and ".." segments and symbolic links. If that lookup
			// throws IOException, the absolute path is returned unresolved.
			return f.getCanonicalPath();
		} catch (IOException e) {
			return f.getAbsolutePath();
		}
	}
	
	/**
	 * Any name without a Word extension is treated as Excel. The method returns true once printing
	 * was started and false after showing a load or print error in a dialog.
	 */
	private boolean printDocument(File docFile, PrinterJob pJob){
		boolean word = docFile.getName().toLowerCase().endsWith(".doc") || docFile.getName().toLowerCase().endsWith(".docx") || 
				docFile.getName().toLowerCase().endsWith(".dot") || docFile.getName().toLowerCase().endsWith(".dotx");
		
		try{
			if(word){
				WordDocument doc = new WordDocument(docFile.getAbsolutePath(), getWordConvertOptions());	
				if(pJob == null){
					// Without a shared job, the document's own print method receives null.
					doc.print(null);
					return true;
				}
				// The document becomes the job's Printable, replacing the previous file's. That
				// lets the batch loop reuse one job for every file.
				pJob.setPrintable(doc);
				pJob.print();
				return true;
			}
			else{
				ExcelDocument doc = new ExcelDocument(docFile.getAbsolutePath(), getExcelConvertOptions());
				if(pJob == null){
					doc.print(null);
					return true;
				}
				pJob.setPrintable(doc);
				pJob.print();
				return true;
			}
		}
		catch(OfficeException we){
			JOptionPane.showMessageDialog(this, "Error loading " + (word? "Word" : "Excel") + " file: " + we.getMessage());
		} 
		catch (IOException ioe) {
			JOptionPane.showMessageDialog(this, "Error loading " + (word? "Word" : "Excel") + " file: " + ioe.getMessage());
		} 
		catch (PrinterException pe) {
			JOptionPane.showMessageDialog(this, "Error printing " + (word? "Word" : "Excel") + " file: " + pe.getMessage());
		}
		return false;
	}
	
	/**
	 * Modal dialog with a read-only text area and an OK button. The OK button is the root pane's
	 * default button, so Enter presses it, but it has no listener until ErrorDialogController adds
	 * one.
	 */
	public class ErrorsDialog extends JDialog {
		private JPanel jpErrors = null;
		private JScrollPane jspErrors = null;
		private JTextArea jtaErrors = null;
		private JButton jbOK = null;

		public ErrorsDialog(JFrame parent) {
			super(parent);
			this.initialize();
		}

		public JButton getJbOk() {
			if (jbOK == null) {
				jbOK = new JButton();
				jbOK.setName("ButtonOK");
				jbOK.setText("Ok");
			}
			return jbOK;
		}

		public JTextArea getJtaErrors() {
			if (jtaErrors == null) {
				jtaErrors = new JTextArea();
				jtaErrors.setEditable(false);
			}
			return jtaErrors;
		}

		private JPanel getJpErrors() {
			if (jpErrors == null) {
				jpErrors = new JPanel();
				jpErrors.add(this.getJspErrors());
				jpErrors.add(this.getJbOk());
			}
			return jpErrors;
		}

		private JScrollPane getJspErrors() {
			if (jspErrors == null) {
				jspErrors = new JScrollPane();
				jspErrors.setViewportView(this.getJtaErrors());
			}
			return jspErrors;
		}

		private void initialize() {
			// Modal, so setVisible(true) in showDialog blocks until the dialog is disposed.
			this.setModal(true);
			this.getRootPane().setDefaultButton(this.getJbOk());
			this.setContentPane(this.getJpErrors());
			this.pack();
		}
	}

	/**
	 * Fills an ErrorsDialog from the results Vector of a folder conversion and closes the dialog
	 * when OK is pressed.
	 */
	public class ErrorDialogController implements ActionListener {
		private String CMD_OK = "OK";

		private ErrorsDialog m_Dialog;

		// This is the event handler for the buttons on the dialog panel.
		// The dialog box is closed when these buttons are pressed.
		public void actionPerformed(ActionEvent e) {
			// The command is the one showDialog assigns to the OK button.
			if (e.getActionCommand() == CMD_OK) {
				m_Dialog.dispose();
			}
		}

		/**
		 * Expects info laid out as [name1, message1, name2, message2, ..., successCount]. For
		 * example, ["a.pdf", "bad header", 3] gives "There were 3 file(s) converted Successfully.
		 * 1 file(s) failed to convert", then "Failed Documents:" and "a.pdf- bad header". Note
		 * that the count is removed from the caller's Vector.
		 */
		protected void showDialog(Vector<Object> info) {
			m_Dialog = new ErrorsDialog(null);

			m_Dialog.getJbOk().addActionListener(this);
			m_Dialog.getJbOk().setActionCommand(CMD_OK);
			String message = "";
			// The count must be removed first, so the remaining size is even and halves to the
			// failure count.
			int succeeded = toInteger(info.remove(info.size() - 1));
			if (succeeded > 0) {
				message += ("There were " + succeeded + " file(s) converted Successfully.  ");
			}

			if (info.size() > 0) {
				message += ((info.size()/2) + " file(s) failed to convert");
				message += "\nFailed Documents:";
			}
			// i is advanced a second time inside the body, so each pass consumes one name and its
			// message.
			for (int i = 0; i < info.size(); i++) {
				String name = info.get(i).toString();
				i++;
				String error = info.get(i).toString();
				message += "\n" + name + "- " + error;
			}

			m_Dialog.getJtaErrors().setText(message);
			m_Dialog.pack();
			// A null reference component centres the dialog on the screen.
			m_Dialog.setLocationRelativeTo(null);
			m_Dialog.setVisible(true);
		}

		/**
		 * Numbers become their intValue. Any other object is parsed as a double and truncated, so
		 * "2.7" gives 2. Null or unparseable input gives 0.
		 */
		private int toInteger(Object obj) {
			if (obj != null) {
				if (obj instanceof java.lang.Number) {
					return ((Number) obj).intValue();
				} else {
					try {
						return Double.valueOf(obj.toString()).intValue();
					} catch (Exception ex) {
						return 0;
					}
				}
			}
			return 0;
		}
	}
	
	/**
	 * Looks the resource up relative to this class; a leading slash means the classpath root. It
	 * returns the URI path component, which decodes escapes such as %20 into spaces. For a
	 * resource inside a jar the URI is opaque, so the path is null. A missing resource or a
	 * URISyntaxException returns an empty string.
	 */
	public static String getResourcePath(String relativePath) {
		URL url = OfficeSample.class.getResource(relativePath);
		if (url != null) {
			try {
				return new java.net.URI(url.toString()).getPath();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * Returns a new options object on each call. The fallback font is the first existing path in
	 * _knownFallbackFontPaths, and stays unset when none exists.
	 */
	public static WordConvertOptions getWordConvertOptions(){
		// Each call returns a new object, so per-conversion setters such as setEmbedFonts never
		// leak into other conversions. Null entries are skipped, and the first existing path in
		// list order wins.
		WordConvertOptions opts = new WordConvertOptions();
		for (int i = 0; i < _knownFallbackFontPaths.length; i++) {
			if (_knownFallbackFontPaths[i] == null)
				continue;
			File test = new File(_knownFallbackFontPaths[i]);
			if (test.exists()) {
				opts.setFallbackFontPath(_knownFallbackFontPaths[i]);
				break;
			}
		}
		return opts;
	}
	
	/**
	 * Same fallback search as getWordConvertOptions, producing Excel options; printDocument uses
	 * these for non-Word files.
	 */
	public static ExcelConvertOptions getExcelConvertOptions(){
		ExcelConvertOptions opts = new ExcelConvertOptions();
		for (int i = 0; i < _knownFallbackFontPaths.length; i++) {
			if (_knownFallbackFontPaths[i] == null)
				continue;
			File test = new File(_knownFallbackFontPaths[i]);
			if (test.exists()) {
				opts.setFallbackFontPath(_knownFallbackFontPaths[i]);
				break;
			}
		}
		return opts;
	}
	
	/**
	 * Same fallback search again, producing PowerPoint options with no other settings changed.
	 */
	public static PowerPointConvertOptions getPPTConvertOptions(){
		PowerPointConvertOptions opts = new PowerPointConvertOptions();
		for (int i = 0; i < _knownFallbackFontPaths.length; i++) {
			if (_knownFallbackFontPaths[i] == null)
				continue;
			File test = new File(_knownFallbackFontPaths[i]);
			if (test.exists()) {
				opts.setFallbackFontPath(_knownFallbackFontPaths[i]);
				break;
			}
		}
		return opts;
	}
}
