/*
 * Holds shortcut settings read from a NamedMap and exposes them by name through getLocal, where
 * several names differ from the map keys, such as link served as clinkmn and linknext as next_cmd.
 */
package unnamed;

public final class Shortcut extends Scope {

	private String shortcutsCmd,
				   centerVisible = "false",
				   pagePerPage,
				   linkMn,
				   nextCmd,
				   prevCmd,
				   picNext,
				   picPrev;
	

    public Shortcut(Parent parent) {
    }

    protected final Object getLocal(String name) {
        if ("shortcutscmd".equals(name)) {
            return shortcutsCmd;
        } else if ("center_visible".equals(name)) {
            return centerVisible;
        } else if ("pageperpage".equals(name)) {
            return pagePerPage;
        } else if ("clinkmn".equals(name)) {
            return linkMn;
        } else if ("next_cmd".equals(name)) {
            return nextCmd;
        } else if ("prev_cmd".equals(name)) {
            return prevCmd;
        } else if ("pic_next".equals(name)) {
            return picNext;
        } else if ("pic_prev".equals(name)) {
            return picPrev;
        } else {
            return super.getLocal(name);
        }
    }
	
	public final void load(NamedMap m) {
		if(m != null) {
			shortcutsCmd = (String)m.get("shortcutscmd");
			// A missing visible key leaves centerVisible at its last value, at first the string
			// "false".
			if(m.get("visible") != null) {
				centerVisible = (String)m.get("visible");
			}
			String obj = (String)m.get("pageperpage");
        
	        // pageperpage falls back to the map's name value when absent.
	        if(obj != null) {
	        	pagePerPage = obj;
	        }
	        else {
	        	pagePerPage = (String)m.get("name");
	        }
	        
	        // These keys overwrite with null when missing.
	        linkMn = (String)m.get("link");
	        nextCmd = (String)m.get("linknext");
	        prevCmd = (String)m.get("linkprev");
	        picNext = (String)m.get("pic_next");
	        picPrev = (String)m.get("pic_prev");
	    }
	}
}
