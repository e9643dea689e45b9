/*
 * Checks that a killed upload and removed queued images never produce a .dgp, and that a later
 * upload still succeeds. The connector's upload rate is set very low, so the first image is still
 * being sent while two more wait in the queue. Those two are then removed, the first by
 * revokeSendImage and the second by revokeAllSendImages. The running upload is killed through the
 * task id read from the recorded startImageUpload call. After that the rate is raised, a fourth
 * image must upload without failure, and none of the first three .dgp files may appear. recorder
 * and waitFor come from FarmRoundTripTest.
 */
package NetManager.RRManager;

import static NetManager.RRManager.FarmRoundTripTest.recorder;
import static NetManager.RRManager.FarmRoundTripTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FarmStandIn.FarmStandIn;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerTaskListener;
import Listeners.data.ExtendedFile;
import NetManager.NetManager.FarmMainConnector;
import NetManager.NetManager.MD5Generator;
import Quabenex.State;
import lanraRo.ApplicationConstants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Kill of a running upload (then a new upload) and dequeue of waiting images, through the client's RR manager against the farm stand-in. */
class FarmTaskManagementTest {

    @TempDir File dir;

    /**
     * Each image is 400×400 random pixels seeded by the name's hash, so it is the same on every
     * run and differs from the others. Random noise compresses poorly as JPEG, which keeps each
     * upload large. The mask is all white.
     */
    ExtendedFile image(String name) throws Exception {
        BufferedImage im = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(name.hashCode());
        for (int y = 0; y < 400; y++) for (int x = 0; x < 400; x++) im.setRGB(x, y, r.nextInt());
        File original = new File(dir, name + ".jpg"), jpg = new File(dir, name + "-1.jpg"), bmp = new File(dir, name + "-1.bmp");
        ImageIO.write(im, "jpg", original);
        ImageIO.write(im, "jpg", jpg);
        BufferedImage mask = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) for (int x = 0; x < 400; x++) mask.setRGB(x, y, 0xffffff);
        ImageIO.write(mask, "bmp", bmp);
        return new ExtendedFile(original, jpg, bmp);
    }

    @Test
    void killedUploadAndDequeuedImagesNeverComeBack() throws Exception {
        FarmStandIn farm = FarmRoundTripTest.startFarm(dir, "mario quabenex false 100000 9 active\n");
        // farmPort is static and is overwritten by the next startFarm, so it is read right away.
        int port = FarmRoundTripTest.farmPort;
        List<String> calls = new CopyOnWriteArrayList<String>();
        State.getState().addNetManagerImageListener(recorder(NetManagerImageListener.class, calls));
        State.getState().addNetManagerTaskListener(recorder(NetManagerTaskListener.class, calls));
        try {
            new File(ApplicationConstants.NETMANAGER_OUTGOING_IMAGES_DIR).mkdirs();
            QuabenexRRManager rr = new QuabenexRRManager();
            FarmMainConnector connection = new FarmMainConnector(rr);
            rr.setConnection(connection);
            connection.setUploadRate(8);   // a few KB/s: the first upload is still running when it is killed
            rr.startInternalThreads();
            rr.authenticate("localhost", port, "mario", MD5Generator.generateMd5Password("quabenex"));

            ExtendedFile first = image("primo"), second = image("secondo"), third = image("terzo");
            rr.sendImage(first);
            // Waiting for the first upload to start makes sure the next two images queue behind a
            // running upload.
            assertTrue(waitFor(calls, "startImageUpload:"));
            rr.sendImage(second);
            rr.sendImage(third);
            // Removing a waiting image deletes its prepared JPEG, as the next assertion checks.
            rr.revokeSendImage(second);
            assertFalse(second.fileJpg.exists());
            rr.revokeAllSendImages();
            assertFalse(third.fileJpg.exists());

            // Splitting "startImageUpload:task,..." on ':' and ',' puts the task id at index 1.
            String task = calls.stream().filter(c -> c.startsWith("startImageUpload:")).findFirst().get().split("[:,]")[1];
            rr.requireTaskKill(task);
            // The kill must be reported for the same task, with UPLOADING as its first argument.
            assertTrue(waitFor(calls, "taskKilled:UPLOADING," + task));

            // the next upload gets none of the killed upload's chunks still waiting in the shaper
            connection.setUploadRate(1000);
            // The fourth image uses the raised rate, so it should finish within the wait.
            rr.sendImage(image("quarto"));
            // Either outcome ends the wait; when a completion is found, the failure wait is not
            // entered.
            assertTrue(waitFor(calls, "imageUploadCompleted:") || waitFor(calls, "imageUploadFailed:"));
            // The recorded calls are printed in the failure message to show what happened instead.
            assertFalse(calls.stream().anyMatch(c -> c.startsWith("imageUploadFailed:")), calls.toString());

            // Waits 3 s so that any late .dgp from the killed or removed images would appear
            // before the checks.
            Thread.sleep(3000);
            assertFalse(new File(dir, "primo.jpg.dgp").exists());
            assertFalse(new File(dir, "secondo.jpg.dgp").exists());
            assertFalse(new File(dir, "terzo.jpg.dgp").exists());
        } finally {
            farm.stop();
        }
    }
}
