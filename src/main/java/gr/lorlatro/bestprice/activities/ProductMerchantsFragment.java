/*
 * Shows a product's header (title, description, image, price, rating and wishlist state) above a
 * list of its merchants. onCreateView inflates the layout and attaches the header. onViewCreated
 * wires the adapter to a local list and fills header and rows from ProductActivity when that data
 * is already there. addMerchants copies activity.merchants into the list, and setWishlistState
 * redraws the wishlist button and swaps its listener between adding and removing.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.gedapps.utilities.AsyncDrawableMechanism;
import eu.gedapps.views.CustomListView;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.MerchantsListAdapter;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.FullProduct;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.ArrayList;

public class ProductMerchantsFragment extends Fragment {
	private CustomListView listView;
	private MerchantsListAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is refilled in place rather than replaced, so the
	 * adapter keeps seeing it.
	 */
	ArrayList<ShortMerchant> merchants;
	ProductActivity activity;

	public ProductMerchantsFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// activity is assigned here, so it is null until onCreateView runs.
		activity = (ProductActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_product_merchants,
				container, false);

		listView = (CustomListView) view.findViewById(android.R.id.list);

		// Position the header
		final View header = inflater
				.inflate(R.layout.fragment_product_header, null);

		// The header is added before onViewCreated sets the adapter; ListView on older platform
		// versions accepts headers only before setAdapter.
		listView.addHeaderView(header);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Custom row adapter
		merchants = new ArrayList<ShortMerchant>();
		// The adapter receives activity.bitmapCache, the same cache the map fragment's marker
		// tasks read and fill.
		adapter = new MerchantsListAdapter(activity,
				R.layout.product_merchants_item_row, merchants,
				activity.bitmapCache);

		listView.setOnItemClickListener(new ProductMerchantItemClickListener(this));
		listView.setAdapter(adapter);

		// Each branch fills in data that the activity already holds when this view is created.
		if (activity.product != null) {
			showProduct(activity.product);
		}
		// If request is already performed
		if (!activity.merchants.isEmpty()) {
			addMerchants();
		}
	}

	// Inserts product's general info to views
	protected void showProduct(FullProduct product) {

		((TextView) listView.findViewById(R.id.product_title)).setText(product
				.getName().trim());

		// The description is made visible only when it is non-blank after trimming; otherwise its
		// visibility is left unchanged.
		final TextView textView = (TextView) listView
				.findViewById(R.id.product_description);
		// If product's description is not empty

		if (product.getDescription() != null
				&& !product.getDescription().trim().isEmpty()) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(product.getDescription());
		}

		// The check is on the thumbnail, but the full image is what gets loaded, keyed by
		// productId.
		if (product.getThumbnail() != null) {
			ImageView imageView = (ImageView) listView
					.findViewById(R.id.product_image);
			AsyncDrawableMechanism.loadBitmap(activity.productId,
					imageView, activity.bitmapCache,
					new GetImageRequest(product.getImageFull()), null, false);
		}

		TextView ptitle = (TextView) listView.findViewById(R.id.productPriceDesc);
		TextView pprice = (TextView) listView.findViewById(R.id.productPrice);
		TextView pmerchantNumb = (TextView) listView
				.findViewById(R.id.merchantsNumber);

		// A minimum price of 0 or less shows the product_coming_soon text, with the price label
		// and merchant count hidden.
		if (product.getMinPrice() > 0) {
			ptitle.setVisibility(View.VISIBLE);
			pprice.setVisibility(View.VISIBLE);
			pmerchantNumb.setVisibility(View.VISIBLE);
			pprice.setText(product.getMinPriceString());
			pmerchantNumb
					.setText(String.format(
							getResources().getString(R.string.merchants_number),
							product.getNrMerchants()));
		} else {
			ptitle.setVisibility(View.GONE);
			pmerchantNumb.setVisibility(View.GONE);
			pprice.setVisibility(View.VISIBLE);
			pprice.setText(R.string.product_coming_soon);
		}
		// Update product rating and wishlists

		String reviewsText = String.format(getResources()
				.getString(R.string.product_reviews),
				product.getRatingOver());
		final TextView ratingOverView = (TextView) listView
				.findViewById(R.id.ratingOver);
		ratingOverView.setText(reviewsText);
		// The cast truncates, so a rating of 3.7 fills three stars. A rating of 0, and any value
		// outside 0 to 5, hides the rating row.
		int rating = (int) product.getRating();

		// Unlike the stars, ratingView is looked up on the activity rather than in the header.
		final LinearLayout ratingView = (LinearLayout) activity
				.findViewById(R.id.productRating);
		final ImageView star1 = (ImageView) listView
				.findViewById(R.id.star1);
		final ImageView star2 = (ImageView) listView
				.findViewById(R.id.star2);
		final ImageView star3 = (ImageView) listView
				.findViewById(R.id.star3);
		final ImageView star4 = (ImageView) listView
				.findViewById(R.id.star4);
		final ImageView star5 = (ImageView) listView
				.findViewById(R.id.star5);
		// When star1 is absent the whole rating block is skipped, leaving ratingView as it was.
		if (star1 != null) {
			switch (rating) {
			case 0:
				ratingView.setVisibility(View.GONE);
				star1.setImageResource(R.drawable.ic_star_no);
				star2.setImageResource(R.drawable.ic_star_no);
				star3.setImageResource(R.drawable.ic_star_no);
				star4.setImageResource(R.drawable.ic_star_no);
				star5.setImageResource(R.drawable.ic_star_no);
				break;
			case 1:
				ratingView.setVisibility(View.VISIBLE);
				star1.setImageResource(R.drawable.ic_star_yellow_yes);
				star2.setImageResource(R.drawable.ic_star_no);
				star3.setImageResource(R.drawable.ic_star_no);
				star4.setImageResource(R.drawable.ic_star_no);
				star5.setImageResource(R.drawable.ic_star_no);
				break;
			case 2:
				ratingView.setVisibility(View.VISIBLE);
				star1.setImageResource(R.drawable.ic_star_yellow_yes);
				star2.setImageResource(R.drawable.ic_star_yellow_yes);
				star3.setImageResource(R.drawable.ic_star_no);
				star4.setImageResource(R.drawable.ic_star_no);
				star5.setImageResource(R.drawable.ic_star_no);
				break;
			case 3:
				ratingView.setVisibility(View.VISIBLE);
				star1.setImageResource(R.drawable.ic_star_yellow_yes);
				star2.setImageResource(R.drawable.ic_star_yellow_yes);
				star3.setImageResource(R.drawable.ic_star_yellow_yes);
				star4.setImageResource(R.drawable.ic_star_no);
				star5.setImageResource(R.drawable.ic_star_no);
				break;
			case 4:
				ratingView.setVisibility(View.VISIBLE);
				star1.setImageResource(R.drawable.ic_star_yellow_yes);
				star2.setImageResource(R.drawable.ic_star_yellow_yes);
				star3.setImageResource(R.drawable.ic_star_yellow_yes);
				star4.setImageResource(R.drawable.ic_star_yellow_yes);
				star5.setImageResource(R.drawable.ic_star_no);
				break;
			case 5:
				ratingView.setVisibility(View.VISIBLE);
				star1.setImageResource(R.drawable.ic_star_yellow_yes);
				star2.setImageResource(R.drawable.ic_star_yellow_yes);
				star3.setImageResource(R.drawable.ic_star_yellow_yes);
				star4.setImageResource(R.drawable.ic_star_yellow_yes);
				star5.setImageResource(R.drawable.ic_star_yellow_yes);
				break;
			default:
				ratingView.setVisibility(View.GONE);
			}

		}

		// The favorite flag decides which listener the button gets, so the next tap removes or
		// adds accordingly.
		if (product.isFavorite()) {
			setWishlistState(true, product.getNrWishes());
		} else {
			setWishlistState(false, product.getNrWishes());

		}
	}

	/**
	 * Replaces the current rows with activity.merchants.
	 */
	public void addMerchants() {
		
		// clear and addAll keep the list object the adapter holds; notifyDataSetChanged then
		// redraws the rows.
		merchants.clear();
		merchants.addAll(activity.merchants);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Redraws the wishlist button for the given state and replaces its click listener:
	 * ProductMerchantsRemoveWishlistClickListener when added, ProductMerchantsAddWishlistClickListener
	 * otherwise. The button and the count are visible in both states.
	 */
	public void setWishlistState(boolean added, int nrWishes) {
		LinearLayout wishListButton = (LinearLayout) listView
				.findViewById(R.id.wishListButton);
		ImageView wishListImg = (ImageView) listView
				.findViewById(R.id.wishListImg);
		TextView wishlistNumber = (TextView) listView
				.findViewById(R.id.wishlistNumber);
		// The wish count is formatted into the want_it string the same way in both states.
		wishlistNumber.setText(String.format(getResources()
				.getString(R.string.want_it), nrWishes));
		if (added) {
			wishListButton
					.setBackgroundResource(R.drawable.rounded_red);
			wishListImg.setImageResource(R.drawable.ic_list_favorite);
			wishlistNumber.setTextColor(getResources().getColor(
					R.color.action_bar_red));
			wishListButton.setVisibility(View.VISIBLE);
			wishListButton.setOnClickListener(new ProductMerchantsRemoveWishlistClickListener(this));

		} else {
			wishListButton
					.setBackgroundResource(R.drawable.rounded_grey_stroke);
			wishListImg.setImageResource(R.drawable.ic_list_favorite_no_grey);
			wishlistNumber.setTextColor(getResources().getColor(
					R.color.soft_grey));
			wishListButton.setVisibility(View.VISIBLE);
			wishListButton
					.setOnClickListener(new ProductMerchantsAddWishlistClickListener(this));

		}
	}
}
