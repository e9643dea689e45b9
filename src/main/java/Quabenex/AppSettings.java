/*
 * Holds the application's user preferences in public fields and moves them to and from a Java
 * properties file. reloadSettings reads each known key and overwrites a field only when that key
 * is present, so fields whose key is missing keep their current values. saveSettings writes every
 * persisted field back under the same key names. The two recent-file lists are stored as numbered
 * keys and kept in step by addLRU, which holds them to at most eight paired entries with the
 * newest at index 0. Training mode is reached through its getter and setter; the other fields are
 * read and written directly.
 */
package Quabenex;

import NetManager.visual.VisualConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

//global application settings
public class AppSettings {

	
	public boolean invertArrows = false;
	
	// User settings
	public String currDir = ""; //last saved current directory
	public String filenameSettings = "";//loaded/saved filename
	
	/**
	 * Parallel to lruFilesAbsPath: index i in both lists describes the same file, which addLRU and
	 * the numbered keys in the settings file rely on.
	 */
	public ArrayList<String> lruFilesBaseName = new ArrayList<String>();
	public ArrayList<String> lruFilesAbsPath = new ArrayList<String>();
	
	public boolean showConfirmRequestRealEdges = true;			   // show the confirmation requesting the real edges after a vectorization.
	public boolean selectiveRealedge = false;
	public boolean showAfterPaintAndSent = true;
	public boolean showAfterDragAndSent = true;
	public boolean showConfirmDoubleClickAvailableRealEdges = true;// show the confirmation after double click of available real edges
	public boolean showGalleryAndAuthenticationReminder = false;   // show the reminder to insert the "login"  (gallery)
	public boolean showNoMoreFilesWarning = true;
	public transient boolean showFewMegapixelWarning = true;				   // not persisted, so shown once per run
	public boolean showDemoUserWarning = true; 
	public boolean showNewVersionNotifier = true;
	public boolean showNoExtraPath = true;
	
	
	/**
	 * Private unlike its neighbours, so outside code changes it only through setTheTrainingMode;
	 * it stays true until a saved value is loaded.
	 */
	private boolean trainingMode = true;
	public boolean growlEnabled = true;
	
	public boolean feedbacked = false;   // if you have performed the feedback (to disable it)
	/**
	 * Loaded and saved as a decimal string; nothing in this class increments it.
	 */
	public int executions = 0;
	
	public String license_email = ""; 
	public String license_serial = "";
	public boolean license_accepted = false;
	
	public boolean getTrainingMode(){
		return trainingMode;
	}
	
	public void setTheTrainingMode(boolean enabled){
		this.trainingMode = enabled;
	}
	
	
	// general (scrolling) settings
	public int zoomMillis = 500;
	/**
	 * Neither zoomMillis nor panMillis is read or written by reloadSettings or saveSettings, so
	 * each run starts from these values.
	 */
	public int panMillis = 250;

