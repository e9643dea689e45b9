package Quabenex.Graph;

import lanraRo.ApplicationConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 
 * image_cache manager
 * it analyzes the properties file in each sub-dir of image_cache
 * calculating the overall size of the image_cache dir. If the
 * total size is over 4 GB, the oldest dirs (except the one of the
 * vectors to save) are progressively deleted, until
 * size goes under 4 GB
 */

public class SquaresCacheManager {

	/**
	 * maximum size for the image_cache directory, in bytes
	 */
	private static final long CACHE_MAX_SIZE = 4000000000L;
	
	/**
	 * properties file name in each cache dir
	 */
	private static final String PROPS_FILE = "image.info";
	
	/**
	 * static method for deleting an images dir and its files.
	 * it just uses Java method File.delete()
	 * 
	 * @param directory the dir to delete
	 */
	private static void deleteDir(File directory) {
		File[] content = directory.listFiles();
		if(content != null)
			for(int i=0; i<content.length; i++)
				content[i].delete();
		directory.delete();
	}

	/**
	 * property used for storing last access time
	 */
	private static final String LASTACCESS = "last_access_time";
	/**
	 * property used for storing the vectors path
	 */
	private static final String VECTORS_PATH = "vectors_path";
	/**
	 * Deletes the oldest cache dirs while the cache is too large.
	 * Synchronized so that only one thread at a time manages the cache dirs.
	 * 
	 * @param vectorsToSave vectors path whose cache dir must not be deleted
	 */
       
	public static synchronized void cacheManage(String vectorsToSave)
	{
		Properties prop = new Properties();
		TreeSet<String> lastAccesses = new TreeSet<String>();
		long totalSize = 0;
		HashMap<String,Long> sizes = new HashMap<String,Long>();
		HashMap<String,File> cacheEntries = new HashMap<String,File>();
		
		//scan cache directory
		File[] entries = new File(ApplicationConstants.SQR_BASE_CACHE).listFiles();
		String lastAccess = null;
		//for each subdir
		for(File entry : entries) {
			try (FileInputStream propsIn = new FileInputStream(entry.getPath()+ApplicationConstants.DIR_SEPARATOR+PROPS_FILE)) {
				//load properties file
				prop.load(propsIn);
			} catch (FileNotFoundException fnfe) {
				//IF PROPERTY FILE IS DELETED THEN DELETE ALL SUBDIR
				deleteDir(entry);
				continue;
			} catch (IOException ioe) {
				deleteDir(entry);
				continue;
			}
			
			//list subdir files, adding each one length to size
			long size = 0;
			File[] squares = entry.listFiles();
			for(File square : squares) {
				size += square.length();
			}
			
			totalSize += size;
	
			//now, if subdir is not current dir (vectorsToSave), remembers
			//corresponding entry as onsize candidates for deletion
			if( !vectorsToSave.equals(prop.getProperty(VECTORS_PATH)) ) {
				lastAccess = prop.getProperty(LASTACCESS);
				lastAccesses.add(lastAccess);
				cacheEntries.put(lastAccess, entry);
				sizes.put(lastAccess, size);
			}
		}
		
		/*
		 * now: start deleting oldest dirs (TreeSet is ordered
		 * by last_access_time property), while total size is >4G
		 */
		Iterator<String> it = lastAccesses.iterator();
		while( (totalSize > CACHE_MAX_SIZE) && (it.hasNext()) ) {
			lastAccess = it.next();
			File entry = cacheEntries.get(lastAccess);
			long size = sizes.get(lastAccess);
			
			//delete dir
			deleteDir(entry);
			
			//we have cleaned size
			totalSize -= size;
		}
	}
}
