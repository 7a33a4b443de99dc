/*
 * Image button that rotates its own drawing about its centre.
 */
package com.zenberix.scanditsdk.view.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageButton;

/**
 * An ImageButton whose content is drawn turned by 270 degrees, for the rotated overlay.
 */
public class RotatedImageButton extends ImageButton {

	public RotatedImageButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Positive degrees turn clockwise, so 270 is a quarter turn counter-clockwise. restore
		// undoes the turn, so later drawing on this canvas is not rotated.
		canvas.rotate(270, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
