package lanraRo;

/**
 * Name and version of the application.
 */
public class GeneralInfo {

	public static final String appName = "Quabenex";

	public static final String version = "1.0";
}
