/*
 * Turns network manager events from the shared State into user warning dialogs: a demo-user
 * notice, a low-megapixel warning and a no-more-files warning on rejected uploads. All other
 * connection, upload and download callbacks are empty. Each dialog appears only if its flag in
 * State.applicationSettings is set. The megapixel warning uses a static low-water mark shared by
 * all instances, so it fires again only when the count reaches a new low.
 */
package Quabenex.SwingControls;

import Quabenex.State;

import Listeners.NetManagerConnectionListener;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerKiloPixelsListener;
import Listeners.data.KiloPixelsStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.visual.VisualConstants;

import java.io.File;

public class NetManagerNotifier implements
        NetManagerConnectionListener, NetManagerKiloPixelsListener, NetManagerImageListener {

    /**
     * Set when the field is initialised, which happens before the constructor body uses it to
     * register.
     */
    private State state = State.getState();

    /**
     * Each new instance adds its own registration, so two instances would each react to the same
     * event and show duplicate dialogs.
     */
    public NetManagerNotifier() {
        state.addNetManagerImageListener(this);
        state.addNetManagerConnectionListener(this);
        state.addNetManagerKiloPixelsListener(this);
    }

    public void netManagerSuspensionAdvice(int timeSeconds, MessageCodes.measureUnit measureUnit) { }

    public void netManagerConnectionRequest(String address, int port) { }

    public void netManagerDisconnectionRequest() { }

    public void netManagerRequireAutoConnection() { }

    public void netManagerRequireAuthentication(String address, int port, String retryUsername, String retryPassword) { }

    public void netManagerRequireDisconnection() { }

    public void netManagerAutoReconnectChanged(boolean autoReconnect) { }

    public void netManagerSavePasswordChanged(boolean savePassword) { }

    public void netManagerDemoUser() {
        if (State.applicationSettings.showDemoUserWarning) {
            DemoUserWarning demoUserWarning = new DemoUserWarning(state);
            demoUserWarning.pack();
            // Passing null centres the dialog on the screen, not over a parent window.
            demoUserWarning.setLocationRelativeTo(null);
            demoUserWarning.setVisible(true);
        }
    }

    public void netManagerConnectionAccepted(String address, String remoteAddr, int remotePort) { }

    public void netManagerConnectionRefused(String address, int port, MessageCodes.failureCauses cause) { }

    public void netManagerDisconnectionAccepted() { }

    // Lowest megapixel count already warned about; -1 until the first warning
    static long lastMpx = -1;

    public void requireKilopixelsStatus() { }

    public void kilopixelsStatusEvolved(KiloPixelsStatus kiloPixelsStatus) {
        // The count arrives as text; a value that is not a valid long makes parseLong throw before
        // any check.
        long currentMpx = Long.parseLong(kiloPixelsStatus.megapixelsAvailable);
        // Warn only when the count is under the threshold and lower than at the last warning
        if((currentMpx <= VisualConstants.STATUSBAR_MEGAPIXEL_HARD_WARNING_THRESHOLD) &&
                (lastMpx < 0 || currentMpx < lastMpx)) {
            // Updated even when the warning is switched off. For counts 50, 40, 45, 30, all under
            // the threshold, warnings fire at 50, 40 and 30, and 45 is skipped.
            lastMpx = currentMpx;

            if (State.applicationSettings.showFewMegapixelWarning) {
                FewMegapixelWarning confirmFewMpx = new FewMegapixelWarning(state);
                confirmFewMpx.pack();
                confirmFewMpx.setLocationRelativeTo(null);
                confirmFewMpx.setVisible(true);
                // The returned result is ignored, so the dialog informs but changes no behaviour
                // here.
                confirmFewMpx.getDialogResult();
            }
        }
    }

    public void startImageUpload(String taskName, File imageToUpload, long fileSize, int numberChunks) { }

    public void restartImageUpload(String taskName, File fileToUpload, long resumeFrom, long imageSize, int numberChunks) { }

    public void imageUploadAborted(String taskName, File fileToUpload, MessageCodes.failureCauses cause) { }

    public void imageUploadCompleted(String taskName, File uploadedFile) { }

    public void imageUploadRejected(String taskName, File fileToUpload, MessageCodes.failureCauses cause) {
        // Only INSUFFICIENT_FILES has a case; any other rejection cause does nothing.
        switch (cause) {
            case INSUFFICIENT_FILES:
                if (State.applicationSettings.showNoMoreFilesWarning) {
                    NoMoreFilesWarning confirmNoMoreFiles = new NoMoreFilesWarning(state);
                    confirmNoMoreFiles.pack();
                    confirmNoMoreFiles.setLocationRelativeTo(null);
                    confirmNoMoreFiles.setVisible(true);
                    confirmNoMoreFiles.getDialogResult();
                }
                break;
        }
    }

    public void imageUploadFailed(String taskName, File fileToUpload, MessageCodes.failureCauses cause) { }

    /**
     * Vector download events need no reaction here, so these handlers only satisfy the listener
     * interface.
     */
    public void startVectorsDownload(String taskName, String vectorFileName, long fileSize, int numberChunks) { }

    public void restartVectorsDownload(String taskName, String vectorFileName, long resumeFrom, long fileSize, int numberChunks) { }

    public void vectorsDownloadFailed(String taskName, File vectorFile, MessageCodes.failureCauses cause) { }

    public void vectorsDownloadCompleted(String taskName, File vectorFile) { }

}
