package Quabenex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import com.jogamp.opengl.awt.GLCanvas;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFileManagerTest {
    @TempDir File dir;

    /* a .dgp made for another image is refused and the open image stays (no close, no reload) */
    @Test
    void realEdgesOfAnotherSizeAreRefusedOverTheOpenImage() throws Exception {
        // A GLCanvas needs a display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        State state = State.getState();
        ProjectFileManager pfm = State.projectFileManager = new ProjectFileManager(state);
        State.quabenex = new GLManager(state, new GLCanvas());
        File jpg = new File(dir, "a.jpg");
        pfm.setImage(jpg.getPath());
        State.sizex = 400; State.sizey = 300;        // expects a header of 420 x 324 (+4)

        File dgp = new File(dir, "b.jpg.dgp");       // made for a 640 x 480 image
        // Width and height here do not fit the image size set above.
        Files.writeString(dgp.toPath(), "TrueEdge1.1\n660\n500\n0\n0\n64\n");

        // Status 2 is the refusal. After it the image path is unchanged, no vectors are set and
        // the image is still open.
        assertEquals(2, pfm.loadVectors(dgp.getPath()).status);
        assertEquals(jpg.getPath(), pfm.getImage());
        assertEquals("", pfm.getVectors());
        assertTrue(pfm.isImageOpened());
    }
}
