/*
 * Chains reticle steps: when one step's animation set ends, it asks the layout for the next step
 * with the same size and rotation choices.
 */
package com.zenberix.scanditsdk.view;

import android.view.animation.Animation;

class ReticleAnimationListener implements Animation.AnimationListener {
	final ViewfinderLayout layout;
	final boolean animateRotation;
	final boolean animateSize;
	
	ReticleAnimationListener(ViewfinderLayout layout, boolean rotation, boolean size) {
		this.layout = layout;
		this.animateRotation = rotation;
		this.animateSize = size;
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		boolean animateRot = animateRotation;
		// With a target angle of zero, rotation is animated anyway, easing the reticle back
		// upright.
		if (layout.targetRotation == 0) {
			animateRot = true;
		}
		layout.animateToTarget(animateSize, animateRot);
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}
	
};
