package NetManager;

import java.io.PrintStream;

/**
 * This class is simply for logging purposes with Net Manager. Every message
 * calls log to provide a central point for changes in logging and flushing
 * log files. It's not really that great, and doesn't allow levels (error, info,
 * debug) to be used.
 */
public class NetManagerLogger {
    private static PrintStream stream = System.out;

    /**
     * Set the print stream to whatever the user wants. This defaults to
     * stdout.
     *
     * @param ps the new stream to print out to
     */
    public static void setPrintStream(PrintStream ps) {
        stream = ps;
    }

    /**
     * Log a message. Currently, nothing fancy is done, and it's just printed
     * to the specified stream.
     *
     * @param message the message to log
     */
    public static void log(String message){

        stream.println(message);
    }
}
