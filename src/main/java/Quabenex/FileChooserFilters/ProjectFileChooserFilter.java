/*
 * File chooser filter: directories pass so the user can browse into them, other files only when
 * the lower-cased name ends in .dap.
 */
package Quabenex.FileChooserFilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del JFileChooser per i progetti (.dap).
 */
public class ProjectFileChooserFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		return name.endsWith(".dap");
	}

	public String getDescription() {
		return "Quabenex project (*.dap)";
	}
}
