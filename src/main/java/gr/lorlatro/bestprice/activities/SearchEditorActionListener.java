package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final HomeFragment fragment;

	SearchEditorActionListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Either a hardware Enter key press (its down event only, so the up event does not start
		// a second search) or the IME search action starts a search.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN)
				|| (actionId == EditorInfo.IME_ACTION_SEARCH)) {
			String text = v.getText().toString();
			// Empty text returns false, so the event gets its default handling.
			if (text != null && !text.isEmpty()) {
				// Launch SearchProductsActivity
				Intent intent = new Intent(fragment.getActivity(),
						SearchProductsActivity.class);
				intent.putExtra("text", text);
				fragment.startActivity(intent);
				// Returning true consumes the action.
				return true;
			}
		}
		return false;
	}
}
