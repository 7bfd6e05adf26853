package vn.talribex.cmui.core;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.AdvertiseMenu;
import unnamed.Alignment;
import unnamed.AppScreen;
import unnamed.Arranger;
import unnamed.BorderLayout;
import unnamed.BoxLayout;
import unnamed.Color;
import unnamed.Component;
import unnamed.ContainerLayout;
import unnamed.FixedPoint;
import unnamed.FlowLayout;
import unnamed.GridLayout;
import unnamed.LayoutBox;
import unnamed.LayoutParams;
import unnamed.NamedArgs;
import unnamed.Padding;
import unnamed.Gap;
import unnamed.Reader;
import unnamed.ResourceLoader;
import unnamed.Scope;
import unnamed.StringUtil;
import unnamed.Tokenizer;

/**
 * Loads style sheets, screens and commands. Holds the style rules that
 * components look their style values up in.
 */
public final class ScreenLoader {
    private static Hashtable rules = new Hashtable();

    public static void loadStyles(String name) {
        ResourceLoader dm = AppManager.getCurrentDataManager();
        // the shipped sheet first: the server's sheet (cached or fresh) adds to it
        loadStylesheet(Reader.create(dm.readResource("/css/" + name + ".css"), (byte) 1));
        byte[] b = dm.loadCss(name, false);
        if (b != null) {
            loadStylesheet(Reader.create(b, (byte) 1));
        }
    }

