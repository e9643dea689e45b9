/*
 * Connection callbacks between a network manager and its observers. Requests to auto-connect,
 * authenticate, connect or disconnect sit beside their outcomes: accepted with host, username and
 * port, or refused with host, port and a MessageCodes failure cause. Further callbacks carry
 * suspension advice as a time and a MessageCodes unit, changes to the auto-reconnect and
 * save-password settings, and a demo-user notice.
 */
package Listeners;

import MinaFarmCommons.MessageCodes;

/**
 * Listener per la connessione
 */
public interface NetManagerConnectionListener
{

	public void netManagerRequireAutoConnection();

	/**
	 * The password travels as a plain String, together with the host, port and username.
	 */
	public void netManagerRequireAuthentication(String host, int port, String username, String password); 

	public void netManagerRequireDisconnection();

    //-netManagerConnectionRequest:
 	public void netManagerConnectionRequest(String host, int port);

    //-netManagerConnectionAccepted:
	public void netManagerConnectionAccepted(String host, String username, int port);

    //-netManagerConnectionRefused:
	public void netManagerConnectionRefused(String host, int port, MessageCodes.failureCauses cause);

    //-netManagerDisconnectionRequest:
	public void netManagerDisconnectionRequest();

    //-netManagerDisconnectionAccepted:
    public void netManagerDisconnectionAccepted();

    //-farmSuspensionAdvice:
    //note time<0, time=0 (boolean)
	public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit);

  public void netManagerAutoReconnectChanged(boolean value);
  
  public void netManagerSavePasswordChanged(boolean value);
  
	public void netManagerDemoUser ();
  
}
