package Price;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Kilopixel che il farm deve elaborare per una maschera (BMP: bianco = pixel da elaborare,
 * nero = escluso, bordo di riempimento compreso): pixel bianchi / 1000, arrotondato per eccesso.
 */
public class PriceGenerator {

    public static long getKiloPixel(File mask) throws IOException {
        BufferedImage image = ImageIO.read(mask);
        if (image == null)
            throw new IOException("Unreadable mask: " + mask);
        long count = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) == 0xffffff)
                    count++;
        return (long) Math.ceil(count / 1000.0);
    }
}
