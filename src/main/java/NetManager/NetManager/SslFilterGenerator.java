package NetManager.NetManager;

import MinaFarmCommons.X509TrustManagerImpl;

import NetManager.NetManagerLogger;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.mina.filter.ssl.SslFilter;

public class SslFilterGenerator {
    
    /**
     * Returns an SSLfilter configured for client-side sessions.
     * Null if an error occurs.
     * @return the client-mode filter, or null on error
     */
    public static SslFilter generateClientSslFilter() {
        try {
            SSLContext sslc = SSLContext.getInstance("TLS");
            sslc.init(null, X509TrustManagerImpl.X509_MANAGERS, null);
            SslFilter ssl = new SslFilter(sslc);
            return ssl;
        } catch (KeyManagementException e) {
            NetManagerLogger.log(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            NetManagerLogger.log(e.getMessage());
        }
        return null;
    }
    
}
