// Stand-in server: answers each request of the app (config, account, templates, images, pages, forms, reports).
package xsbd.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import xsbd.standin.StandIn.Request;
import xsbd.standin.StandIn.Response;

final class Pages {
    static final String HOME = "/xsbd/home.td?temp_id=home";
    static final String REPORT_URL = "/log/report.td";
    static final String SEPARATOR = "-----------------1a2b3c4d";

    final Path dir;
    private final Lottery lottery;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger users = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    /** Accounts outlive a restart when -Dxsbd.accounts names a file to keep them in. */
    private final String accountFile = System.getProperty("xsbd.accounts");

    Pages(Path dir) throws IOException {
        this.dir = dir;
        this.lottery = new Lottery(this);
        if (accountFile != null && Files.exists(Paths.get(accountFile))) {
            Properties saved = new Properties();
            try (InputStream in = Files.newInputStream(Paths.get(accountFile))) {
                saved.load(in);
            }
            for (String user : saved.stringPropertyNames()) {
                accounts.put(user, saved.getProperty(user));
            }
            users.set(accounts.size());
        }
    }

    Response handle(Request r) throws IOException {
        Map<String, String> p = r.params();
        switch (r.path) {
            case "/resource/getfile.td":
                return resource(r, p);
            case "/taikhoan/dangky.td":
                return signup();
            case "/taikhoan/dangnhap.td":
                return login(r, p);
            case "/apps/ibet/useragent":
                String sid = r.headers.get("Session-ID");
                StandIn.log("useragent Reconnect: " + r.headers.get("Reconnect") + ", Session-ID: " + sid);
                return new Response(200, "text/text").header("Session-ID",
                        sid == null || sid.isEmpty() || sid.equals("null") ? newSession() : sid);
            case REPORT_URL:
                report(r);
                return new Response(200, "text/text").text("OK");
            case "/xsbd/ketqua.td":
                return lottery.results(p, back(r));
            case "/xsbd/tim.td":
                return lottery.search(p, back(r));
            default:
                return r.path.matches("(/[a-z0-9_-]+)+\\.td") ? page(r) : notFound(r);
        }
    }

    private static Response notFound(Request r) {
        return new Response(404, "text/text").text("Không tìm thấy " + r.path);
    }

    // ---- resources: config bundle, templates, stylesheet, fonts, images

    private Response resource(Request r, Map<String, String> p) throws IOException {
        String id = p.get("temp_id"), img = p.get("urlImg");
        if ("cf01".equals(id)) {
            byte[] bundle = bundle();
            String version = "cf01-" + version(bundle);
            Response resp = version.equals(r.headers.get("Last-Modified"))
                    ? new Response(304, "application/config")
                    : cached(new Response(200, "application/config").body(bundle), version);
            return resp.header("Session-ID", newSession()).header("Error-Report", REPORT_URL);
        }
        if (id != null && safe(id)) {
            Path f = dir.resolve("templates").resolve(id + ("c01".equals(id) ? ".css" : ".xml"));
            if (Files.isRegularFile(f)) {
                return conditional(r, "c01".equals(id) ? "text/css" : "application/xml", Files.readAllBytes(f));
            }
            f = dir.resolve("fonts").resolve(id + ".hana");
            if (Files.isRegularFile(f)) {
                // the app registers a font from a 200 only: fonts are not revalidated
                return new Response(200, "font/hana").body(Files.readAllBytes(f));
            }
        }
        if (img != null) {
            String type = img.endsWith(".jpg") ? "image/jpeg" : img.endsWith(".gif") ? "image/gif" : "image/png";
            Path f = dir.resolve("img").resolve(img);
            if (safe(img) && Files.isRegularFile(f)) {
                return conditional(r, type, Files.readAllBytes(f));
            }
            return new Response(404, type);
        }
        return notFound(r);
    }

    private static boolean safe(String name) {
        return name.matches("[A-Za-z0-9_.-]+") && !name.contains("..");
    }

    private static Response conditional(Request r, String type, byte[] data) {
        String version = version(data);
        if (version.equals(r.headers.get("Last-Modified"))) {
            return new Response(304, type);
        }
        return cached(new Response(200, type).body(data), version);
    }

    private static Response cached(Response resp, String version) {
        return resp.header("Cache-Control", "forever").header("Last-Modified", version);
    }

    private static String version(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    /** u32 count; per entry u32 length, UTF name (file name without extension), the file's bytes. */
    private byte[] bundle() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Path[] files;
        try (Stream<Path> s = Files.list(dir.resolve("config"))) {
            files = s.filter(Files::isRegularFile).sorted().toArray(Path[]::new);
        }
        out.writeInt(files.length);
        for (Path f : files) {
            byte[] data = Files.readAllBytes(f);
            String name = f.getFileName().toString();
            out.writeInt(data.length);
            out.writeUTF(name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name);
            out.write(data);
        }
        return bytes.toByteArray();
    }

