/*
 * Starts a new pulse on the layout each time one ends, so the pulse keeps looping after its first
 * start.
 */
package com.zenberix.scanditsdk.view;

import android.view.animation.Animation;

class PulseAnimationListener implements Animation.AnimationListener {
	final ViewfinderLayout layout;
	
	PulseAnimationListener(ViewfinderLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		layout.startPulse();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}
}
