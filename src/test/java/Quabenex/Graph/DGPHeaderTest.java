/*
 * Checks that DGPHeader.readHeader turns a text header into image sizes and a square size, and
 * that it returns null for another version tag, for a header cut short and for a file that does
 * not exist.
 */
package Quabenex.Graph;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DGPHeaderTest {
    @TempDir File dir;

    @Test
    void readsSizesLessTheBorderAndRefusesOtherFiles() throws Exception {
        File dgp = new File(dir, "a.jpg.dgp");
        // The stored sizes are 4 larger than the image, so 52 and 36 give 48 and 32; the sixth
        // line, 64, becomes squareSize.
        Files.writeString(dgp.toPath(), "TrueEdge1.1\n52\n36\n0\n0\n64\n");
        DGPHeader h = DGPHeader.readHeader(dgp.getPath());
        assertEquals(48, h.sizex);
        assertEquals(32, h.sizey);
        assertEquals(64, h.squareSize);

        File other = new File(dir, "b.dgp");
        Files.writeString(other.toPath(), "TrueEdge1.0\n52\n36\n");
        assertNull(DGPHeader.readHeader(other.getPath()));
        File cut = new File(dir, "c.dgp");   // a truncated header
        Files.writeString(cut.toPath(), "TrueEdge1.1\n52\n");
        assertNull(DGPHeader.readHeader(cut.getPath()));
        assertNull(DGPHeader.readHeader(new File(dir, "none.dgp").getPath()));
    }
}
