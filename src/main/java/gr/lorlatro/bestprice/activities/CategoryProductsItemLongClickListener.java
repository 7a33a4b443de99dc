/*
 * Long-press handler for the products list that returns true, consuming each long press so no
 * default long-click handling, such as a context menu, follows.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.AdapterView;

class CategoryProductsItemLongClickListener implements AdapterView.OnItemLongClickListener {
     final CategoryProductsActivity activity;

     CategoryProductsItemLongClickListener(CategoryProductsActivity categoryProductsActivity) {
        activity = categoryProductsActivity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
