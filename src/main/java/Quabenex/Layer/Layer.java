package Quabenex.Layer;

import Quabenex.History.HistoryList;
import Quabenex.Selection.Selection;
import Quabenex.State;

/**
 * A layer, holding its own undo history and its own selection.
 */
public class Layer {

    State state;
    /**
     * undo_history is a list of History, each one representing a stored
     * state, for this layer.
     */
    HistoryList undo_history = null;
    /**
     * Current selection of this layer
     */
    Selection sel = null;

    /**
     * The number of the associated layer
     */
    int myLayerNumber = -1;
    boolean visible = true;

    public void setVisible(boolean b) {
        visible = b;
    }

    public void setName(String n) {
        name = n;
    }
    String name = null;

    public Layer(State s, int num) {
        state = s;
        undo_history = new HistoryList(s);
        sel = new Selection(s);
        myLayerNumber = num;
        name = "Layer " + num;
    }

    public HistoryList history() {
        return undo_history;
    }

    public Selection selection() {
        return sel;
    }

    public void setHistory(HistoryList h) {
        undo_history = h;
    }

    public void setSelection(Selection s) {
        sel = s;
    }
}
