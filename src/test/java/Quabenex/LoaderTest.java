package Quabenex;

import static org.junit.jupiter.api.Assertions.*;

import NetManager.visual.VisualConstants;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started as a user starts it (Quabenex.Loader.main, in its own JVM, under the display), behind the
 * first-start wizard and the trial check: the settings folder has already been through a first start and its
 * trial began 2 days ago, so no dialog stops the start (the licence check stays in force).
 */
class LoaderTest {
    @TempDir File home;

    @BeforeEach
    void settingsFolderAfterAFirstStart() throws Exception {
        // The program opens windows, so the test is skipped where there is no display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = new File(home, ".quabenex");
        dir.mkdirs();
        // One long, the first-start time in ms. (2 * 24 + 1) h * 3,600,000 = 176,400,000 ms back
        // puts it one hour into day 3.
        try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(new File(dir, ".installation")))) {
            o.writeLong(System.currentTimeMillis() - (2 * 24 + 1) * 3600_000L); // day 3 of the trial
        }
        // selective mode: one --img opens the image (otherwise it is sent to the farm); a licence with a wrong code
        write(new File(dir, "settings.dat"), "selectiveRealedge=true\nlicense_email=mario@example.it\n"
                + "license_serial=ABCDEFGHIJKLMNOP\nlicense_accepted=true\n");
        // Italian at the first start: the View menu reads "Visualizza" until the probe switches
        // the language to English.
        write(new File(dir, "netmanager.properties"), "language=it\nport=1\nauto_reconnect=false\n");
    }

    @Test
    void imageOnTheCommandLineIsOpenedAndAWrongLicenceCodeIsRefused() throws Exception {
        File jpg = new File(home, "a.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Exit code 0 is expected after File > Exit.
        List<String> out = start(0, "--img", jpg.getPath());
        assertTrue(out.contains("image=" + jpg.getAbsolutePath()), out.toString());
        assertTrue(out.contains("licensed=false"), out.toString());
        assertTrue(out.stream().anyMatch(s -> s.startsWith("title=") && s.contains("Trial version")), out.toString());
        // The first click shows the navigator and checks its item, and the second hides and
        // unchecks it, so the shown line must come first.
        assertTrue(out.indexOf("navigator=true checked=true") < out.indexOf("navigator=false checked=false"), out.toString());
        assertTrue(out.contains("navigator=true checked=true"), out.toString());
    }

    @Test
    void preferencesAreSavedAtExitAndReadBackOnTheNextStart() throws Exception {
        // The -D option is passed to the child JVM only. Probe then changes language, arrows and
        // bounds before exit, and the second start must show them read back.
        List<String> out = start(0, "-Dprobe.change=true");
        assertTrue(out.stream().anyMatch(s -> s.startsWith("menu=Visualizza invertArrows=false")), out.toString());
        out = start(0);
        assertTrue(out.contains("menu=View invertArrows=true bounds=java.awt.Rectangle[x=20,y=30,width=700,height=500]"), out.toString());
    }

    @Test
    void badCommandLineIsRefused() throws Exception {
        // Giving both --dgp and --dap ends the program with code 255 and the message below.
        List<String> out = start(255, "--dgp", "a.dgp", "--dap", "a.dap");
        assertTrue(out.contains("Error in command line parameters!"), out.toString());
    }

    /** runs Probe in a new JVM with user.home = home; the JVM options (-D) come first, then the program's arguments */
    private List<String> start(int exitCode, String... args) throws Exception {
        // The same java binary and class path as the test. user.home points at the temp folder, so
        // the settings written above are the ones found.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path")));
        int i = 0;
        // -D options count only before the class name. Everything after it goes to main as
        // arguments.
        while (i < args.length && args[i].startsWith("-D"))
            cmd.add(args[i++]);
        cmd.add(Probe.class.getName());
        cmd.addAll(Arrays.asList(args).subList(i, args.length));
        File log = new File(home, "out.log");
        // Output goes to a file rather than a pipe, so a child that writes a lot cannot block on a
        // full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        // The wait is bounded at 120 s. On timeout the child is killed and its log becomes the
        // failure message.
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the program did not end: " + Files.readString(log.toPath(), StandardCharsets.ISO_8859_1));
        }
        // ISO-8859-1 maps every byte to a character, so any output can be read without a decoding
        // error.
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.ISO_8859_1);
        assertEquals(exitCode, p.exitValue(), lines.toString());
        return lines;
    }

    private static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** the program's start; then tells what it shows and leaves through File > Exit */
    public static class Probe {
        public static void main(String[] args) throws Exception {
            Loader.main(args);
            // Only with arguments: waits up to 300 x 100 ms = 30 s for the image to be open.
            if (args.length > 0)
                for (int i = 0; i < 300 && !State.projectFileManager.isImageOpened(); i++)
                    Thread.sleep(100);
            System.out.println("image=" + State.projectFileManager.getImage());
            System.out.println("licensed=" + State.applicationSettings.license_accepted);
            System.out.println("title=" + Loader.mainFrame.getTitle());
            // Menu 2 is View; its text shows which language is in force.
            System.out.println("menu=" + Loader.mainFrame.getJMenuBar().getMenu(2).getText()
                    + " invertArrows=" + State.applicationSettings.invertArrows + " bounds=" + Loader.mainFrame.getBounds());
            for (int k = 0; k < 2; k++) { // View > Navigator, twice: the panel and its check item follow
                // Swing components are touched only on the event thread, hence invokeAndWait.
                javax.swing.SwingUtilities.invokeAndWait(() -> Loader.mainFrame.showNavigatorClicked());
                Thread.sleep(300);
                javax.swing.SwingUtilities.invokeAndWait(() -> System.out.println("navigator="
                        + Loader.mainFrame.getDockingManager().getFrame("NAVIGATOR").isShowing()
                        + " checked=" + Loader.mainFrame.getJMenuBar().getMenu(2).getItem(0).isSelected()));
            }
            if (Boolean.getBoolean("probe.change")) {
                // what the Languages and Generic pages of the preferences do
                VisualConstants.setLanguage(VisualConstants.Languages.en);
                State.applicationSettings.invertArrows = true;
                javax.swing.SwingUtilities.invokeAndWait(() -> Loader.mainFrame.setBounds(20, 30, 700, 500)); // the user moves and sizes the window
            }
            // Leaving through exit is what writes the preferences that the second start reads
            // back.
            javax.swing.SwingUtilities.invokeAndWait(() -> Loader.state.exitQuabenex()); // File > Exit
        }
    }
}
