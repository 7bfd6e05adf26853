/*
 * A menu entry that owns a popup of sub-items, created on first lookup by name, and shows it on
 * the current desktop when activated if it holds any children; closing, deactivating and disposing
 * pass on to that popup.
 */
package unnamed;

import vn.talribex.cmui.core.AppManager;

public class Menu extends MenuListItem {

	protected MenuPopup menuPopup;

	public Menu() {
		this("menu");
	}

	public Menu(String tagName) {
		super(tagName);
	}

	public final Component findChild(String name) {
		if ("menupopup".equals(name)) {
			if (menuPopup == null) {
				menuPopup = new MenuPopup(this);
			}
			return menuPopup;
		}
		return super.findChild(name);
	}

	public final void closePopup() {
		if (menuPopup != null) {
			menuPopup.close();
		}
	}

	/**
	 * Called when the menu popup is closed.
	 */
	public void onClose() {
	}

	public void close() {
		// Inside another menu's popup, closing goes to the menu that owns that popup instead of
		// this one's own popup.
		if (parent != null && parent instanceof MenuPopup) {
			((MenuPopup) parent).getOwner().close();
		} else {
			closePopup();
		}
	}

	public final void deactivate() {
		super.deactivate();

		closePopup();
		if (menuPopup != null)
			menuPopup.deactivate();
	}

	public final void dispose() {
		super.dispose();
		if (menuPopup != null) {
			menuPopup.dispose();
			menuPopup = null;
		}
	}

	public boolean fireAction() {
		if (this.menuPopup != null && this.menuPopup.getFirstChild() != null) {
			// The popup is shown only while it has no parent; with sub-items present the action
			// counts as handled either way and super.fireAction is not called.
			if (this.menuPopup.parent == null) {
				if (this.menuPopup != null) {
					// show the popup on the current desktop
					menuPopup.desktop = AppManager.getCurrentDesktop();
					menuPopup.desktop.showPopup(menuPopup);
				}
			}
			return true;
		} else
			return super.fireAction();
	}
}
