/*
 * Builds a read-only status panel that summarises login and bandwidth state as a column of
 * icon-and-text labels. initComponents fills each label from the VisualConstants defaults and the
 * localized Language templates by replacing a placeholder. The constructor then registers the
 * panel with the shared State as both a connection listener and a band-shaper listener. From then
 * on, callbacks rewrite single labels as events arrive, and several callbacks have empty bodies.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerBandShaperListener;
import Listeners.NetManagerConnectionListener;

import MinaFarmCommons.MessageCodes;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class NetManagerLoginPanelSummary extends javax.swing.JPanel implements NetManagerConnectionListener, NetManagerBandShaperListener {


    /**
     * Shared instance from State.getState(); the panel registers itself there and receives every
     * status change through the listener callbacks below.
     */
    private State state;



    
    /**
     * initComponents runs before both registrations so that every label field exists before any
     * callback can reach this object; otherwise an early event would dereference null labels.
     */
    public NetManagerLoginPanelSummary() {
        initComponents();
        state = State.getState();
        state.addNetManagerConnectionListener(this);
        state.addNetManagerBandShaperListener(this);
    }

    /**
     * Returns the inner panel that holds the labels, not this outer panel; adding it to another
     * Swing container removes it from this one.
     */
    public JPanel getPanel(){
        return mainPanel;
    }


    /**
     * Looks up the same logo resource that the header label shows.
     */
    public javax.swing.ImageIcon getIcon(){
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/DigipeeksLogo.png");
    }


  
    /**
     * Initial texts come from static defaults, not live state. String.replace substitutes every
     * occurrence of ${username}, ${yesno} or ${quantity}, and leaves the template unchanged if the
     * placeholder is absent.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        userLabel = new javax.swing.JLabel();
        savePasswordLabel = new javax.swing.JLabel();
        autoReconnectLabel = new javax.swing.JLabel();
        connectedLabel = new javax.swing.JLabel();
        uploadAt = new javax.swing.JLabel();
        downloadAt = new javax.swing.JLabel();

        // OR-ing BOLD into the current style keeps any italic, and the size grows by two, so a
        // plain 12pt font becomes bold 14pt.
        headerLabel.setFont(headerLabel.getFont().deriveFont(headerLabel.getFont().getStyle() | java.awt.Font.BOLD, headerLabel.getFont().getSize()+2));
        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/DigipeeksLogo.png")
        );
        headerLabel.setText(Language.NM_StatusBar_Login_Header);

        userLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        userLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/user.png")
        );
        // Shows DEFAULT_USER until netManagerConnectionAccepted replaces it with the name the
        // server accepted.
        userLabel.setText(Language.NM_StatusBar_Login_User.replace("${username}",VisualConstants.DEFAULT_USER));

        // One boolean picks both the icon and the yes/no word so they stay in step;
        // netManagerSavePasswordChanged repeats this pairing, so a change to one place must be
        // made in both.
        savePasswordLabel.setIcon(ImageIconRetreiver.getImageIcon((VisualConstants.SAVE_PASSWORD)?"/Quabenex/Icons/icons/key_accept.png":"/Quabenex/Icons/icons/key_cancel.png")
        );
        savePasswordLabel.setText(Language.NM_StatusBar_Login_Save_Password.replace("${yesno}", (VisualConstants.SAVE_PASSWORD)?Language.NM_yes:Language.NM_no));

        autoReconnectLabel.setIcon(ImageIconRetreiver.getImageIcon((VisualConstants.AUTO_RECONNECT)?"/Quabenex/Icons/icons/lightning_accept.png":"/Quabenex/Icons/icons/lightning_cancel.png")
        );
        autoReconnectLabel.setText(Language.NM_StatusBar_Login_Auto_Reconnect.replace("${yesno}",
                (VisualConstants.AUTO_RECONNECT)?Language.NM_yes:Language.NM_no));

        connectedLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disconnect.png"));
        // Always starts as not connected with the disconnect icon; only
        // netManagerConnectionAccepted switches it to connected.
        connectedLabel.setText(Language.NM_StatusBar_Login_Connected.replace("${yesno}",Language.NM_no));

        uploadAt.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world_go.png"));
        // The rate is concatenated with a " KB/s" suffix, so an UPLOAD_RATE of 64 shows as "64
        // KB/s".
        uploadAt.setText(Language.NM_StatusBar_Login_Upload_At.replace("${quantity}", VisualConstants.UPLOAD_RATE+" KB/s"));

        downloadAt.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world_come.png"));
        downloadAt.setText(Language.NM_StatusBar_Login_Download_At.replace("${quantity}", VisualConstants.DOWNLOAD_RATE+" KB/s"));

        // Labels share one column: minimum at default size, preferred width 95 and maximum
        // Short.MAX_VALUE, so they stretch with the panel; the header uses its own preferred
        // width.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(userLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(headerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(savePasswordLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(autoReconnectLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(connectedLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(uploadAt, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(downloadAt, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Only the header is followed by an UNRELATED gap, setting it apart from the rows below
        // it; the resizable trailing gap absorbs extra height so the labels stay at the top.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(headerLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(userLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(savePasswordLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(autoReconnectLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(connectedLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(uploadAt)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(downloadAt)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer panel keeps mainPanel at its preferred size and lets the trailing gaps grow,
        // pinning the summary to the top-left corner.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    
  

    /**
     * The text is rebuilt from the template on each call, so the new value replaces the old one
     * instead of accumulating; the suffix matches the one set in initComponents.
     */
    public void netManagerBandShaperUploadValueChanged(int value) {
        uploadAt.setText(Language.NM_StatusBar_Login_Upload_At.replace("${quantity}", value+" KB/s"));
    }

    public void netManagerBandShaperDownloadValueChanged(int value) {
        downloadAt.setText(Language.NM_StatusBar_Login_Download_At.replace("${quantity}", value+" KB/s"));
    }


    /**
     * No label reflects this event, so the body is empty, as are the other empty callbacks below.
     */
    public void netManagerRequireAutoConnection() {
    }

    public void netManagerRequireAuthentication(String remoteAddress, int remotePort, String username, String password) {
    }

    public void netManagerRequireDisconnection() {
    }

    public void netManagerConnectionRequest(String remoteAddr, int remotePort) {
    }

    /**
     * Sets the user label to the accepted name; netManagerDisconnectionAccepted does not reset it,
     * so the last username stays visible after a disconnect.
     */
    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) {
        userLabel.setText(Language.NM_StatusBar_Login_User.replace("${username}",username));
        connectedLabel.setText(Language.NM_StatusBar_Login_Connected.replace("${yesno}",Language.NM_yes));
        connectedLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/connect.png"));
    }

    public void netManagerDemoUser() {
    }

    public void netManagerConnectionRefused(String remoteAddr, int remotePort, MessageCodes.failureCauses cause) {
    }

    public void netManagerDisconnectionRequest() {
    }

    /**
     * Restores only the connection row to the state set in initComponents; the user, rate and
     * option rows keep their current text.
     */
    public void netManagerDisconnectionAccepted() {
        connectedLabel.setText(Language.NM_StatusBar_Login_Connected.replace("${yesno}",Language.NM_no));
        connectedLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disconnect.png"));
    }

    public void netManagerSuspensionAdvice(int timeInCourse, MessageCodes.measureUnit timeUnit) {
    }

    /**
     * Uses the same icon and yes/no choice as the initial autoReconnectLabel setup, driven by the
     * event value instead of VisualConstants.AUTO_RECONNECT.
     */
    public void netManagerAutoReconnectChanged(boolean enabled) {
        autoReconnectLabel.setIcon(ImageIconRetreiver.getImageIcon((enabled)?"/Quabenex/Icons/icons/lightning_accept.png":"/Quabenex/Icons/icons/lightning_cancel.png"));
        autoReconnectLabel.setText(Language.NM_StatusBar_Login_Auto_Reconnect.replace("${yesno}",
                (enabled)?Language.NM_yes:Language.NM_no));
    }

    /**
     * Mirrors the initial savePasswordLabel setup, with the event value in place of
     * VisualConstants.SAVE_PASSWORD.
     */
    public void netManagerSavePasswordChanged(boolean save) {
        savePasswordLabel.setIcon(ImageIconRetreiver.getImageIcon((save)?"/Quabenex/Icons/icons/key_accept.png":"/Quabenex/Icons/icons/key_cancel.png"));
        savePasswordLabel.setText(Language.NM_StatusBar_Login_Save_Password.replace("${yesno}", (save)?Language.NM_yes:Language.NM_no));
    }

   

    
    
// Variables declaration - do not modify                     
    private javax.swing.JLabel autoReconnectLabel;
    private javax.swing.JLabel connectedLabel;
    private javax.swing.JLabel downloadAt;
    private javax.swing.JLabel headerLabel;
    /**
     * Container for every status label; built in initComponents and handed out by getPanel.
     */
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel savePasswordLabel;
    private javax.swing.JLabel uploadAt;
    private javax.swing.JLabel userLabel;
    // End of variables declaration                   

}
