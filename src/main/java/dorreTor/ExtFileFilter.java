package dorreTor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending with one of its extensions, written
 * as ".doc", in any case.
 */
public class ExtFileFilter extends FileFilter {
	private final String[] m_Extensions;

	public ExtFileFilter(String[] extensions) {
		m_Extensions = extensions;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < m_Extensions.length; i++) {
			if (name.endsWith(m_Extensions[i].toLowerCase()))
				return true;
		}
		return false;
	}

	public String getDescription() {
		// Extensions ".doc" and ".docx" give "*.doc, *.docx".
		return "*" + String.join(", *", m_Extensions);
	}

	/**
	 * Returns the name or path without its last extension, or null when its file name has none.
	 */
	public static String getFileNameWithoutExt(String name) {
		int dot = name.lastIndexOf('.');
		// A name with no dot gives -1, which never passes. A dot before the last separator, as in
		// "a.b/c", lies in a folder name.
		if (dot <= Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar)))
			return null;
		return name.substring(0, dot);
	}
}
