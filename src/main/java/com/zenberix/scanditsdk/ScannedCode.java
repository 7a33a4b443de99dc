/*
 * Location and confidence of one found code. ScannerView writes it through the package-private
 * fields, and code elsewhere reads it through the getters.
 */
package com.zenberix.scanditsdk;

/**
 * A code found in a frame. The centre is in overlay view pixels, the size in frame pixels along the
 * frame axes, the rotation in radians. Likelihood runs from 0 to 5, and 5 means decoded.
 */
public class ScannedCode {
	int x;
	int y;
	int width;
	int height;
	double rotation;
	int likelihood;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double getRotation() {
		return rotation;
	}

	public int getLikelihood() {
		return likelihood;
	}
}
