package vn.talribex.cmui.core;

import javax.microedition.lcdui.Font;

public final class FontSpecParser {

    public FontSpecParser() {
    }

    public static Integer parseStyle(String s) {
        int style = Font.STYLE_PLAIN;
        if (s != null) {
            s = s.toLowerCase();
            if (s.indexOf("bold") != -1) {
                style |= Font.STYLE_BOLD;
            }
            if (s.indexOf("italic") != -1) {
                style |= Font.STYLE_ITALIC;
            }
            if (s.indexOf("underline") != -1) {
                style |= Font.STYLE_UNDERLINED;
            }
        }
        return new Integer(style);
    }

    public static int parseSize(String s) {
        if (s == null) {
            return Font.SIZE_MEDIUM;
        }
        s = s.trim().toLowerCase();
        if ("small".equals(s)) {
            return Font.SIZE_SMALL;
        } else if ("large".equals(s)) {
            return Font.SIZE_LARGE;
        } else if ("medium".equals(s)) {
            return Font.SIZE_MEDIUM;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return Font.SIZE_MEDIUM;
        }
    }
}
