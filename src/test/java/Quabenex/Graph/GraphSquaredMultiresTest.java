package Quabenex.Graph;

import static org.junit.jupiter.api.Assertions.*;

import Quabenex.Image.MultiresBitmap;
import Quabenex.State;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphSquaredMultiresTest {
    @TempDir File dir;

    /**
     * The image is 12 x 12. The .dgp covers it plus 2 cells on each side, so its header says 16 x
     * 16, cut into squares of 8.
     */
    static final int W = 12, H = 12, S = 8, ROW = 3, STRENGTH = 200;

    /** One level, squares of 8 cells, a horizontal chain on row 3 from x=0 to x=9 (across the square border). */
    static byte[] dgp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The text header sits at the start of a fixed 1024-byte block, and the square data starts
        // right after that block.
        byte[] header = new byte[1024];
        byte[] text = ("TrueEdge1.1\n" + (W + 4) + "\n" + (H + 4) + "\n0\n10\n" + S + "\n").getBytes("US-ASCII");
        System.arraycopy(text, 0, header, 0, text.length);
        out.write(header);
        // Squares go X outer and Y inner, from -2 in steps of 8. X and Y each take -2 and 6,
        // giving 2 x 2 squares.
        for (int X = -2; X < W + 2; X += S)
            for (int Y = -2; Y < H + 2; Y += S) {
                // Edge squares are clipped to the border: here 14 - 6 = 8, so every square is
                // full, since 16 is a multiple of 8.
                int xmax = Math.min(S, W + 2 - X), ymax = Math.min(S, H + 2 - Y);
                ByteArrayOutputStream edges = new ByteArrayOutputStream();
                // One byte per cell, x outer and y inner; nonzero marks a cell on the chain. A
                // newline ends the cell bytes, and then each marked cell's three edge bytes follow
                // in the same order.
                for (int x = 0; x < xmax; x++)
                    for (int y = 0; y < ymax; y++) {
                        boolean onChain = Y + y == ROW && X + x >= 0 && X + x <= 9;
                        out.write(onChain ? 1 : 0);
                        if (onChain) {               // left side middle -> right side middle
                            edges.write(-96 + 128);
                            edges.write(32 + 128);
                            edges.write(STRENGTH);
                        }
                    }
                out.write('\n');
                out.write(edges.toByteArray());
            }
        return out.toByteArray();
    }

    @Test
    void handMadeDgpLoadsAndItsSquaresAreRead() throws Exception {
        File f = new File(dir, "a.jpg.dgp");
        Files.write(f.toPath(), dgp());
        MultiresBitmap raster = new MultiresBitmap(W, H, 1);

        GraphSquaredMultires g = new GraphSquaredMultires();
        // A return of 0 means loaded. Loading also rasterises the edges into raster, as checked
        // below.
        assertEquals(0, g.load(f.getPath(), raster));
        g.setState(State.getState());     // the square loaders exist

        // the chain is rasterised on its row
        assertEquals(STRENGTH, raster.bitmap[0][4 + W * ROW] & 0xFF);
        assertEquals(0, raster.bitmap[0][4 + W * (ROW + 2)] & 0xFF);

        // the shortest-path loader reads the squares around the chain from the cache
        g.slSP.setCommand_blockingSP(0, 0);
        GraphSquared gr = g.getCurrGraph();
        // Squares are indexed [X][Y]: [1][0] is the square right of [0][0] on the chain's row, and
        // [0][1] is the square below, which holds no chain cell.
        assertNotNull(gr.squaresSP.squares[0][0]);
        assertNotNull(gr.squaresSP.squares[1][0]);
        // the 11 nodes of the chain, shared across the square border
        assertEquals(6, gr.squaresSP.squares[0][0].nodi_size);
        assertEquals(5, gr.squaresSP.squares[1][0].nodi_size);
        assertEquals(0, gr.squaresSP.squares[0][1].nodi_size);
    }
}
