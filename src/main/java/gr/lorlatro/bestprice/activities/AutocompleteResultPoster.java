/*
 * Delivers the suggestion list from an autocomplete result to the home fragment, but only while
 * the loader's activity is at position 1. An error result or any other position leaves the screen
 * unchanged.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.util.ArrayList;

class AutocompleteResultPoster implements Runnable {
    final MainAutocompleteLoader loader;
    private final Pair<ArrayList<Suggestion>, ResponseError> result;

    AutocompleteResultPoster(MainAutocompleteLoader loader, Pair<ArrayList<Suggestion>, ResponseError> result) {
        this.loader = loader;
        this.result = result;
    }

    public void run() {
        FragmentManager fragmentManager;
        // A null list means the request failed, so nothing is shown.
        if (result.first != null) {
            fragmentManager = loader.activity.getSupportFragmentManager();
            if (loader.activity.position == 1) {
                // position counts from one while sectionKeys counts from zero, so position 1 reads
                // sectionKeys[0]; with no fragment under that tag the lookup gives null and the
                // update is skipped.
                HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(loader.activity.sectionKeys[loader.activity.position - 1]);
                if (homeFragment != null)
                    homeFragment.loadSuggestions(result.first);
            }
        }
    }
}
