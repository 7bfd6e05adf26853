package unnamed;

import java.util.Hashtable;

public interface Callback {
	public void onEvent(String name, Hashtable metadata);
	public void onName(String name);
	public void onFlag(String name, boolean b);
	public void onDone();
}