	/**
	 * Reload settings and overwrite preferences
	 * @param path	The preference file
	 */
	public void reloadSettings(String path)
	{
		// A missing file is only logged and the method returns early, leaving every field at its
		// current value.
		File file = new File(path);
		if (!file.exists())
		{
			State.log("Impossible to load settings from " + path);
			return;
		}

		Properties properties = new Properties();
		try
		{
			// Any load failure is logged and the method returns before any field is assigned,
			// because all assignments come after this point.
			properties.load(new FileInputStream(file));
		}
		catch (Exception e)
		{
			State.log("Impossible to load settings from " + path);
			return;
		}

        
        String val = properties.getProperty("license_email");
        if (val != null) license_email = val;
        val = properties.getProperty("license_serial");
        if (val != null) license_serial = val;
        val = properties.getProperty("license_accepted");
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other value
        // that is present, such as "yes", sets the flag to false.
        if (val != null) license_accepted = Boolean.parseBoolean(val);

        val = properties.getProperty("feedbacked");
        if (val != null) feedbacked = Boolean.parseBoolean(val);
        
        
        val = properties.getProperty("executions");
        // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing here
        // catches it, so the fields read after this point would keep their old values.
        if (val != null) executions = Integer.parseInt(val);
    	

        
        val = properties.getProperty("invertArrows");
        if (val != null) invertArrows = Boolean.parseBoolean(val);
        
        
        // user settings
        val = properties.getProperty("currDir");
        if (val != null) currDir = val;
        val = properties.getProperty("filenameSettings");
        if (val != null) filenameSettings = val;
        
        //MISC GUIDED SETTING
        val = properties.getProperty("showConfirmRequestRealEdges");
        if (val != null)  showConfirmRequestRealEdges = Boolean.parseBoolean(val); 
        val = properties.getProperty("selectiveRealedge");
        if (val != null)  selectiveRealedge = Boolean.parseBoolean(val);
        val = properties.getProperty("showNoExtraPath");
        if (val != null)  showNoExtraPath = Boolean.parseBoolean(val);
        val = properties.getProperty("showAfterPaintAndSent");
        if (val != null)  showAfterPaintAndSent = Boolean.parseBoolean(val); 
        val = properties.getProperty("showAfterDragAndSent");
        if (val != null)  showAfterDragAndSent = Boolean.parseBoolean(val);        
        val = properties.getProperty("showConfirmDoubleClickAvailableRealEdges");
        if (val != null)  showConfirmDoubleClickAvailableRealEdges = Boolean.parseBoolean(val);                
        val = properties.getProperty("showGalleryAndAuthenticationReminder");
        // When the key is absent and both default credentials are non-null, the reminder is set to
        // false; otherwise the field keeps its current value.
        if (val != null)  showGalleryAndAuthenticationReminder = Boolean.parseBoolean(val);
        else{
        	if(VisualConstants.DEFAULT_USER != null && VisualConstants.DEFAULT_PASSWORD != null)
        		showGalleryAndAuthenticationReminder = false;
        }
        val = properties.getProperty("showDemoUserWarning");
        if (val != null){
        	showDemoUserWarning = Boolean.parseBoolean(val);
        }
        
        val = properties.getProperty("showNewVersionNotifier");
        if (val != null){
        	showNewVersionNotifier = Boolean.parseBoolean(val);
        }
        
        val = properties.getProperty("showNoMoreFilesWarning");
        if (val != null)  showNoMoreFilesWarning = Boolean.parseBoolean(val);


        //LATEST RECENTLY USED FILES
        int i = 0;
        // Reads lruFilesAbsPath-0, -1 and so on until the first missing index, so a gap ends the
        // list; entries are appended to whatever the list already holds rather than replacing it.
        while((val = properties.getProperty("lruFilesAbsPath-"+i))!= null){
        	lruFilesAbsPath.add(val);
        	i++;
        }
        i = 0;
        // Read independently of the path list, so the two lists end up the same length only if the
        // file holds matching counts, as saveSettings writes them.
        while((val = properties.getProperty("lruFilesBaseName-"+i))!= null){
        	lruFilesBaseName.add(val);
        	i++;
        }
        val = properties.getProperty("trainingMode");
        if (val != null){
        	trainingMode = Boolean.parseBoolean(val);
        }
        val = properties.getProperty("growlEnabled");
        if (val != null){
        	growlEnabled = Boolean.parseBoolean(val);
        }
	}

