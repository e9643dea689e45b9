/*
 * Checks that logging out on exit uploads the recorded usage only when the send-track setting is
 * on. In the first round the setting is on: two events go through State into a fresh UsageTracker,
 * and exitQuabenex must end in a disconnection and leave exactly one file under the farm's
 * tracking folder. That file is a zip whose "track" entry holds tab-separated lines. In the second
 * round the same manager logs in again with the setting off, and after exit the folder must still
 * hold one file.
 */
package NetManager.RRManager;

import static NetManager.RRManager.FarmRoundTripTest.recorder;
import static NetManager.RRManager.FarmRoundTripTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FarmStandIn.FarmStandIn;
import Listeners.NetManagerConnectionListener;
import NetManager.NetManager.FarmMainConnector;
import NetManager.NetManager.MD5Generator;
import NetManager.visual.VisualConstants;
import Quabenex.Loader;
import Quabenex.State;
import Quabenex.UsageTracker;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 24: on exit the RR manager sends the recorded usage to the farm only when the user agreed (SEND_TRACK). */
class UsageTrackingTest {

    @TempDir File dir;

    @Test
    void exitSendsTheRecordedEventsWhenTheUserAgreedAndNothingOtherwise() throws Exception {
        FarmStandIn farm = FarmRoundTripTest.startFarm(dir, "mario quabenex false 100000 5 active\n");
        // Read at once, because farmPort is static.
        int port = FarmRoundTripTest.farmPort;
        List<String> calls = new CopyOnWriteArrayList<String>();
        State state = State.getState();
        state.addNetManagerConnectionListener(recorder(NetManagerConnectionListener.class, calls));
        // Loader.tracker is replaced by a fresh tracker so that events recorded by earlier tests
        // are not included, and it is registered so that State's event calls reach it.
        Loader.tracker = new UsageTracker(); // as Loader joins it
        state.addQuabenexEventListener(Loader.tracker);
        // startFarm gives FarmStandIn the folder dir/farm; sent usage files are expected in its
        // tracking subfolder.
        File tracking = new File(dir, "farm/tracking");
        try {
            QuabenexRRManager rr = new QuabenexRRManager();
            rr.setConnection(new FarmMainConnector(rr));
            // Set before logging in, and it is a shared setting.
            VisualConstants.setSendTrack(true);
            rr.authenticate("localhost", port, "mario", MD5Generator.generateMd5Password("quabenex"));
            assertTrue(waitFor(calls, "netManagerConnectionAccepted:"));
            // Two kinds of events are recorded; each should appear as a line with its kind and
            // text after a tab.
            state.eventoStoria("Carica img: OK");
            state.eventoComponenteUtilizzato("(JMenuItem) exitMenu clicked");
            rr.exitQuabenex(); // what State.exitQuabenex has each menu listener do, before its System.exit
            assertTrue(waitFor(calls, "netManagerDisconnectionAccepted:"));
            // Exactly one file: the one usage upload of this round.
            File[] sent = tracking.listFiles();
            assertEquals(1, sent.length);
            try (ZipInputStream z = new ZipInputStream(new FileInputStream(sent[0]))) {
                assertEquals("track", z.getNextEntry().getName());
                // Reads the rest of the "track" entry, decoded with the platform's default
                // charset.
                String track = new String(z.readAllBytes());
                // Only the text from a tab onward is matched, so whatever starts each line is not
                // checked.
                assertTrue(track.contains("\tstoria\tCarica img: OK\n"), track);
                assertTrue(track.contains("\tcomponente\t(JMenuItem) exitMenu clicked\n"), track);
            }

            // Clearing the log stops waitFor from matching the first round's acceptance.
            calls.clear();
            VisualConstants.setSendTrack(false);
            rr.authenticate("localhost", port, "mario", MD5Generator.generateMd5Password("quabenex"));
            assertTrue(waitFor(calls, "netManagerConnectionAccepted:"));
            rr.exitQuabenex();
            assertTrue(waitFor(calls, "netManagerDisconnectionAccepted:"));
            // Still one file: the second exit sent nothing.
            assertEquals(1, tracking.listFiles().length);
        } finally {
            farm.stop();
        }
    }
}
