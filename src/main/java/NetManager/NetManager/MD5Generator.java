package NetManager.NetManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Calcola la password da spedire al farm: l'MD5 della password in chiaro, in esadecimale minuscolo.
 */
public class MD5Generator {

    public static String generateMd5Password(String plain) {
        if (plain == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
