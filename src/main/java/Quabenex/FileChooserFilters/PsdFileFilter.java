/*
 * File chooser filter: directories pass so the user can browse into them, other files only when
 * the lower-cased name ends in .psd.
 */
package Quabenex.FileChooserFilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del JFileChooser per i file PSD.
 */
public class PsdFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		return name.endsWith(".psd");
	}

	public String getDescription() {
		return "PSD file (*.psd)";
	}
}
