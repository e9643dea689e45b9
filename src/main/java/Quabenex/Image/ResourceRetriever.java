package Quabenex.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Apre un'immagine: prima come file (percorsi scelti dall'utente, galleria),
 * poi come risorsa del class path. Non restituisce mai null.
 */
public class ResourceRetriever {

	public static InputStream getResourceAsStream(String filename) throws IOException {
		File file = new File(filename);
		if (file.isFile())
			return new FileInputStream(file);

		InputStream in = ResourceRetriever.class.getResourceAsStream(filename.startsWith("/") ? filename : "/" + filename);
		if (in == null)
			throw new FileNotFoundException(filename);
		return in;
	}
}
