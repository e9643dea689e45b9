package Quabenex.FileChooserFilters;

import lanraRo.Language;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del JFileChooser per le immagini da aprire (solo JPEG: il caricatore legge solo JPEG).
 */
public class ImageFileChooserFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg");
	}

	public String getDescription() {
		return Language.openImageDescription;
	}
}
