/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls.
 */
package com.qoppa.office;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The options that every document's conversion reads.
 */
class ConvertOptions {
	boolean m_EmbedFonts = true;
	String m_FallbackFontPath;
	/** Lower-case family to the family used in its place. */
	final Map<String, String> m_Substitutes = new HashMap<String, String>();
	/** Lower-case families substituted even when their own font is installed. */
	final Set<String> m_AlwaysSubstituted = new HashSet<String>();

	/**
	 * On: each font is looked up as a font file and embedded. Off: the standard PDF fonts are
	 * used and nothing is embedded.
	 */
	public void setEmbedFonts(boolean embedFonts) {
		m_EmbedFonts = embedFonts;
	}

	/**
	 * The font file that draws the characters that a document's own font can't show.
	 */
	public void setFallbackFontPath(String fallbackFontPath) {
		m_FallbackFontPath = fallbackFontPath;
	}
}
