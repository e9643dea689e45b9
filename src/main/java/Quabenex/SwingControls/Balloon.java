/*
 * Shows a tip balloon with an avatar, a close cross and a caller-supplied message, anchored at a
 * point on a component, but only while the application's training mode is on. The creation paths
 * end in newBalloon, which stores the anchor and content so that show() can rebuild the popup
 * later from the same content. The balloon listens to State for training-mode changes and shows or
 * hides itself to match. Closing it by the cross brings it back after a delay, unless it has been
 * destroyed meanwhile.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.TrainingModeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

public class Balloon implements TrainingModeListener{
	/**
	 * Milliseconds, as java.util.Timer reads it, so a closed balloon returns after 30 seconds.
	 */
	final static long delay = 30000;
	/**
	 * Stays null when no popup was made or after destroy(); show() tests it, so null keeps the
	 * balloon hidden for good.
	 */
	private Popup ballPopup = null;
	
	JComponent content = null;
	JButton trainingMode;
	private JComponent tabBox;
	private int x, y, side;
	/**
	 * Position and side are kept for show(); the popup appears at once only if the generator
	 * returns one and training mode is on.
	 */
	public void newBalloon(JComponent tabBox,JComponent message, int x, int y, int side){
		State.getState().addTrainingModeListener(this);
		this.tabBox = tabBox; this.x = x; this.y = y; this.side = side;
		if (tabBox != null){
			content = createAlert(message);
			ballPopup = BalloonGenerator.getBalloon(tabBox, content, x,y,side);
			if (ballPopup != null && State.applicationSettings.getTrainingMode())
				ballPopup.show();
		}
		else
			ballPopup = null;
	}
	
	public Balloon(JComponent tabBox,JComponent message, int x, int y, int side){
		newBalloon(tabBox, message, x, y, side);
	}
	/**
	 * Anchors at the component's centre, e.g. a 200x80 component gives x=100, y=40. A null or
	 * invisible component skips newBalloon, so there is no listener registration and no popup.
	 */
	public Balloon(JComponent tabBox, JComponent message, int side){
		if (tabBox != null){
			if (tabBox.isVisible()){ 
				int x = tabBox.getWidth();
				int y = tabBox.getHeight();
				newBalloon(tabBox, message, x/2, y/2, side);
			}
		}
	}
	
	/**
	 * Lays out a top row (avatar west, cross east) above the message, followed by an empty panel
	 * capped at 20 pixels high.
	 */
	JComponent createAlert(JComponent message) {
		final JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BoxLayout(outerPanel,BoxLayout.Y_AXIS));
		outerPanel.setOpaque(false);
		outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 25, 5, 25));
		JPanel topPanel = new JPanel(new BorderLayout(0, 0));
		topPanel.setOpaque(false);
		topPanel.setPreferredSize(new Dimension(30, 20));
		topPanel.setMinimumSize(new Dimension(30, 20));
		
		JPanel messagePanel = new JPanel(new BorderLayout(0, 0));
		messagePanel.setOpaque(false);
		messagePanel.setPreferredSize(new Dimension(10, 20));
		messagePanel.setMaximumSize(new Dimension(150, 20));
		
		JLabel closeAlertLabel = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/croce.png"));
		closeAlertLabel.setOpaque(false);
		closeAlertLabel.addMouseListener(new MouseListener(){
			@Override
			public void mouseClicked(MouseEvent e) {
				if (ballPopup != null)
					ballPopup.hide();
			    // show the balloon again after the delay
			    Timer timer = new Timer();
			    // The timer runs its task on its own thread, so show() is passed to invokeLater to
			    // touch Swing on the event thread.
			    timer.schedule(new TimerTask(){
					@Override
					public void run() {
						SwingUtilities.invokeLater(new Runnable(){
							public void run() {
								show();
							}
						});
					}
			    },delay);
			}
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				// A press is handled as a click, so the balloon closes on the press.
				mouseClicked(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
		});
		
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel,BoxLayout.Y_AXIS));
		rightPanel.add(closeAlertLabel);
		rightPanel.setOpaque(false);
		JLabel avatarLabel = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
		avatarLabel.setPreferredSize(new Dimension(42, 42));
		avatarLabel.setMinimumSize(new Dimension(42, 42));
		avatarLabel.setOpaque(false);
		topPanel.add(BorderLayout.WEST, avatarLabel);
		topPanel.add(BorderLayout.EAST, rightPanel);
		topPanel.setOpaque(false);
		
		outerPanel.add(topPanel);
		message.setOpaque(false);
		outerPanel.add(message);
		outerPanel.add(messagePanel);
		return outerPanel;
	}

	public void hide(){
		if (ballPopup != null)
			ballPopup.hide();
	}
	
	/**
	 * Once the popup is set to null here, show(), setTrainingMode and the delayed reshow do
	 * nothing.
	 */
	public void destroy(){
		if (ballPopup != null){
			try{ballPopup.hide();}
			catch (java.lang.NullPointerException e0){}
			ballPopup = null;
		}
	}
	public void show(){
		// a popup once hidden can't be shown again: the balloon takes a new one for its content
		if (ballPopup != null && !content.isShowing() && State.applicationSettings.getTrainingMode()){
			ballPopup = BalloonGenerator.getBalloon(tabBox, content, x, y, side);
			if (ballPopup != null)
				ballPopup.show();
		}
	}
	
	/**
	 * Called through State when training mode changes.
	 */
	public void setTrainingMode(boolean newTrainingMode) {
		if (newTrainingMode)
			this.show();
		else
			this.hide();
	}
}
