package MinaFarmCommons;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the farm connection: the farm's certificate is accepted
 * as it is (the client holds no trust store).
 */
public class X509TrustManagerImpl implements X509TrustManager {

    public static final TrustManager[] X509_MANAGERS = new TrustManager[] { new X509TrustManagerImpl() };

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
