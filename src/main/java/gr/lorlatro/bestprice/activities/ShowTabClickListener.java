/*
 * Click listener that switches the main activity to section 2 through selectSection, no matter
 * which view was clicked.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class ShowTabClickListener implements android.view.View.OnClickListener {

    final MainActivity activity;

    ShowTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.selectSection(2);
    }
}
