/*
 * Sends desktop notifications to GrowlHelperApp through osascript run by /bin/sh. Construction
 * first registers the "Quabenex message" notification type, and growlMessage then posts
 * notifications of that type. Both go through sendMessage, which does nothing and returns null
 * unless the OS is Mac OS X and growlEnabled is set in State.applicationSettings.
 */
package Quabenex;

import lanraRo.OS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Uses Growl software by script if OS==MAC_OS_X and growlEnabled
 */
public class Growl{
	
	Growl(){
		initGrowl();
	}
	
	public String growlMessage(String title,String message){
		String cmd = ("osascript -e 'tell application \"GrowlHelperApp\"'" +
        " -e 'notify with name \"Quabenex message\" title \""+escape(title)+"\" description \""+escape(message)+"\" application name " +
            "\"Quabenex\" priority 0 '" +
        " -e 'end tell' ");
        return sendMessage(cmd);
	}

    // escapes text for an AppleScript string placed inside a single-quoted shell argument
    private static String escape(String text)
    {
        if(text == null)
            return null;
        // Backslashes are doubled first so the escapes added afterwards are not doubled again. A
        // single quote becomes '\'' to close, escape and reopen the shell quoting, so It's becomes
        // It'\''s.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "'\\''");
    }
    
    private String initGrowl() 
    {
        String cmd = "osascript -e 'tell application \"GrowlHelperApp\"'" +
            " -e 'set the allNotificationsList to {\"Quabenex message\"}'" +
            " -e 'set the enabledNotificationsList to {\"Quabenex message\"}'" +
            " -e 'register as application " +
            "\"Quabenex\" all notifications allNotificationsList default notifications enabledNotificationsList icon of application \"Quabenex\"'" +
            " -e 'end tell'";
       
        return sendMessage(cmd);
    }
    
    private String sendMessage(String cmd)
    {
        // don't do this unless we're on a Mac
        if(!OS.isMacOSX() || !State.applicationSettings.growlEnabled)
            return null;

        // try to execute the command
        try
        {
            System.out.println(cmd);
        	Process Results = Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", cmd});
            BufferedReader br = new BufferedReader(new InputStreamReader(Results.getInputStream()));
            // Only the first line of the script's standard output is returned, and the process is
            // not waited on.
            String s = br.readLine();
            br.close();
            br = null;
            Results = null;
            return s;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
