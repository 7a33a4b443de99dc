/*
 * Animation that writes scale and alpha to the reticle at each step and leaves the Transformation
 * untouched.
 */
package com.zenberix.scanditsdk.view.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenberix.scanditsdk.view.ReticleView;

/**
 * The viewfinder pulse. It keeps the reticle at scale (xValue, yValue) of its frame, and fades the
 * reticle fill in to MAX_ALPHA as it runs. The types say how the values are read; only
 * RELATIVE_TO_SELF, a fraction of the reticle's own size, is used.
 */
public class PulseAnimation extends Animation {
	private static final float MAX_ALPHA = 0.3f;

	private final float xValue;
	private final float yValue;
	private final ReticleView reticle;

	public PulseAnimation(int xType, float xValue, int yType, float yValue, ReticleView reticle) {
		this.xValue = xValue;
		this.yValue = yValue;
		this.reticle = reticle;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		reticle.setScale(xValue, yValue);
		// The scale is the same at every step, so only the fill changes: alpha is 0 at t 0, 0.15
		// at t 0.5 and 0.3 at the end.
		reticle.setAlpha(MAX_ALPHA * t);
	}
}
