/*
 * Pairs a fixed name with a replaceable argument array, which starts as a single empty array
 * shared by every instance.
 */
package unnamed;

public final class NamedArgs {

    public NamedArgs(String name) {
        this.name = name;
        args = EMPTY_ARGS;
    }

    public final String getName() {
        return name;
    }

    public final Object[] getArgs() {
        return args;
    }

    /**
     * The array is stored and later returned as given, so the caller and this object share it.
     */
    public final void setArgs(Object[] args) {
        this.args = args;
    }
    private final String name;
    private static final Object[] EMPTY_ARGS = new Object[0];
    private Object[] args;
}
