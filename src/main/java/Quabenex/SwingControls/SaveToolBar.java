/*
 * Builds a JIDE command bar of save buttons for JPG, PNG, EPS and PSD output, each wired to a
 * matching save call on the shared State's gui. Each button's icon is drawn at run time from one
 * disk image with the format name printed over it. The class registers with State as a menu
 * listener, passes key events from the bar on to the main listener, and lets callers enable or
 * disable all four buttons together. The constructor must create the buttons and set state before
 * createZoomBar runs, because setupBar and set_save_img read both.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.MenuListener;

import lanraRo.Language;
import lanraRo.OS;

import com.jidesoft.action.CommandBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SaveToolBar implements KeyListener, MenuListener {
	State state = null;
	
	private JButton saveLayerMaskMenu;
	private JButton savePngMenu;
	private JButton saveEPSMenuItem;
	private JButton exportAsPSDMenuItem;
	
	public JButton getPSDButton() {
		return exportAsPSDMenuItem;
	}
	
	public JButton getPNGButton() {
		return savePngMenu;
	}

    CommandBar bar = null;
    public SaveToolBar(final State state, String key) {
    	this.state = state;
    	state.addMenuListener(this);
    	saveLayerMaskMenu = new JButton();
    	savePngMenu = new JButton();
    	saveEPSMenuItem = new JButton();
    	exportAsPSDMenuItem = new JButton();
    	
    	// Non-focusable buttons do not take keyboard focus when clicked.
    	JComponent [] components = {saveLayerMaskMenu,saveEPSMenuItem,savePngMenu,exportAsPSDMenuItem};
    	for (JComponent c : components) {
			c.setFocusable(false);
		}
    	
    	// These client properties ask a look and feel that supports them, such as the macOS Aqua
    	// one, to draw the buttons as one segmented group. The first, middle and last positions
    	// match the order in which setupBar adds them; the layer-mask button gets no segment
    	// setting.
    	exportAsPSDMenuItem.putClientProperty("JButton.buttonType", "segmented"); 
    	exportAsPSDMenuItem.putClientProperty("JButton.segmentPosition", "first");
    	saveEPSMenuItem.putClientProperty("JButton.buttonType", "segmented"); 
    	saveEPSMenuItem.putClientProperty("JButton.segmentPosition", "middle");
    	savePngMenu.putClientProperty("JButton.buttonType", "segmented");
    	savePngMenu.putClientProperty("JButton.segmentPosition", "last");
    	
    	
    	final State fstate = state;
    	saveLayerMaskMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fstate.gui.saveLayerMaskFromAction();
			}
		});
    	
    	savePngMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fstate.gui.saveAsPngFromAction();
			}
		});
    	
    	saveEPSMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fstate.gui.saveEPSFromAction();
			}
		});
    	
    	exportAsPSDMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fstate.gui.savePSDFromAction();
			}
		});
    	
    	saveLayerMaskMenu.setIcon(getIconAndText(
    			"/Quabenex/Icons/icons/disk.png",
    		".jpg"));
    	savePngMenu.setIcon(getIconAndText(
    			"/Quabenex/Icons/icons/disk.png",
    		".png"));
    	saveEPSMenuItem.setIcon(getIconAndText(
    			"/Quabenex/Icons/icons/disk.png",
    		".eps"));
    	exportAsPSDMenuItem.setIcon(getIconAndText(
    			"/Quabenex/Icons/icons/disk.png",
    		".psd"));
    	
    	saveLayerMaskMenu.setToolTipText(Language.SaveLayer);
    	savePngMenu.setToolTipText(Language.SavePng);
    	saveEPSMenuItem.setToolTipText(Language.saveEps);
    	exportAsPSDMenuItem.setToolTipText(Language.exportPSD);
    	
    	
    	
    	//fixed button width on Windows
    	if(OS.isWindows()){
    		int size = 36;
	    	saveEPSMenuItem.setPreferredSize(new Dimension(size,saveEPSMenuItem.getPreferredSize().height));
	    	saveLayerMaskMenu.setPreferredSize(new Dimension(size,saveLayerMaskMenu.getPreferredSize().height));
	    	savePngMenu.setPreferredSize(new Dimension(size,savePngMenu.getPreferredSize().height));
	    	exportAsPSDMenuItem.setPreferredSize(new Dimension(size,exportAsPSDMenuItem.getPreferredSize().height));
    	}
    	
        // Runs only after the buttons exist and their icons and tooltips are set, since the bar is
        // filled and enabled from them here.
        bar = createZoomBar(key);
        saveEPSMenuItem.setName("saveEPSMenuItem");
        saveLayerMaskMenu.setName("saveLayerMaskMenu");
        savePngMenu.setName("savePngMenu");
        exportAsPSDMenuItem.setName("exportAsPSDMenuItem");
        Actions.setLogClickTo(bar);
    }
    
    /**
     * Returns null if the image cannot be read, so setIcon then leaves that button without an
     * icon.
     */
    ImageIcon getIconAndText(String file, String text){
    	BufferedImage image = null;
		try {
			image = ImageIO.read(
					ImageIconRetreiver.class.getResource(file));
		} catch (IOException e) {
			return null;
		}		                                   
		// The canvas is 24 by 16: the disk image is drawn at the origin and the label overlaps its
		// lower right.
		BufferedImage iconImage = new BufferedImage(24, 16, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2d = iconImage.createGraphics();
		//antialiasing
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		//antialiasing
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	            RenderingHints.VALUE_ANTIALIAS_ON);
		//add icon
		g2d.drawImage(image,0,0,null);
		//add extension
		text = text.toUpperCase();
		// Drops the leading dot after uppercasing, so ".png" becomes "PNG".
		text = text.substring(1);
		float x = 0;
        float y = 14.5f;
		g2d.setFont(new Font("Arial", Font.BOLD, 8));
        FontRenderContext frc = g2d.getFontRenderContext();
        TextLayout layout = new TextLayout(text, g2d.getFont(), frc);
		// Right-aligns the label so its bounds end at x 22, two pixels in from the canvas edge.
		x = 22f-(float)layout.getBounds().getWidth();
		//Outlined text
		g2d.setColor(new Color(255,200,100,255));
		// Four copies at diagonal one-pixel offsets in orange, then the black text on top, give an
		// outlined label that stays readable over the icon.
		g2d.drawString(text, x+1, y-1);
		g2d.drawString(text, x-1, y-1);
		g2d.drawString(text, x+1, y+1);
		g2d.drawString(text, x-1, y+1);
		g2d.setColor(new Color(0,0,0,255));
		g2d.drawString(text,  x, y);
		
		return new ImageIcon(iconImage);

    	
    }

    public CommandBar getBar() {
        return bar;
    }

  
    //***************************************
    //**** BEGIN CUSTOMIZABLE TOOL BAR ******
    //***************************************
    public void setupBar(CommandBar commandBar){
    	commandBar.removeAll();
    	
    	commandBar.add(exportAsPSDMenuItem);
    	commandBar.add(saveEPSMenuItem);
    	commandBar.add(savePngMenu);
    	
    
    }
    
    private CommandBar createZoomBar(String key) {
        CommandBar commandBar = new CommandBar("Save", key); 
        commandBar.setTitle(Language.saveToolBar);
        commandBar.setHidable(false);
        commandBar.addKeyListener(this);
        commandBar.setInitSide(SwingConstants.NORTH);
        // Sets the bar's starting mode, docking side and position before setupBar fills it.
        commandBar.setInitMode(2); 
        
        commandBar.setInitIndex(1);
        commandBar.setAllowedDockSides(SwingConstants.NORTH);
        setupBar(commandBar);
        // Makes the buttons' starting enabled state match the State's current save_img flag.
        set_save_img(state.save_img);

        return commandBar;
    }

	/**
	 * The key handlers forward each event unchanged, so keys pressed while the bar has focus reach
	 * the application's main listener.
	 */
	public void keyTyped(KeyEvent e) {
		state.quabenex.quabenexListener.keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		state.quabenex.quabenexListener.keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		state.quabenex.quabenexListener.keyReleased(e);
	}

	public void exitQuabenex() {}

	/**
	 * Enables or disables all four buttons as one, including the layer-mask button that is not on
	 * the bar.
	 */
	public void set_save_img(boolean b) {
		saveLayerMaskMenu.setEnabled(b);
		savePngMenu.setEnabled(b);
		saveEPSMenuItem.setEnabled(b);
		exportAsPSDMenuItem.setEnabled(b);
	}
}
