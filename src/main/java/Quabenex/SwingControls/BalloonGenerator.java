package Quabenex.SwingControls;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Builds the pop-up of a tutorial balloon, pointing at (x, y) of its component:
 * side 0 shows it below the point, any other side above it.
 */
public class BalloonGenerator {

	public static Popup getBalloon(JComponent tabBox, JComponent content, int x, int y, int side) {
		if (!tabBox.isShowing())
			return null;
		Point p = tabBox.getLocationOnScreen();
		Dimension d = content.getPreferredSize();
		int py = side == 0 ? p.y + y : p.y + y - d.height;
		return PopupFactory.getSharedInstance().getPopup(tabBox, content, p.x + x - d.width / 2, py);
	}
}
