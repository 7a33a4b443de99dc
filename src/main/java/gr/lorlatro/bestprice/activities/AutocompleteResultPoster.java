package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Runs on the UI thread and delivers suggestions only while section 1 is showing.
 */
class AutocompleteResultPoster implements Runnable {
    final MainAutocompleteLoader loader2;
    private final Pair result;

    AutocompleteResultPoster(MainAutocompleteLoader autocompleteloader2, Pair pair) {
        loader2 = autocompleteloader2;
        result = pair;
    }

    public void run() {
        FragmentManager fragmentmanager;
        // A failed request (null list) changes nothing.
        if (result.first != null) {
            fragmentmanager = loader2.activity.getSupportFragmentManager();
            if (loader2.activity.position == 1) {
                // Sections are 1-based and fragmentTags is 0-based, so section 1 uses tag index 0.
                HomeFragment homefragment = (HomeFragment) fragmentmanager.findFragmentByTag(loader2.activity.sectionKeys[loader2.activity.position - 1]);
                if (homefragment != null)
                    homefragment.loadSuggestions((ArrayList) result.first);
            }
        }
    }
}
