/*
 * Builds the tutorial menu items, each opening a web address in the browser when chosen. Titles
 * and addresses come from numbered Tutorial_i and Address_i properties, which are read from a
 * remote file for the chosen language, with built-in values as the fallback.
 */
package Quabenex.Actions;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.centerkey.utils.BareBonesBrowserLaunch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JMenuItem;

public class Links {
	public static ArrayList<JMenuItem> getMenuItems(){
		//Property names: Tutorial_i, Address_i
		Properties defaultProperties = new Properties();
		defaultProperties.setProperty("Tutorial_1", Language.menuTutorial1);
		defaultProperties.setProperty("Tutorial_2", Language.menuTutorial2);
		defaultProperties.setProperty("Tutorial_3", Language.menuTutorial3);
		
		defaultProperties.setProperty("Address_1", "http://www.youtube.com/watch?v=8a9DEFUGi6E");
		defaultProperties.setProperty("Address_2", "http://www.youtube.com/watch?v=tfH1WzB1i0Y");
		defaultProperties.setProperty("Address_3", "http://www.youtube.com/watch?v=I1townNCDnk");

		// Keys missing from the remote file resolve to the defaults above, so if the connection
		// fails every lookup still finds the built-in tutorials.
		Properties properties = new Properties(defaultProperties);
		URL remoteConfig;
		
		try {
			// Any failure here, including a connect timeout after 5000 ms, is swallowed, so the
			// menu is still built.
			remoteConfig = new URL("http://www.tutorials.example/versions/tutorials_${language}".replace("${language}", VisualConstants.ChosenLanguage.name()));
			URLConnection conn = remoteConfig.openConnection();
	        conn.setConnectTimeout(5000);
	        properties.load(conn.getInputStream());
		} catch (Exception e) { 
		}

		ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();
		String tutorialTitle;
		int i = 1;
		// Numbering must be contiguous from 1: the loop stops at the first missing Tutorial_i, so
		// titles 1, 2 and 4 give only two items.
		while ((tutorialTitle = properties.getProperty("Tutorial_" + i)) != null){
			final String tutorialAddress = properties.getProperty("Address_" + i);
			// A title without an address gets no item, but i still advances so that later numbers
			// are still read.
			if (tutorialAddress != null) {
				JMenuItem menuItem = new JMenuItem(tutorialTitle);
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						BareBonesBrowserLaunch.openURL(tutorialAddress);
					}
				});
				menuItems.add(menuItem);
				menuItem.setName("video tutorial item " + i);
			}
			i++;
		}
		menuItems.trimToSize();
		
		return menuItems;
	}

	private Links() {}
}
