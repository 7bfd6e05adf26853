/*
 * Select box that shows the chosen option's text in a ticker label and opens a popup of options.
 * The popup is created on the first findChild("selectpopup") lookup and dropped by clearChildren.
 * fireAction shows it on the current desktop with the selected option focused and scrolled into
 * view. setSelectedItem updates the label and sends the onchange message unless loading.
 */
package unnamed;

import vn.talribex.cmui.core.MessageSender;
import vn.talribex.cmui.core.AppManager;

/**
 * Select box.
 */
public final class SelectField extends ActionComponent {

	private Ticker label;
	private String onChange;

	private SelectPopup popup;

	private SelectOption selectedItem;

	public SelectField() {
		super("select");
		label = new Ticker();
		addChild(label);
	}

	public final Component findChild(String id) {
		if ("selectpopup".equals(id)) {
			if (popup==null) {
				popup = new SelectPopup(this);
			}
			return popup;
		}
		return super.findChild(id);
	}

	public final void onShow() {
		super.onShow();
		if (popup!=null) {
			popup.hidePopup();
		}
		if (popup!=null) {
			popup.onShow();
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
		// A popup with no parent is not showing. If it already has a parent, the action is
		// consumed without reopening it.
		if (popup.parent==null) {
			if (popup!=null) {
				popup.getFocusManager().setFocus(selectedItem);
				SelectPopup.getPopupListener(popup).scrollToChild(selectedItem, false);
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
	public final void setSelectedItem(SelectOption item, boolean loading) {
		// A null item or one equal to the current selection returns early, so reselecting the same
		// option sends no onchange message.
		if (item!=null	&& !item.equals(selectedItem)) {
			this.selectedItem = item;
			label.setText(item.getText());
		} else	{
			return;
		}
		if (onChange!=null && !loading) {
			NamedArgs s = MessageSender.createMessage(onChange, this);
			MessageSender.sendMessage(s);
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

	public final String getText() {
		return getSelectedText();
	}
}
