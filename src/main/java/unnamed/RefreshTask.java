/*
 * Runnable that, each time it runs, calls onDetach on the PopupBox passed to its constructor.
 */
package unnamed;

final class RefreshTask implements Runnable {
	private final PopupBox owner;

	RefreshTask(PopupBox owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.onDetach();
	}
}
