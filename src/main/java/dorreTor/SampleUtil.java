package dorreTor;

import java.awt.Toolkit;

/**
 * Sizes for the sample's components: the layout is designed in pixels for a 96 DPI screen with a
 * 12 point default font, and scaled from there for the screen in use.
 */
public class SampleUtil {
	private static final double DESIGN_DPI = 96.0;
	private static final double DESIGN_FONT_SIZE = 12.0;

	/**
	 * Design pixels times this give screen pixels: 1.0 at 96 DPI, 1.5 at 144 DPI.
	 */
	public static double getDPIScalingMultiplier() {
		return Toolkit.getDefaultToolkit().getScreenResolution() / DESIGN_DPI;
	}

	/**
	 * The font size to use for a design size, grown or shrunk as the look and feel's current
	 * default size stands to the design default of 12.
	 */
	public static double getScaledFont(int currentSize, int designSize) {
		// With a current default of 15, design size 12 gives 15.0 and design size 10 gives 12.5.
		return designSize * currentSize / DESIGN_FONT_SIZE;
	}
}
