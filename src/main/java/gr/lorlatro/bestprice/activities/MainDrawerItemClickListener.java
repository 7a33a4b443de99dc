/*
 * Drawer row handler for MainActivity that routes every tap to selectSection by comparing the
 * tapped position with activity.position. For example, tapping row 2 while activity.position is 2
 * calls selectSection(-1), while tapping row 3 calls selectSection(3).
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.AdapterView;

class MainDrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainDrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicking the current section again passes -1 to selectSection; any other position
        // selects that section.
        if (activity.position != position) {
            activity.selectSection(position);
            return;
        } else {
            activity.selectSection(-1);
            return;
        }
    }
}
