/*
 * Animation that sets the reticle size directly at each step, interpolating width and height
 * independently.
 */
package com.zenberix.scanditsdk.view.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenberix.scanditsdk.view.ReticleView;

/**
 * Resizes the reticle from fromW x fromH to toW x toH.
 */
public class ResizeAnimation extends Animation {
	private final int fromW;
	private final int fromH;
	private final int toW;
	private final int toH;
	private final ReticleView reticle;

	public ResizeAnimation(int fromW, int fromH, int toW, int toH, ReticleView reticle) {
		this.fromW = fromW;
		this.fromH = fromH;
		this.toW = toW;
		this.toH = toH;
		this.reticle = reticle;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		// Example: 200 by 100 to 300 by 150 at t 0.2 gives 220 by 110, with fractions truncated by
		// the int cast.
		reticle.setSize(fromW + (int) ((toW - fromW) * t), fromH + (int) ((toH - fromH) * t));
	}
}
