/*
 * Custom view that paints the reticle itself rather than transforming the view: a translucent
 * filled rounded rectangle inside a stroked outline. The rectangle is sized as frame size times
 * scale, centered on a point and rotated about it. Each setter stores its value and invalidates,
 * so onDraw repaints with it.
 */
package com.zenberix.scanditsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zalreren.camera.DisplayUtils;

/**
 * Draws the reticle.
 */
public class ReticleView extends View {
	
	private Paint strokePaint;
	private Paint fillPaint;
	
	private int frameWidth;
	private int frameHeight;
	private int centerX;
	private int centerY;
	
	/**
	 * Left at 0 until setScale, so the reticle draws as an empty rectangle before then.
	 */
	private float scaleX;
	private float scaleY;
	private float rotationDegrees;
	private float alpha;
	
	private int strokeRed;
	private int strokeGreen;
	private int strokeBlue;
	private int fillRed;
	private int fillGreen;
	private int fillBlue;

	public ReticleView(Context context) {
		super(context);
		
		initPaints(context);
	}
    
    private void initPaints(Context context) {
    	//defaults
    	frameWidth = 0;
        frameHeight = 0;
        rotationDegrees = 0.0f;
        alpha = 0.0f;
        
        strokeRed = 255;
        strokeGreen = 255;
        strokeBlue = 255;
        fillRed = 57;
        fillGreen = 193;
        fillBlue = 205;
        
        strokePaint = new Paint();
        strokePaint.setARGB(255, strokeRed, strokeGreen, strokeBlue);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        
        fillPaint = new Paint();
        fillPaint.setARGB(255, fillRed, fillGreen, fillBlue);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);
    }
    
    public void setStrokeWidth(int w) {
        strokePaint.setStrokeWidth(w);
        invalidate();
    }

    public void setSize(int w, int h) {
    	frameWidth = w;
    	frameHeight = h;
    	invalidate();
    }
    
    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
        invalidate();
    }
    
    /**
     * Overrides View's rotation without calling super, so the view is not turned; the angle in
     * degrees is applied only to the canvas in onDraw.
     */
    @Override
    public void setRotation(float degrees) {
    	rotationDegrees = degrees;
    	invalidate();
    }
    
    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
        invalidate();
    }
    
    /**
     * Likewise sets only the fill opacity, from 0 to 1, not the view's own alpha; the outline
     * stays opaque.
     */
    @Override
    public void setAlpha(float a) {
    	alpha = a;
    	invalidate();
    }
    
    public void setStrokeColor(int r, int g, int b) {
    	strokeRed = r;
    	strokeGreen = g;
        strokeBlue = b;
        invalidate();
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF inner = new RectF();
		RectF outer = new RectF();

		int width = (int) (scaleX * frameWidth);
		int height = (int) (scaleY * frameHeight);
		// The fill is inset by 2 px inside the outline: a 200x100 frame at scale 1 centered at
		// (150, 300) gives outer 50..250 by 250..350 and inner 52..248 by 252..348.
		inner.set(centerX - width/2 + 2, centerY - height/2 + 2, centerX + width/2 - 2, centerY + height/2 - 2);
		outer.set(centerX - width/2, centerY - height/2, centerX + width/2, centerY + height/2);

		canvas.rotate(rotationDegrees, centerX , centerY);
		// setARGB resets alpha to 255, so setAlpha must follow it; alpha 0.5 gives 127.
		fillPaint.setARGB(255, fillRed, fillGreen, fillBlue);
		fillPaint.setAlpha((int) (alpha * 255));
		strokePaint.setARGB(255, strokeRed, strokeGreen, strokeBlue);
        canvas.drawRoundRect(inner, strokePaint.getStrokeWidth()*2, strokePaint.getStrokeWidth()*2.5f, fillPaint);
		canvas.drawRoundRect(outer, strokePaint.getStrokeWidth()*2, strokePaint.getStrokeWidth()*2.5f, strokePaint);
	}

}
