/*
 * Immutable button placement. Its final package-private fields are read inside the view package,
 * and values are stored without range checks.
 */
package com.zenberix.scanditsdk.view;

/**
 * Place and size of an overlay button: x and y as fractions of the overlay size, width and height
 * in dp.
 */
public class OverlayGeometry {
	final float x;
	final float y;
	final int width;
	final int height;

	public OverlayGeometry(float x, float y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
