package unnamed;

import java.util.Hashtable;

/**
 * A small streaming XML parser: elements, attributes in double or single
 * quotes, self-closing tags, entities, comments and CDATA sections.
 * Processing instructions and declarations are skipped.
 */
public final class DocumentParser {
    private final Reader in;
    private final Callback handler;
    private int ch;

    private DocumentParser(Reader in, Callback handler) {
        this.in = in;
        this.handler = handler;
    }

    public static void parse(Reader in, String encoding, Callback handler) {
        if (in != null) {
            try {
                new DocumentParser(in, handler).run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.endDocument();
    }

    private void next() {
        ch = in.read();
    }

    private static boolean isSpace(int c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    private void skipSpace() {
        while (isSpace(ch)) {
            next();
        }
    }

    private void run() {
        StringBuffer text = new StringBuffer();
        next();
        while (ch != -1) {
            if (ch != '<') {
                text.append((char) ch);
                next();
                continue;
            }
            next();
            if (ch == '!') {
                next();
                if (ch == '-') {
                    flush(text);
                    skipUntil("-->");
                } else if (ch == '[') {
                    String cdata = readUntil("]]>");
                    if (cdata.startsWith("[CDATA[")) {
                        for (int i = 7; i < cdata.length(); i++) {
                            // '&' is escaped so that flush keeps the section literal
                            text.append(cdata.charAt(i) == '&' ? "&amp;" : String.valueOf(cdata.charAt(i)));
                        }
                    }
                } else {
                    skipUntil(">");
                }
            } else if (ch == '?') {
                skipUntil("?>");
            } else if (ch == '/') {
                flush(text);
                next();
                String name = readName();
                skipUntil(">");
                if (name.length() > 0) {
                    handler.endElement(name);
                }
            } else {
                flush(text);
                startTag();
            }
        }
        flush(text);
    }

    private void flush(StringBuffer text) {
        if (text.length() > 0) {
            String s = decode(text.toString());
            text.setLength(0);
            handler.characters(s, s.trim().length() == 0);
        }
    }

    private String readName() {
        StringBuffer sb = new StringBuffer();
        while (ch != -1 && !isSpace(ch) && ch != '>' && ch != '/' && ch != '=') {
            sb.append((char) ch);
            next();
        }
        return sb.toString();
    }

    private void startTag() {
        String name = readName();
        Hashtable attrs = new Hashtable();
        boolean empty = false;
        while (true) {
            skipSpace();
            if (ch == -1) {
                break;
            } else if (ch == '>') {
                next();
                break;
            } else if (ch == '/') {
                empty = true;
                next();
            } else {
                String key = readName();
                if (key.length() == 0) {
                    next();
                    continue;
                }
                skipSpace();
                String value = "";
                if (ch == '=') {
                    next();
                    skipSpace();
                    if (ch == '"' || ch == '\'') {
                        int quote = ch;
                        StringBuffer sb = new StringBuffer();
                        next();
                        while (ch != -1 && ch != quote) {
                            sb.append((char) ch);
                            next();
                        }
                        next();
                        value = decode(sb.toString());
                    } else {
                        value = decode(readName());
                    }
                }
                attrs.put(key, value);
            }
        }
        if (name.length() == 0) {
            return;
        }
        handler.startElement(name, attrs);
        if (empty) {
            handler.endElement(name);
        }
    }

    private String readUntil(String end) {
        StringBuffer sb = new StringBuffer();
        int n = end.length();
        while (ch != -1) {
            sb.append((char) ch);
            next();
            int len = sb.length();
            if (len >= n && sb.charAt(len - 1) == end.charAt(n - 1)
                    && sb.toString().endsWith(end)) {
                sb.setLength(len - n);
                break;
            }
        }
        return sb.toString();
    }

    private void skipUntil(String end) {
        readUntil(end);
    }

    static String decode(String s) {
        int amp = s.indexOf('&');
        if (amp == -1) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int start = 0;
        while (amp != -1) {
            int semi = s.indexOf(';', amp);
            if (semi == -1) {
                break;
            }
            sb.append(s.substring(start, amp));
            String e = s.substring(amp + 1, semi);
            if ("lt".equals(e)) {
                sb.append('<');
            } else if ("gt".equals(e)) {
                sb.append('>');
            } else if ("amp".equals(e)) {
                sb.append('&');
            } else if ("quot".equals(e)) {
                sb.append('"');
            } else if ("apos".equals(e)) {
                sb.append('\'');
            } else if ("nbsp".equals(e)) {
                sb.append('\u00a0');
            } else if (e.startsWith("#")) {
                try {
                    sb.append((char) (e.startsWith("#x") || e.startsWith("#X")
                            ? Integer.parseInt(e.substring(2), 16)
                            : Integer.parseInt(e.substring(1))));
                } catch (NumberFormatException ex) {
                    sb.append(s.substring(amp, semi + 1));
                }
            } else {
                sb.append(s.substring(amp, semi + 1));
            }
            start = semi + 1;
            amp = s.indexOf('&', start);
        }
        sb.append(s.substring(start));
        return sb.toString();
    }
}
