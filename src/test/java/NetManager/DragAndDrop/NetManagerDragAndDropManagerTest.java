package NetManager.DragAndDrop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import FarmStandIn.FarmStandIn;
import Listeners.NetManagerImageListener;
import NetManager.RRManager.QuabenexRRManager;
import Quabenex.DragAndDrop.DndGUIPanel;
import Quabenex.GLManager;
import Quabenex.State;
import Quabenex.SwingControls.NetManagerKiloPixelsStatusPanel;
import Quabenex.SwingControls.NetManagerStatusBar;
import lanraRo.ApplicationConstants;

import com.jogamp.opengl.awt.GLCanvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A folder dropped on a net manager panel: its two jpg images are uploaded to the farm stand-in, the other file is left alone;
 * two jpg images dropped on the canvas (Selective RealEdges off) are uploaded too.
 */
class NetManagerDragAndDropManagerTest {

    @TempDir File dir;

    @Test
    void droppedFolderAndImagesAreSentForTheirRealEdges() throws Exception {
        FarmStandIn farm = NetManager.RRManager.FarmRoundTripTest.startFarm(dir, "mario quabenex false 100000 5 active\n");
        try {
            new File(ApplicationConstants.NETMANAGER_MASKED_IMAGES_DIR).mkdirs();
            State state = State.getState();
            List<File> sent = new CopyOnWriteArrayList<File>();
            // The proxy returns null from every listener call and records only the second argument
            // of imageUploadCompleted. The list is copy-on-write because upload threads add to it
            // while the test reads it.
            state.addNetManagerImageListener((NetManagerImageListener) Proxy.newProxyInstance(NetManagerImageListener.class.getClassLoader(),
                    new Class<?>[] { NetManagerImageListener.class }, (p, m, a) -> {
                        if (m.getName().equals("imageUploadCompleted")) sent.add((File) a[1]);
                        return null;
                    }));
            // Set only when no earlier test has made one, since State's fields are static and
            // shared by every test in the run.
            if (State.quabenex == null) State.quabenex = new GLManager(state, new GLCanvas());   // the program's canvas, told of each image sent
            QuabenexRRManager rr = NetManager.RRManager.FarmRoundTripTest.login("mario", "quabenex");

            File folder = new File(dir, "foto");
            folder.mkdirs();
            for (String name : new String[] { "uno", "due" }) {
                // Both names have three letters, so both ovals are 45 px wide and the two jpgs
                // hold the same picture.
                BufferedImage im = new BufferedImage(90, 70, BufferedImage.TYPE_3BYTE_BGR);
                Graphics2D g = im.createGraphics();
                g.setColor(Color.BLUE);
                g.fillOval(10, 10, name.length() * 15, 40);
                g.dispose();
                ImageIO.write(im, "jpg", new File(folder, name + ".jpg"));
            }
            // A non-image file in the dropped folder, which the first assertion requires to be
            // left out of the uploads.
            Files.writeString(new File(folder, "note.txt").toPath(), "not an image");

            // the panel joins the program's drop manager as NetManagerCollapsiblePanel does; the drop comes through its DropTarget
            NetManagerKiloPixelsStatusPanel panel = new NetManagerKiloPixelsStatusPanel();
            panel.registerDropTargets(State.netManagerDragAndDropManager);
            State.applicationSettings.showAfterDragAndSent = false;
            drop(panel.getDropTarget(), List.of(folder));

            // Polls for up to 30 s (300 × 100 ms) until two uploads are recorded. The extra second
            // lets any further, unexpected upload show up in the assertion.
            for (int i = 0; i < 300 && sent.size() < 2; i++) Thread.sleep(100);
            Thread.sleep(1000);
            // Sorted because completion order across threads is not fixed; File compares by path,
            // so due.jpg comes before uno.jpg.
            assertEquals(List.of(new File(folder, "due.jpg"), new File(folder, "uno.jpg")), sent.stream().sorted().toList());

            State.applicationSettings.selectiveRealedge = false;
            if (State.netManagerStatusBar == null) State.netManagerStatusBar = new NetManagerStatusBar();   // counts the images being prepared, as Loader joins it
            // The copies sit directly in dir, which lets the second assertion tell them apart from
            // the folder's images by their parent.
            File tre = new File(dir, "tre.jpg"), quattro = new File(dir, "quattro.jpg");
            Files.copy(new File(folder, "uno.jpg").toPath(), tre.toPath());
            Files.copy(new File(folder, "due.jpg").toPath(), quattro.toPath());
            drop(new DndGUIPanel(state).getDropTarget(), List.of(tre, quattro));
            // Four uploads in all: the folder's two plus these two.
            for (int i = 0; i < 300 && sent.size() < 4; i++) Thread.sleep(100);
            Thread.sleep(1000);
            assertEquals(List.of(quattro, tre), sent.stream().filter(f -> f.getParentFile().equals(dir)).sorted().toList());
        } finally {
            farm.stop();
        }
    }

    /** the drop of these files, as the platform's drag source hands them over */
    private static void drop(DropTarget target, List<File> fileList) {
        // Offers only javaFileListFlavor and returns the same list whatever flavor is asked for.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
            public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
            public Object getTransferData(DataFlavor f) { return fileList; }
        };
        // getTransferable is overridden because the context of a hand-built event has no drag in
        // progress to supply the data. Point (5, 5) and COPY, as both the drop action and the
        // source actions, mimic a user's copy drop.
        target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override public Transferable getTransferable() { return files; }
        });
    }
}
