/*
 * Builds a small window: two labels over an endless progress bar, and a Stop button below them.
 * The button's listener runs on the event thread while the worker thread reads the flag it clears,
 * so m_Continue is the only state the two share.
 */
package dorreTor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modeless dialog shown while files are converted: the worker thread shows it, reports the file
 * at hand and asks shouldContinue() between files, which turns false once Stop is pressed.
 */
public class ProgressDialog extends JDialog {
	private JLabel jlFunctionName = new JLabel(" ");
	private JLabel jlProgress = new JLabel(" ");
	private JButton jbStopCancel = new JButton("Stop");
	/**
	 * Volatile because the event thread writes it and the worker thread reads it; it starts true
	 * and is only ever set to false.
	 */
	private volatile boolean m_Continue = true;

	public static ProgressDialog getInstance(Frame owner, String title) {
		return new ProgressDialog(owner, title);
	}

	private ProgressDialog(Frame owner, String title) {
		// False makes the dialog modeless, so showing it doesn't block the thread that calls
		// setVisible.
		super(owner, title, false);
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		// Zero rows and one column: each added component takes a new row, 5 pixels apart.
		JPanel labels = new JPanel(new GridLayout(0, 1, 5, 5));
		labels.add(jlFunctionName);
		labels.add(jlProgress);
		labels.add(progressBar);
		JPanel buttons = new JPanel();
		buttons.add(jbStopCancel);
		jbStopCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_Continue = false;
				// Disabled so a second press does nothing more; the worker only sees the flag
				// between files, so the label says the current file still finishes.
				jbStopCancel.setEnabled(false);
				jlProgress.setText("Stopping after the current file...");
			}
		});
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(labels, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// 350 design pixels wide, scaled for the screen: 525 at 144 DPI. A zero minimum height
		// leaves the height to pack.
		setMinimumSize(new Dimension((int) (350 * SampleUtil.getDPIScalingMultiplier()), 0));
		pack();
		setLocationRelativeTo(owner);
	}

	public JButton getJbStopCancel() {
		return jbStopCancel;
	}

	public void setJlFunctionName(String functionName) {
		jlFunctionName.setText(functionName);
	}

	public void updateProgress(String progress) {
		// Once Stop is pressed, updates are dropped so the stopping message stays; empty text
		// becomes a space so the label keeps its row height.
		if (m_Continue)
			jlProgress.setText(progress.length() == 0 ? " " : progress);
	}

	public boolean shouldContinue() {
		return m_Continue;
	}
}
