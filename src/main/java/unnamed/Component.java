package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import vn.talribex.cmui.core.AppManager;
import vn.talribex.cmui.core.Desktop;
import vn.talribex.cmui.core.ScreenLoader;

/**
 * Base class of every UI element: a node of the component tree with a tag
 * (element type and style selector), bounds relative to its parent, style
 * lookup, measuring, layout, painting and input hooks.
 */
public class Component {

    /** Zero margin. */
    public static final Padding DEFAULT_MARGIN = new Padding();

    /** Zero border width. */
    public static final Padding DEFAULT_BORDER = new Padding();

    /** Zero padding. */
    public static final Padding DEFAULT_PADDING = new Padding();

    /** Default alignment. */
    public static final Alignment DEFAULT_ALIGN = Alignment.DEFAULT;

    /** Zero gaps. */
    public static final Gap DEFAULT_GAPS = new Gap(0, 0);

    /** Empty minimum size. */
    private static final LayoutBox DEFAULT_MIN_SIZE = new LayoutBox();

    /** One cell in each direction. */
    private static final CellSpan DEFAULT_SPAN = new CellSpan(1, 1);

    /** Flag: the preferred size must be computed again. */
    private static final int MEASURE = 1;

    /** Flag: the content must be laid out again. */
    private static final int LAYOUT = 2;

    /** Flag: a validation task is scheduled. */
    private static final int PENDING = 4;

    /** Flag: a delayed repaint is scheduled. */
    private static final int REPAINT = 8;

    /** Flag: the soft key actions are registered with the focus manager. */
    private static final int KEYS = 16;

    /** The parent component. */
    public Component parent;

    /** First child. */
    public Component firstChild;

    /** Next sibling. */
    public Component nextSibling;

    /** Previous sibling. */
    public Component prevSibling;

    /** The desktop of a top-level window. */
    public Desktop desktop;

    /** Bounds relative to the parent. */
    public int x, y, width, height;

    /** Visibility flag. */
    protected boolean visible = true;

    /** Element type, also the style selector. */
    protected String tag;

    /** Identifier matched by findComponent. */
    protected String name;

    /** Key code to action string; "" means the item's own action. */
    protected IntHashMap softKeyActions;

    /** Inline style (property name to value). */
    private Hashtable inlineStyle;

    /** Cached preferred size. */
    private LayoutBox cachedSize;

    /** Width hint of the last measure. */
    private int lastHint = -1;

    /** Layout and task state. */
    private int flags = MEASURE | LAYOUT;

    public Component() {
        this(null);
    }

    public Component(String tag) {
        this.tag = tag;
    }

    // ------------------------------------------------------------------ tree

    public Component getFirstChild() {
        return firstChild;
    }

    /**
     * Appends a child, removing it from its old parent first.
     *
     * @return this component
     */
    public Component addChild(Component c) {
        Component last = firstChild;
        while (last != null && last.nextSibling != null) {
            last = last.nextSibling;
        }
        if (last == c) {
            return this;
        }
        attach(c, last, false);
        return this;
    }

    public void insertChild(Component c, int index, boolean silent) {
        Component after = null;
        for (Component n = firstChild; n != null && index > 0; n = n.nextSibling, index--) {
            after = n;
        }
        attach(c, after, silent);
    }

    public void insertChild(Component c, Component after, boolean silent) {
        attach(c, after != null && after.parent == this ? after : null, silent);
    }

    /**
     * Links the child after the given sibling (first if null).
     */
    private void attach(Component c, Component after, boolean silent) {
        if (after == c) {
            after = c.prevSibling;
        }
        if (c.parent != null) {
            c.onDetach();
        }
        c.parent = this;
        c.prevSibling = after;
        if (after != null) {
            c.nextSibling = after.nextSibling;
            after.nextSibling = c;
        } else {
            c.nextSibling = firstChild;
            firstChild = c;
        }
        if (c.nextSibling != null) {
            c.nextSibling.prevSibling = c;
        }
        if (silent) {
            return;
        }
        onChildAdded(c);
        c.onAttach(this);
        onChildChanged(c, true);
        if (isShown()) {
            c.notifyShown(true);
        }
        invalidate();
    }

    public void clearChildren() {
        Component c = firstChild;
        while (c != null) {
            Component next = c.nextSibling;
            if (c.parent == this) {
                c.onDetach();
            } else {
                c.prevSibling = null;
                c.nextSibling = null;
            }
            c = next;
        }
        firstChild = null;
        invalidate();
    }

