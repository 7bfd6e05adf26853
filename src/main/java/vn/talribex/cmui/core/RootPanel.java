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
        owner = desktop;
    }

    public final Desktop getDesktop() {
        return desktop;
    }

    protected final void onActivated() {
        invalidate();
        ContainerLayout.INSTANCE.layout(this);
    }

    protected final void onChildAdded(Component subject) {
        Container child = subject.asContainer();
        if (child != null) {
            desktop.addContainer(child);
        }
    }

    protected final void onChildRemoved(Component subject) {
        Container child = subject.asContainer();
        if (child != null) {
            desktop.removeContainer(child);
        }
    }

    public final boolean isRoot() {
        return true;
    }
}
