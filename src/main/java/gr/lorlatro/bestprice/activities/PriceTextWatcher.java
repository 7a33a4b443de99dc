/*
 * Keeps an EditText formatted as a German euro amount while the user types. Digits are read as
 * cents, capped at the product's minimum price and reformatted, and the cursor is put back at the
 * same distance from the end. Deleting the comma also removes the digit before it.
 */
package gr.lorlatro.bestprice.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

class PriceTextWatcher implements TextWatcher {

    private final EditText editText;
    final ProductActivity activity;
    /**
     * Characters between the edit point and the end of the text, recorded before the change.
     */
    private int cursorOffset;
    private boolean deleteSeparator;
    private String lastText;

    PriceTextWatcher(ProductActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
        this.lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (after > 0) {
            cursorOffset = s.length() - start;
        } else {
            cursorOffset = s.length() - start - 1;
        }
        // Backspace over the comma of "1,50 €" (start 1, count 1, after 0) gives cursorOffset 6 -
        // 1 - 1 = 4 and sets deleteSeparator.
        if (count > 0 && s.charAt(start) == ',') {
            deleteSeparator = true;
        } else {
            deleteSeparator = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String output;
        // Text equal to the last formatted output needs no work.
        if (s.toString().equals(lastText)) {
            return;
        }

        // Detached so that setText below does not call this watcher again.
        editText.removeTextChangedListener(this);
        if (deleteSeparator) {
            // Continuing the example, the remaining "150 €" has length 5 and delete(0, 1) drops
            // the 1, leaving 50 cents.
            s.delete(s.length() - cursorOffset - 1, s.length() - cursorOffset);
        }

        String pattern = String.format("[%s,.\\s]", NumberFormat.getCurrencyInstance(Locale.GERMANY).getCurrency().getSymbol());
        String cleanString = s.toString().replaceAll(pattern, "");

        if (cleanString != null && cleanString.length() > 0) {
            double parsed = Double.parseDouble(cleanString);
            double maxAllowedPrice = activity.product.getMinPrice();
            // Values are cents, so typing 2000 with a minimum price of 1299 shows 12,99 €.
            if (parsed > maxAllowedPrice) {
                output = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(maxAllowedPrice / 100.00);
            } else {
                output = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(parsed / 100.00);
            }
        } else {
            output = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(0 / 100.00);
        }
        lastText = output;
        editText.setText(output);

        if (cursorOffset > output.length()) {
            editText.setSelection(output.length());
        } else {
            editText.setSelection(output.length() - cursorOffset);
        }
        editText.addTextChangedListener(this);
    }
}
