/*
 * Receives element start, element end, character and end-of-document events.
 */
package unnamed;

import java.util.Hashtable;

public interface Callback {
	public void startElement(String name, Hashtable metadata);
	public void endElement(String name);
	public void characters(String name, boolean b);
	public void endDocument();
}
