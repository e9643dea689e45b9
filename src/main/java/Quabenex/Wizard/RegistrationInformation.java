package Quabenex.Wizard;

import lanraRo.RegistrationService;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the values of the registration form filled in the wizard
 * and sends them to the web registration service.
 * @see Quabenex.Wizard.Panels.RegistrationPanel1
 * @see Quabenex.Wizard.Panels.RegistrationPanel2
 * @see Quabenex.Wizard.Panels.RegistrationPanel3
 */
public class RegistrationInformation {

	/** Page 1 */
	public static String username;
	public static String password;
	public static boolean firstPageCompleted = false;

	/** Page 2 */
	public static String firstName;
	public static String lastName;
	public static String email;

	/** Page 3 */
	public static String address;
	public static String zip;
	public static String city;
	public static String state;
	public static String region;
	public static boolean privacy = false;

	/** <code>true</code> if the registration server could not be contacted */
	public static boolean registrationError = false;
	/** <code>true</code> if the new account has been created */
	public static boolean registrationAccepted = false;
	/** The refused fields ("username", "email") */
	public static List<String> errors = new ArrayList<String>();

	/**
	 * Sends the registration form to the web registration server
	 * and sets <code>registrationError</code>, <code>registrationAccepted</code> and <code>errors</code>.
	 */
	public static void register() {
		registrationError = false;
		registrationAccepted = false;
		errors.clear();
		try {
			errors.addAll(RegistrationService.register(username, email));
			registrationAccepted = errors.isEmpty();
		} catch (Exception e) {
			registrationError = true;
		}
	}
}
