/*
 * Animation that sets the reticle angle directly at each step, linearly in t.
 */
package com.zenberix.scanditsdk.view.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenberix.scanditsdk.view.ReticleView;

/**
 * Turns the reticle from fromDegrees to toDegrees.
 */
public class RotationAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final ReticleView reticle;

	public RotationAnimation(float fromDegrees, float toDegrees, ReticleView reticle) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.reticle = reticle;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		// Example: 0 to 90 degrees at t 0.25 gives 22.5. Unlike the move and resize animations, no
		// rounding is applied.
		reticle.setRotation(fromDegrees + (toDegrees - fromDegrees) * t);
	}
}
