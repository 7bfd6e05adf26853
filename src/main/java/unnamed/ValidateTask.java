/*
 * A runnable that marks its target component valid and then has it revalidate.
 */
package unnamed;

final class ValidateTask implements Runnable {
    private final Component target;

    ValidateTask(Component target) {
        this.target = target;
    }

    public final void run() {
        Component.setValid(this.target, true);
        this.target.revalidate();
    }
}
