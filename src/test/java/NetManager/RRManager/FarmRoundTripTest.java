/*
 * Runs the client's real upload path against a FarmStandIn on a free local port. startFarm writes
 * the users file, starts the farm and points javax.net.ssl.trustStore at the farm's trust store;
 * login builds an RR manager on its own connector and authenticates. One test sends an image with
 * its jpg and bmp files and polls for the .dgp written beside the original. The other checks a
 * trust failure, a refused password and a rejected upload through listener calls that recorder
 * captures and waitFor awaits. farmPort and the trust store property are shared static state, so
 * startFarm must run before login.
 */
package NetManager.RRManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FarmStandIn.FarmStandIn;
import Listeners.NetManagerConnectionListener;
import Listeners.NetManagerImageListener;
import MinaFarmCommons.MessageCodes.failureCauses;
import Quabenex.State;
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
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's own RR manager and connector log in to the farm stand-in, send an image and get its .dgp back. */
public class FarmRoundTripTest {

    @TempDir File dir;

    @Test
    void uploadedImageComesBackAsARealEdgesFileTheClientReads() throws Exception {
        FarmStandIn farm = startFarm(dir, "mario quabenex false 100000 5 active\n");
        try {
            QuabenexRRManager rr = login("mario", "quabenex");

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
            // Polls for up to 60 s; the result is named after the original file with .dgp
            // appended.
            for (int i = 0; i < 600 && !dgp.exists(); i++) Thread.sleep(100);
            assertTrue(rr.isAuthenticated());
            assertTrue(dgp.exists());
            // exists() turns true as soon as the file is created, possibly before its contents are
            // complete, hence the short extra wait before reading.
            Thread.sleep(500);
            DGPHeader h = DGPHeader.readHeader(dgp.getPath());
            assertNotNull(h);
            // The header is 16 larger than the image on each axis: 96x64 gives 112x80.
            assertEquals(96 + 16, h.sizex);
            assertEquals(64 + 16, h.sizey);
            // A return of 0 from load is what the test takes as a successful read.
            assertEquals(0, new GraphSquaredForGeneratorThread(0).load(dgp.getPath(), 0));
        } finally {
            farm.stop();
        }
    }

    /** the farm stand-in on a free port of this machine (farmPort), with the given users file */
    public static int farmPort;

