/*
 * Measures the view so its height follows the loaded drawable's proportions at the width the
 * parent offers, and falls back to normal measuring while no drawable with a positive width is
 * present.
 */
package eu.gedapps.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image view whose height follows its width in the proportions of the loaded image.
 */
public class AspectRatioNetworkImageView extends NetworkImageView {

    public AspectRatioNetworkImageView(Context context) {
        super(context);
    }

    public AspectRatioNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps precision: width 300 with a 200x100 drawable gives
            // 300 * 100 / 200 = 150, and any remainder is truncated.
            setMeasuredDimension(width,
                    width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
