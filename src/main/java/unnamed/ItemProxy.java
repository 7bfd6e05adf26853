/*
 * A component that holds no attributes of its own and forwards each attribute lookup, with its
 * inherit flag, to the popup box given at construction.
 */
package unnamed;

final class ItemProxy extends Component {
    private final PopupBox source;

    ItemProxy(PopupBox source) {
        this.source = source;
    }

    protected final Object getAttribute(String key, boolean inherit) {
        return this.source.getAttribute(key, inherit);
    }
}