    public static FarmStandIn startFarm(File dir, String users) throws Exception {
        File f = new File(dir, "users.txt");
        Files.writeString(f.toPath(), users);
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // farm can bind that port itself.
        try (ServerSocket s = new ServerSocket(0)) { farmPort = s.getLocalPort(); }
        FarmStandIn farm = new FarmStandIn(f, new File(dir, "farm"));
        farm.start(farmPort);
        // Set after start; X509TrustManagerImpl reads this property again at each check, so later
        // connections pick it up.
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "farm/farm-trust.jks").getPath());   // the farm's certificate, as the README starts the client
        return farm;
    }

    /** The client as Loader joins it (the RR manager on its own connector, threads started), logging in to the farm stand-in. */
    public static QuabenexRRManager login(String user, String password) {
        new File(ApplicationConstants.NETMANAGER_OUTGOING_IMAGES_DIR).mkdirs();
        QuabenexRRManager rr = new QuabenexRRManager();
        // The order is: connector attached, internal threads started, then authenticate with the
        // MD5 of the password rather than the password itself.
        rr.setConnection(new FarmMainConnector(rr));
        rr.startInternalThreads();
        rr.authenticate("localhost", farmPort, user, MD5Generator.generateMd5Password(password));
        return rr;
    }

    /** Records the calls State fans out to a listener interface as "method:arg,arg". */
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Each call is stored as the method name, a colon, and every argument followed by a comma,
        // e.g. m("a", 5) gives "m:a,5,". A call without arguments gives "m:". Null is returned for
        // every method.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            StringBuilder b = new StringBuilder(m.getName() + ":");
            if (a != null) for (Object o : a) b.append(o).append(',');
            calls.add(b.toString());
            return null;
        }));
    }

    /**
     * Scans the recorded calls every 100 ms for up to 300 rounds (about 30 s). It returns true on
     * the first call starting with prefix, or false on timeout. The lists passed in are
     * copy-on-write, so scanning while listener threads add does not throw.
     */
    static boolean waitFor(List<String> calls, String prefix) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (String c : calls) if (c.startsWith(prefix)) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    void wrongPasswordIsRefusedAndAnImageBeyondTheUsersFilesIsRejected() throws Exception {
        FarmStandIn farm = startFarm(dir, "lucia segreta false 100000 0 active\n");
        List<String> calls = new CopyOnWriteArrayList<String>();
        // Both recorders are added to the shared State singleton and stay registered after the
        // test ends.
        State.getState().addNetManagerConnectionListener(recorder(NetManagerConnectionListener.class, calls));
        State.getState().addNetManagerImageListener(recorder(NetManagerImageListener.class, calls));
        Thread closer = new Thread(() -> { // the user's OK on the program's message dialogs
            while (!Thread.interrupted()) {
                // Every 200 ms any showing JDialog is disposed, so message dialogs opened by the
                // failures below don't wait for a user.
                for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof javax.swing.JDialog && w.isShowing()) w.dispose();
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        try {
            // clearProperty returns the old value, which is put back after the failed login; the
            // trust manager then reads it again on the next authenticate.
            String farmTrustStore = System.clearProperty("javax.net.ssl.trustStore");   // the JDK's trust store, which doesn't hold the farm's certificate
            QuabenexRRManager rr = login("lucia", "segreta");
            // The absence of an accepted call cannot be awaited, so the test waits a fixed 3 s
            // before checking.
            Thread.sleep(3000);
            assertTrue(!rr.isAuthenticated() && !calls.stream().anyMatch(c -> c.startsWith("netManagerConnectionAccepted:")));
            System.setProperty("javax.net.ssl.trustStore", farmTrustStore);

            // The same manager authenticates again; the refusal must carry INCORRECT_CREDENTIALS
            // among its recorded arguments.
            rr.authenticate("localhost", farmPort, "lucia", MD5Generator.generateMd5Password("sbagliata"));
            assertTrue(waitFor(calls, "netManagerConnectionRefused:"));
            assertTrue(calls.stream().anyMatch(c -> c.startsWith("netManagerConnectionRefused:") && c.contains(failureCauses.INCORRECT_CREDENTIALS.name())));
            assertTrue(!rr.isAuthenticated());

            // The correct password on that same manager must then be accepted.
            rr.authenticate("localhost", farmPort, "lucia", MD5Generator.generateMd5Password("segreta"));
            assertTrue(waitFor(calls, "netManagerConnectionAccepted:"));
            // A new BufferedImage is all zeros, so these files are a black 32x32 picture. The
            // upload must be rejected with INSUFFICIENT_FILES and no .dgp written.
            BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            File original = new File(dir, "poco.jpg"), jpg = new File(dir, "poco-1.jpg"), bmp = new File(dir, "poco-1.bmp");
            ImageIO.write(im, "jpg", original);
            ImageIO.write(im, "jpg", jpg);
            ImageIO.write(im, "bmp", bmp);
            rr.sendImage(new ExtendedFile(original, jpg, bmp));
            assertTrue(waitFor(calls, "imageUploadRejected:"));
            assertTrue(calls.stream().anyMatch(c -> c.startsWith("imageUploadRejected:") && c.contains(failureCauses.INSUFFICIENT_FILES.name())));
            assertTrue(!new File(dir, "poco.jpg.dgp").exists());
        } finally {
            // The dialog closer is interrupted before the farm stops, whether or not the
            // assertions passed.
            closer.interrupt();
            farm.stop();
        }
    }
}
