/*
 * Keeps a search field's right-hand icon in step with its text: clrButtonHandler shows the close
 * icon when text is present and the barcode icon when the field is empty.
 */
package eu.gedapps.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import gr.lorlatro.bestprice.R;

/**
 * A search box with a search icon on the left and, on the right, a clear button while it holds
 * text or a barcode button while it is empty. Touch handling is left to the owner, which tells the
 * buttons apart by the drawable instances kept here.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {
    public Drawable imgCloseButton;
    public Drawable imgSearchButton;
    public Drawable imgBarcodeButton;
    public boolean justCleared;

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgBarcodeButton = context.getResources().getDrawable(R.drawable.ic_barcode);
    }

    /**
     * Call again after each text change; nothing here updates the icons on its own, so clearing
     * the text swaps close for barcode only when this runs.
     */
    public void clrButtonHandler() {
        setCompoundDrawablesWithIntrinsicBounds(imgSearchButton, null,
                getText().length() > 0 ? imgCloseButton : imgBarcodeButton, null);
    }
}
