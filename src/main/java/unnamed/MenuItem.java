/*
 * Holds a menu item's id, name, icon and link, filled from a NamedMap and read back by name
 * through getLocal, with other names passed to Scope.
 */
package unnamed;

public class MenuItem extends Scope{

	private String name,
				   iconUrl,
				   link,
				   id;

   protected Object getLocal(String name) {
	   if(name.equals("id")) {
		   return id;
	   }
	   else if(name.equals("name")) {
		   return this.name;
	   }
	   else if(name.equals("icon")) {
		   return iconUrl;
	   }
	   else if(name.equals("link")) {
		   return link;
	   }
	   else {
	   		// Not found, delegate to default implementation
	   		return super.getLocal(name);
	   	}
   }
   
   	public void load(NamedMap m) {
   		if(m != null) {
   			// A missing id throws on toString and the old id stays; the other keys are cast to
   			// String and become null when absent.
   			try {
   				this.id = m.get("id").toString();
   			} catch(Exception e) {
   				// retain old value
   			}
   			name = (String)m.get("name");
   			iconUrl = (String)m.get("url_img");
   			link = (String)m.get("link");
   		}
   	}
   	
   	public String toString() {
   		return "[" + name + ", " + iconUrl + ", " + link + ", " + id + "]\n";
   	}
	
}
