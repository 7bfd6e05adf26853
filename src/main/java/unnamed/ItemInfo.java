/*
 * Holds a menu item's description, extra text, hot flag and money picture read from a map, and
 * answers attribute lookups for them before deferring to the parent class.
 */
package unnamed;

/**
 * The loaded values for a menu item
 */
public final class ItemInfo extends MenuItem {

	private String description, extraInfo;
	private String hot = "true";
	private String moneyVisible = "false";
	private String moneyPic;

	public ItemInfo(NamedMap item) {
		load(item);
	}

	protected final Object getLocal(String key) {
		if (key.equals("description")) {
			return description;
		}
		if (key.equals("money_pic")) {
			return moneyPic;
		}
		if (key.equals("extrainfo")) {
			return extraInfo;
		}
		if (key.equals("hot")) {
			return hot;
		}
		if (key.equals("descvisible")) {
			// Visibility is derived from the text itself, so a null or empty description gives
			// "false" and "Soup" gives "true".
			return description==null || description.length()==0 ? "false" : "true";
		}
		if (key.equals("extravisible")) {
			return extraInfo==null || extraInfo.length()==0 ? "false" : "true";
		}
		if (key.equals("money_vi")) {
			return moneyVisible;
		}
		return super.getLocal(key);
	}

	/**
	 * A null map is ignored, keeping earlier values and skipping the parent load.
	 */
	public final void load(NamedMap item) {
		if (item!=null) {
			this.description = (String) item.get("inform");
			this.extraInfo = (String) item.get("extra");

			Object o = item.get("hot");
			if (o!=null) {
				// hot stays "true" unless the map holds a value; toString accepts non-string
				// values.
				hot = o.toString();
			}

			moneyPic = (String) item.get("money_pic");
			// Once a picture is loaded, moneyVisible is "true" and no later load resets it to
			// "false".
			if (moneyPic!=null) {
				moneyVisible = "true";
			}
			super.load(item);
		}
	}
}
