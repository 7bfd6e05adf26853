// Stand-in for the app's server: the length-prefixed socket protocol (default port 6655) and the HTTP
// ip-list service (default port 80). Usage: java xsbd.standin.StandIn [data dir], -Dxsbd.port, -Dxsbd.httpPort;
// -Dxsbd.idle=N closes a connection that has been idle for N ms (read before each request, unset: never).
package xsbd.standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandIn {

    public static void main(String[] args) throws IOException {
        Pages pages = new Pages(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        int port = Integer.getInteger("xsbd.port", 6655);
        int httpPort = Integer.getInteger("xsbd.httpPort", 80);
        try {
            ServerSocket http = new ServerSocket(httpPort);
            start(() -> ipList(http, port));
            log("ip-list on http port " + httpPort);
        } catch (IOException e) {
            log("no ip-list service on port " + httpPort + ": " + e);
        }
        ServerSocket server = new ServerSocket(port);
        log("serving " + pages.dir.toAbsolutePath() + " on port " + port);
        while (true) {
            Socket s = server.accept();
            start(() -> serve(s, pages));
        }
    }

    private static void start(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static synchronized void log(String s) {
        System.out.println("[standin] " + s);
    }

    /** One connection: requests are read and answered one after the other, so pipelined requests keep their order. */
    private static void serve(Socket socket, Pages pages) {
        log("connect " + socket.getRemoteSocketAddress());
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                int n;
                s.setSoTimeout(Integer.getInteger("xsbd.idle", 0));
                try {
                    n = in.readInt();
                } catch (EOFException | SocketTimeoutException e) {
                    break;
                }
                if (n <= 0 || n > (1 << 20)) {
                    throw new IOException("bad header length " + n);
                }
                byte[] head = new byte[n];
                in.readFully(head);
                Request r = new Request(new String(head, StandardCharsets.ISO_8859_1));
                String len = r.headers.get("Content-Length");
                if ("POST".equals(r.method) && len != null) {
                    r.body = new byte[Integer.parseInt(len.trim())];
                    in.readFully(r.body);
                }
                Response resp;
                try {
                    resp = pages.handle(r);
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    resp = new Response(404, "text/text").text("Lỗi máy chủ: " + e);
                }
                out.write(resp.toBytes(r.url));
                out.flush();
                log(r.method + " " + r.url + " -> " + resp.code + " " + resp.headers.get("Content-Type")
                        + " " + resp.body.length + "b");
            }
        } catch (IOException e) {
            log("connection error: " + e);
        }
        log("disconnect " + socket.getRemoteSocketAddress());
    }

    /**
     * HTTP/1.0: GET /ip-list.txt (or its absolute form, as a proxy gets it) answers the address list the
     * client tries after a failed connect.
     */
    private static void ipList(ServerSocket http, int port) {
        while (true) {
            try (Socket s = http.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = in.readLine();
                for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) {
                    // skip the request headers
                }
                String[] p = line == null ? new String[0] : line.split(" ");
                boolean ok = p.length >= 2 && p[0].equals("GET")
                        && p[1].replaceFirst("^http://[^/]*", "").equals("/ip-list.txt");
                byte[] body = (ok ? "{\"ips\":[{\"ip\":\"dns.host.example:" + port + "\"}]}" : "not found")
                        .getBytes(StandardCharsets.ISO_8859_1);
                String head = "HTTP/1.0 " + (ok ? "200 OK" : "404 Not Found") + "\r\nContent-Type: "
                        + (ok ? "text/plain" : "text/text") + "\r\nContent-Length: " + body.length + "\r\n\r\n";
                OutputStream out = s.getOutputStream();
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
                log("http " + line + " -> " + (ok ? 200 : 404));
            } catch (IOException e) {
                log("http error: " + e);
            }
        }
    }

    /** A request; the header block is kept as ISO-8859-1 so that the URL can be echoed byte for byte. */
    static final class Request {
        final String method, url, path, query;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;

        Request(String head) {
            String[] lines = head.split("\r\n");
            String first = lines[0];
            method = first.substring(0, first.indexOf(' '));
            url = first.substring(first.indexOf(' ') + 1, first.lastIndexOf(' '));
            int q = url.indexOf('?');
            path = q < 0 ? url : url.substring(0, q);
            query = q < 0 ? "" : url.substring(q + 1);
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) {
                    headers.put(lines[i].substring(0, c).trim(), lines[i].substring(c + 1).trim());
                }
            }
        }

        /** The query and, for a form POST, the body, as name -> value (%XX decoded, UTF-8). */
        Map<String, String> params() {
            Map<String, String> m = new LinkedHashMap<>();
            addForm(m, query);
            if (body != null) {
                addForm(m, new String(body, StandardCharsets.ISO_8859_1));
            }
            return m;
        }

        private static void addForm(Map<String, String> m, String form) {
            for (String pair : form.split("&")) {
                int e = pair.indexOf('=');
                if (e > 0) {
                    m.put(decode(pair.substring(0, e)), decode(pair.substring(e + 1)));
                }
            }
        }

        /** Values arrive %-encoded (submit and login): only %XX is decoded, '+' stays. */
        private static String decode(String raw) {
            byte[] b = raw.getBytes(StandardCharsets.ISO_8859_1);
            byte[] o = new byte[b.length];
            int n = 0;
            for (int i = 0; i < b.length; i++) {
                if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                    o[n++] = (byte) (hex(b[i + 1]) * 16 + hex(b[i + 2]));
                    i += 2;
                } else {
                    o[n++] = b[i];
                }
            }
            return new String(o, 0, n, StandardCharsets.UTF_8);
        }

        private static int hex(byte c) {
            return Character.digit((char) c, 16);
        }
    }

    static final class Response {
        final int code;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Response(int code, String contentType) {
            this.code = code;
            headers.put("Content-Type", contentType);
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        Response body(byte[] b) {
            body = b;
            return this;
        }

        Response text(String s) {
            return body(s.getBytes(StandardCharsets.UTF_8));
        }

        private static String reason(int code) {
            switch (code) {
                case 200: return "OK";
                case 204: return "No Content";
                case 303: return "See Other";
                case 304: return "Not Modified";
                default: return "Not Found";
            }
        }

        /** [u32 N][N bytes: status line, headers, CRLF][body]; Url-Request first, as the raw request bytes. */
        byte[] toBytes(String rawUrl) {
            StringBuilder h = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
            h.append("Url-Request: ").append(rawUrl).append("\r\n");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                String v = new String(e.getValue().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
                h.append(e.getKey()).append(": ").append(v).append("\r\n");
            }
            h.append("Content-Length: ").append(body.length).append("\r\n\r\n");
            byte[] head = h.toString().getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[4 + head.length + body.length];
            int n = head.length;
            all[0] = (byte) (n >> 24);
            all[1] = (byte) (n >> 16);
            all[2] = (byte) (n >> 8);
            all[3] = (byte) n;
            System.arraycopy(head, 0, all, 4, n);
            System.arraycopy(body, 0, all, 4 + n, body.length);
            return all;
        }
    }
}
