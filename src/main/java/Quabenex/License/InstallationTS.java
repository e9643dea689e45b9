package Quabenex.License;

import lanraRo.ApplicationConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/** utility to acquire information about Application's Installation */
public class InstallationTS {

    /**
     * Obtain the number of days the application has been installed. This information
     * is retreived from the {@link ApplicationConstants#SHAREWARE_TIMESTAMP} file.
     * @return the number of days from app installation. 0 if the file wasn't found
     * or its content is corrupted
     */
    public static int getInstallationDays() {
        long installationTS = 0;
        try {
            // pick installation timestamp from file
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(ApplicationConstants.SHAREWARE_TIMESTAMP));
            installationTS = ois.readLong();
            ois.close();

            // get days from current time
            return (int) Math.ceil(((System.currentTimeMillis() - installationTS) / (double) (1000 * 60 * 60 * 24)));
        } catch (IOException ioe) {
            return 0;
        }
    }
}
