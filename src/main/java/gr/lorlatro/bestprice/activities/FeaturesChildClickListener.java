/*
 * Child-click listener for the features list that consumes no taps, so the list keeps its default
 * behaviour.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.ExpandableListView;

class FeaturesChildClickListener implements ExpandableListView.OnChildClickListener {

    final ProductFeaturesFragment fragment;

    FeaturesChildClickListener(ProductFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unhandled, so the list applies its own default
        // handling.
        return false;
    }
}
