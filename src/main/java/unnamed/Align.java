/*
 * Closed set of five alignment constants with distinct byte codes 0 to 4; the private constructor
 * permits no other instances.
 */
package unnamed;

public final class Align implements Selectable{

	public static final Align NONE = new Align((byte) 0);
	public static final Align START = new Align((byte) 1);
	public static final Align CENTER = new Align((byte) 2);
	public static final Align END = new Align((byte) 3);
	public static final Align STRETCH = new Align((byte) 4);
	
	private Align(byte code){
		this.code=code;
	}
	
	public byte code;
}
