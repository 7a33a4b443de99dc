/*
 * Fragment that inflates the categories layout and fills its list from the application's category
 * list, giving the row adapter the application's shared bitmap cache; item clicks go to a listener
 * that opens the next screen.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.SubCategoryAdapter;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
	private SubCategoryAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_categories, container, false);
	}
	
	/**
	 * Set in onViewCreated and read by the item click listener to build its intents, so it is null
	 * until the view exists.
	 */
	ActionBarActivity activity;
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		activity = ((ActionBarActivity)getActivity());
		
		ArrayList<ShortCategorySub> categories = BestpriceApplication.getInstance().getCategories();
		adapter = new SubCategoryAdapter(activity, R.layout.categories_item_row, categories, BestpriceApplication.getInstance().mBitmapLruCache);
		
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		// The listener gets the same list the adapter shows, so a clicked position maps to the
		// same category in both.
		listView.setOnItemClickListener(new CategoriesFragmentItemClickListener(this, categories));
		listView.setAdapter(adapter);
	}
}
