/*
 * Handles the positive button of the price-alert dialog. When checkBox1 is ticked, the typed
 * alertPrice text, stripped of the euro symbol, commas, dots and whitespace, becomes selectedPrice
 * in cents; otherwise the product's minimum price is used. It then queues setFavoriteTask unless
 * the executor is shut down, and cancels the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import gr.lorlatro.bestprice.R;

import java.text.NumberFormat;
import java.util.Locale;

class AlertPriceClickListener implements DialogInterface.OnClickListener {

    private final FrameLayout layout;
    final ProductActivity activity;

    AlertPriceClickListener(ProductActivity activity, FrameLayout layout) {
        super();
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (((CheckBox) layout.findViewById(R.id.checkBox1)).isChecked()) {
            String text = ((EditText) layout.findViewById(R.id.alertPrice)).getText().toString();
            String pattern = String.format("[%s,.\\s]", NumberFormat.getCurrencyInstance(Locale.GERMANY).getCurrency().getSymbol());
            String cleanString = text.toString().replaceAll(pattern, "");

            // An emptied field yields 0, while text shown as 12,99 € cleans to "1299" and parses
            // to 1299.
            if (!cleanString.equals("")) {
                activity.selectedPrice = Long.valueOf(cleanString);
            } else {
                activity.selectedPrice = 0L;
            }
        } else {
            activity.selectedPrice = activity.product.getMinPrice();
        }
        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.setFavoriteTask);
        }
        dialog.cancel();
    }
}
