package vn.talribex.cmui.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppScreen;
import unnamed.ButtonElement;
import unnamed.Callback;
import unnamed.CheckBox;
import unnamed.Component;
import unnamed.DatePicker;
import unnamed.DocumentParser;
import unnamed.ItemList;
import unnamed.ListItem;
import unnamed.Menu;
import unnamed.MenuListItem;
import unnamed.Picture;
import unnamed.PopupBox;
import unnamed.ProgressGauge;
import unnamed.RadioButton;
import unnamed.RadioGroup;
import unnamed.Reader;
import unnamed.Scope;
import unnamed.ScrollPane;
import unnamed.SelectField;
import unnamed.SelectOption;
import unnamed.SelectPopup;
import unnamed.SpriteWidget;
import unnamed.TextArea;
import unnamed.TextInput;
import unnamed.Ticker;
import unnamed.Timer;

/**
 * Builds components from XML. Each element becomes the parent's built-in
 * part of that name, else the class for the tag, else a plain component;
 * attribute values and text are bound against a data scope with
 * <code>@{key}</code>.
 */
public final class ComponentBuilder implements Callback {
    private final Scope data;
    private final Component target;
    private final Vector stack = new Vector();
    private final Vector parents = new Vector();
    private Component root;
    private boolean cleared;

    private ComponentBuilder(Component target, Scope data) {
        this.target = target;
        this.data = data;
    }

    public static Component build(Reader xml, Scope data) {
        ComponentBuilder builder = new ComponentBuilder(null, data);
        DocumentParser.parse(xml, "UTF-8", builder);
        return builder.root;
    }

    static void fill(Component target, Reader xml, Scope data) {
        DocumentParser.parse(xml, "UTF-8", new ComponentBuilder(target, data));
    }

    static Component create(String tag, Component parent) {
        if ("screen".equals(tag)) {
            return new AppScreen();
        } else if ("popupbox".equals(tag)) {
            return new PopupBox();
        } else if ("menu".equals(tag)) {
            return new Menu();
        } else if ("menuitem".equals(tag)) {
            return new MenuListItem();
        } else if ("listitem".equals(tag)) {
            return new ListItem();
        } else if ("button".equals(tag)) {
            return new ButtonElement();
        } else if ("list".equals(tag)) {
            return new ItemList();
        } else if ("radiogroup".equals(tag)) {
            return new RadioGroup();
        } else if ("radiobutton".equals(tag)) {
            return new RadioButton();
        } else if ("checkbox".equals(tag)) {
            return new CheckBox();
        } else if ("select".equals(tag)) {
            return new SelectField();
        } else if ("selectpopup".equals(tag) && parent instanceof SelectField) {
            return new SelectPopup((SelectField) parent);
        } else if ("option".equals(tag)) {
            return new SelectOption();
        } else if ("text".equals(tag)) {
            return new Ticker();
        } else if ("textarea".equals(tag)) {
            return new TextArea();
        } else if ("textfield".equals(tag)) {
            return new TextInput();
        } else if ("picture".equals(tag)) {
            return new Picture();
        } else if ("sprite".equals(tag)) {
            return new SpriteWidget();
        } else if ("gauge".equals(tag)) {
            return new ProgressGauge();
        } else if ("timer".equals(tag)) {
            return new Timer();
        } else if ("datepicker".equals(tag)) {
            return new DatePicker();
        } else if ("scrollpane".equals(tag)) {
            return new ScrollPane();
        }
        return new Component(tag);
    }

    /**
     * Replaces every <code>@{key}</code> by the string value of the key in
     * the scope ("" if none).
     */
    static String bind(String value, Scope data) {
        int start = value.indexOf("@{");
        if (start == -1) {
            return value;
        }
        StringBuffer sb = new StringBuffer(value.length());
        int from = 0;
        while (start != -1) {
            int end = value.indexOf('}', start);
            if (end == -1) {
                break;
            }
            sb.append(value.substring(from, start));
            Object v = data != null ? data.get(value.substring(start + 2, end).trim()) : null;
            if (v != null) {
                sb.append(v.toString());
            }
            from = end + 1;
            start = value.indexOf("@{", from);
        }
        sb.append(value.substring(from));
        return sb.toString();
    }

    private Component current() {
        return stack.isEmpty() ? target : (Component) stack.lastElement();
    }

    public void startElement(String tag, Hashtable attrs) {
        Component parent = current();
        Component c = null;
        try {
            if (parent != null && parent == target && !cleared) {
                cleared = true;
                target.clearChildren();
            }
            boolean part = false;
            if (parent != null) {
                c = parent.findChild(tag);
                part = c != null;
            }
            if (c == null) {
                c = create(tag, parent);
            }
            Vector deferred = null;
            for (Enumeration e = attrs.keys(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                String value = (String) attrs.get(name);
                if (value.startsWith("@{") && value.indexOf('}') == value.length() - 1 && data != null) {
                    Object v = data.get(value.substring(2, value.length() - 1).trim());
                    if (v != null && !(v instanceof String)) {
                        if (deferred == null) {
                            deferred = new Vector();
                        }
                        deferred.addElement(name);
                        deferred.addElement(v);
                        continue;
                    }
                }
                try {
                    c.setAttribute(name, bind(value, data));
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
            if (deferred != null) {
                for (int i = 0; i < deferred.size(); i += 2) {
                    String name = (String) deferred.elementAt(i);
                    try {
                        if (c.supportsProperty(name)) {
                            c.setPropertyValue(name, deferred.elementAt(i + 1));
                        }
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            parents.addElement(parent != null && !part ? parent : this);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        if (root == null && c != null) {
            root = c;
        }
        if (parents.size() < stack.size() + 1) {
            parents.addElement(this);
        }
        stack.addElement(c);
    }

    /**
     * Appends the finished element to its parent, once its own children are in.
     */
    public void endElement(String tag) {
        if (!stack.isEmpty()) {
            Object c = stack.lastElement();
            Object parent = parents.lastElement();
            stack.removeElementAt(stack.size() - 1);
            parents.removeElementAt(parents.size() - 1);
            if (c != null && parent instanceof Component) {
                try {
                    ((Component) parent).addChild((Component) c);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void characters(String text, boolean blank) {
        Component c = current();
        if (blank || c == null || c == target) {
            return;
        }
        try {
            c.setAttribute("text", bind(text.trim(), data));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    public void endDocument() {
    }
}
