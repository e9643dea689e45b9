/*
 * File chooser filter: directories pass so the user can browse into them, other files only when
 * the lower-cased name ends in .png.
 */
package Quabenex.FileChooserFilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del JFileChooser per le immagini PNG.
 */
public class PngFileChooserFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		return name.endsWith(".png");
	}

	public String getDescription() {
		return "PNG image (*.png)";
	}
}
