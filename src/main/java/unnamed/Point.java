/*
 * Holds an x,y position set once by the constructor and read through the static getX and getY
 * accessors.
 */
package unnamed;

final class Point {

	/**
	 * Vi tri x
	 */
	private int x;

	/**
	 * Vi tri y
	 */
	private int y;


	public Point( final DatePicker picker, final int positionX, final int positionY ) {
		this.x = positionX;
		this.y = positionY;
	}

	static int getY( final Point point ) {
		return point.y;
	}

	static int getX( final Point point ) {
		return point.x;
	}
}
