package Quabenex.FileChooserFilters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtro per i nomi dei file del FileDialog di macOS: accetta i file
 * il cui nome (in minuscolo) termina con una delle estensioni date (punto compreso).
 */
public class MyFilenameFilter implements FilenameFilter {

	private final String[] extensions;

	public MyFilenameFilter(String... extensions) {
		this.extensions = extensions;
	}

	public boolean accept(File dir, String name) {
		String lower = name.toLowerCase();
		for (String ext : extensions) {
			if (lower.endsWith(ext.toLowerCase()))
				return true;
		}
		return false;
	}
}
