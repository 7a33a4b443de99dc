/*
 * Shows the application's favourite products in a custom list view through ProductsAdapter in
 * WISHLIST mode, using the shared bitmap cache. onCreateView builds the list and a hidden
 * load-more footer button, and onViewCreated fills the adapter and decides whether that button
 * shows. Clicking the button moves the home activity to its next page and queues its reload task.
 * setLoadMoreVisible refreshes the rows and toggles the button.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import eu.gedapps.views.CustomListView;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.ProductListMode;
import gr.lorlatro.bestprice.adapter.ProductsAdapter;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {
	
	/**
	 * Taken from getActivity() in onCreateView, so the host must be a HomeActivity or the cast
	 * throws.
	 */
	HomeActivity activity;
	
    private CustomListView listView;
    private Button loadMoreButton;
    private ProductsAdapter adapter;

	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = (HomeActivity) this.getActivity();

		View view = inflater.inflate(R.layout.fragment_favorites, container, false);        
        this.listView = (CustomListView)view.findViewById(android.R.id.list);
       
        // The footer is added while hidden, before any adapter is set, and becomes visible only
        // when a full set of pages is loaded.
        this.loadMoreButton = new Button(this.activity);
        this.loadMoreButton.setVisibility(View.GONE);
        this.loadMoreButton.setText(this.getString(R.string.load_more));
        this.loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
        this.listView.addFooterView(this.loadMoreButton);
        
        return view;
    }
	
	 @Override
	 public void onViewCreated (View view, Bundle savedInstanceState) {
		 super.onViewCreated(view, savedInstanceState);
			
		 ArrayList<ShortProduct> products = BestpriceApplication.getInstance().getFavoriteProducts();
		 this.adapter = new ProductsAdapter(this.activity, R.layout.products_item_row, products, 
				 BestpriceApplication.getInstance().mBitmapLruCache, ProductListMode.WISHLIST);
	        
		 this.listView.setOnItemClickListener(new FavoriteItemClickListener(this, products));
		 // An exact multiple means more may follow: with pageSize 20 and currentPage 2, the button
		 // shows only at 40 items, and 37 items keep it hidden.
		 if (products.size() == this.activity.pageSize * this.activity.currentPage) {
			 this.loadMoreButton.setVisibility(View.VISIBLE);
		 }
	        
	    this.listView.setAdapter(this.adapter);
	 }
	 
	 public void setLoadMoreVisible (boolean visible) {
		 // The adapter is created in onViewCreated, so this must not be called before then. The
		 // rows are refreshed before the button changes.
		 this.adapter.notifyDataSetChanged();
		 if (visible)
			 this.loadMoreButton.setVisibility(View.VISIBLE);
		 else
			 this.loadMoreButton.setVisibility(View.GONE);
	 }
}
