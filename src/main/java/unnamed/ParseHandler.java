package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * Turns styled text of a {@link TextArea} into text runs. Markup:
 * <code>&lt;b&gt;</code> bold, <code>&lt;i&gt;</code> italic,
 * <code>&lt;u&gt;</code> underlined, <code>&lt;c v="#rrggbb"&gt;</code> colour.
 */
final class ParseHandler implements Callback {
    private final TextArea owner;
    private final IntList styles = new IntList(8);
    private final ObjectVector colors = new ObjectVector(8);
    private int style;
    private String color;

    public ParseHandler(TextArea owner) {
        this.owner = owner;
        this.style = owner.getFontStyle();
    }

    public void startElement(String name, Hashtable attrs) {
        styles.add(style);
        colors.add(color == null ? "" : color);
        if ("b".equals(name)) {
            style |= Font.STYLE_BOLD;
        } else if ("i".equals(name)) {
            style |= Font.STYLE_ITALIC;
        } else if ("u".equals(name)) {
            style |= Font.STYLE_UNDERLINED;
        } else if ("c".equals(name)) {
            String v = (String) attrs.get("v");
            if (v != null && v.length() > 0) {
                color = v;
            }
        }
    }

    public void endElement(String name) {
        if (colors.size() > 0) {
            style = styles.last();
            styles.pop();
            String c = (String) colors.pop();
            color = c.length() == 0 ? null : c;
        }
    }

    public void characters(String text, boolean blank) {
        if (text.length() == 0 || (blank && text.indexOf('\n') != -1)) {
            return;
        }
        owner.addChild(owner.createChild(text, style, color));
    }

    public void endDocument() {
    }
}
