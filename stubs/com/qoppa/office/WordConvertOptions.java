/*
 * Stand-in for the conversion library, which can't be had here: only the members that the
 * sample calls.
 */
package com.qoppa.office;

/**
 * Options for converting Word documents.
 */
public class WordConvertOptions extends ConvertOptions {
	public boolean getEmbedFonts() {
		return m_EmbedFonts;
	}

	public String getFallbackFontPath() {
		return m_FallbackFontPath;
	}

	/**
	 * Draws text of the font family with the substitute family instead: always when
	 * alwaysSubstitute is true, otherwise only when no font file of the family itself is found.
	 */
	public void setFontSubstitute(String family, String substitute, boolean alwaysSubstitute) {
		m_Substitutes.put(family.toLowerCase(), substitute);
		if (alwaysSubstitute)
			m_AlwaysSubstituted.add(family.toLowerCase());
		else
			m_AlwaysSubstituted.remove(family.toLowerCase());
	}
}
