package unnamed;

import java.util.Vector;

public final class StringUtil {

    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int idx;
        while ((idx = s.indexOf(sep, start)) != -1) {
            parts.addElement(s.substring(start, idx));
            start = idx + sep.length();
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String replace(String s, String what, String with) {
        if (s == null || what == null || what.length() == 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int start = 0;
        int idx;
        while ((idx = s.indexOf(what, start)) != -1) {
            sb.append(s.substring(start, idx)).append(with);
            start = idx + what.length();
        }
        sb.append(s.substring(start));
        return sb.toString();
    }

    public static String unwrap(String cmd, String link) {
        String prefix = cmd + "(";
        if (link.startsWith(prefix) && link.endsWith(")")) {
            return link.substring(prefix.length(), link.length() - 1).trim();
        }
        return link;
    }
}
