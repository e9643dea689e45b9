package lanraRo;

import com.centerkey.utils.BareBonesBrowserLaunch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;

/**
 * Folders, files and addresses used by Quabenex.
 * Every folder path ends with the separator, because the callers append the file names to it.
 * All the per-user files live in the settings folder, under the user's home.
 */
public final class ApplicationConstants {

	public static final String DIR_SEPARATOR = File.separator;

	/** charset of the dropped file names and uris */
	public static final String FILE_ENCODING = "UTF-8";

	/** per-user settings folder */
	public static final String SETTINGS_DIR = System.getProperty("user.home") + DIR_SEPARATOR + ".quabenex" + DIR_SEPARATOR;

	/** true when the settings folder did not exist yet at start, i.e. Quabenex runs for the first time */
	public static final boolean IS_FIRST_RUN = !new File(SETTINGS_DIR).exists();

	/** cache of the squares of the RealEdges (.sqr) */
	public static final String SQR_BASE_CACHE = SETTINGS_DIR + "cache" + DIR_SEPARATOR;

	/** partial downloads of the RealEdges from the farm */
	public static final String NETMANAGER_INCOMING_IMAGES_DIR = SETTINGS_DIR + "incoming" + DIR_SEPARATOR;

	/** zips waiting to be uploaded to the farm */
	public static final String NETMANAGER_OUTGOING_IMAGES_DIR = SETTINGS_DIR + "outgoing" + DIR_SEPARATOR;

	/** images and masks prepared for the upload */
	public static final String NETMANAGER_MASKED_IMAGES_DIR = SETTINGS_DIR + "masked" + DIR_SEPARATOR;

	/** where the RealEdges go when the folder of their image is unknown */
	public static final String DEFAULT_REALEDGE_DIRECTORY = System.getProperty("user.home") + DIR_SEPARATOR + "RealEdges" + DIR_SEPARATOR;

	/** task -> original image path, for the upload restore */
	public static final String FILE_TASKS_UPLOAD = SETTINGS_DIR + "tasks_upload.properties";

	/** task -> file name */
	public static final String FILE_TASKS_NAMES = SETTINGS_DIR + "tasks_names.properties";

	/** task -> creation date */
	public static final String FILE_TASKS_DATES = SETTINGS_DIR + "tasks_dates.properties";

	/** task -> folder of the original image */
	public static final String FILE_TASKS_LOCATIONS = SETTINGS_DIR + "tasks_locations.properties";

	/** queue of the images waiting to be sent */
	public static final String ENQUEUED_FILES = SETTINGS_DIR + "enqueued_files.ser";

	/** list of the image previews */
	public static final String IMAGE_PREVIEWS = SETTINGS_DIR + "image_previews.ser";

	/** docking layout of the main window */
	public static final String QUABENEX_LAYOUT_PANELS_BARS = SETTINGS_DIR + "layout.ilayout";

	/** gallery images: GALLERY_RELATIVE_PATH + i + ".jpg", relative to the working folder */
	public static final String GALLERY_RELATIVE_PATH = "gallery" + DIR_SEPARATOR + "gallery";

	/** installation time of the trial (a long) */
	public static final String SHAREWARE_TIMESTAMP = SETTINGS_DIR + ".installation";

	/** true when the trial timestamp has been written at this start */
	public static boolean SHAREWARE_FIRST_REQUEST = false;

	public static final String DIGIPEEKS_ABOUT_ADDRESS = "http://www.vendor-site.example";
	public static final String DIGIPEEKS_FAQ_ADDRESS = "http://www.vendor-site.example/${language}/faq.html";
	public static final String DIGIPEEKS_BLOG_ADDRESS = "http://blog.vendor-site.example/${language}/";
	public static final String DIGIPEEKS_ASK_A_QUESTION_ADDRESS = "http://www.vendor-site.example/${language}/contatti.html";
	public static final String DIGIPEEKS_USER_MANUAL_ADDRESS_EN = "http://www.vendor-site.example/en/manual.html";
	public static final String DIGIPEEKS_USER_MANUAL_ADDRESS_IT = "http://www.vendor-site.example/it/manuale.html";
	public static final String DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS = "http://www.vendor-site.example/${language}/acquista.html?user=${username}";

	static {
		new File(NETMANAGER_INCOMING_IMAGES_DIR).mkdirs();
		new File(NETMANAGER_OUTGOING_IMAGES_DIR).mkdirs();
		new File(NETMANAGER_MASKED_IMAGES_DIR).mkdirs();
		new File(DEFAULT_REALEDGE_DIRECTORY).mkdirs();

		// the trial starts at the first run
		File timestamp = new File(SHAREWARE_TIMESTAMP);
		if (!timestamp.exists()) {
			try {
				ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(timestamp));
				oos.writeLong(System.currentTimeMillis());
				oos.close();
				SHAREWARE_FIRST_REQUEST = true;
			} catch (IOException e) {
				System.err.println("Cannot write " + SHAREWARE_TIMESTAMP + ": " + e);
			}
		}
	}

	/**
	 * Opens an address in the system browser
	 * @param url the address
	 */
	public static void browserLauncher(String url) {
		BareBonesBrowserLaunch.openURL(url);
	}

	/**
	 * @param path absolute path of a resource in the class path
	 * @return its content, null if missing
	 */
	public static InputStream getResourceAsStream(String path) {
		return ApplicationConstants.class.getResourceAsStream(path);
	}
}
