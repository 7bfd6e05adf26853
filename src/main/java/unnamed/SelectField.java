package unnamed;

import vn.talribex.cmui.core.ActionDispatcher;
import vn.talribex.cmui.core.AppManager;

/**
 * Select box.
 */
public final class SelectField extends ActionComponent {

	private Ticker itemList;
	private String onChange;

	private SelectPopup popup;

	private SelectItem selectedItem;

	public SelectField() {
		super("select");
		itemList = new Ticker();
		addChild(itemList);
	}

	public final Component getChild(String id) {
		if ("selectpopup".equals(id)) {
			if (popup==null) {
				popup = new SelectPopup(this);
			}
			return popup;
		}
		return super.getChild(id);
	}

	public final void onShown() {
		super.onShown();
		if (popup!=null) {
			popup.hidePopup();
		}
		if (popup!=null) {
			popup.onShown();
		}
	}

	public final void clearChildren() {
		super.clearChildren();
		if (popup!=null) {
			popup.clearChildren();
			popup = null;
		}
	}

	public final boolean fireAction() {
		if (popup==null || popup.getFirstChild()==null) {
			return super.fireAction();
		}
		if (popup.parent==null) {
			if (popup!=null) {
				popup.getFocusManager().setFocus(selectedItem);
				SelectPopup.getListener(popup).setSelectedItem(selectedItem, false);
				popup.desktop = AppManager.getCurrentDesktop();
				popup.desktop.showPopup(popup);
			}
			return true;
		}
		return true;
	}

	/**
	 * Sets the new selected item and runs the 'onchange' action if available.
	 * 
	 * @param item is the new select item
	 */
	public final void setSelectedItem(SelectItem item, boolean loading) {
		if (item!=null	&& !item.equals(selectedItem)) {
			this.selectedItem = item;
			itemList.setText(item.getText());
		} else	{
			return;
		}
		if (onChange!=null && !loading) {
			String s = ActionDispatcher.linkForEvent(onChange, this);
			ActionDispatcher.execute(s);
		}
	}

	public final boolean setAttribute(String key, String value) {
		if ("onchange".equals(key)) {
			onChange = value;
			return true;
		}
		return super.setAttribute(key, value);
	}

	public final String getSelectedText() {
		String value = null;
		if (selectedItem!=null) {
			value = selectedItem.getValue();
		}
		return value;
	}
}
