/*
 * Reads title, layout and advertisement settings from a NamedMap into string fields and serves
 * them back by name. The constructor creates a Parent and registers it with addParent. load then
 * fills that Parent from the "menu" entry. getLocal maps lookup names to the fields and returns
 * null for any unknown name.
 */
package unnamed;

/**
 * A descriptor holding a menu together with title and
 * advertisement settings.
 */
public class AdvertiseMenu extends Scope {
    private String title = null;
    private String infoTitle = null;
    private String width = null;
    private String height = null;
    private String duration = null;
    private String advMsg = null;
    private String advLink = null;
    private String itemLayout = null;
    private String advStatus = "false";

    public Parent menu;

    private long timeout = Long.MAX_VALUE;

    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Constructs a descriptor with an empty menu.
     */
    public AdvertiseMenu() {
        this.menu = new Parent();
        addParent(menu);
    }

    public void load(NamedMap menuADS) {
        if (menuADS == null) return;

        Object o = null;

        // A String sets only title. A NamedMap sets five fields from its normal, live, dur, width
        // and height entries. Any other type is ignored and leaves the fields unchanged.
        if ((o = menuADS.get("title")) != null) {
            if (o instanceof String) {
                this.title = (String) o;
            } else if (o instanceof NamedMap) {
                this.title = (String) ((NamedMap) o).get("normal");
                this.infoTitle = (String) ((NamedMap) o).get("live");
                this.duration = (String) ((NamedMap) o).get("dur");
                this.width = (String) ((NamedMap) o).get("width");
                this.height = (String) ((NamedMap) o).get("height");
            }

        }

        // A missing "menu" entry passes null to Parent.load. A value of the wrong type throws
        // ClassCastException.
        this.menu.load((NamedMap) menuADS.get("menu"));
        this.itemLayout = (String) menuADS.get("itemlayout");

        NamedMap adver = (NamedMap) menuADS.get("adver");
        if (adver != null) {
            this.advMsg = (String) adver.get("msg");
            // A missing link makes trim throw NullPointerException, which is swallowed, so advLink
            // keeps its previous value.
            try {
                this.advLink = ((String) adver.get("link")).trim();
            } catch (NullPointerException e) {
            }
            // Overwrites the "false" default even when status is absent, leaving null.
            this.advStatus = (String) adver.get("status");
        }
    }

    protected final Object getLocal(String name) {
        if (name.equals("title")) {
            return title;
        } else if (name.equals("itemlayout")) {
            return itemLayout;
        } else if (name.equals("infotitle")) {
            return infoTitle;
        } else if (name.equals("fdura")) {
            return duration;
        } else if (name.equals("fweight")) {
            return height;
        } else if (name.equals("fwidth")) {
            return width;
        } else if (name.equals("adv_msg")) {
            return advMsg;
        } else if (name.equals("adv_link")) {
            return advLink;
        } else if (name.equals("adv_status")) {
            // With msg "" and status "true", the result is still "false".
            if (advMsg == null || advMsg.length() == 0)
                return "false";
            else
                return advStatus;
        } else {
            return null;
        }
    }
}
