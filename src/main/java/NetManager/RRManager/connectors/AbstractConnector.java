/*
 * Base type for message handlers: a subclass receives the manager and the State from
 * State.getState() when it is constructed, and turns an incoming FarmMessage into a result through
 * manage.
 */
package NetManager.RRManager.connectors;

import Quabenex.State;

import MinaFarmCommons.FarmMessage;

import NetManager.RRManager.QuabenexRRManager;

public abstract class AbstractConnector {

    protected QuabenexRRManager rrMan;
    protected State state;

    /**
     * Being private, this constructor leaves subclasses only the constructor that takes a manager.
     */
    private AbstractConnector() {
    }

    protected AbstractConnector(QuabenexRRManager rrMan) {
        state = State.getState();
        this.rrMan = rrMan;
    }

    public abstract FarmMessage manage(FarmMessage fm);
}
