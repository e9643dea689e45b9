package NetManager.RRManager.connectors;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.QuabenexRRManager;
import NetManager.RRManager.RRConstants;

public class AuthConnector extends AbstractConnector {

    public String login;
    public String password;
    public String remoteAddr;
    public int remotePort;

    public AuthConnector(QuabenexRRManager rrMan) {
        super(rrMan);
    }

    @Override
    public FarmMessage manage(FarmMessage fm) {
        FarmMessage om = null;
        switch (fm.message) {
            case LOGIN_ACCEPT:
                om = new FarmMessage();
                om.message = MessageCodes.messages.PASSWORD_REQUEST;
                om.args = password;
                om.data = null;
                return om;
            case AUTHENTICATION_ACCEPTED:
                // the args of AUTHENTICATION_ACCEPTED tell (true/false) whether the user
                // may only use the demo version
                boolean isDemo = false;
                if (fm.args != null) {
                    try {
                        isDemo = Boolean.parseBoolean(fm.args);
                    } catch (Exception ex) {
                        // nothing to do
                    }
                }
                rrMan.updateRRManagerState(RRConstants.state.STATE_PROMPT);
                // send a message to UI to say that the connection was accepted
                state.netManagerConnected(login, remoteAddr, remotePort);
                state.netManagerConnectionAccepted(login, remoteAddr, remotePort);
                if (isDemo) {
                    state.netManagerDemoUser();
                }
                rrMan.serverStatus();
                break;
            case AUTHENTICATION_REJECTED:
                // send a message to UI to say that the connection was refused
                state.netManagerConnectionRefused(remoteAddr, remotePort, MessageCodes.failureCauses.valueOf(fm.args));
                // back to the initial state
                rrMan.updateRRManagerState(RRConstants.state.STATE_AUTHENTICATION_WAIT);
                break;
        }
        return null;
    }
}
