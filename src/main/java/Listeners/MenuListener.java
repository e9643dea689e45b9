package Listeners;

/**
 * Listener per segnalare eventi proveniente dal menu
 */
public interface MenuListener
{
	public void exitQuabenex();

	public void set_save_img(boolean salva );
}
