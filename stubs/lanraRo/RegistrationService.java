/*
 * STAND-IN for the maker's (lanraRo) web registration service, which can't be had.
 * It lets Quabenex.Wizard.RegistrationInformation.register() run: it keeps the accounts it has
 * accepted in a small text file (one "username<TAB>e-mail" a line; path from the system property
 * "quabenex.registrations", default <java.io.tmpdir>/quabenex-registrations.txt) and refuses a
 * user name or an e-mail already in use. A file that can't be read or written is reported as an
 * IOException, i.e. as the service being unreachable.
 */
package lanraRo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RegistrationService {

	public static File registrationsFile() {
		return new File(System.getProperty("quabenex.registrations",
				new File(System.getProperty("java.io.tmpdir"), "quabenex-registrations.txt").getPath()));
	}

	/**
	 * Registers a new account.
	 * @return the names of the refused fields ("username", "email"); empty when the account was created
	 * @throws IOException when the service can't be reached
	 */
	public static synchronized List<String> register(String username, String email) throws IOException {
		File file = registrationsFile();
		List<String> errors = new ArrayList<String>();
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] account = line.split("\t");
				if (account.length < 2)
					continue;
				if (account[0].equalsIgnoreCase(username) && !errors.contains("username"))
					errors.add("username");
				if (account[1].equalsIgnoreCase(email) && !errors.contains("email"))
					errors.add("email");
			}
		}
		if (errors.isEmpty()) {
			FileWriter out = new FileWriter(file, StandardCharsets.UTF_8, true);
			try {
				out.write(username + "\t" + email + "\n");
			} finally {
				out.close();
			}
		}
		return errors;
	}
}
