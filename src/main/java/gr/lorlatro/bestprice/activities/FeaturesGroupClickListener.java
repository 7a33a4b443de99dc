/*
 * Group-click listener for the features list that consumes no taps, so tapping a group header
 * still expands or collapses it.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.ExpandableListView;

class FeaturesGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ProductFeaturesFragment fragment;

    FeaturesGroupClickListener(ProductFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning false lets the list toggle the group's expansion as usual.
        return false;
    }
}
