package Quabenex.Wizard.Pages;

import Quabenex.State;
import Quabenex.Wizard.FirstRunWizard;

import Listeners.NetManagerConnectionListener;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.QuabenexRRManager;
import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;

/**
 * Page used to perform authentication.
 * It will automatically store the user and password inside the VisualConstants
 * @see VisualConstants
 * @see NonAuthenticatedPage
 * @see Quabenex.Wizard.FirstRunWizard
 * @see AuthenticatedPage
 */
public class AuthenticationPage implements NetManagerConnectionListener {
    private QuabenexRRManager netmanager;
    private String username;
    private String password;
    private State state=State.getState();
    private FirstRunWizard frw;

    /**
     * Creates the authentication page.
     * The page registers as listener for the NetManager
     * @param frw a reference to the first run wizard
     */
    public AuthenticationPage(FirstRunWizard frw){
        state.addNetManagerConnectionListener(this);
        this.netmanager=frw.netmanager;
        this.frw=frw;
    }

    /**
     * Removes itself from the listener list of the NetManager
     */
    public void removeListeners(){
        state.removeNetManagerConnectionListener(this);
    }

    /**
     * Tries to authenticate the user with the supplied data
     * @param server the address of the server to use
     * @param port the port used by the server
     * @param username the username as selected by the user
     * @param password the clear-text password written by the user
     */
    public void authenticate(String server, int port, String username, String password){
        this.username=username;
        this.password=password;
        netmanager.authenticate(server, port, username, password);
    }

    /**
     * Disconnects from the server
     */
    public void disconnect(){
        netmanager.disconnect();
    }

    /**
     * Tells if the user was already authenticated or not
     * @return <tt>true</tt> if the user is already authenticated
     */
    public boolean isAlreadyAuthenticated(){
        boolean isAlreadyAuthenticated = netmanager.isAuthenticated();
        return isAlreadyAuthenticated;
    }

    public void netManagerConnectionRequest(String remoteAddr, int port) {
    }

    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) {
        VisualConstants.setUser(this.username);
        VisualConstants.setPassword(frw.wizardFrame.authenticationPanel.getPlainPassword());
        VisualConstants.saveConfigurations();
        if(ApplicationConstants.IS_FIRST_RUN)
            netmanager.disconnect();
    }

    public void netManagerDemoUser() {
    }

    public void netManagerConnectionRefused(String remoteAddr, int remotePort, MessageCodes.failureCauses cause) {
    }

    public void netManagerDisconnectionRequest() {
    }

    public void netManagerDisconnectionAccepted() {
    }

    public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) {
    }

    public void netManagerAutoReconnectChanged(boolean enabled) {
    }

    public void netManagerSavePasswordChanged(boolean save) {
    }

    public void netManagerRequireAuthentication(String address, int port, String username, String password) {
    }

    public void netManagerRequireAutoConnection() {
    }

    public void netManagerRequireDisconnection() {
    }

    public void setupWizardButtons() {
    }

    public boolean showBannerPane() {
        return false;
    }
}
