/*
 * Every certificate check is handed to a trust manager built fresh from the default
 * TrustManagerFactory. A change to javax.net.ssl.trustStore made between connections therefore
 * takes effect on the next check. X509_MANAGERS wraps one shared instance in the TrustManager
 * array that SSLContext.init takes.
 */
package MinaFarmCommons;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the farm connection: the farm's certificate must chain to a
 * certificate of the Java trust store (javax.net.ssl.trustStore, else the JDK's),
 * read again at each check.
 */
public class X509TrustManagerImpl implements X509TrustManager {

    public static final TrustManager[] X509_MANAGERS = new TrustManager[] { new X509TrustManagerImpl() };

    /**
     * Initialising the factory with a null KeyStore makes it load the platform's default trust
     * store, and the first manager it returns is used as the X509 one. Any lookup or load failure
     * is rethrown as a CertificateException, so the caller sees the chain as rejected.
     */
    private static X509TrustManager trustStore() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return (X509TrustManager) tmf.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustStore().checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustStore().checkServerTrusted(chain, authType);
    }

    /**
     * getAcceptedIssuers may not throw a checked exception, so a failed trust store load reports
     * an empty issuer list instead.
     */
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return trustStore().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }
}
