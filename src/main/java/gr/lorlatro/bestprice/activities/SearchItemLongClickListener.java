/*
 * Long-press handler for a list in the search screen that consumes every long press by returning
 * true and takes no other action.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.AdapterView;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchProductsActivity activity;

    SearchItemLongClickListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return true;
    }
}
