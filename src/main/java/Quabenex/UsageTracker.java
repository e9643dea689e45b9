package Quabenex;

import Listeners.QuabenexEventListener;

/**
 * Records the usage events of the application (history, keys, components, network, tutorials):
 * the log that is sent to the farm on exit when the user agreed (see TrackerConnector).
 */
public class UsageTracker implements QuabenexEventListener {

    private final StringBuffer tracking = new StringBuffer();
    private final long start = System.currentTimeMillis();

    private void evento(String tipo, String stringa) {
        tracking.append(System.currentTimeMillis() - start).append('\t').append(tipo).append('\t').append(stringa).append('\n');
    }

    public void eventoStoria(String stringaStoria) {
        evento("storia", stringaStoria);
    }

    public void eventoTastoPremuto(String eventoTasto) {
        evento("tasto", eventoTasto);
    }

    public void eventoComponenteUtilizzato(String eventoStringa) {
        evento("componente", eventoStringa);
    }

    public void eventoRete(String eventoStringa) {
        evento("rete", eventoStringa);
    }

    public void eventoTutorial(String eventoStringa) {
        evento("tutorial", eventoStringa);
    }

    public String getTracking() {
        return tracking.toString();
    }
}
