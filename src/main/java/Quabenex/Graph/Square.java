/*
 * Saves and restores a Square's node tables as a flat binary file through a memory-mapped channel.
 * The file begins with the "raw" tag and eleven header ints. Byte arrays come next, then short
 * arrays, then int arrays. raw_serialize and raw_deserialize must keep exactly the same field
 * order, because the reader sizes every array from the header counts it has just read.
 */
package Quabenex.Graph;

import Quabenex.State;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.IntBuffer;
import java.nio.MappedByteBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;

public class Square implements Serializable {
public int nodi_size = 0;
public int  primo_nodo = 0;
public int ultimo_nodo = 0;

public int[][] nodi_base = null;
public short[] nodi_x = null; public short[] nodi_y = null;
public byte[] nodi_pos = null;

/**
 * nodi_size is the length of nodi_pos, nodi_x, nodi_y, nodi_nnext and nodi_next, while this count
 * sizes nodi_next_s and nodi_next_nodo.
 */
public int nodi_next_size = 0;
public short[] nodi_nnext = null; public int[] nodi_next = null; public int[] nodi_next_nodo = null; public byte[] nodi_next_s = null;


public int x = -1; public int y = -1;
public int nodi_base_x = -1; public int nodi_base_y = -1;
public int squareX = -1; public int squareY = -1;
public int lev = -1;


void print() {
  State.log( "Square: start node:" + primo_nodo + " end node:" + ultimo_nodo + " nodi size:" + nodi_size);
  State.log("positions: " + x + " " + y + " lev " + lev);
  State.log("positions: " + nodi_base_x + " " + nodi_base_y);
}

void raw_serialize(int x, int y, String file)
	{
	  try {
		    // header (3 bytes + 11 ints), then byte, short and int arrays
		    long size = 3+11*4 + 1*nodi_size + 1*nodi_next_size + 2*nodi_size*3 + 4*nodi_size + 4*nodi_next_size + 4*(nodi_base_x*nodi_base_y);
			FileChannel fc = new RandomAccessFile(file, "rw").getChannel();
		    // Mapping a region larger than the file extends the file to that size.
		    MappedByteBuffer out = fc.map(FileChannel.MapMode.READ_WRITE, 0, size);
			int i;
			// save data to the large buffer
			byte[] b = new byte[3];
			b[0]='r';
			b[1]='a';
			b[2]='w';
			out.put(b);
			out.putInt(nodi_size); out.putInt(primo_nodo); out.putInt(ultimo_nodo);
			out.putInt(nodi_next_size);
			out.putInt(this.x); out.putInt(this.y);
			out.putInt(nodi_base_x); out.putInt(nodi_base_y);
			out.putInt(squareX); out.putInt(squareY);
			out.putInt(lev);

			out.put(nodi_pos); out.put(nodi_next_s);

			ShortBuffer sb = out.asShortBuffer();
			sb.put(nodi_x); sb.put(nodi_y); sb.put(nodi_nnext);
			out.position(out.position()+2*sb.position());

			IntBuffer ib = out.asIntBuffer();
			// Each row is assumed to hold nodi_base_y ints, as the size formula and the reader
			// expect.
			for (i=0; i<nodi_base_x; i++) ib.put(nodi_base[i]);
			ib.put(nodi_next); ib.put(nodi_next_nodo);

			// free the large buffer
			fc.close();
		} catch (FileNotFoundException fnf)
		{} catch (IOException io)
		{}
	}

	void raw_deserialize(int x, int y, String file)
	{
		try {
		   	FileChannel fc = new RandomAccessFile(file, "rw").getChannel();
			MappedByteBuffer in = fc.map(FileChannel.MapMode.READ_WRITE, 0, fc.size());
			byte[] b = new byte[3];
			in.get(b);
			nodi_size=in.getInt(); primo_nodo=in.getInt(); ultimo_nodo=in.getInt();
			nodi_next_size=in.getInt();
			this.x=in.getInt(); this.y=in.getInt();
			nodi_base_x=in.getInt(); nodi_base_y=in.getInt();
			squareX=in.getInt(); squareY=in.getInt();
			lev=in.getInt();

			nodi_pos = new byte[nodi_size]; nodi_next_s = new byte[nodi_next_size];
			nodi_x = new short[nodi_size]; nodi_y = new short[nodi_size];
			// nodi_base is rebuilt as a rectangular grid from the two header dimensions.
			nodi_nnext = new short[nodi_size]; nodi_base = new int[nodi_base_x][nodi_base_y];
			nodi_next = new int[nodi_size]; nodi_next_nodo = new int[nodi_next_size];

			in.get(nodi_pos); in.get(nodi_next_s);

			ShortBuffer sb = in.asShortBuffer();
			sb.get(nodi_x); sb.get(nodi_y); sb.get(nodi_nnext);
			// The view leaves in unmoved, so the position is advanced past the shorts before the
			// int section is read.
			in.position(in.position()+2*sb.position());

			IntBuffer ib = in.asIntBuffer();
			for (int i=0; i<nodi_base_x; i++) ib.get(nodi_base[i]);
			ib.get(nodi_next); ib.get(nodi_next_nodo);

	      fc.close();
		 } catch ( FileNotFoundException fnf)
	  {
		  State.log("Impossible to access file " + file);
	  } catch (IOException io) {
		    State.log("Impossible to write to file " + file);
	  }
	}

}
