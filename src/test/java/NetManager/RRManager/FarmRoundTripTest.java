package NetManager.RRManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FarmStandIn.FarmStandIn;
import Listeners.data.ExtendedFile;
import NetManager.NetManager.FarmMainConnector;
import NetManager.NetManager.MD5Generator;
import Quabenex.Graph.DGPHeader;
import Quabenex.Graph.GraphSquaredForGeneratorThread;
import lanraRo.ApplicationConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's own RR manager and connector log in to the farm stand-in, send an image and get its .dgp back. */
class FarmRoundTripTest {

    @TempDir File dir;

    @Test
    void uploadedImageComesBackAsARealEdgesFileTheClientReads() throws Exception {
        File users = new File(dir, "users.txt");
        Files.writeString(users.toPath(), "mario quabenex false 100000 5 active\n");
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        FarmStandIn farm = new FarmStandIn(users, new File(dir, "farm"));
        farm.start(port);
        try {
            new File(ApplicationConstants.NETMANAGER_OUTGOING_IMAGES_DIR).mkdirs();
            QuabenexRRManager rr = new QuabenexRRManager();
            rr.setConnection(new FarmMainConnector(rr));
            rr.startInternalThreads();
            rr.authenticate("localhost", port, "mario", MD5Generator.generateMd5Password("quabenex"));

            BufferedImage im = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(Color.ORANGE);
            g.fillOval(20, 10, 50, 40);
            g.dispose();
            BufferedImage mask = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            g = mask.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 96, 64);
            g.dispose();
            File original = new File(dir, "foto.jpg"), jpg = new File(dir, "foto-1.jpg"), bmp = new File(dir, "foto-1.bmp");
            ImageIO.write(im, "jpg", original);
            ImageIO.write(im, "jpg", jpg);
            ImageIO.write(mask, "bmp", bmp);
            rr.sendImage(new ExtendedFile(original, jpg, bmp));

            File dgp = new File(dir, "foto.jpg.dgp");
            for (int i = 0; i < 600 && !dgp.exists(); i++) Thread.sleep(100);
            assertTrue(rr.isAuthenticated());
            assertTrue(dgp.exists());
            Thread.sleep(500);
            DGPHeader h = DGPHeader.readHeader(dgp.getPath());
            assertNotNull(h);
            assertEquals(96 + 16, h.sizex);
            assertEquals(64 + 16, h.sizey);
            assertEquals(0, new GraphSquaredForGeneratorThread(0).load(dgp.getPath(), 0));
        } finally {
            farm.stop();
        }
    }
}
