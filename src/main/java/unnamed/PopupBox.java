/*
 * Popup built from a skin body that holds a content area, with an optional bottom bar holding a
 * first and a second menu item that also serve as soft-key targets. addChild and setContent put
 * children into the content area. The bottom bar and its items are created on first request, by id
 * or getter. Layout is always BorderLayout with fixed spacing constants. Focus is handled by a
 * separate key-handler container whose looping is set by attribute. A timeout set before
 * attachment schedules a RefreshTask once attached.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import vn.talribex.cmui.core.AppManager;

public final class PopupBox extends ActionComponent {
	private static final Selectable DEFAULT_DATA = new LayoutParams(Alignment.POPUP);
	
	private int timeout = -1;
	private final Component body, content;
	private Component bottomBar;
	private final Container focusLoop;
	private MenuItemScreen firstItem, secondItem;
	
	public PopupBox() {
		super("popupbox");
		body = new DefaultSkinProvider(this);
		// The body is added with super.addChild because this class's addChild redirects into
		// content.
		super.addChild(body);
		content = new ItemProxy(this);
		body.addChild(content);
		focusLoop = new EnterKeyHandler(this, this, true);
	}
	
	public final Component findChild(final String id) {
		if ("popupboxbottombar".equals(id)) {
			return getBottomBar();
		} else if ("popupboxfirstmenuitem".equals(id)) {
			return getFirstItem();
		} else if ("popupboxsecondmenuitem".equals(id)) {
			return getSecondItem();
		} else {
			return super.findChild(id);
		}
	}
	
	public final boolean setAttribute(final String n, final String v) {
		if ("focusloop".equals(n)) {
			focusLoop.setLocked(Tokenizer.isTrue(v));
			return true;
		} else {
			return super.setAttribute(n, v);
		}
	}
	
	/**
	 * Created lazily and added directly to the popup as a sibling of the body, not into the
	 * content area.
	 */
	private Component getBottomBar() {
		if (bottomBar == null) {
			bottomBar = new BottomBarScreen(this, "popupboxbottombar");
			super.addChild(bottomBar);
		}
		return bottomBar;
	}
	
	public final Container getKeyHandler() {
		return focusLoop;
	}
	
	public final boolean isFocusable() {
		return false;
	}
	
	protected final Object createAttribute(final String name) {
		if ("layout".equals(name)) {
			return Arranger.DEFAULT;
		} else if ("layout-data".equals(name)) {
			return DEFAULT_DATA;
		} else {
			return super.createAttribute(name);
		}
	}
	
	public final Padding getMargin() {
		return DEFAULT_MARGIN;
	}
	
	public final Padding getBorder() {
		return DEFAULT_BORDER;
	}
	
	public final Padding getPadding() {
		return DEFAULT_PADDING;
	}
	
	public final Alignment getAlign() {
		return DEFAULT_ALIGN;
	}
	
	public final Gap getGap() {
		return DEFAULT_GAPS;
	}
	
	public final LayoutManager getLayout() {
		return BorderLayout.INSTANCE;
	}
	
	public final Selectable getLayoutParams() {
		return LayoutParams.DEFAULT;
	}
	
	public final Color getBackgroundColor() {
		return null;
	}
	
	public final Image[] getIcons() {
		return null;
	}
	
	public final void setTimeout(final int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * Replaces everything in the content area. A String becomes a TextArea and a Component is
	 * added as is. Any other value, null included, leaves the content empty.
	 */
	public final void setContent(final Object info) {
		content.clearChildren();
		if (info instanceof String) {
			content.addChild(new TextArea().setText((String) info));
		} else if (info instanceof Component) {
			content.addChild((Component) info);
		}
	}
	
	protected final void onShow() {
		super.onShow();
		final Component focused = focusLoop.getFocused();
		if (focused == null || focused != null && !focused.isEnabled()) {
			focusLoop.resetFocus();
		}
	}
	
	public final Component addChild(final Component c) {
		return content.addChild(c);
	}
	
	/**
	 * Only enabled items answer: -22 selects the second item, and -21 or -8 selects the first. Any
	 * other code, or a missing or disabled item, gives null.
	 */
	public final MenuListItem getSoftKey(final int keyCode) {
		if (keyCode == -22) {
			if (secondItem != null && secondItem.isEnabled()) {
				return secondItem;
			}
		} else if (keyCode == -21 || keyCode == -8) {
			if (firstItem != null && firstItem.isEnabled()) {
				return firstItem;
			}
		}
		return null;
	}
	
	public final MenuListItem getFirstItem() {
		if (firstItem == null) {
			firstItem = new MenuItemScreen(this, "popupboxfirstmenuitem", true, false);
			getBottomBar().addChild(firstItem);
		}
		return firstItem;
	}
	
	public final MenuListItem getSecondItem() {
		if (secondItem == null) {
			secondItem = new MenuItemScreen(this, "popupboxsecondmenuitem", false, false);
			getBottomBar().addChild(secondItem);
		}
		return secondItem;
	}
	
	/**
	 * timeout is read here, so setTimeout must run before the popup is attached. The default of -1
	 * schedules nothing.
	 */
	protected final void onAttach(final Component parent) {
		if (timeout != -1) {
			AppManager.currentInstance().schedule(new RefreshTask(this), timeout);
		}
	}
	
	protected final void onHide() {
		onDetach();
	}
	
}
