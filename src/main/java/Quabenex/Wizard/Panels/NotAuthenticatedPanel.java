/*
 * Shows why a login attempt was refused. The panel builds its title and message text through the
 * shared wizard layout, then subscribes to the application's State for network-manager events.
 * Only a refused connection changes anything: it records the failure cause and rewrites the
 * message, and a later language change re-renders that same cause. removeListeners detaches the
 * panel from State again.
 */
package Quabenex.Wizard.Panels;

import Quabenex.State;

import Listeners.NetManagerConnectionListener;

import MinaFarmCommons.MessageCodes;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel of the wizard shown when the authentication failed; it tells why
 * (the farm could not be reached or the credentials were refused).
 */
public class NotAuthenticatedPanel extends javax.swing.JPanel implements NetManagerConnectionListener {

    private State state;
    /**
     * Cause reported by the last refused connection; null until one arrives, which selects the
     * generic authentication message.
     */
    private MessageCodes.failureCauses cause = null;

    /** Creates new form NotAuthenticatedPanel */
    public NotAuthenticatedPanel() {
        initComponents();
        state = State.getState();
        // Registration comes after initComponents because netManagerConnectionRefused writes to
        // jTextArea1, which must already exist.
        state.addNetManagerConnectionListener(this);
    }

    /**
     * Maps the cause to text: NON_AVAILABLE_SERVER gives the connection message with
     * ${application} replaced by the application name, ALREADY_CONNECTED gives its own message,
     * and null or any other cause gives the generic one.
     */
    private String causeText() {
        if(cause != null && cause.equals(MessageCodes.failureCauses.NON_AVAILABLE_SERVER))
            return Language.WZ_Not_Authenticated_Text_Connection_Problem.replace("${application}",GeneralInfo.appName);
        else if(cause != null && cause.equals(MessageCodes.failureCauses.ALREADY_CONNECTED))
            return Language.WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected;
        else
            return Language.WZ_Not_Authenticated_Text_Authentication_Problem;
    }

    public void changeLanguage() {

        textLabel.setText(Language.WZ_Not_Authenticated_Title);
        jTextArea1.setText(causeText());
    }

    private void initComponents() {

        JPanel messagePanel = WizardPanelLayout.contentPanel(BorderFactory.createEtchedBorder());
        jTextArea1 = WizardPanelLayout.messageText(messagePanel, causeText());
        textLabel = WizardPanelLayout.layout(this, messagePanel, Language.WZ_Not_Authenticated_Title);
    }

    public void removeListeners() {
        state.removeNetManagerConnectionListener(this);
    }
    /**
     * The remaining callbacks have empty bodies, so the panel reacts to no other network event.
     */
    public void netManagerRequireAutoConnection() { }
    public void netManagerRequireAuthentication(String address, int port, String username, String password) { }
    public void netManagerRequireDisconnection() { }
    public void netManagerConnectionRequest(String remoteAddr, int port) { }
    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) { }
    public void netManagerDemoUser() { }

    /**
     * Stores the cause before re-rendering, so both this text and any later changeLanguage reflect
     * it.
     */
    public void netManagerConnectionRefused(String remoteAddr, int remotePort, MessageCodes.failureCauses cause) {
        this.cause = cause;
        jTextArea1.setText(causeText());
    }
    public void netManagerDisconnectionRequest() { }
    public void netManagerDisconnectionAccepted() { }
    public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) { }
    public void netManagerAutoReconnectChanged(boolean enabled) { }
    public void netManagerSavePasswordChanged(boolean save) { }

    private JTextArea jTextArea1;
    private JLabel textLabel;

}
