package Quabenex.SwingControls;

import Quabenex.Actions.Actions;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The drop down zoom window.
 * 
 */
public class DropDownZoomWindow extends DropDownWindow {
    JSlider zoomSlider;
    JLabel zoomLabel;
    JLabel eastLabel;
    JToggleButton parentButton;
    
    
    /**
     * Construct the drop down zoom window.
     * @param parent the parent component.
     */
    public DropDownZoomWindow(JComponent parent) {
        super(parent);
        setSize(300,40);
        setLayout(new BorderLayout());
        zoomLabel = new JLabel(" Zoom");
        zoomLabel.setHorizontalAlignment(JLabel.RIGHT);
        zoomLabel.setSize(100, zoomLabel.getPreferredSize().height);
        eastLabel = new JLabel("% ");
        eastLabel.setHorizontalAlignment(JLabel.RIGHT);
        eastLabel.setSize(100, eastLabel.getPreferredSize().height);
        
        zoomSlider = new JSlider();
        zoomSlider.setSize(60,20);
        zoomSlider.setPreferredSize(new Dimension(220,zoomSlider.getPreferredSize().height));
        // No extent, so the slider spans from minimum to maximum value.
        zoomSlider.setExtent(0);
        zoomSlider.addChangeListener(new ChangeListener(){

            public void stateChanged(ChangeEvent evt) {
                state.updateZoom(zoom_Sliderval2val(zoomSlider.getValue()));
            }            
        });
        parentButton = (JToggleButton)parent;
        addWindowFocusListener(new WindowFocusListener(){

            public void windowGainedFocus(WindowEvent e) {
                parentButton.setSelected(true);
            }

            public void windowLostFocus(WindowEvent e) {
                parentButton.setSelected(false);
            }
        
        });
        
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
        
        
        
        
        p.setBorder(BorderFactory.createTitledBorder(""));
        p.add(zoomLabel, BorderLayout.WEST);
        p.add(zoomSlider,BorderLayout.CENTER);
        p.add(eastLabel,BorderLayout.EAST);
        add(p);
        zoomSlider.setName("zoomSlider");
        Actions.setLogClickTo(p);
        
    }


    /**
     * Enables or disable the button content of this window.
     * @param enabled
     */
    public void setEnabled(boolean enabled){
        zoomSlider.setEnabled(enabled);
    }

    
    // The slider maps linearly onto zoom exponents of 2, from 3 down to -5.
    double zoom_Sliderval2val(int t){
        double d = (double)t/zoomSlider.getMaximum();
        double temp = -(-3.0)-d*8.0;
        return Math.pow(2,temp);
    }

    /**
     * Return the string rappresenting the % of the zoom value to be shown in window.
     * @param z
     * @return
     */
    String zoom_val2textVal(double z){
        String temp = String.format("%3.2f",(1/z)*100);
        return temp;
    }

    /**
     * Return calculate the value from the textual param.
     * @param t
     * @return
     */
    double zoom_textval2val(String t){
        try{
            double newZoom = Double.valueOf(t);
            return newZoom;
        }catch(NumberFormatException ex){
            MyJOptionPane.showMessageDialog(null, Language.correctNumber);
            updateZoom(state.zoom.floatValue());
            return state.zoom.floatValue();
        }        
    }

    /**
     * Get the corresponding value of slider from real zoom one.
     * @param z
     * @return
     */
    int zoom_val2sliderVal(double z){
        double d = Math.log(z)/Math.log(2);
        double t =  -(d+(-3.0))/8.0;
        return (int)(zoomSlider.getMaximum()*(t));
        
    }

    
    
    /**
     * Intervenes when the zoom has been changed. 
     * @param zoomValue the new zoom value
     */
    public void updateZoom(double zoomValue){
        // disable listening events
        ChangeListener cl = zoomSlider.getChangeListeners()[0];
        zoomSlider.removeChangeListener(cl);
        // update values
        zoomSlider.setValue(zoom_val2sliderVal(zoomValue));
        // enable listening events
        zoomSlider.addChangeListener(cl);    
    }


}