    // ---- accounts

    private String newSession() {
        return "S" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private synchronized Response signup() {
        String user = "u" + users.incrementAndGet();
        String pass = String.valueOf(100000 + random.nextInt(900000));
        accounts.put(user, pass);
        StandIn.log("new account " + user);
        if (accountFile != null) {
            try (OutputStream out = Files.newOutputStream(Paths.get(accountFile))) {
                Properties saved = new Properties();
                saved.putAll(accounts);
                saved.store(out, "stand-in accounts");
            } catch (IOException e) {
                StandIn.log("accounts not saved: " + e);
            }
        }
        return new Response(303, "application/json").text("{\"data\":{\"username\":" + Json.quote(user)
                + ",\"password\":" + Json.quote(pass) + "}}");
    }

    /** The client sends the password as received right after sign-up, and its MD5 hex once it has stored it. */
    private Response login(Request r, Map<String, String> p) throws IOException {
        String user = p.get("username"), pass = p.get("password"), stored = user == null ? null : accounts.get(user);
        Response resp;
        if (stored != null && pass != null && (pass.equalsIgnoreCase(md5(stored)) || pass.equals(stored))) {
            resp = new Response(200, "text/text").header("Session-ID", newSession())
                    .header("Script", "goto(" + HOME + ")").text("Xin chào " + user);
        } else {
            // an unknown account signs up again
            resp = new Response(204, "text/text").header("Script", "signup")
                    .text("Tài khoản " + user + " không đúng hoặc đã hết hạn. Đang đăng ký tài khoản mới.");
        }
        String enc = r.headers.get("Accept-Encoding");
        if (enc != null && enc.contains("gzip") && resp.body.length > 0) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (OutputStream gz = new GZIPOutputStream(z)) {
                gz.write(resp.body);
            }
            resp.body(z.toByteArray()).header("Content-Encoding", "gzip");
        }
        return resp;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void report(Request r) throws IOException {
        String text = "---- error report " + new Date() + "\n"
                + (r.body == null ? "" : new String(r.body, StandardCharsets.UTF_8)) + "\n";
        String file = System.getProperty("xsbd.reports");
        if (file == null) {
            System.out.print(text);
            return;
        }
        synchronized (Pages.class) {
            try (OutputStream out = new FileOutputStream(file, true)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    // ---- pages from data/pages/<path>.json|.xml|.headers

    /** The page the client shows now (Current-Position), where "back" returns to. */
    static String back(Request r) {
        String cur = r.headers.get("Current-Position");
        return cur == null || cur.isEmpty() || cur.equals(r.url) ? HOME : cur;
    }

    private Response page(Request r) throws IOException {
        String name = "pages" + r.path.substring(0, r.path.length() - 3);
        Path json = dir.resolve(name + ".json"), xml = dir.resolve(name + ".xml"), head = dir.resolve(name + ".headers");
        Map<String, String> headers = new LinkedHashMap<>();
        if (Files.isRegularFile(head)) {
            for (String line : Files.readAllLines(head, StandardCharsets.UTF_8)) {
                int c = line.indexOf(':');
                if (c > 0 && !line.startsWith("#")) {
                    headers.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
                }
            }
        }
        String screen = headers.get("Type-Screen");
        Response resp;
        if (("popup".equals(screen) || "component".equals(screen)) && Files.isRegularFile(xml)) {
            resp = new Response(200, "application/xml").text(fill(read(xml), r));
        } else if (Files.isRegularFile(json)) {
            headers.putIfAbsent("Dataprovider", "list");
            String body = fill(read(json), r).trim();
            if ("detail".equals(headers.get("Dataprovider"))) {
                body += SEPARATOR + (Files.isRegularFile(xml) ? fill(read(xml), r) : "<container/>");
            }
            resp = new Response(200, "application/json").text(body);
        } else {
            return notFound(r);
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            resp.header(e.getKey(), e.getValue());
        }
        return resp;
    }

    String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    /** Placeholders: {{back}} the page to return to, {{time}} the time now, {{layout:NAME}} data/layouts/NAME.xml as JSON string content. */
    private String fill(String s, Request r) throws IOException {
        s = s.replace("{{back}}", back(r)).replace("{{time}}", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        for (int i; (i = s.indexOf("{{layout:")) >= 0; ) {
            int j = s.indexOf("}}", i);
            String q = Json.quote(layout(s.substring(i + 9, j)));
            s = s.substring(0, i) + q.substring(1, q.length() - 1) + s.substring(j + 2);
        }
        return s;
    }

    /** An item template from data/layouts, on one line. */
    String layout(String name) throws IOException {
        return read(dir.resolve("layouts").resolve(name + ".xml")).trim().replaceAll(">\\s+<", "><");
    }
}
