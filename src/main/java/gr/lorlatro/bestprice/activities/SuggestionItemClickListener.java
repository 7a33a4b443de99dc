package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MainActivity activity;

    SuggestionItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Clicking the current section again passes -1 to selectSection; any other position
        // selects that section.
        if (activity.position != i) {
            activity.selectSection(i);
            return;
        } else {
            activity.selectSection(-1);
            return;
        }
    }
}
