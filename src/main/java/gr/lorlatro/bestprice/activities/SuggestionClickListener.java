/*
 * Opens the tapped autocomplete suggestion: a suggestion with id 0 starts SearchProductsActivity
 * with its text, and any other id opens MerchantActivity with that id.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.Suggestion;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment fragment;

    SuggestionClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Ignores taps past the end of the suggestion list, or taps when there is no list; with 3
        // suggestions, a tap at position 5 returns.
        if (fragment.suggestions == null || fragment.suggestions.size() <= position) {
            return;
        }
        // Any exception while reading the suggestion or starting the activity ends the tap with no
        // effect.
        try {
            Suggestion s = fragment.suggestions.get(position);
            if (s.getId() == 0) {
                Intent intent = new Intent(fragment.getActivity(), SearchProductsActivity.class);
                intent.putExtra("text", s.getText());
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.getActivity(), MerchantActivity.class);
                intent.putExtra("id", s.getId());
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

}
