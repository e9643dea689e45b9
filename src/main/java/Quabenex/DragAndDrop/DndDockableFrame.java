package Quabenex.DragAndDrop;

import Quabenex.State;

import com.jidesoft.docking.DockableFrame;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.ImageIcon;

/**
 * Super class for docked windows. Checks if the user drops a file.
 */
public class DndDockableFrame extends DockableFrame {

	/**
	 * Creates a docked window with built-in D&D support.
	 * @param title title of the DockableFrame
	 * @param icon icon of the DockableFrame
	 */
	public DndDockableFrame(final String title, final ImageIcon icon) {
		super(title, icon);
		
		new DropTarget(this, DnDConstants.ACTION_COPY, State.netManagerDragAndDropManager, true);
	}

}
