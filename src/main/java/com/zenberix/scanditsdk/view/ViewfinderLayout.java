/*
 * Hosts the reticle view and a pulse layer, and eases the drawn reticle toward a target position,
 * size and rotation taken from ScanSettings or from callers. Target fields hold where the reticle
 * should be; displayed fields and currentRotation hold where the last step left it. Each step
 * covers 75% of the remaining gap in 100 ms and, through ReticleAnimationListener, triggers the
 * next. setTargetLikelihood switches between normal and decoded stroke colors, and reset or
 * restart snap the displayed state onto the targets.
 */
package com.zenberix.scanditsdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.zenberix.scanditsdk.ScanSettings;
import com.zenberix.scanditsdk.view.animation.ResizeAnimation;
import com.zenberix.scanditsdk.view.animation.MoveAnimation;
import com.zenberix.scanditsdk.view.animation.PulseAnimation;
import com.zenberix.scanditsdk.view.animation.RotationAnimation;

public class ViewfinderLayout extends RelativeLayout {
	
	private ReticleView reticle;
	private RelativeLayout pulseLayer;
	
	/**
	 * Radians; package-visible so ReticleAnimationListener can check for zero.
	 */
	double targetRotation;
	/**
	 * Radians, folded back by π by animateToTarget whenever it leaves -π/2..π/2.
	 */
	private double currentRotation;
	
	/**
	 * Set to 0 when the hot spot or size changes; countFrame resets the reticle on the third frame
	 * after that, and resetState sets it to 3 so later frames do not reset again.
	 */
	private int frameCount = 0;
	private int hotSpotX;
	private int hotSpotY;
	private int viewfinderWidth;
	private int viewfinderHeight;
	private int displayedHotSpotX;
	private int displayedHotSpotY;
	private int displayedWidth;
	private int displayedHeight;
	