    /**
     * Removes this component from its parent.
     */
    public void onDetach() {
        Component p = parent;
        if (p == null) {
            return;
        }
        boolean shown = isShown();
        if (prevSibling != null) {
            prevSibling.nextSibling = nextSibling;
        } else if (p.firstChild == this) {
            p.firstChild = nextSibling;
        }
        if (nextSibling != null) {
            nextSibling.prevSibling = prevSibling;
        }
        prevSibling = null;
        nextSibling = null;
        parent = null;
        p.onChildRemoved(this);
        p.onChildChanged(this, false);
        onDismiss();
        if (shown) {
            notifyShown(false);
        }
        p.invalidate();
        p.repaint(false);
    }

    /**
     * Calls onShow or onHide on the visible components of this subtree.
     */
    private void notifyShown(boolean shown) {
        if (!visible) {
            return;
        }
        if (shown) {
            onShow();
        } else {
            onHide();
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.notifyShown(shown);
        }
    }

    /**
     * Depth-first search by name.
     */
    public Component findComponent(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(name)) {
            return this;
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            Component found = c.findComponent(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the built-in child part for a reserved element name.
     */
    public Component findChild(String name) {
        return null;
    }

    public Desktop getDesktop() {
        return parent != null ? parent.getDesktop() : desktop;
    }

    /**
     * Returns the ancestor directly under the root panel.
     */
    public Component getWindow() {
        Component c = this;
        while (c.parent != null && !c.parent.isRoot()) {
            c = c.parent;
        }
        return c;
    }

    public boolean isRoot() {
        return false;
    }

    /**
     * True if this component and its ancestors are visible up to the root.
     */
    public boolean isShown() {
        for (Component c = this; c != null; c = c.parent) {
            if (!c.visible) {
                return false;
            }
            if (c.isRoot()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first ScrollPane of this subtree, depth-first.
     */
    public ScrollPane getScrollPane() {
        if (this instanceof ScrollPane) {
            return (ScrollPane) this;
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            ScrollPane found = c.getScrollPane();
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the key handler of a window, null for other components.
     */
    public Container getKeyHandler() {
        return null;
    }

    /**
     * Returns the first key handler found walking up.
     */
    public Container getFocusManager() {
        for (Component c = this; c != null; c = c.parent) {
            Container handler = c.getKeyHandler();
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    // ------------------------------------------------------ attributes, style

    public String getTagName() {
        return tag;
    }

    /**
     * Sets an XML attribute.
     *
     * @return false if the attribute is unknown
     */
    public boolean setAttribute(String name, String value) {
        if ("id".equals(name)) {
            setName(value);
            return true;
        } else if ("style".equals(name)) {
            inlineStyle = value != null ? ScreenLoader.parseDeclarations(value) : null;
            resetFont(true);
            invalidate();
            return true;
        } else if ("visible".equals(name)) {
            setVisible(Tokenizer.isTrue(value));
            return true;
        } else if ("shortcut".equals(name)) {
            // key[:action], the key a single character or a key code
            if (value != null && value.length() > 0) {
                int sep = value.indexOf(':', 1);
                String key = sep < 0 ? value : value.substring(0, sep);
                int code;
                try {
                    code = key.length() == 1 ? key.charAt(0) : Integer.parseInt(key.trim());
                } catch (NumberFormatException e) {
                    return false;
                }
                if (softKeyActions == null) {
                    softKeyActions = new IntHashMap(2);
                }
                softKeyActions.put(code, sep < 0 ? "" : value.substring(sep + 1));
            }
            return true;
        }
        return false;
    }

    /**
     * Public property read, null by default.
     */
    public Object getAttribute(String name) {
        return null;
    }

    /**
     * Style lookup: inline style, stylesheet rules for the active
     * pseudo-states and the tag, the default value, then the parent's if
     * <code>inherit</code>.
     */
    protected Object getAttribute(String name, boolean inherit) {
        Object v = inlineStyle != null ? inlineStyle.get(name) : null;
        if (v == null) {
            String type = getTagName();
            if (type != null) {
                String[] states = getPseudoStates();
                if (states != null) {
                    for (int i = 0; v == null && i < states.length; i++) {
                        if (getPseudoState(states[i])) {
                            v = ScreenLoader.getStyle(type, states[i], name);
                        }
                    }
                }
                if (v == null) {
                    v = ScreenLoader.getStyle(type, null, name);
                }
            }
        }
        if (v == null) {
            v = createAttribute(name);
        }
        if (v == null && inherit && parent != null) {
            v = parent.getAttribute(name, true);
        }
        return v;
    }

    /**
     * Default style value, null in the base.
     */
    protected Object createAttribute(String name) {
        if ("gap".equals(name)) {
            return DEFAULT_GAPS;
        }
        return "margin".equals(name) || "border".equals(name) || "padding".equals(name) ? DEFAULT_PADDING : null;
    }

    /**
     * Sets an object valued property.
     */
    public boolean setPropertyValue(String name, Object value) {
        return false;
    }

    public boolean supportsProperty(String name) {
        return false;
    }

    public String[] getPseudoStates() {
        return null;
    }

    public boolean getPseudoState(String pseudoName) {
        return false;
    }

    public LayoutManager getLayout() {
        return (LayoutManager) getAttribute("layout", false);
    }

    public Padding getMargin() {
        return (Padding) getAttribute("margin", false);
    }

    public Padding getBorder() {
        return (Padding) getAttribute("border", false);
    }

    public Padding getPadding() {
        return (Padding) getAttribute("padding", false);
    }

    public Alignment getAlign() {
        return (Alignment) getAttribute("align", false);
    }

    public Gap getGap() {
        return (Gap) getAttribute("gap", false);
    }

    public Selectable getLayoutParams() {
        return (Selectable) getAttribute("layout-data", false);
    }

    public LayoutBox getMinSize() {
        LayoutBox b = (LayoutBox) getAttribute("min-size", false);
        return b != null ? b : DEFAULT_MIN_SIZE;
    }

    public CellSpan getCellSpan() {
        return DEFAULT_SPAN;
    }

    public Color getColor() {
        return (Color) getAttribute("color", true);
    }

    public Color getBackgroundColor() {
        return (Color) getAttribute("background-color", false);
    }

    public Color[] getBorderColors() {
        Color c = (Color) getAttribute("border-color", false);
        return c != null ? new Color[] { c } : null;
    }

    public int getStrokeStyle() {
        return Graphics.SOLID;
    }

    public Alignment getOverflowMode() {
        return null;
    }

    /**
     * Drops cached fonts of this subtree.
     */
    public void resetFont(boolean resetParent) {
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.resetFont(resetParent);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean b) {
        if (b != visible) {
            boolean shown = isShown();
            visible = b;
            if (shown || isShown()) {
                visible = true; // notifyShown passes over hidden components
                notifyShown(b);
                visible = b;
            }
            if (parent != null) {
                parent.invalidate();
            }
            repaint(false);
        }
    }

    public String getText() {
        return null;
    }

    // ---------------------------------------------------------------- layout

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getInnerWidth() {
        Padding p = getPadding();
        return width - p.left - p.right;
    }

    public int getInnerHeight() {
        Padding p = getPadding();
        return height - p.top - p.bottom;
    }

    /** Absolute y on the desktop. */
    public int getScreenY() {
        int ay = 0;
        for (Component c = this; c != null; c = c.parent) {
            ay += c.y;
        }
        return ay;
    }

    /** Absolute x on the desktop. */
    public int getScreenX() {
        int ax = 0;
        for (Component c = this; c != null; c = c.parent) {
            ax += c.x;
        }
        return ax;
    }

    /**
     * Computes the preferred size into the cached box: the layout's size, or
     * padding and border for a leaf. Subclasses add their content.
     */
    public LayoutBox getPreferredSize(int wHint, int hHint) {
        LayoutBox box = getCachedSize();
        if (needsMeasure(wHint)) {
            LayoutManager layout = getLayout();
            if (layout != null) {
                layout.computeSize(this, wHint, hHint, box);
            } else {
                Padding p = getPadding();
                Padding b = getBorder();
                box.width = p.left + p.right + b.left + b.right;
                box.height = p.top + p.bottom + b.top + b.bottom;
            }
            clearDirty();
        }
        return box;
    }

    protected LayoutBox getCachedSize() {
        if (cachedSize == null) {
            cachedSize = new LayoutBox(this);
        }
        cachedSize.item = this;
        return cachedSize;
    }

    protected boolean needsMeasure() {
        return (flags & MEASURE) != 0;
    }

    /**
     * True if the size must be measured again for the given width hint.
     */
    protected boolean needsMeasure(int w) {
        if (w != lastHint) {
            lastHint = w;
            flags |= MEASURE;
        }
        return (flags & MEASURE) != 0;
    }

    protected void clearDirty() {
        flags &= ~MEASURE;
    }

    /**
     * Places the component; its content is laid out again if the size
     * changed or it was invalidated.
     */
    protected void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        if (w != width || h != height) {
            width = w;
            height = h;
            flags |= LAYOUT;
        }
        if ((flags & LAYOUT) != 0) {
            flags &= ~LAYOUT;
            layoutContent();
        }
    }

    /**
     * Arranges the content inside the current bounds.
     */
    protected void layoutContent() {
        LayoutManager layout = getLayout();
        if (layout != null) {
            layout.layout(this);
        }
        clearDirty();
    }

    /**
     * Marks this component and its ancestors for measuring and layout, and
     * schedules one validation of the desktop root.
     */
    public void invalidate() {
        Component top = this;
        for (Component c = this; c != null; c = c.parent) {
            c.flags |= MEASURE | LAYOUT;
            top = c;
        }
        if (top.isRoot() && (top.flags & PENDING) == 0) {
            AppManager manager = AppManager.currentInstance();
            if (manager != null) {
                top.flags |= PENDING;
                manager.schedule(new ValidateTask(top), 0);
            }
        }
    }

    static void setValid(Component c, boolean valid) {
        if (valid) {
            c.flags &= ~PENDING;
        } else {
            c.flags |= PENDING;
        }
    }

    /**
     * Measures and lays out the content again, then repaints.
     */
    public void revalidate() {
        getPreferredSize(width, height);
        flags &= ~LAYOUT;
        layoutContent();
        repaint(false);
    }

    /**
     * Returns the deepest visible component at the given point, relative to
     * the parent.
     */
    public Component findChildAt(int x, int y) {
        return hitTest(x, y, this.x, this.y, width, height);
    }

    /**
     * Hit test in the area (ox, oy, w, h); children are searched with the
     * point relative to (ox, oy), the topmost first.
     */
    protected Component hitTest(int x, int y, int ox, int oy, int w, int h) {
        if (!visible || x < ox || y < oy || x >= ox + w || y >= oy + h) {
            return null;
        }
        Component c = firstChild;
        while (c != null && c.nextSibling != null) {
            c = c.nextSibling;
        }
        for (; c != null; c = c.prevSibling) {
            Component found = c.findChildAt(x - ox, y - oy);
            if (found != null) {
                return found;
            }
        }
        return this;
    }

    // ----------------------------------------------------------------- paint

    /**
     * Paints this component at its bounds.
     */
    protected void paint(Graphics g) {
        if (!visible) {
            return;
        }
        if ((flags & LAYOUT) != 0 && width > 0) {
            flags &= ~LAYOUT;
            layoutContent();
        }
        int cx = g.getClipX(), cy = g.getClipY();
        int cw = g.getClipWidth(), ch = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            paintBackground(g);
            paintBorder(g);
            paintContent(g);
            paintChildren(g);
        }
        g.translate(-x, -y);
        g.setClip(cx, cy, cw, ch);
    }

    protected void paintBackground(Graphics g) {
        Color c = getBackgroundColor();
        if (c != null) {
            g.setColor(c.getValue());
            g.fillRect(0, 0, width, height);
        }
    }

    protected void paintBorder(Graphics g) {
        Padding b = getBorder();
        if (b.top + b.right + b.bottom + b.left == 0) {
            return;
        }
        Color[] colors = getBorderColors();
        g.setColor(colors != null ? colors[0].getValue() : 0);
        g.fillRect(0, 0, width, b.top);
        g.fillRect(0, height - b.bottom, width, b.bottom);
        g.fillRect(0, 0, b.left, height);
        g.fillRect(width - b.right, 0, b.right, height);
    }

    /**
     * Paints the content in local coordinates.
     */
    protected void paintContent(Graphics g) {
    }

    protected void paintChildren(Graphics g) {
        int cx = g.getClipX(), cy = g.getClipY();
        int cr = cx + g.getClipWidth(), cb = cy + g.getClipHeight();
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            if (c.visible && c.x < cr && c.y < cb && c.x + c.width > cx && c.y + c.height > cy) {
                c.paint(g);
            }
        }
    }

    /**
     * Paints this window at its place on the desktop.
     */
    public void paintScreen(Graphics g) {
        int ax = 0, ay = 0;
        for (Component c = parent; c != null; c = c.parent) {
            ax += c.x;
            ay += c.y;
        }
        g.translate(ax, ay);
        paint(g);
        g.translate(-ax, -ay);
    }

    /**
     * Requests a repaint of the desktop if this component is shown.
     */
    public void repaint(boolean now) {
        AppManager manager = AppManager.currentInstance();
        if (manager != null && isShown()) {
            manager.repaintAsSoonAsPossible();
        }
    }

    /**
     * Requests a repaint after the given delay; one at a time.
     */
    public void scheduleRepaint(int ms) {
        AppManager manager = AppManager.currentInstance();
        if (manager != null && (flags & REPAINT) == 0) {
            flags |= REPAINT;
            manager.schedule(new Runnable() {
                public void run() {
                    flags &= ~REPAINT;
                    repaint(true);
                }
            }, ms);
        }
    }

    // ----------------------------------------------------------------- input

    /**
     * Key event: type 10 press, 11 release, 12 repeat.
     */
    public boolean handleKey(byte type, int key) {
        return false;
    }

    /**
     * Pointer event: 20 press, 21 tap, 22 drag, 23 drag end; passed up to
     * the parent by default.
     */
    public boolean handlePointer(byte type, int x, int y) {
        return parent != null && parent.handlePointer(type, x, y);
    }

    /**
     * Focus event: 30 gained, 31 lost.
     */
    public boolean handleEvent(byte type) {
        return false;
    }

    public boolean onSoftKey(int key) {
        return false;
    }

    /**
     * Registers the soft key actions of this component with its focus
     * manager.
     */
    public void showSoftKeys() {
        Container manager;
        if (softKeyActions != null && (flags & KEYS) == 0 && (manager = getFocusManager()) != null) {
            flags |= KEYS;
            int[] keys = softKeyActions.keys();
            for (int i = 0; i < keys.length; i++) {
                manager.register(keys[i], this);
            }
            repaint(false);
        }
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isPointerEnabled() {
        Desktop d = getDesktop();
        return d != null && d.isTouch();
    }

    /**
     * Called on focus change of the given component; passed up the tree.
     */
    public void notifyFocusChange(Component c, boolean lost) {
        if (c == this && !lost) {
            showSoftKeys();
        }
        if (parent != null) {
            parent.notifyFocusChange(c, lost);
        }
    }

    public boolean fireAction() {
        return false;
    }

    /**
     * Finds the next visible focusable component after <code>start</code>
     * within <code>root</code> in document order (backwards if not
     * <code>forward</code>); the first (last) one if <code>start</code> is
     * null.
     */
    public Component findFocus(Component root, Component start, Component best, boolean forward,
            Alignment policy, boolean b1, boolean b2, boolean b3) {
        Component n = start;
        if (n != null && !n.isInside(root)) {
            n = null;
        }
        if (n == null) {
            n = root;
            if (!forward) {
                while (n.lastChild() != null) {
                    n = n.lastChild();
                }
            }
        } else {
            n = forward ? n.nextInOrder(root) : n.prevInOrder(root);
        }
        for (; n != null; n = forward ? n.nextInOrder(root) : n.prevInOrder(root)) {
            if (n.isFocusable() && n.isVisibleIn(root)) {
                return n;
            }
        }
        return best;
    }

    private Component lastChild() {
        Component c = firstChild;
        while (c != null && c.nextSibling != null) {
            c = c.nextSibling;
        }
        return c;
    }

    private boolean isInside(Component root) {
        for (Component c = this; c != null; c = c.parent) {
            if (c == root) {
                return true;
            }
        }
        return false;
    }

    private boolean isVisibleIn(Component root) {
        for (Component c = this; c != null; c = c.parent) {
            if (!c.visible) {
                return false;
            }
            if (c == root) {
                return true;
            }
        }
        return true;
    }

    private Component nextInOrder(Component root) {
        if (firstChild != null && visible) {
            return firstChild;
        }
        for (Component c = this; c != null && c != root; c = c.parent) {
            if (c.nextSibling != null) {
                return c.nextSibling;
            }
        }
        return null;
    }

    private Component prevInOrder(Component root) {
        if (this == root) {
            return null;
        }
        Component c = prevSibling;
        if (c == null) {
            return parent;
        }
        while (c.visible && c.lastChild() != null) {
            c = c.lastChild();
        }
        return c;
    }

    // ------------------------------------------------------------- lifecycle

    protected void onAttach(Component parent) {
    }

    protected void onDismiss() {
    }

    protected void onChildAdded(Component c) {
    }

    protected void onChildRemoved(Component c) {
    }

    protected void onChildChanged(Component c, boolean added) {
    }

    protected void onActivated() {
    }

    /**
     * Called when the page is left.
     */
    public void deactivate() {
        onHide();
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.deactivate();
        }
    }

    /**
     * Releases the resources of this subtree.
     */
    public void dispose() {
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.dispose();
        }
        releaseResources();
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void releaseResources() {
    }
}