    public static void loadStylesheet(Reader css) {
        if (css == null) {
            return;
        }
        try {
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = css.read()) != -1) {
                sb.append((char) c);
            }
            String text = stripComments(sb.toString());
            int from = 0;
            int open;
            while ((open = text.indexOf('{', from)) != -1) {
                int close = text.indexOf('}', open);
                if (close == -1) {
                    close = text.length();
                }
                Hashtable props = parseDeclarations(text.substring(open + 1, close));
                String[] selectors = StringUtil.split(text.substring(from, open), ",");
                for (int i = 0; i < selectors.length; i++) {
                    String selector = selectors[i].trim().toLowerCase();
                    if (selector.length() == 0) {
                        continue;
                    }
                    Hashtable rule = (Hashtable) rules.get(selector);
                    if (rule == null) {
                        rule = new Hashtable();
                        rules.put(selector, rule);
                    }
                    for (Enumeration e = props.keys(); e.hasMoreElements();) {
                        Object key = e.nextElement();
                        rule.put(key, props.get(key));
                    }
                }
                from = close + 1;
                if (from >= text.length()) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String stripComments(String s) {
        int start;
        while ((start = s.indexOf("/*")) != -1) {
            int end = s.indexOf("*/", start + 2);
            s = s.substring(0, start) + (end == -1 ? "" : s.substring(end + 2));
        }
        return s;
    }

    /**
     * The value of the last stylesheet rule for <code>tag</code>, or for
     * <code>tag:pseudo</code>, or null.
     */
    public static Object getStyle(String tag, String pseudo, String property) {
        if (tag == null || property == null) {
            return null;
        }
        Hashtable rule = (Hashtable) rules.get(pseudo == null ? tag : tag + ":" + pseudo);
        return rule != null ? rule.get(property) : null;
    }

    public static Hashtable parseDeclarations(String css) {
        Hashtable props = new Hashtable();
        if (css == null) {
            return props;
        }
        String[] decls = StringUtil.split(css, ";");
        for (int i = 0; i < decls.length; i++) {
            int colon = decls[i].indexOf(':');
            if (colon == -1) {
                continue;
            }
            String name = decls[i].substring(0, colon).trim().toLowerCase();
            String value = decls[i].substring(colon + 1).trim();
            if (name.length() == 0 || value.length() == 0) {
                continue;
            }
            try {
                Object v = parseValue(name, value);
                if (v != null) {
                    props.put(name, v);
                }
            } catch (RuntimeException e) {
                System.out.println("bad style " + name + ": " + value);
            }
        }
        return props;
    }

    private static Object parseValue(String name, String value) {
        if ("layout".equals(name)) {
            return parseLayout(value);
        } else if ("layout-data".equals(name)) {
            String[] args = args(value);
            if (args.length < 3) {
                return new LayoutParams(parseAlign(args.length > 0 ? args[0] : null));
            }
            return new LayoutParams(parseAlign(args[0]), FixedPoint.parse(args[1]), FixedPoint.parse(args[2]));
        } else if ("align".equals(name)) {
            return parseAlign(value);
        } else if ("margin".equals(name) || "border".equals(name) || "padding".equals(name)) {
            int[] v = ints(value);
            if (v.length == 1) {
                return new Padding(v[0], v[0], v[0], v[0]);
            } else if (v.length == 2) {
                return new Padding(v[0], v[1], v[0], v[1]);
            } else if (v.length == 3) {
                return new Padding(v[0], v[1], v[2], v[1]);
            } else if (v.length >= 4) {
                return new Padding(v[0], v[1], v[2], v[3]);
            }
            return null;
        } else if ("gap".equals(name)) {
            int[] v = ints(value);
            return v.length == 0 ? null : new Gap(v[0], v.length > 1 ? v[1] : v[0]);
        } else if ("min-size".equals(name)) {
            int[] v = ints(value);
            if (v.length == 0) {
                return null;
            }
            LayoutBox box = new LayoutBox();
            box.width = v[0];
            box.height = v.length > 1 ? v[1] : v[0];
            return box;
        } else if (name.endsWith("color")) {
            return new Color(value);
        } else if ("font-size".equals(name)) {
            return new Integer(FontSpecParser.parseSize(value));
        } else if ("font-style".equals(name)) {
            return FontSpecParser.parseStyle(value);
        }
        return value;
    }

    private static int[] ints(String value) {
        Tokenizer tk = new Tokenizer(value, " ,\t");
        int[] v = new int[tk.countTokens()];
        for (int i = 0; i < v.length; i++) {
            String t = tk.nextToken();
            if (t.endsWith("px")) {
                t = t.substring(0, t.length() - 2);
            }
            v[i] = Integer.parseInt(t);
        }
        return v;
    }

    private static String[] args(String value) {
        int open = value.indexOf('(');
        int close = value.lastIndexOf(')');
        if (open == -1) {
            return new String[0];
        }
        if (close < open) {
            close = value.length();
        }
        String inner = value.substring(open + 1, close).trim();
        if (inner.length() == 0) {
            return new String[0];
        }
        String[] args = StringUtil.split(inner, ",");
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].trim();
        }
        return args;
    }

    private static Object parseLayout(String value) {
        String v = value.toLowerCase();
        int paren = v.indexOf('(');
        String kind = (paren == -1 ? v : v.substring(0, paren)).trim();
        String[] args = args(v);
        if ("boxlayout".equals(kind)) {
            boolean horizontal = args.length > 0 && Tokenizer.isTrue(args[0]);
            if (args.length > 1) {
                return new BoxLayout(horizontal, parseAlign(args[1]));
            }
            return new BoxLayout(horizontal);
        } else if ("flowlayout".equals(kind)) {
            if (args.length > 0) {
                return new FlowLayout(parseAlign(args[0]));
            }
            return new FlowLayout();
        } else if ("gridlayout".equals(kind)) {
            return GridLayout.INSTANCE;
        } else if ("borderlayout".equals(kind)) {
            return BorderLayout.INSTANCE;
        } else if ("staticlayout".equals(kind)) {
            return ContainerLayout.INSTANCE;
        } else if ("arranger".equals(kind)) {
            return Arranger.DEFAULT;
        }
        return null;
    }

    /**
     * An Alignment constant by its name lower-cased with '-' for '_'.
     */
    static Alignment parseAlign(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim().toLowerCase();
        if ("left".equals(v)) {
            return Alignment.LEFT;
        } else if ("right".equals(v)) {
            return Alignment.RIGHT;
        } else if ("top".equals(v)) {
            return Alignment.TOP;
        } else if ("bottom".equals(v)) {
            return Alignment.BOTTOM;
        } else if ("center".equals(v)) {
            return Alignment.CENTER;
        } else if ("left-top".equals(v) || "top-left".equals(v)) {
            return Alignment.LEFT_TOP;
        } else if ("left-bottom".equals(v) || "bottom-left".equals(v)) {
            return Alignment.LEFT_BOTTOM;
        } else if ("top-right".equals(v) || "right-top".equals(v)) {
            return Alignment.TOP_RIGHT;
        } else if ("bottom-right".equals(v) || "right-bottom".equals(v)) {
            return Alignment.BOTTOM_RIGHT;
        } else if ("expand".equals(v)) {
            return Alignment.EXPAND;
        } else if ("left-expand".equals(v)) {
            return Alignment.LEFT_EXPAND;
        } else if ("top-expand".equals(v)) {
            return Alignment.TOP_EXPAND;
        } else if ("center-expand".equals(v)) {
            return Alignment.CENTER_EXPAND;
        } else if ("bottom-expand".equals(v)) {
            return Alignment.BOTTOM_EXPAND;
        } else if ("right-expand".equals(v)) {
            return Alignment.RIGHT_EXPAND;
        } else if ("fill".equals(v)) {
            return Alignment.FILL;
        }
        return Alignment.DEFAULT;
    }

    public static AppScreen loadScreen(String name, Scope ctx) {
        ResourceLoader dm = AppManager.getCurrentDataManager();
        byte[] b = dm != null ? dm.loadXml(name, false) : null;
        if (b == null) {
            return null;
        }
        Component c = ComponentBuilder.build(Reader.create(b, (byte) 1), ctx);
        return c instanceof AppScreen ? (AppScreen) c : null;
    }

    public static AppScreen parseScreen(byte[] xml, AdvertiseMenu data) {
        if (xml == null) {
            return null;
        }
        Component c = ComponentBuilder.build(Reader.create(xml, (byte) 1), data);
        return c instanceof AppScreen ? (AppScreen) c : null;
    }

    public static void fillComponent(Component target, Reader xml) {
        if (target == null || xml == null) {
            return;
        }
        ComponentBuilder.fill(target, xml, null);
        target.invalidate();
    }

    /**
     * Parses <code>name</code> or <code>name(a1,a2,...)</code>.
     */
    public static NamedArgs parseCommand(String cmd, Component source) {
        if (cmd == null) {
            return new NamedArgs("");
        }
        cmd = cmd.trim();
        int open = cmd.indexOf('(');
        NamedArgs command = new NamedArgs(open == -1 ? cmd : cmd.substring(0, open).trim());
        if (open != -1) {
            String[] args = args(cmd);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = args[i];
            }
            command.setArgs(values);
        }
        return command;
    }
}