	/**
	 * Values of 5 or more count as decoded.
	 */
	private int targetLikelihood = 0;
	private boolean animating = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewfinderLayout(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		reticle = new ReticleView(context);
		pulseLayer = new RelativeLayout(context);
		addView(reticle, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(pulseLayer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Kept in the layout but hidden when settings turn the viewfinder off.
		if(!ScanSettings.getInstance(context).shouldDrawViewfinder()) {
			setVisibility(View.INVISIBLE);
		}
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// Recomputes targets from the current layout size and snaps the reticle onto them; running
    	// animations are restarted so they use the new values.
    	viewfinderWidth = getViewfinderWidth();
    	viewfinderHeight = getViewfinderHeight();
    	hotSpotX = getScanningHotSpotX();
    	hotSpotY = getScanningHotSpotY();
    	targetRotation = 0;

    	displayedWidth = viewfinderWidth;
    	displayedHeight = viewfinderHeight;
    	displayedHotSpotX = hotSpotX;
    	displayedHotSpotY = hotSpotY;
    	currentRotation = 0;
    	reticle.setSize(displayedWidth, displayedHeight);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	reticle.setRotation((float)Math.toDegrees(currentRotation));
    	}
    	reticle.setCenter(displayedHotSpotX, displayedHotSpotY);
    	if (animating) {
        	stopAnimating();
    		startAnimating();
    	}
    }

    /**
     * Resets the reticle, then starts the pulse and moves the reticle towards its target.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startAnimating() {
    	// reset already ends in restart(false), so the reticle is snapped to freshly read targets
    	// before it is sized and placed here.
    	reset();
    	restart(false);
    	
    	reticle.setSize(displayedWidth, displayedHeight);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	reticle.setRotation((float)Math.toDegrees(currentRotation));
    	}
    	reticle.setCenter(displayedHotSpotX, displayedHotSpotY);
    	
		startPulse();
    	animateToTarget(true, true);

    	animating = true;
    }
    
    public void stopAnimating() {
    	// Stops the pulse and the current step; animating set to false keeps onWindowFocusChanged
    	// from restarting them.
    	pulseLayer.clearAnimation();
    	reticle.clearAnimation();
    	animating = false;
    }
    
    final void startPulse() {
    	// Plays 2000 ms forward, then repeats once in reverse, so each pulse lasts 4 s before its
    	// listener starts the next.
    	PulseAnimation pulse = new PulseAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, reticle);
    	pulse.setDuration(2000);
    	pulse.setInterpolator(new LinearInterpolator());
    	pulse.setRepeatCount(1);
    	pulse.setRepeatMode(Animation.REVERSE);
    	pulse.setAnimationListener(new PulseAnimationListener(this));
    	pulseLayer.startAnimation(pulse);
    }
    
    void animateToTarget(boolean animateSize, boolean animateRotation) {
    	AnimationSet set = new AnimationSet(false);
    	
    	// Moves 75% of the remaining gap, truncated: hotSpotX 200 from 100 gives 175, then 193.
    	int desiredDeltaX = (int) ((hotSpotX - displayedHotSpotX) * 0.75f);
    	if (hotSpotX == displayedHotSpotX) {
    		desiredDeltaX = 0;
    	}
    	int desiredDeltaY = (int) ((hotSpotY - displayedHotSpotY) * 0.75f);
    	if (hotSpotY == displayedHotSpotY) {
    		desiredDeltaY = 0;
    	}
    	MoveAnimation move = new MoveAnimation(displayedHotSpotX,
    			displayedHotSpotY, displayedHotSpotX + desiredDeltaX,
    			displayedHotSpotY + desiredDeltaY, reticle);
    	move.setDuration(100);
    	move.setInterpolator(new LinearInterpolator());
    	// Displayed values jump at once to the step's end point, so the next step starts from
    	// there while this one plays.
    	displayedHotSpotX += desiredDeltaX;
    	displayedHotSpotY += desiredDeltaY;
    	
    	// Same 75% rule for size: width 400 from 200 gives 350.
    	int desiredWidth = displayedWidth + (int) ((viewfinderWidth - displayedWidth) * 0.75f);
    	if (viewfinderWidth == displayedWidth) {
    		desiredWidth = viewfinderWidth;
    	}
    	int desiredHeight = displayedHeight + (int) ((viewfinderHeight - displayedHeight) * 0.75f);
    	if (viewfinderHeight == displayedHeight) {
    		desiredHeight = viewfinderHeight;
    	}
    	
    	ResizeAnimation resize = new ResizeAnimation(displayedWidth,
    			displayedHeight, desiredWidth, desiredHeight, reticle);
    	resize.setDuration(100);
    	resize.setInterpolator(new LinearInterpolator());
    	displayedWidth = desiredWidth;
    	displayedHeight = desiredHeight;

    	//find smallest angle between current and target, considering that 45=225
    	//and -45=135
    	double directChange = Math.abs(targetRotation-currentRotation);
    	// A turn of π looks the same, so the target is also tried π higher and π lower; the
    	// smallest magnitude wins and keeps its sign.
    	double indirectChange = Math.abs(targetRotation + Math.PI - currentRotation);
    	double opposingIndirectChange = Math.abs(targetRotation - Math.PI - currentRotation);
    	double bestRotation = Math.min(directChange, Math.min(indirectChange, opposingIndirectChange));
    	if (bestRotation == directChange) {
    		bestRotation = targetRotation - currentRotation;
    	} else if (bestRotation == indirectChange) {
    		bestRotation = targetRotation + Math.PI - currentRotation;
    	} else if (bestRotation == opposingIndirectChange) {
    		bestRotation = targetRotation - Math.PI - currentRotation;
    	}
    	// Example: target 80°, current -80°: candidates 160°, 340° and -20°, so -20° is kept, 75%
    	// of it gives -95°, and the fold below makes it 85°.
    	double desiredRotation = (bestRotation * 0.75) + currentRotation;
    	
    	if (desiredRotation > Math.PI/2) {
    		desiredRotation = desiredRotation - Math.PI;
    	} else if (desiredRotation < -Math.PI/2) {
    		desiredRotation = desiredRotation + Math.PI;
    	}
    	RotationAnimation rotate = new RotationAnimation((float) Math.toDegrees(currentRotation),
				(float) Math.toDegrees(desiredRotation), reticle);
    	rotate.setDuration(100);
    	rotate.setInterpolator(new LinearInterpolator());
    	currentRotation = desiredRotation;
    	
    	// Only the move is always added; displayed size and currentRotation still advance even
    	// when their animations are left out.
    	set.addAnimation(move);
    	if (animateSize) {
    		set.addAnimation(resize);
    	}
    	if (animateRotation) {
    		set.addAnimation(rotate);
    	}
    	set.setInterpolator(new LinearInterpolator());
    	// When the set ends, the listener runs the next step, so steps chain every 100 ms.
    	set.setAnimationListener(new ReticleAnimationListener(this, animateRotation, animateSize));
    	reticle.startAnimation(set);
    }
    
    /**
     * Sets a new target in pixels and restarts the frame count.
     */
    public void setHotSpot(int x, int y) {
    	hotSpotX = x;
    	hotSpotY = y;
    	frameCount = 0;
    }
    
    public void setViewfinderSize(int w, int h) {
    	viewfinderWidth = w;
    	viewfinderHeight = h;
    	frameCount = 0;
    }
    
    /**
     * Angle in radians.
     */
    public void setTargetRotation(double angle) {
    	targetRotation = angle;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setTargetLikelihood(int likelihood) {
    	ScanSettings settings = ScanSettings.getInstance(getContext());
        // A drop below 5 from a decoded state stops the chain and restores the normal stroke color
        // (setting fractions scaled to 0–255). It then snaps size and rotation to the targets and
        // resumes stepping without size or rotation.
        if (targetLikelihood != likelihood && likelihood < 5) {
        	if (targetLikelihood > 4) {
        		pulseLayer.clearAnimation();
        		reticle.clearAnimation();
        		reticle.setStrokeColor((int) (settings.getViewfinderRed() * 255), (int) (settings.getViewfinderGreen() * 255), (int) (settings.getViewfinderBlue() * 255));
        		
        		viewfinderWidth = getViewfinderWidth();
            	viewfinderHeight = getViewfinderHeight();
            	targetRotation = 0;

            	displayedWidth = viewfinderWidth;
            	displayedHeight = viewfinderHeight;
            	currentRotation = targetRotation;
            	reticle.setCenter(hotSpotX, hotSpotY);
            	reticle.setSize(viewfinderWidth, viewfinderHeight);
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                	// targetRotation is 0 here, so no degree conversion is needed.
                	reticle.setRotation((float)targetRotation);
            	}

        		animateToTarget(false, false);
        	}
    		targetLikelihood = likelihood;
        } else if (likelihood > 4 && targetLikelihood < 5) {
    		reticle.setStrokeColor((int) (settings.getViewfinderDecodedRed() * 255), (int) (settings.getViewfinderDecodedGreen() * 255), (int) (settings.getViewfinderDecodedBlue() * 255));
        	restart(true);
        }

    	// Stored in every case, so a repeated decoded value does not restart again.
    	targetLikelihood = likelihood;
    }
    
    /**
     * Snaps the displayed state onto the targets and starts again; showPulse only decides whether
     * the first step also animates size and rotation, as the pulse starts either way.
     */
    public void restart(boolean showPulse) {
    	pulseLayer.clearAnimation();
    	reticle.clearAnimation();

		displayedHotSpotX = hotSpotX;
    	displayedHotSpotY = hotSpotY;

    	displayedWidth = viewfinderWidth;
    	displayedHeight = viewfinderHeight;

    	currentRotation = targetRotation;
    	reticle.setCenter(hotSpotX, hotSpotY);
    	reticle.setSize(viewfinderWidth, viewfinderHeight);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	reticle.setRotation((float)Math.toDegrees(targetRotation));
    	}

		startPulse();
		animateToTarget(showPulse, showPulse);
    }
    
