package unnamed;

/**
 * Decodes JSON text into NamedMap, ObjectList, String, Boolean,
 * Integer, Long and Double values. Null values are left out.
 */
public final class Codec {
    public static final Codec instance = new Codec();

    private Reader in;
    private int ch;

    public Codec() {
    }

    private Codec(Reader in) {
        this.in = in;
    }

    public final Object decode(String text) throws FormatException {
        return decode(Reader.fromString(text));
    }

    public final Object decode(byte[] data) throws FormatException {
        return decode(Reader.create(data, (byte) 1));
    }

    public final Object decode(Reader reader) throws FormatException {
        if (reader == null) {
            return null;
        }
        Codec state = new Codec(reader);
        try {
            state.next();
            state.skipSpace();
            if (state.ch == -1) {
                return null;
            }
            return state.value();
        } catch (FormatException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new FormatException("bad json: " + e);
        }
    }

    private void next() {
        ch = in.read();
    }

    private void skipSpace() {
        while (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == 0xFEFF) {
            next();
        }
    }

    private FormatException error(String what) {
        return new FormatException("bad json: " + what + " at '" + (char) ch + "'");
    }

    private Object value() throws FormatException {
        skipSpace();
        switch (ch) {
            case '{':
                return object();
            case '[':
                return array();
            case '"':
                return string();
            case 't':
                word("true");
                return new Boolean(true);
            case 'f':
                word("false");
                return new Boolean(false);
            case 'n':
                word("null");
                return null;
            default:
                if (ch == '-' || (ch >= '0' && ch <= '9')) {
                    return number();
                }
                throw error("unexpected value");
        }
    }

    private void word(String w) throws FormatException {
        for (int i = 0; i < w.length(); i++) {
            if (ch != w.charAt(i)) {
                throw error("expected " + w);
            }
            next();
        }
    }

    private NamedMap object() throws FormatException {
        NamedMap map = new NamedMap();
        next();
        skipSpace();
        if (ch == '}') {
            next();
            return map;
        }
        while (true) {
            skipSpace();
            if (ch != '"') {
                throw error("expected key");
            }
            String key = string();
            skipSpace();
            if (ch != ':') {
                throw error("expected ':'");
            }
            next();
            Object v = value();
            if (v != null) {
                map.map.put(key.hashCode(), v);
            }
            skipSpace();
            if (ch == ',') {
                next();
            } else if (ch == '}') {
                next();
                return map;
            } else {
                throw error("expected ',' or '}'");
            }
        }
    }

    private ObjectList array() throws FormatException {
        ObjectList list = new ObjectList();
        next();
        skipSpace();
        if (ch == ']') {
            next();
            return list;
        }
        while (true) {
            Object v = value();
            if (v != null) {
                list.add(v);
            }
            skipSpace();
            if (ch == ',') {
                next();
            } else if (ch == ']') {
                next();
                return list;
            } else {
                throw error("expected ',' or ']'");
            }
        }
    }

    private String string() throws FormatException {
        StringBuffer sb = new StringBuffer();
        next();
        while (ch != '"') {
            if (ch == -1) {
                throw error("unterminated string");
            }
            if (ch == '\\') {
                next();
                switch (ch) {
                    case 'n':
                        sb.append('\n');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'u':
                        int c = 0;
                        for (int i = 0; i < 4; i++) {
                            next();
                            int d = Character.digit((char) ch, 16);
                            if (d < 0) {
                                throw error("bad \\u escape");
                            }
                            c = (c << 4) | d;
                        }
                        sb.append((char) c);
                        break;
                    case -1:
                        throw error("unterminated string");
                    default:
                        sb.append((char) ch);
                }
            } else {
                sb.append((char) ch);
            }
            next();
        }
        next();
        return sb.toString();
    }

    private Object number() throws FormatException {
        StringBuffer sb = new StringBuffer();
        boolean real = false;
        while (ch == '-' || ch == '+' || ch == '.' || ch == 'e' || ch == 'E' || (ch >= '0' && ch <= '9')) {
            if (ch == '.' || ch == 'e' || ch == 'E') {
                real = true;
            }
            sb.append((char) ch);
            next();
        }
        String s = sb.toString();
        try {
            if (real) {
                return new Double(Double.parseDouble(s));
            }
            long l = Long.parseLong(s);
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return new Integer((int) l);
            }
            return new Long(l);
        } catch (NumberFormatException e) {
            throw error("bad number " + s);
        }
    }
}
