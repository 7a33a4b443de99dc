/*
 * Animation that writes the reticle centre directly at each step instead of filling in the
 * Transformation.
 */
package com.zenberix.scanditsdk.view.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenberix.scanditsdk.view.ReticleView;

/**
 * Moves the reticle centre from (fromX, fromY) to (toX, toY).
 */
public class MoveAnimation extends Animation {
	private final int fromX;
	private final int fromY;
	private final int toX;
	private final int toY;
	private final ReticleView reticle;

	public MoveAnimation(int fromX, int fromY, int toX, int toY, ReticleView reticle) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.reticle = reticle;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		// Example: from (0, 0) to (100, 50) at t 0.5 gives (50, 25). The int cast truncates, so an
		// offset of 33.3 becomes 33.
		reticle.setCenter(fromX + (int) ((toX - fromX) * t), fromY + (int) ((toY - fromY) * t));
	}
}