    public void countFrame() {
        // After setHotSpot, the third call resets; later calls count past 3 and do nothing.
        frameCount++;
        if (frameCount == 3) {
        	reset();
        }
	}
    
    public void reset() {
    	// resetState must run first so restart snaps to freshly read targets.
    	resetState();
    	restart(false);
    }
    
    public void resetState() {
    	if(!ScanSettings.getInstance(getContext()).shouldDrawViewfinder()) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
		}
    	// Set to 3 so countFrame will not trigger another reset until a setter zeroes the count.
    	frameCount = 3;
    	viewfinderWidth = getViewfinderWidth();
    	viewfinderHeight = getViewfinderHeight();
    	hotSpotX = getScanningHotSpotX();
    	hotSpotY = getScanningHotSpotY();
    	targetRotation = 0;
    	// If the layout was in a decoded state, this also clears animations and restores the
    	// normal color.
    	setTargetLikelihood(0);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Targets depend on the layout size, so they are read again.
		reset();
	}
	
	private int getViewfinderWidth() {
		ScanSettings settings = ScanSettings.getInstance(this.getContext());
		// When rotated, the layout's height and width are passed in swapped order and the
		// settings' height becomes the width.
		if (settings.isRotated()) {
			return settings.getViewfinderHeight(getHeight(), getWidth());
		} else {
			return settings.getViewfinderWidth(getWidth(), getHeight());
		}
	}
	
	private int getViewfinderHeight() {
		ScanSettings settings = ScanSettings.getInstance(this.getContext());
		if (settings.isRotated()) {
			return settings.getViewfinderWidth(getHeight(), getWidth());
		} else {
			return settings.getViewfinderHeight(getWidth(), getHeight());
		}
	}
	
    private int getScanningHotSpotX() {
    	ScanSettings settings = ScanSettings.getInstance(this.getContext());
        // Hot spots are fractions of the layout size; when rotated, x uses the settings' y
        // fraction.
        if (settings.isRotated()) {
        	float screenW = getWidth();
        	float scanX = settings.getScanningHotSpotY();
            return (int) (screenW * scanX);
        } else {
        	float screenW = getWidth();
        	float scanX = settings.getScanningHotSpotX();
            return (int) (screenW * scanX);
        }
    }

    private int getScanningHotSpotY() {
    	ScanSettings settings = ScanSettings.getInstance(this.getContext());
        if (settings.isRotated()) {
        	float screenH = getHeight();
        	float scanY = settings.getScanningHotSpotX();
            // Rotated y counts from the bottom: height 1000 with an x fraction of 0.3 gives 700.
            return (int) (screenH - (screenH * scanY));
        } else {
        	float screenH = getHeight();
        	float scanY = settings.getScanningHotSpotY();
            return (int) (screenH * scanY);
        }
    }

}
