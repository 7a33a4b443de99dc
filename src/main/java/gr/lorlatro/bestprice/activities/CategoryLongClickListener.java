/*
 * Long-press handler for the category list that returns true, consuming each long press so no
 * default long-click handling, such as a context menu, follows.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.AdapterView;

class CategoryLongClickListener implements AdapterView.OnItemLongClickListener {
     final CategoryActivity activity;

     CategoryLongClickListener(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
		return true;
    }
}
