/*
 * Checks that PriceGenerator.getKiloPixel counts a BMP mask's white pixels in started thousands,
 * so 0 gives 0, 1000 gives 1 and 1001 gives 2, and that a file that is not an image makes it
 * throw.
 */
package Price;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PriceGeneratorTest {
    @TempDir File dir;

    /**
     * The mask is 48×32 = 1536 pixels; the first `white` of them in row order (column i % 48, row
     * i / 48) are set white and the rest stay black, so `white` can be at most 1536.
     */
    private File mask(int white) throws Exception {
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < white; i++) img.setRGB(i % 48, i / 48, 0xffffff);
        File f = new File(dir, "m" + white + ".bmp");
        assertTrue(ImageIO.write(img, "bmp", f));
        return f;
    }

    @Test
    void countsWhitePixelsInStartedThousands() throws Exception {
        assertEquals(0, PriceGenerator.getKiloPixel(mask(0)));
        assertEquals(1, PriceGenerator.getKiloPixel(mask(1000)));
        assertEquals(2, PriceGenerator.getKiloPixel(mask(1001)));
    }

    @Test
    void unreadableMaskFails() throws Exception {
        File bad = new File(dir, "bad.bmp");
        Files.writeString(bad.toPath(), "not an image");
        // Any Exception subclass passes.
        assertThrows(Exception.class, () -> PriceGenerator.getKiloPixel(bad));
    }
}
