package vn.talribex.cmui.core;

import javax.microedition.lcdui.game.Sprite;

import unnamed.StringUtil;

public final class TextUtil {

    public static int parseTransform(String v) {
        if (v == null) {
            return Sprite.TRANS_NONE;
        }
        v = v.trim().toLowerCase();
        if ("rot90".equals(v)) {
            return Sprite.TRANS_ROT90;
        } else if ("rot180".equals(v)) {
            return Sprite.TRANS_ROT180;
        } else if ("rot270".equals(v)) {
            return Sprite.TRANS_ROT270;
        } else if ("mirror".equals(v)) {
            return Sprite.TRANS_MIRROR;
        } else if ("mirror_rot90".equals(v)) {
            return Sprite.TRANS_MIRROR_ROT90;
        } else if ("mirror_rot180".equals(v)) {
            return Sprite.TRANS_MIRROR_ROT180;
        } else if ("mirror_rot270".equals(v)) {
            return Sprite.TRANS_MIRROR_ROT270;
        }
        try {
            int t = Integer.parseInt(v);
            if (t >= 0 && t <= 7) {
                return t;
            }
        } catch (NumberFormatException e) {
        }
        return Sprite.TRANS_NONE;
    }

    public static int[] parseInts(String v, int n, String sep) {
        String[] parts = v == null ? new String[0] : StringUtil.split(v, sep);
        int[] result = new int[Math.max(n, parts.length)];
        for (int i = 0; i < parts.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }
}
