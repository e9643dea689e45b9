package NetManager.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The network settings survive a save and a new load of the settings file
 * (user.home is set to a folder under target by the build).
 */
public class VisualConstantsTest {

	@Test
	public void settingsRoundTrip() {
		// Every setting is given a value that differs from the ones set below.
		VisualConstants.setLanguage(VisualConstants.Languages.it);
		VisualConstants.setUser("mario");
		VisualConstants.setSavePassord(true);
		VisualConstants.setPassword("segreta");
		VisualConstants.setUploadRate(42);
		// Server and port are public fields set directly, with no setter.
		VisualConstants.DEFAULT_SERVER = "localhost";
		VisualConstants.DEFAULT_PORT = 12345;
		VisualConstants.saveConfigurations();

		// The in-memory values are overwritten, so the checks below only pass if readValues
		// restores them from the file.
		VisualConstants.setLanguage(VisualConstants.Languages.en);
		VisualConstants.setUser("");
		VisualConstants.resetPassword();
		VisualConstants.setUploadRate(1);
		VisualConstants.DEFAULT_SERVER = "other";
		VisualConstants.DEFAULT_PORT = 1;
		VisualConstants.readValues();

		assertEquals(VisualConstants.Languages.it, VisualConstants.ChosenLanguage);
		assertEquals("mario", VisualConstants.DEFAULT_USER);
		assertEquals("segreta", VisualConstants.DEFAULT_PASSWORD);
		assertEquals(42, VisualConstants.UPLOAD_RATE);
		assertEquals("localhost", VisualConstants.DEFAULT_SERVER);
		assertEquals(12345, VisualConstants.DEFAULT_PORT);

		// without "save password" the password is not written
		VisualConstants.setSavePassord(false);
		VisualConstants.saveConfigurations();
		// Cleared before reading, so null shows that the file holds no password; an old saved one
		// would come back.
		VisualConstants.resetPassword();
		VisualConstants.readValues();
		assertNull(VisualConstants.DEFAULT_PASSWORD);
	}
}