	/**
	 * Save current settings and preferences
	 * @param path	The preference file path
	 */
	public void saveSettings(String path)
	{
		// Every persisted field is written on each save, and FileOutputStream truncates the
		// target, so the file is replaced as a whole rather than merged with its older contents.
		Properties prop = new Properties();

		prop.setProperty("invertArrows", Boolean.toString(invertArrows));
		
		prop.setProperty("license_email", license_email);
		prop.setProperty("license_serial", license_serial);
		prop.setProperty("license_accepted", Boolean.toString(license_accepted));
		prop.setProperty("feedbacked", Boolean.toString(feedbacked));
		prop.setProperty("executions", Integer.toString(executions));
		
	    
        //user settings
        prop.setProperty("currDir", currDir);
        prop.setProperty("filenameSettings", filenameSettings);
       
        // misc guided settings
        prop.setProperty("showConfirmRequestRealEdges", Boolean.toString(showConfirmRequestRealEdges));
        prop.setProperty("selectiveRealedge", Boolean.toString(selectiveRealedge));
        prop.setProperty("showAfterPaintAndSent", Boolean.toString(showAfterPaintAndSent));
        prop.setProperty("showNoExtraPath", Boolean.toString(showNoExtraPath));
        prop.setProperty("showAfterDragAndSent", Boolean.toString(showAfterDragAndSent));
        prop.setProperty("showConfirmDoubleClickAvailableRealEdges", Boolean.toString(showConfirmDoubleClickAvailableRealEdges));
        prop.setProperty("showGalleryAndAuthenticationReminder", Boolean.toString(showGalleryAndAuthenticationReminder));
        prop.setProperty("showDemoUserWarning", Boolean.toString(showDemoUserWarning));
        prop.setProperty("showNewVersionNotifier", Boolean.toString(showNewVersionNotifier));
        prop.setProperty("showNoMoreFilesWarning", Boolean.toString(showNoMoreFilesWarning));
        prop.setProperty("trainingMode", Boolean.toString(trainingMode));
        prop.setProperty("growlEnabled", Boolean.toString(growlEnabled));
        
        //LRU (latest recently used files)
        for(int i=0;i<lruFilesAbsPath.size();i++)
        	prop.setProperty("lruFilesAbsPath-"+i,lruFilesAbsPath.get(i));          
        
        // Indices start at 0 and run without gaps, which matches the stop-at-first-missing-key
        // loops in reloadSettings; showFewMegapixelWarning and the timing values are not written.
        for(int i=0;i<lruFilesBaseName.size();i++)
        	prop.setProperty("lruFilesBaseName-"+i,lruFilesBaseName.get(i));                
		// Write failures are only logged: the in-memory settings stay unchanged and no exception
		// reaches the caller.
		try
		{
			
			// store the settings on file
			prop.store(new FileOutputStream(path), null);
		}
		catch (FileNotFoundException fnf)
		{
			State.log("Impossible to access file " + path);
		}
		catch (IOException io)
		{
			State.log("Impossible to write to file " + path);
		}

	}
	/**
	 * support method for maintaining the LRU structure (at most 8 entries)
	 * @param fileBaseName	the file base name
	 * @param absPath	the file absolute path
	 */
	void addLRU(String fileBaseName,String absPath){
		// Matching is by absolute path only; if a path appears more than once, the last matching
		// index wins.
		int found = -1 ;
		for(int i = 0; i < lruFilesAbsPath.size();i++){
			if(lruFilesAbsPath.get(i).equals(absPath))
				found = i;
		}
		// For a new path, both lists get it at index 0 and the entry pushed to index 8 is dropped,
		// so at most eight remain. For example, with eight entries the new one becomes index 0 and
		// the old index 7 falls off.
		if(found<0){
			// we have to add it into the latest position
			lruFilesBaseName.add(0, fileBaseName);
			lruFilesAbsPath.add(0, absPath);
				if(lruFilesBaseName.size()>8){
				lruFilesBaseName.remove(8);
				lruFilesAbsPath.remove(8);
			}
		}else{
			// A path already at index 0 leaves both lists untouched, base name included. From any
			// other index it is removed and reinserted at the front with the given base name:
			// found=3 moves entry 3 to index 0 and shifts entries 0 to 2 down by one.
			if(found >0){
				// we bring the most recently used in the most important position.
				lruFilesBaseName.remove(found);
				lruFilesAbsPath.remove(found);
				lruFilesBaseName.add(0, fileBaseName);
				lruFilesAbsPath.add(0, absPath);
				if(lruFilesBaseName.size()>8){
					lruFilesBaseName.remove(8);
					lruFilesAbsPath.remove(8);
				}
			}
		}
		
	}
	

}
