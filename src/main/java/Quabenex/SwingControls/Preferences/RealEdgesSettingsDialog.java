/*
 * Shows one check box per real-edges preference and writes each toggle straight into
 * State.applicationSettings. The keys are localized labels from Language, and the TreeMap holds
 * each label's current value. Copying the keys into a TreeSet fixes the order, so the boxes appear
 * sorted by label text. The selective option is instead routed through State.updateSendMode, and
 * as a SendModeListener this page copies send-mode changes back into that box, whose position is
 * held in selectiveIndex.
 */
package Quabenex.SwingControls.Preferences;

import Quabenex.State;

import Listeners.SendModeListener;

import lanraRo.Language;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RealEdgesSettingsDialog extends AbstractDialogPage implements SendModeListener{
	/**
	 * Indexed in sorted label order, not in the order the preferences are put into the map.
	 */
	private JCheckBox buttons[];
	/**
	 * Position of the selective box in buttons; it stays 0 if no label matches.
	 */
	private int selectiveIndex;
	@Override
	public void lazyInitialize() {
		// do nothing
	}
	
	public RealEdgesSettingsDialog()
	{
		super("RealEdges");

		// Keyed by label text, so if two labels were equal the later put would overwrite the
		// earlier one and only one box would appear.
		final TreeMap<String, Boolean>items =  new TreeMap<String,Boolean>();
		items.put(Language.PREF_ShowConfirmRealEdgesRequest, State.applicationSettings.showConfirmRequestRealEdges);
		items.put(Language.PREF_ShowConfirmDoubleClickRealEdgesAvailable, State.applicationSettings.showConfirmDoubleClickAvailableRealEdges);
		items.put(Language.PREF_SelectiveRealEdges, State.applicationSettings.selectiveRealedge);
		items.put(Language.PREF_ShowAfterPaintAndSent, State.applicationSettings.showAfterPaintAndSent);
		items.put(Language.PREF_ShowAfterDragAndSent, State.applicationSettings.showAfterDragAndSent);
		TreeSet<String>newItems = new TreeSet<String>(items.keySet());
		
		Iterator<String>i = newItems.iterator();
		buttons = new JCheckBox[newItems.size()];
		int k=0;
		while(i.hasNext())
		{
			// The anonymous listener needs an effectively final copy of k, because k keeps
			// changing as the loop advances.
			final int lookout = k;
			final String key = i.next();
			if(key.equals(Language.PREF_SelectiveRealEdges))
				selectiveIndex = k;
			buttons[k] = new JCheckBox(key, items.get(key));
			buttons[k].setFocusable(false);
			
			buttons[k].addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) 
				{
					// Reads the box's own state rather than the event, then dispatches on the
					// captured key to choose which setting to write.
					boolean selected = buttons[lookout].isSelected();
					if(key.equals(Language.PREF_ShowConfirmRealEdgesRequest))
						State.applicationSettings.showConfirmRequestRealEdges = selected;
					else if(key.equals(Language.PREF_ShowConfirmDoubleClickRealEdgesAvailable))
						State.applicationSettings.showConfirmDoubleClickAvailableRealEdges = selected;
					else if(key.equals(Language.PREF_SelectiveRealEdges))
					{selectiveIndex = lookout;  State.getState().updateSendMode(selected);}
					else if(key.equals(Language.PREF_ShowAfterPaintAndSent))
						State.applicationSettings.showAfterPaintAndSent = selected;
					else if(key.equals(Language.PREF_ShowAfterDragAndSent))
						State.applicationSettings.showAfterDragAndSent = selected;
				}			
			});
			k++;
		}
		
		/*set the layout Manager*/
		JPanel buttonsPanel = new JPanel(new GridLayout(items.size(),1,0,1));
		for(k=0; k<buttons.length; k++)
			buttonsPanel.add(buttons[k]);
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1,1,5,0));
		p.add(buttonsPanel);
		setLayout(new FlowLayout());
		add(p);
	}

	@Override
	public void updateSendMode(boolean newMode) {
		// If the box already shows newMode, setSelected leaves it as it is.
		buttons[selectiveIndex].setSelected(newMode);
	}
}
