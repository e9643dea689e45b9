/*
 * Parses a line-based header starting at a byte offset in a file into two sizes and a square size.
 * It returns null if the first line is not the expected marker, or if opening, reading or parsing
 * a number fails.
 */
package Quabenex.Graph;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DGPHeader {
	public int sizex;
	public int sizey;
	public int squareSize;
		
	public DGPHeader(int sizex, int sizey, int square) {
		this.sizex=sizex;
		this.sizey=sizey;
		this.squareSize=square;
	}
	
	static public DGPHeader readHeader(String filename) {
		return readHeader(filename,0);
	}
	
	static public DGPHeader readHeader(String filename, long baseOffset /* to read a subfile */) {
		RandomAccessFile filecont;
		int tsizex;
		int tsizey;
		int tsquareSize;
		try {
			filecont = new RandomAccessFile(filename,"r");
			filecont.seek(baseOffset);
			
			String line = filecont.readLine();
			if (line==null || !line.equals("TrueEdge1.1")) {
				filecont.close();
				return null;
			}
			
			// Each stored size is reduced by four, so a stored 104 gives 100.
			tsizex=Integer.parseInt(filecont.readLine())-4;
			tsizey=Integer.parseInt(filecont.readLine())-4;
			
			filecont.readLine();
			
			// Parsed only so that a non-numeric line rejects the header; the value is discarded.
			Integer.parseInt(filecont.readLine());
			tsquareSize = Integer.parseInt(filecont.readLine());
			
			filecont.close();
		} catch (FileNotFoundException fnf) {
			return null;
		} catch (IOException ioe) {
			return null;
		} catch (NumberFormatException nfe) {
			return null;
		}
		return new DGPHeader(tsizex,tsizey,tsquareSize);
	}
}
