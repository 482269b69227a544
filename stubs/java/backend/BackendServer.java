// Stand-in for the app's HTTP backend (not available): a small in-memory server on the JDK's
// com.sun.net.httpserver that answers exactly the calls NetUtils makes.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints (form bodies in, JSON out, {"resultCode":n,"resultMessage":"..."}):
 * POST /api/email/code (email, type 1 register / 2 find password): 0, 102, 104, 106, 110;
 * POST /api/user/update (userId, height, sex, birthday, profession): 0 or 110;
 * POST /api/data/upload (the 14 reading keys): 0 or 110;
 * GET /apk_update/scal_apk/version.json and GET /apk_update/scal_apk/{fileName}.
 * Run: java -cp <classes> backend.BackendServer [port]  (default 8686, 0 = any free port).
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8686;
    private static final String APK_DIR = "/apk_update/scal_apk/";
    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
                    + "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");
    private static final String[] READING_FLOATS = {"weight", "bmi", "bmr", "adipose_rate", "visceralFat",
            "muscleQuantity", "boneMass", "protein", "moisture", "boneMineralContent"};

    private final HttpServer server;
    private final Set<String> registeredEmails = new HashSet<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<Long, Map<String, String>> profiles = new HashMap<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private final Random random = new Random();
    private int verCode;
    private String verName;
    private String fileName;
    private byte[] apk;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        setVersion(2, "1.0.1", "bodyfatscale.apk", sampleApk("1.0.1"));
    }

    /** Starts on a free loopback port. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend listening at " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void registerEmail(String email) {
        registeredEmails.add(email.toLowerCase());
    }

    /** The last code mailed to this address, or null. */
    public synchronized String sentCode(String email) {
        return sentCodes.get(email.toLowerCase());
    }

    public synchronized Map<String, String> profile(long userId) {
        return profiles.get(userId);
    }

    public synchronized List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Offers this version; the version JSON names the file and its MD5. A null apk offers nothing (404). */
    public synchronized void setVersion(int verCode, String verName, String fileName, byte[] apk) {
        this.verCode = verCode;
        this.verName = verName;
        this.fileName = fileName;
        this.apk = apk;
    }

    /** A small zip standing for an APK of this version name. */
    public static byte[] sampleApk(String verName) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(verName.getBytes(StandardCharsets.UTF_8));
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post && path.equals("/api/email/code")) {
                reply(ex, emailCode(form(ex)));
            } else if (post && path.equals("/api/user/update")) {
                reply(ex, updateProfile(form(ex)));
            } else if (post && path.equals("/api/data/upload")) {
                reply(ex, upload(form(ex)));
            } else if (!post && path.startsWith(APK_DIR)) {
                apkFiles(ex, path.substring(APK_DIR.length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized int emailCode(Map<String, String> p) {
        String email = p.get("email");
        if (email == null || email.length() > 254 || !EMAIL.matcher(email).matches()) {
            return 106;
        }
        email = email.toLowerCase();
        String type = p.get("type");
        boolean known = registeredEmails.contains(email);
        if ("1".equals(type)) {
            if (known) {
                return 102;
            }
        } else if ("2".equals(type)) {
            if (!known) {
                return 104;
            }
        } else {
            return 110;
        }
        sentCodes.put(email, String.format("%06d", random.nextInt(1000000)));
        return 0;
    }

    private synchronized int updateProfile(Map<String, String> p) {
        try {
            long userId = Long.parseLong(p.get("userId"));
            int height = Integer.parseInt(p.get("height"));
            int sex = Integer.parseInt(p.get("sex"));
            int profession = Integer.parseInt(p.get("profession"));
            Date birthday = parse("yyyy-MM-dd", p.get("birthday"));
            if (userId <= 0 || height < 100 || height > 220 || (sex != 0 && sex != 1)
                    || (profession != 0 && profession != 1) || birthday.after(new Date())) {
                return 110;
            }
        } catch (RuntimeException | ParseException e) {
            return 110;
        }
        profiles.put(Long.parseLong(p.get("userId")), p);
        return 0;
    }

    private synchronized int upload(Map<String, String> p) {
        try {
            if (Long.parseLong(p.get("userId")) <= 0 || Float.parseFloat(p.get("weight")) <= 0) {
                return 110;
            }
            for (String k : READING_FLOATS) {
                Float.parseFloat(p.get(k));
            }
            Integer.parseInt(p.get("bodySocre"));
            Integer.parseInt(p.get("physicalAge"));
            parse("yyyy-MM-dd HH:mm:ss", p.get("testDate"));
        } catch (RuntimeException | ParseException e) {
            return 110;
        }
        uploads.add(p);
        return 0;
    }

    private void apkFiles(HttpExchange ex, String name) throws IOException {
        String json;
        byte[] file;
        synchronized (this) {
            if (apk == null) {
                send(ex, 404, "text/plain", "no version".getBytes(StandardCharsets.UTF_8));
                return;
            }
            json = "{\"verCode\":\"" + verCode + "\",\"verName\":\"" + verName + "\",\"verTime\":\""
                    + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"fileName\":\"" + fileName
                    + "\",\"verMD5\":\"" + md5(apk) + "\"}";
            file = apk;
        }
        if (name.equals("version.json")) {
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (name.equals(fileName)) {
            send(ex, 200, "application/vnd.android.package-archive", file);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Date parse(String pattern, String value) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        if (value == null || value.length() != pattern.length()) {
            throw new ParseException(String.valueOf(value), 0);
        }
        return f.parse(value);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return Collections.unmodifiableMap(p);
    }

    private static void reply(HttpExchange ex, int code) throws IOException {
        String json = "{\"resultCode\":" + code + ",\"resultMessage\":\"" + (code == 0 ? "ok" : "error " + code) + "\"}";
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
