/*
 * Builds a preferences page of check boxes that are initialized from State.applicationSettings and
 * write changes back to it or to State actions. The page registers itself as a
 * TrainingModeListener, so a training-mode change made elsewhere comes back through
 * setTrainingMode and updates the training box without re-triggering its own listener. The growl
 * option is shown and wired only on Mac OS X.
 */
package Quabenex.SwingControls.Preferences;

import Quabenex.State;

import Listeners.TrainingModeListener;

import lanraRo.Language;
import lanraRo.OS;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GenericSettingsDialog extends AbstractDialogPage implements TrainingModeListener {

    private JCheckBox arrowsBox;
    private JCheckBox selectiveBox;
    private JCheckBox trainingBox;
    private JCheckBox growlBox;

    GenericSettingsDialog dialog = this;

    public GenericSettingsDialog() {
        super(Language.PREF_Generic);

        State.getState().addTrainingModeListener(this);

        arrowsBox = new JCheckBox(Language.PREF_InvertArrows);
        selectiveBox = new JCheckBox(Language.selectiveRealEdge);
        trainingBox = new JCheckBox(Language.trainingMode);
        growlBox = new JCheckBox(Language.growlEnabled);


        // Selections are set before any item listener is attached, so this initial sync does not
        // call back into State.
        trainingBox.setSelected(State.applicationSettings.getTrainingMode());
        selectiveBox.setSelected(State.applicationSettings.selectiveRealedge);
        arrowsBox.setSelected(State.applicationSettings.invertArrows);
        growlBox.setSelected(State.applicationSettings.growlEnabled);

        // Two rows and one column; on systems other than Mac OS X only the arrows box fills the
        // grid.
        JPanel p = new JPanel(new GridLayout(2,1));
        p.add(arrowsBox);
        if (OS.isMacOSX()) {
            p.add(growlBox);
        }

        arrowsBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                State.applicationSettings.invertArrows = arrowsBox.isSelected();
            }
        });
        selectiveBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                State.getState().updateSendMode(selectiveBox.isSelected());
            }
        });
        trainingBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // After switching training mode, the preferences dialog held by State.gui is made
                // visible again.
                State.getState().setTrainingMode(trainingBox.isSelected());
                State.getState();
                State.gui.preferencesDialog.setVisible(true);
            }
        });

        if (OS.isMacOSX()) {
            growlBox.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    State.applicationSettings.growlEnabled = growlBox.isSelected();
                }
            });
        }
        add(p, BorderLayout.CENTER);
    }

    public void lazyInitialize() {
    }

    /**
     * Runs on training-mode notifications from State. The listener at index 0 is the one the
     * constructor attached, the box's only item listener here; it is removed around setSelected so
     * that syncing the box does not call setTrainingMode again, which would notify this page once
     * more and reopen the dialog.
     */
    public void setTrainingMode(boolean trainingMode) {
        ItemListener il = trainingBox.getItemListeners()[0];
        trainingBox.removeItemListener(il);
        trainingBox.setSelected(trainingMode);
        trainingBox.addItemListener(il);
    }
}
