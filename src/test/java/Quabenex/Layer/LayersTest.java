/*
 * Checks that Layers.resetLayers gives the current layer a new, empty history. It also checks that
 * State's undo, multi-step undo and redo calls reach a history set on that layer afterwards, each
 * call once. The history in place before the reset must see none of those calls.
 */
package Quabenex.Layer;

import static org.junit.jupiter.api.Assertions.*;

import Quabenex.History.HistoryList;
import Quabenex.State;

import org.junit.jupiter.api.Test;

class LayersTest {

    /**
     * Counts undo steps and redo calls instead of running them, so the test can see which history
     * State reaches and how many times.
     */
    static class CountingHistory extends HistoryList {
        int undos, redos;
        CountingHistory(State s) { super(s); }
        @Override public void undo(int quanti) { undos += quanti; }
        @Override public void redo() { redos++; }
    }

    @Test
    void undoAndRedoReachTheCurrentLayerAfterReset() {
        State state = State.getState();
        Layers layers = new Layers(state);
        State.layers = layers;
        CountingHistory before = new CountingHistory(state);
        layers.getCurrentLayer().setHistory(before);

        layers.resetLayers();
        assertNotSame(before, layers.getCurrentLayer().history());
        assertTrue(layers.getCurrentLayer().history().undo_history.isEmpty());

        // as a project load does: the history of the new layer is replaced
        CountingHistory loaded = new CountingHistory(state);
        layers.getCurrentLayer().setHistory(loaded);
        state.addUndoListener(new Quabenex.SwingControls.HistoryFrame());   // the History panel, as Loader joins it
        state.lastUndo();
        state.nUndo(2);
        state.updateRedo();

        assertEquals(3, loaded.undos);   // 1 + 2: each undo runs once
        assertEquals(1, loaded.redos);
        assertEquals(0, before.undos + before.redos);
    }
}
