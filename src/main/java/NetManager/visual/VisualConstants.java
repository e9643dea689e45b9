package NetManager.visual;

import lanraRo.ApplicationConstants;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Values of the network manager and of its panels.
 * The ones the user can change (language, farm server and port, user, password, rates...)
 * are read from and saved to a settings file in the settings folder.
 */
public class VisualConstants {

	/** languages of the interface */
	public enum Languages { en, it }

	/** the settings file of these values */
	private static final String CONFIGURATIONS_FILE = ApplicationConstants.SETTINGS_DIR + "netmanager.properties";

	// settings (saved)
	public static Languages ChosenLanguage = Languages.en;
	/** host of the farm server */
	public static String DEFAULT_SERVER = "localhost";
	/** port of the farm server */
	public static int DEFAULT_PORT = 9443;
	public static String DEFAULT_USER = "";
	/** plain text password, null if not known */
	public static String DEFAULT_PASSWORD = null;
	public static boolean SAVE_PASSWORD = true;
	public static boolean AUTO_RECONNECT = false;
	/** KB/s */
	public static int UPLOAD_RATE = 1000;
	/** KB/s */
	public static int DOWNLOAD_RATE = 1000;
	public static boolean SEND_TRACK = false;

	// constants
	/** KB/s */
	public static final int MAX_TRANSFER_RATE = 1000;
	public static final int RECONNECT_SECONDS_DELAY = 60;
	/** ms between two looks at the queue of the images to send */
	public static final long FILE_SENDER_SLEEP = 1000;
	public static final boolean RECURSIVE_DIRECTORY_SCAN = false;
	public static final long SPLASHSCREEN_VISUALIZATION_TIME = 3000;
	public static final long POPUP_DELAY = 500;
	public static final int MEGABYTE = 1024 * 1024;
	/** free quota, shown in the warnings */
	public static final String STARTING_FILES = "10";
	public static final String STARTING_MEGAPIXELS = "10";
	public static final long STATUSBAR_MEGAPIXEL_HARD_WARNING_THRESHOLD = 5;
	public static final Color STATUSBAR_MEGAPIXEL_HARD_WARNING_COLOR = Color.RED;
	public static Color STATUSBAR_MEGAPIXEL_STANDARD_COLOR = Color.BLACK;
	public static final Color LOGIN_MESSAGE_OK_COLOR = new Color(0, 128, 0);
	public static final Color LOGIN_MESSAGE_ERROR_COLOR = Color.RED;
	public static final Color IMAGE_PREVIEW_SELECTED_BACKGROUND = new Color(184, 207, 229);
	public static final Color IMAGE_PREVIEW_NOTSELECTED_BACKGROUND = Color.WHITE;
	public static final int STATUSBAR_MOUSE_LABEL_SIZE = 120;
	public static final int STATUSBAR_OPERATION_PROGRESSBAR_SIZE = 150;
	public static final int STATUSBAR_SHORTESTPATH_PROGRESSBAR_SIZE = 150;

	/**
	 * Reads the saved values, if the settings file exists
	 */
	public static void readValues() {
		File file = new File(CONFIGURATIONS_FILE);
		if (!file.exists())
			return;
		Properties p = new Properties();
		try {
			FileInputStream in = new FileInputStream(file);
			p.load(in);
			in.close();
			ChosenLanguage = Languages.valueOf(p.getProperty("language", ChosenLanguage.name()));
			DEFAULT_SERVER = p.getProperty("server", DEFAULT_SERVER);
			DEFAULT_PORT = Integer.parseInt(p.getProperty("port", "" + DEFAULT_PORT));
			DEFAULT_USER = p.getProperty("user", DEFAULT_USER);
			DEFAULT_PASSWORD = p.getProperty("password", DEFAULT_PASSWORD);
			SAVE_PASSWORD = Boolean.parseBoolean(p.getProperty("save_password", "" + SAVE_PASSWORD));
			AUTO_RECONNECT = Boolean.parseBoolean(p.getProperty("auto_reconnect", "" + AUTO_RECONNECT));
			UPLOAD_RATE = Integer.parseInt(p.getProperty("upload_rate", "" + UPLOAD_RATE));
			DOWNLOAD_RATE = Integer.parseInt(p.getProperty("download_rate", "" + DOWNLOAD_RATE));
			SEND_TRACK = Boolean.parseBoolean(p.getProperty("send_track", "" + SEND_TRACK));
		} catch (Exception e) {
			System.err.println("Cannot read " + CONFIGURATIONS_FILE + ": " + e);
		}
	}

	/**
	 * Saves the values to the settings file. The password is saved only if SAVE_PASSWORD
	 */
	public static void saveConfigurations() {
		Properties p = new Properties();
		p.setProperty("language", ChosenLanguage.name());
		p.setProperty("server", DEFAULT_SERVER);
		p.setProperty("port", "" + DEFAULT_PORT);
		p.setProperty("user", DEFAULT_USER);
		if (SAVE_PASSWORD && DEFAULT_PASSWORD != null)
			p.setProperty("password", DEFAULT_PASSWORD);
		p.setProperty("save_password", "" + SAVE_PASSWORD);
		p.setProperty("auto_reconnect", "" + AUTO_RECONNECT);
		p.setProperty("upload_rate", "" + UPLOAD_RATE);
		p.setProperty("download_rate", "" + DOWNLOAD_RATE);
		p.setProperty("send_track", "" + SEND_TRACK);
		try {
			new File(ApplicationConstants.SETTINGS_DIR).mkdirs();
			FileOutputStream out = new FileOutputStream(CONFIGURATIONS_FILE);
			p.store(out, "Quabenex network settings");
			out.close();
		} catch (Exception e) {
			System.err.println("Cannot save " + CONFIGURATIONS_FILE + ": " + e);
		}
	}

	public static void setLanguage(Languages language) {
		ChosenLanguage = language;
	}

	public static void setUser(String user) {
		DEFAULT_USER = user;
	}

	public static void setPassword(String password) {
		DEFAULT_PASSWORD = password;
	}

	public static void resetPassword() {
		DEFAULT_PASSWORD = null;
	}

	public static void setSavePassord(boolean save) {
		SAVE_PASSWORD = save;
	}

	public static void setAutoReconnect(boolean autoReconnect) {
		AUTO_RECONNECT = autoReconnect;
	}

	public static void setUploadRate(int rate) {
		UPLOAD_RATE = rate;
	}

	public static void setDownloadRate(int rate) {
		DOWNLOAD_RATE = rate;
	}

	public static void setSendTrack(boolean sendTrack) {
		SEND_TRACK = sendTrack;
	}
}
