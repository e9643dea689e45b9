/*
 * Owns one JIDE CommandBar whose contents are swapped whenever the active tool changes. Each set
 * method either lets a tool-specific bar object fill it via setupBar, or fills it with placeholder
 * components itself. updateSize then makes the bar lay itself out again for the new contents. All
 * five tool bar objects receive the same dummy label, and key events on the bar are forwarded to
 * the application listener.
 */
package Quabenex.SwingControls;

import Quabenex.State;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideLabel;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class PropertiesBar implements KeyListener{

    private CommandBar bar;
    private State state;

    public SelToolBar selToolBar;
    private BezierToolBar bezierToolBar;
    private EditToolBar editToolBar;
    private EpsToolBar epsToolBar;
    private MarkToolBar markToolBar;
    /**
     * Shared with every tool bar; a Swing component has a single parent, so each bar.add(dummy)
     * moves the label into the bar being filled.
     */
    public JLabel dummy = new JLabel(" ");

    public PropertiesBar(State state, String key){
        this.state = state;

        // The bar is created before the tool bar objects, which receive it later through setupBar.
        bar = createSelBar(key);
  
        selToolBar = new SelToolBar(state, "SelBar", dummy);
        bezierToolBar = new BezierToolBar(state, "BezierBar", dummy);
        editToolBar = new EditToolBar(state, "EditBar", dummy);
        epsToolBar = new EpsToolBar(state, "EpsBar", dummy);
        markToolBar = new MarkToolBar(state, "MarkBar", dummy);
    }

    
    
    private CommandBar createSelBar(final String key) {

        CommandBar propertiesBar = new CommandBar("Tool Properties", key);
        
        propertiesBar.setTitle(Language.propertiesToolBar);

        propertiesBar.setHidable(false);

        propertiesBar.addKeyListener(this);

        propertiesBar.setInitSide(SwingConstants.NORTH);
        propertiesBar.setInitMode(2);
        propertiesBar.setInitIndex(3);
        propertiesBar.setAllowedDockSides(1);
        
        return propertiesBar;
    }

    public CommandBar getBar() {
        return bar;
    }
    
    /**
     * Replaces the contents with a blank label and a slider shrunk to zero width so the bar keeps
     * a slider's height, then disables the bar. setZoom builds the same contents but leaves the
     * enabled state untouched.
     */
    public void setNull(){
    	bar.removeAll();
        JideLabel t = new JideLabel("                          ");
        final javax.swing.JSlider t1 = new javax.swing.JSlider();
       Dimension d = t1.getPreferredSize();
       d=new Dimension(0,d.height);
       t1.setPreferredSize(d);
        bar.add(dummy);
        bar.add(t);
        bar.add(t1);
        bar.addSeparator();
        bar.setEnabled(false);
		
		updateSize();
    }

	/**
	 * Clearing the preferred size after validate lets it be recomputed from the new components;
	 * stretch is switched on only around the repaint and turned back off afterwards.
	 */
	private void updateSize() {
		bar.validate();
		
		bar.setPreferredSize(null);
		bar.setStretch(true);
		bar.repaint();
		bar.setStretch(false);
	}
    
    public void setZoom(){
        bar.removeAll();
                JideLabel t = new JideLabel("                          ");
                final javax.swing.JSlider t1 = new javax.swing.JSlider();
                Dimension d = t1.getPreferredSize();
                d=new Dimension(0,d.height);
                t1.setPreferredSize(d);
                bar.add(dummy);
                 bar.add(t);
                 bar.add(t1);
                bar.addSeparator();
                updateSize();
    }

    public void setSel() {
        selToolBar.setupBar(bar, dummy);
        
        updateSize();
    }

     public void setBezier(){
         bezierToolBar.setupBar(bar,dummy);
        updateSize();
     }

     public void setEdit(){
         editToolBar.setupBar(bar,dummy);
        updateSize();
     }

     public void setEps(){
         epsToolBar.setupBar(bar, dummy);

         updateSize();
     }

     public void setMark(){
         markToolBar.setupBar(bar,dummy);
         
         updateSize();
     }

    public void keyTyped(KeyEvent e) {
        state.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        state.quabenex.quabenexListener.keyReleased(e);
    }

	/**
	 * The smoothing controls live on the selection tool bar, so these calls go straight to
	 * selToolBar.
	 */
	public void setSmoothEnabledFromAction() {
		selToolBar.setSmoothEnabledFromAction();
	}

	public void decrementSmoothSlider() {
		selToolBar.decrementSmoothSlider();	
	}
	
	public void incrementSmoothSlider() {
		selToolBar.incrementSmoothSlider();
	}

}
