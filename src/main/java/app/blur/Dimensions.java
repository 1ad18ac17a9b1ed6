/*
 * Mutable width and height pair that gives the size of a blurred bitmap.
 */
package app.blur;

public final class Dimensions {
	public int height;
	public int width;

	public Dimensions() {}

	public Dimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
