/*
 * Builds a preferences page with two sliders for the upload and download rates in KB/s, each
 * ranging from 1 to VisualConstants.MAX_TRANSFER_RATE and starting at the current VisualConstants
 * rates. Moving a slider fills the ${quantity} placeholder of its localized label template, stores
 * the rate through a VisualConstants setter and notifies State. The constructor has to create the
 * components before it places them into panels.
 */
package Quabenex.SwingControls.Preferences;

import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BandShaperSettingsDialog extends AbstractDialogPage {
    
    private JLabel downloadSpeedLabel;
    private JSlider downloadSlider;
    
    private JLabel uploadSpeedLabel;
    private JSlider uploadSlider;

    
    public BandShaperSettingsDialog () {
        super(Language.PREF_Networking);
        // This must run first, because the panels below add the label and slider fields, which are
        // still null until it returns.
        initComponents();
        
        JPanel uploadPanel = new JPanel (new BorderLayout ());
        uploadPanel.add(uploadSpeedLabel, BorderLayout.NORTH);
        uploadPanel.add(uploadSlider, BorderLayout.SOUTH);
        
        JPanel downloadPanel = new JPanel (new BorderLayout ());
        downloadPanel.add(downloadSpeedLabel, BorderLayout.NORTH);
        downloadPanel.add(downloadSlider, BorderLayout.SOUTH);
        
        // Two rows and one column with a 35-pixel vertical gap stack the upload group above the
        // download group.
        JPanel temp = new JPanel (new GridLayout (2,1,0,35));
        
        temp.add(uploadPanel);
        temp.add(downloadPanel);
        
        // A centered FlowLayout with a 30-pixel top gap keeps the grid at its preferred size
        // instead of stretching it.
        setLayout(new FlowLayout(FlowLayout.CENTER,0,30));
        add(temp);
    }
    
    @Override
    public void lazyInitialize() {
    }

    private void initComponents() {
        uploadSlider = new JSlider ();
        // Maximum and minimum are set before the value, so the slider model clamps the starting
        // rate into 1..MAX_TRANSFER_RATE.
        uploadSlider.setMaximum(VisualConstants.MAX_TRANSFER_RATE);
        uploadSlider.setMinimum(1);
        uploadSlider.setValue(VisualConstants.UPLOAD_RATE);
        // The listener is attached after setValue, so building the page does not fire it; it then
        // fires on every intermediate value while dragging, pushing each one to VisualConstants
        // and State.
        uploadSlider.addChangeListener(
            new ChangeListener () {
                public void stateChanged(ChangeEvent e) {
                    int value = uploadSlider.getValue();
                    // uploadSpeedLabel is assigned only below, but this code runs only on a slider
                    // event, after initComponents has finished.
                    uploadSpeedLabel.setText(Language.NM_Band_Shaper_Upload_At.replace("${quantity}", value + " KB/s"));
                    VisualConstants.setUploadRate(value);
                    State.getState().netManagerBandShaperUploadValueChanged(value);
                }
            }
        );
        
        
        // The text comes from the slider's value, which has already been clamped into range.
        uploadSpeedLabel = new JLabel(Language.NM_Band_Shaper_Upload_At.replace("${quantity}", uploadSlider.getValue() + " KB/s"), JLabel.LEFT);
                
        downloadSpeedLabel = new JLabel(Language.NM_Band_Shaper_Download_At.replace("${quantity}", VisualConstants.DOWNLOAD_RATE + " KB/s"), JLabel.LEFT);
        downloadSlider = new JSlider ();
        downloadSlider.setMaximum(VisualConstants.MAX_TRANSFER_RATE);
        downloadSlider.setMinimum(1);
        downloadSlider.setValue(VisualConstants.DOWNLOAD_RATE);
        downloadSlider.addChangeListener(
            new ChangeListener () {
                public void stateChanged(ChangeEvent e) {
                    int value = downloadSlider.getValue();
                    downloadSpeedLabel.setText(Language.NM_Band_Shaper_Download_At.replace("${quantity}", value + " KB/s"));
                    VisualConstants.setDownloadRate(value);
                    State.getState().netManagerBandShaperDownloadValueChanged(value);
                }
            }
        );
    }
}
