package unnamed;

import vn.talribex.cmui.core.AppManager;

/**
 * Manages the keys as a grid of fixed size / cells.
 */
final class GridContainer extends Component {

	GridContainer(TextKeyboard keyboard, String tag) {
		super(tag);
	}

	protected final void layoutContent() {
		// screens at least 400 wide show 10 columns in 3 rows
		clearDirty();
		// Uses the flag that getLayout last stored; the default grid is 3 columns by 4 rows.
		int cols = 3, rows = 4, cx = 0, cy = 0;
		if (TextKeyboard.wideScreen) {
			cols = 10;
			rows = 3;
		}
		Padding pad = getPadding();
		// Integer division drops the remainder: 405 pixels over 10 columns gives 40-pixel cells
		// and 5 unused pixels.
		int cw = (width-pad.left-pad.right)/cols;
		int ch = (height-pad.top-pad.bottom)/rows;
		for (Component n=this.firstChild ; n!=null ; n=n.nextSibling) {
			if (cy<rows) {
				n.setBounds(pad.left + cx * cw, pad.top +  cy * ch, cw, ch);
			} else {
				// Children past cols*rows get zero bounds.
				n.setBounds(0, 0, 0, 0);	// hide after the last row
			}
			// move onto the next
			if (++cx>=cols) {
				cx = 0;
				cy++;
			}
		}
	}


	public final LayoutManager getLayout()	{
		// Refreshes a static flag on every call, so the choice is shared by all instances.
		TextKeyboard.wideScreen = AppManager.getCurrentDesktop().getWidth()>=400;
		return TextKeyboard.wideScreen ? new Arranger( 10, 3 ) : new Arranger( 3, 4 );
	}
}
