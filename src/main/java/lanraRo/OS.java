package lanraRo;

/**
 * Tells on which operating system Quabenex is running.
 */
public class OS {

	private static final String OS_NAME = System.getProperty("os.name", "");

	/**
	 * @return true when running under Mac OS X
	 */
	public static boolean isMacOSX() {
		return OS_NAME.startsWith("Mac OS X");
	}

	/**
	 * @return true when running under Microsoft Windows
	 */
	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
	}
}
