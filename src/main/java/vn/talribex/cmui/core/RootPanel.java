/*
 * Keeps a root component covering the desktop from the origin and keeps the desktop's container
 * list in step with its children. Each child added or removed has its key handler, when non-null,
 * added to or removed from the desktop.
 */
package vn.talribex.cmui.core;

import unnamed.Component;
import unnamed.Container;
import unnamed.ContainerLayout;

/**
 * Desktop root principal container
 */
final class RootPanel extends Component {

    private final Desktop desktop;

    /**
     * @param desktop Desktop chua panel nay
     */
    public RootPanel(Desktop desktop) {
        this.desktop = desktop;
        // Sets the inherited desktop field as well as this class's own copy.
        super.desktop = desktop;
    }

    public final Desktop getDesktop() {
        return desktop;
    }

    protected final void onActivated() {
        invalidate();
        ContainerLayout.INSTANCE.layout(this);
    }

    protected final void onChildAdded(Component subject) {
        Container child = subject.getKeyHandler();
        if (child != null) {
            desktop.addContainer(child);
        }
    }

    protected final void onChildRemoved(Component subject) {
        Container child = subject.getKeyHandler();
        if (child != null) {
            desktop.removeContainer(child);
        }
    }

    protected final Object createAttribute(String name) {
        // Only "layout" is answered here, with the shared container layout; other names go to the
        // superclass.
        return "layout".equals(name) ? ContainerLayout.INSTANCE : super.createAttribute(name);
    }

    final void place(int w, int h) {
        // The panel is always anchored at the origin, so place(800, 600) covers x 0 to 800 and y 0
        // to 600.
        setBounds(0, 0, w, h);
    }

    public final boolean isRoot() {
        return true;
    }
}
