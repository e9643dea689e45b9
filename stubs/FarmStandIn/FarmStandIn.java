// Stand-in for the remote processing farm (the server Quabenex's NetManager logs in to), which
// can't be had. Written from the client's side of the protocol (NetManager/RRManager/*): MINA 2.2
// over TLS (a self-signed certificate made by keytool at start, no key committed; the certificate
// is written to <dataDir>/farm-trust.jks, the trust store the client is started with), the client's
// ObjectSerializationCodecFactory accept list and the shared MinaFarmCommons classes.
// Users come from stubs/FarmStandIn/users.txt; tasks, kilopixels and results live in memory
// (results and tracking files are also written under the data directory).
// Start: java -cp <classes+mina+slf4j> FarmStandIn.FarmStandIn [port] [usersFile] [dataDir]
// Client: -Djavax.net.ssl.trustStore=<dataDir>/farm-trust.jks
package FarmStandIn;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;
import MinaFarmCommons.MessageCodes.failureCauses;
import MinaFarmCommons.MessageCodes.messages;

import static MinaFarmCommons.MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR;
import static MinaFarmCommons.MinaFarmCommonsConstants.MESSAGE_SECONDARY_SEPARATOR;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class FarmStandIn extends IoHandlerAdapter {

    static final String P = MESSAGE_PRIMARY_SEPARATOR, S = MESSAGE_SECONDARY_SEPARATOR;
    static final int CHUNK = 16384;
    static final long MAX_ZIP = 60L * 1024 * 1024;
    static final int MAX_KILOPIXELS = 30000;

    enum Phase { uploading, suspendedUploading, underVectorization, downloadable, downloading, suspendedDownloading }

    static class User {
        String name, password, state;
        boolean demo;
        long bought, spent, files, filesUsed;
        IoSession session;
    }

    static class Task {
        String id, image;
        User user;
        Phase phase = Phase.uploading;
        long kilopixels, announcedLength;
        ByteArrayOutputStream upload = new ByteArrayOutputStream();
        byte[] result;
        int offset;
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    final File dataDir;
    final ExecutorService vectorizer = Executors.newSingleThreadExecutor();
    final ScheduledExecutorService maintenance = Executors.newSingleThreadScheduledExecutor();
    NioSocketAcceptor acceptor;
    InetSocketAddress address;
    int taskCounter = 0;

    public FarmStandIn(File usersFile, File dataDir) throws Exception {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(usersFile.toPath())) {
            String[] f = line.trim().split("\\s+");
            if (line.trim().startsWith("#") || f.length < 6) continue;
            User u = new User();
            u.name = f[0]; u.password = f[1]; u.demo = Boolean.parseBoolean(f[2]);
            u.bought = Long.parseLong(f[3]); u.files = Long.parseLong(f[4]); u.state = f[5];
            users.put(u.name, u);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("farm.port", "9443"));
        File usersFile = new File(args.length > 1 ? args[1] : System.getProperty("farm.users", "stubs/FarmStandIn/users.txt"));
        File dataDir = new File(args.length > 2 ? args[2] : System.getProperty("farm.data", "farm-standin-data"));
        FarmStandIn farm = new FarmStandIn(usersFile, dataDir);
        farm.start(port);
        System.out.println("Farm stand-in listening on port " + port);
        String in = System.getProperty("farm.maintenance.in");
        if (in != null) farm.scheduleMaintenance(Long.parseLong(in), Long.parseLong(System.getProperty("farm.maintenance.for", "60")));
    }

    public void start(int port) throws Exception {
        dataDir.mkdirs();
        acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("SSL", new SslFilter(selfSignedContext(new File(dataDir, "farm-trust.jks"))));
        ObjectSerializationCodecFactory codecFactory = new ObjectSerializationCodecFactory();
        codecFactory.accept(FarmMessage.class.getName(), MessageCodes.messages.class.getName(),
                FarmMessage.class.getPackage().getName() + ".*", "java.lang.Enum", "java.lang.String", "[B");
        acceptor.getFilterChain().addLast("object serialization filter", new ProtocolCodecFilter(codecFactory));
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        address = new InetSocketAddress(port);
        acceptor.bind(address);
    }

    /**
     * Maintenance: inSeconds from now the farm stops for forSeconds. It tells every connected user how long it
     * will be away (SERVER_SUSPENSION_ADVICE), closes their connections and takes no new ones until it is back.
     */
    public void scheduleMaintenance(long inSeconds, final long forSeconds) {
        maintenance.schedule(new Runnable() { public void run() {
            MessageCodes.measureUnit unit = forSeconds % 86400 == 0 ? MessageCodes.measureUnit.DAY
                    : forSeconds % 3600 == 0 ? MessageCodes.measureUnit.HOUR
                    : forSeconds % 60 == 0 ? MessageCodes.measureUnit.MINUTE : MessageCodes.measureUnit.SECOND;
            long time = forSeconds / (unit == MessageCodes.measureUnit.DAY ? 86400 : unit == MessageCodes.measureUnit.HOUR ? 3600
                    : unit == MessageCodes.measureUnit.MINUTE ? 60 : 1);
            System.out.println("farm stand-in: maintenance for " + forSeconds + " s");
            acceptor.setCloseOnDeactivation(false);
            acceptor.unbind();
            for (IoSession s : acceptor.getManagedSessions().values()) {
                if (s.getAttribute("user") != null) s.write(msg(messages.SERVER_SUSPENSION_ADVICE, time + P + unit.name(), null));
                s.closeOnFlush();
            }
            maintenance.schedule(new Runnable() { public void run() {
                try { acceptor.bind(address); } catch (Exception e) { System.err.println("farm stand-in: " + e); }
                System.out.println("farm stand-in: back from maintenance");
            } }, forSeconds, TimeUnit.SECONDS);
        } }, inSeconds, TimeUnit.SECONDS);
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose();
        vectorizer.shutdownNow();
        maintenance.shutdownNow();
    }

    /** A fresh self-signed certificate, made with the JDK's keytool in a temporary key store; it is also written to trustFile. */
    static SSLContext selfSignedContext(File trustFile) throws Exception {
        File ks = File.createTempFile("farm-standin", ".p12");
        ks.delete();
        String pass = UUID.randomUUID().toString();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "farm", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", pass, "-keypass", pass).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) { store.load(in, pass.toCharArray()); }
        ks.delete();
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("farm", store.getCertificate("farm"));
        try (FileOutputStream out = new FileOutputStream(trustFile)) { trust.store(out, pass.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static FarmMessage msg(messages code, String args, byte[] data) {
        FarmMessage fm = new FarmMessage();
        fm.message = code; fm.args = args; fm.data = data;
        return fm;
    }

    static long crc(byte[] b, int len) {
        CRC32 c = new CRC32();
        c.update(b, 0, len);
        return c.getValue();
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        FarmMessage reply;
        synchronized (this) {
            reply = answer(session, (FarmMessage) message);
        }
        if (reply != null) session.write(reply);
        if (reply != null && reply.message == messages.DISCONNECTED) session.closeOnFlush();
    }

    @Override
    public synchronized void sessionClosed(IoSession session) {
        User u = (User) session.getAttribute("user");
        if (u != null && u.session == session) u.session = null;
        for (Task t : tasks.values())
            if (t.user == u) {
                if (t.phase == Phase.uploading && session.getAttribute("upload") == t) t.phase = Phase.suspendedUploading;
                if (t.phase == Phase.downloading && session.getAttribute("download") == t) t.phase = Phase.suspendedDownloading;
            }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        System.err.println("farm stand-in: " + cause);
    }

    FarmMessage answer(IoSession session, FarmMessage fm) throws Exception {
        User u = (User) session.getAttribute("user");
        if (fm.message == messages.LOGIN_REQUEST) {
            User c = users.get(fm.args);
            session.removeAttribute("user");
            if (c == null) return msg(messages.AUTHENTICATION_REJECTED, failureCauses.INCORRECT_CREDENTIALS.name(), null);
            if (!c.state.equals("active"))
                return msg(messages.AUTHENTICATION_REJECTED, (c.state.equals("suspended") ? failureCauses.SUSPENDED_USER
                        : c.state.equals("cancelled") ? failureCauses.CANCELLED_USER : failureCauses.NONACTIVE_USER).name(), null);
            if (c.session != null && c.session.isConnected() && c.session != session)
                return msg(messages.AUTHENTICATION_REJECTED, failureCauses.ALREADY_CONNECTED.name(), null);
            session.setAttribute("login", c);
            return msg(messages.LOGIN_ACCEPT, null, null);
        }
        if (fm.message == messages.PASSWORD_REQUEST) {
            User c = (User) session.getAttribute("login");
            if (c == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
            byte[] md5 = MessageDigest.getInstance("MD5").digest(c.password.getBytes(StandardCharsets.UTF_8));
            boolean ok;
            try { ok = fm.args != null && new BigInteger(fm.args, 16).equals(new BigInteger(1, md5)); }
            catch (NumberFormatException e) { ok = false; }
            if (!ok) return msg(messages.AUTHENTICATION_REJECTED, failureCauses.INCORRECT_CREDENTIALS.name(), null);
            session.setAttribute("user", c);
            c.session = session;
            return msg(messages.AUTHENTICATION_ACCEPTED, Boolean.toString(c.demo), null);
        }
        if (u == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
        Task up = (Task) session.getAttribute("upload"), down = (Task) session.getAttribute("download");
        switch (fm.message) {
            case QUEUES_STATUS_REQUEST: return queuesStatus(u);
            case TASKS_FILENAMES_REQUEST: {
                StringBuilder sb = new StringBuilder();
                for (Task t : tasks.values())
                    if (t.user == u) sb.append(sb.length() > 0 ? P : "").append(t.id).append(S).append(t.image);
                return msg(messages.TASKS_FILENAMES_INFO, sb.length() > 0 ? sb.toString() : null, null);
            }
            case KILOPIXELS_STATUS_REQUEST:
                return msg(messages.KILOPIXELS_STATUS_INFO, "bought" + S + u.bought + P + "available" + S + (u.bought - u.spent)
                        + P + "locked" + S + locked(u), null);
            case FILE_SEND: {
                String[] a = fm.args.split(P);
                long length = Long.parseLong(a[1]), kp = Long.parseLong(a[2]);
                failureCauses refuse = null;
                if (up != null && up.phase == Phase.uploading) refuse = failureCauses.ALREADY_UPLOADING;
                else if (u.filesUsed + active(u) >= u.files) refuse = failureCauses.INSUFFICIENT_FILES;
                else if (kp > u.bought - u.spent - locked(u)) refuse = failureCauses.INSUFFICIENT_KILOPIXELS;
                else if (length > MAX_ZIP) refuse = failureCauses.FILE_TOO_LONG;
                else if (kp > MAX_KILOPIXELS) refuse = failureCauses.IMAGE_TOO_BIG;
                if (refuse != null) return msg(messages.TASK_CREATION_REJECTED, refuse.name(), null);
                Task t = new Task();
                t.id = "T" + System.currentTimeMillis() + "x" + (++taskCounter);
                t.image = a[0]; t.user = u; t.kilopixels = kp; t.announcedLength = length;
                tasks.put(t.id, t);
                session.setAttribute("upload", t);
                return msg(messages.TASK_CREATION_ACCEPTED, t.id, null);
            }
            case CHUNK_SEND:
            case CHUNK_SEND_RESTORE:
            case FILE_SEND_RESTORE_CONTINUE:
            case FILE_SEND_RESTORE_RESTART: {
                if (up == null || up.phase != Phase.uploading) return msg(messages.UNEXPECTED_COMMAND, null, null);
                if (fm.message == messages.FILE_SEND_RESTORE_RESTART) up.upload.reset();
                if (fm.data != null) up.upload.write(fm.data);
                return msg(fm.message == messages.CHUNK_SEND ? messages.CHUNK_SEND_OK : messages.CHUNK_SEND_RESTORE_OK, null, null);
            }
            case FILE_SEND_TRANSMITTED:
            case FILE_SEND_RESTORE_TRANSMITTED: {
                boolean restore = fm.message == messages.FILE_SEND_RESTORE_TRANSMITTED;
                if (up == null || up.phase != Phase.uploading) return msg(messages.UNEXPECTED_COMMAND, null, null);
                session.removeAttribute("upload");
                failureCauses cause = checkUpload(up, Long.parseLong(fm.args));
                if (cause != null) {
                    tasks.remove(up.id);
                    return msg(restore ? messages.FILE_SEND_RESTORE_FAILED : messages.FILE_SEND_FAILED, cause.name(), null);
                }
                up.phase = Phase.underVectorization;
                final Task t = up;
                vectorizer.submit(new Runnable() { public void run() { vectorize(t); } });
                return msg(restore ? messages.FILE_SEND_RESTORE_COMPLETED : messages.FILE_SEND_COMPLETED, null, null);
            }
            case FILE_SEND_RESTORE: {
                Task t = tasks.get(fm.args);
                if (t == null || t.user != u || t.phase != Phase.suspendedUploading) return msg(messages.UNEXPECTED_COMMAND, null, null);
                t.phase = Phase.uploading;
                session.setAttribute("upload", t);
                int n = t.upload.size();
                if (n == 0) return msg(messages.FILE_SEND_RESTORE_FROM_BEGINNING, null, null);
                return msg(messages.FILE_SEND_RESTORE_CONTINUATION, n + P + crc(t.upload.toByteArray(), n), null);
            }
            case FILE_RECEIVE: {
                Task t = tasks.get(fm.args);
                if (t == null || t.user != u || t.result == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
                t.phase = Phase.downloading; t.offset = 0;
                session.setAttribute("download", t);
                return msg(messages.FILE_RECEIVE_STATUS, t.image + P + t.result.length + P + CHUNK, null);
            }
            case FILE_RECEIVE_RESTORE:
            case FILE_RECEIVE_RESTORE_RESTART: {
                String[] a = fm.args.split(P);
                Task t = tasks.get(a[0]);
                if (t == null || t.user != u || t.result == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
                t.phase = Phase.downloading;
                session.setAttribute("download", t);
                int have = a.length > 2 ? Integer.parseInt(a[1]) : -1;
                if (have >= 0 && have <= t.result.length && crc(t.result, have) == Long.parseLong(a[2])) {
                    t.offset = have;
                    if (have == t.result.length)
                        return msg(messages.FILE_RECEIVE_RESTORE_TRANSMITTED, Long.toString(crc(t.result, t.result.length)), null);
                    return msg(messages.FILE_RECEIVE_RESTORE_CONTINUATION, t.image + P + have + P + t.result.length + P + CHUNK, nextChunk(t));
                }
                t.offset = 0;
                return msg(messages.FILE_RECEIVE_RESTORE_FROM_BEGINNING, t.image + P + t.result.length + P + CHUNK, nextChunk(t));
            }
            case CHUNK_RECEIVE:
            case CHUNK_RECEIVE_RESTORE: {
                boolean restore = fm.message == messages.CHUNK_RECEIVE_RESTORE;
                if (down == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
                if (down.offset < down.result.length)
                    return msg(restore ? messages.CHUNK_RECEIVE_RESTORE_OK : messages.CHUNK_RECEIVE_OK, null, nextChunk(down));
                return msg(restore ? messages.FILE_RECEIVE_RESTORE_TRANSMITTED : messages.FILE_RECEIVE_TRANSMITTED,
                        Long.toString(crc(down.result, down.result.length)), null);
            }
            case CRC_VALUE_OK:
            case CRC_VALUE_RESTORE_OK: {
                if (down == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
                session.removeAttribute("download");
                down.phase = null;   // delivered: charged, waiting for the client's kill
                u.spent += down.kilopixels;
                u.filesUsed++;
                return msg(fm.message == messages.CRC_VALUE_OK ? messages.FILE_RECEIVE_COMPLETED : messages.FILE_RECEIVE_RESTORE_COMPLETED, null, null);
            }
            case CRC_VALUE_MISMATCH:
            case CRC_VALUE_RESTORE_MISMATCH:
            case DECOMPRESS_ERROR:
            case DECOMPRESS_RESTORE_ERROR: {
                if (down == null) return msg(messages.UNEXPECTED_COMMAND, null, null);
                session.removeAttribute("download");
                down.phase = Phase.downloadable;
                messages r = fm.message == messages.CRC_VALUE_MISMATCH ? messages.FILE_RECEIVE_FAILED
                        : fm.message == messages.CRC_VALUE_RESTORE_MISMATCH ? messages.FILE_RECEIVE_RESTORE_FAILED
                        : fm.message == messages.DECOMPRESS_ERROR ? messages.DECOMPRESS_ERROR_RECEIVED : messages.DECOMPRESS_RESTORE_ERROR_RECEIVED;
                return msg(r, null, null);
            }
            case TASK_KILL: {
                Task t = tasks.get(fm.args);
                if (t == null || t.user != u) return msg(messages.TASK_KILL_FAILED, failureCauses.NON_EXISTING_TASK.name() + P + fm.args, null);
                tasks.remove(t.id);
                if (up == t) session.removeAttribute("upload");
                if (down == t) session.removeAttribute("download");
                return msg(messages.TASK_KILL_DONE, t.id, null);
            }
            case TRACKING_SEND: {
                boolean ok = false;
                if (fm.data != null) {
                    try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(fm.data))) {
                        ZipEntry e = zis.getNextEntry();
                        ok = e != null && e.getName().equals("track");
                    } catch (Exception e) { ok = false; }
                }
                if (!ok) return msg(messages.TRACKING_FAILED, null, null);
                File dir = new File(dataDir, "tracking");
                dir.mkdirs();
                Files.write(new File(dir, u.name + "-" + System.currentTimeMillis() + ".zip").toPath(), fm.data);
                return msg(messages.TRACKING_OK, null, null);
            }
            case DISCONNECT_REQUEST: {
                session.removeAttribute("user");
                if (u.session == session) u.session = null;
                return msg(messages.DISCONNECTED, null, null);
            }
            default:
                return msg(messages.UNEXPECTED_COMMAND, null, null);
        }
    }

    byte[] nextChunk(Task t) {
        int n = Math.min(CHUNK, t.result.length - t.offset);
        byte[] b = new byte[n];
        System.arraycopy(t.result, t.offset, b, 0, n);
        t.offset += n;
        return b;
    }

    long locked(User u) {
        long l = 0;
        for (Task t : tasks.values()) if (t.user == u && t.phase != null) l += t.kilopixels;
        return l;
    }

    int active(User u) {
        int n = 0;
        for (Task t : tasks.values()) if (t.user == u && t.phase != null) n++;
        return n;
    }

    FarmMessage queuesStatus(User u) {
        StringBuilder sb = new StringBuilder();
        for (Phase ph : Phase.values()) {
            sb.append(ph.ordinal() > 0 ? P : "").append(ph.name());
            for (Task t : tasks.values()) if (t.user == u && t.phase == ph) sb.append(S).append(t.id);
        }
        return msg(messages.QUEUES_STATUS_INFO, sb.toString(), null);
    }

    /** Length, CRC, a jpg and a bmp inside, kilopixels of the mask as announced. */
    failureCauses checkUpload(Task t, long clientCrc) {
        byte[] zip = t.upload.toByteArray();
        if (zip.length != t.announcedLength) return failureCauses.FILELENGTH_MISMATCH;
        if (crc(zip, zip.length) != clientCrc) return failureCauses.CRC_MISMATCH;
        try {
            byte[][] entries = readUpload(zip);
            if (entries[0] == null || entries[1] == null) return failureCauses.INCORRECT_FILE_FORMAT;
            // a jpeg starts with the SOI marker; decoding it is the vectorization's job
            if (entries[0].length < 2 || (entries[0][0] & 0xff) != 0xff || (entries[0][1] & 0xff) != 0xd8)
                return failureCauses.INCORRECT_FILE_FORMAT;
            BufferedImage mask = ImageIO.read(new ByteArrayInputStream(entries[1]));
            if (mask == null) return failureCauses.INCORRECT_FILE_FORMAT;
            long white = 0;
            for (int y = 0; y < mask.getHeight(); y++)
                for (int x = 0; x < mask.getWidth(); x++)
                    if ((mask.getRGB(x, y) & 0xffffff) == 0xffffff) white++;
            if ((long) Math.ceil(white / 1000.0) != t.kilopixels) return failureCauses.KILOPIXELS_MISMATCH;
        } catch (Exception e) {
            return failureCauses.CORRUPTED_FILE;
        }
        return null;
    }

    /** bytes of {jpg, bmp mask} of an uploaded zip */
    static byte[][] readUpload(byte[] zip) throws Exception {
        byte[][] entries = new byte[2][];
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = zis.getNextEntry()) != null; ) {
                String n = e.getName().toLowerCase();
                if (n.endsWith(".jpg")) entries[0] = zis.readAllBytes();
                else if (n.endsWith(".bmp")) entries[1] = zis.readAllBytes();
            }
        }
        return entries;
    }

    /** Computes the result of a task, then tells its user that it can be downloaded. */
    void vectorize(Task t) {
        boolean ok;
        try {
            byte[][] entries = readUpload(t.upload.toByteArray());
            BufferedImage jpg = ImageIO.read(new ByteArrayInputStream(entries[0]));
            if (jpg == null) throw new java.io.IOException("the jpeg can't be decoded");
            byte[] dgp = DgpWriter.vectorize(jpg, ImageIO.read(new ByteArrayInputStream(entries[1])));
            File dir = new File(dataDir, "results");
            dir.mkdirs();
            Files.write(new File(dir, t.id + "-" + t.image + ".dgp").toPath(), dgp);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zos = new ZipOutputStream(bos)) {
                zos.putNextEntry(new ZipEntry(t.image + ".dgp"));
                zos.write(dgp);
            }
            synchronized (this) { t.result = bos.toByteArray(); }
            ok = true;
        } catch (Exception e) {
            System.err.println("farm stand-in: vectorization of " + t.image + " failed: " + e);
            ok = false;
        }
        synchronized (this) {
            if (!tasks.containsKey(t.id)) return;
            if (ok) t.phase = Phase.downloadable;
            else tasks.remove(t.id);
            if (t.user.session != null)
                t.user.session.write(ok ? queuesStatus(t.user) : msg(messages.TASK_ELABORATION_ERROR, t.id + P + t.image, null));
        }
    }
}
