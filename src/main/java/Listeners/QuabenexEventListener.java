package Listeners;

/**
 * LISTENER QUABENEX PER LA RACCOLTA ASINCRONA
 * DI EVENTI E DATI UTENTE
 */

public interface QuabenexEventListener
{

    public void eventoStoria(String stringaStoria);

    public void eventoTastoPremuto(String eventoTasto);

    public void eventoComponenteUtilizzato(String eventoStringa);

    public void eventoRete(String eventoStringa);

    public void eventoTutorial(String eventoStringa);
}
