package unnamed;

public final class Point3 {
	public int x;
	public int y;
	public Point3() {
	}
	public Point3(final int x, final int y) {
		super();
		this.x = x;
		this.y = y;
	}
}
