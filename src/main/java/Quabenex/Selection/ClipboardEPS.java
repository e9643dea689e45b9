/*
 * Reads a finished EPS file into memory and puts it on the system clipboard in two forms: a stream
 * of bytes under the PostScript flavor, and the same bytes as an ASCII string. writeToClipboard is
 * the only entry point. The new object is both the clipboard contents and its own owner. Losing
 * ownership needs no cleanup, because the bytes live only in this object.
 */
package Quabenex.Selection;

import Quabenex.State;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Puts an EPS file (the outline of the selection) on the system clipboard,
 * as application/postscript and as plain text.
 */
public class ClipboardEPS implements Transferable, ClipboardOwner {

	/**
	 * The class=java.io.InputStream part of the MIME type fixes the representation, so
	 * getTransferData must return an InputStream for this flavor.
	 */
	public static final DataFlavor EPS_FLAVOR = new DataFlavor("application/postscript; class=java.io.InputStream", "Encapsulated PostScript");

	private byte[] eps;

	ClipboardEPS(byte[] eps) {
		this.eps = eps;
	}

	/**
	 * A missing file is only logged, and read errors are logged rather than thrown, so the caller
	 * never learns whether the clipboard changed.
	 */
	public static void writeToClipboard(String file) {
		File f = new File(file);
		if (!f.exists()) {
			State.log("Copy: no EPS to put on the clipboard");
			return;
		}
		try {
			ClipboardEPS content = new ClipboardEPS(Files.readAllBytes(f.toPath()));
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(content, content);
		} catch (IOException ex) {
			State.log("Copy: unable to read " + file + ": " + ex.getMessage());
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { EPS_FLAVOR, DataFlavor.stringFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return EPS_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// A new stream on each request lets every reader start at byte zero.
		if (EPS_FLAVOR.equals(flavor))
			return new ByteArrayInputStream(eps);
		if (DataFlavor.stringFlavor.equals(flavor))
			return new String(eps, "US-ASCII");
		throw new UnsupportedFlavorException(flavor);
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
