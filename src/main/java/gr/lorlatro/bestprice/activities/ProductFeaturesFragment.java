/*
 * Shows a product's features page. It puts a header with the title, image, price, rating and
 * wishlist button above an expandable list of features grouped by title. onCreateView adds the
 * header and click listeners, and onViewCreated attaches the adapter and fills everything through
 * showProduct if the host activity already has a product. updateWishlistButton restyles the button
 * and swaps its listener, so each tap runs the opposite action. The result handlers call it after
 * a wishlist change.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.gedapps.utilities.AsyncDrawableMechanism;
import eu.gedapps.views.HeaderInfo;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.FeatureAdapter;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.Feature;
import gr.lorlatro.bestprice.client.responses.FullProduct;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductFeaturesFragment extends Fragment {

    /**
     * Host activity, set in onCreateView. The wishlist click listeners read its ready flag,
     * executor, tasks and progress header through this field.
     */
    ProductActivity activity;
    private ExpandableListView featuresList;
    /**
     * Looks up each group by its title so that features sharing a title go into one group. It is
     * cleared together with headers.
     */
    private LinkedHashMap<String, HeaderInfo<Feature>> headerMap = new LinkedHashMap<>();
    /**
     * Groups in the order they first appear, passed to the adapter. The adapter is notified each
     * time this list changes.
     */
    private ArrayList<HeaderInfo<Feature>> headers = new ArrayList<>();
    private FeatureAdapter adapter;

    private ExpandableListView.OnChildClickListener childClickListener = new FeaturesChildClickListener(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new FeaturesGroupClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The host must be a ProductActivity, or this cast throws.
        activity = (ProductActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_product_features, container, false);

        featuresList = (ExpandableListView) view.findViewById(android.R.id.list);

        // Inflated without a parent because it becomes a list header rather than a child of the
        // container.
        View header = activity.getLayoutInflater().inflate(R.layout.fragment_product_header, null);

        // The header is added here, before onViewCreated calls setAdapter. The price, rating and
        // wishlist views are later looked up through featuresList because they live in this
        // header.
        featuresList.addHeaderView(header);

        featuresList.setItemsCanFocus(true);
        featuresList.setOnChildClickListener(childClickListener);

        featuresList.setOnGroupClickListener(groupClickListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new FeatureAdapter(activity, headers);
        featuresList.setAdapter(adapter);

        // If the product is not loaded yet, the list stays empty until showProduct is called again
        // with a product.
        if (activity.product != null) {
            showProduct(activity.product);
        }
    }

    /**
     * Files a feature under the title of its group id and returns that group's position in
     * headers. For example, features whose group ids map to Display, Battery and Display give two
     * groups: Display holds two features and Battery holds one.
     */
    private int addFeatureGroup(Feature feature) {
        String groupTitle = activity.product.getFGroupTitle(feature.getGid());
        HeaderInfo<Feature> header = headerMap.get(groupTitle);

        if (header == null) {
            header = new HeaderInfo<>();
            header.setName(groupTitle);
            headerMap.put(groupTitle, header);
            headers.add(header);
        }

        ArrayList<Feature> list = header.getList();
        list.add(feature);
        header.setList(list);

        // indexOf is a linear scan over headers.
        return headers.indexOf(header);
    }

    /**
     * Fills the header views and rebuilds the feature groups from the product. It can be called
     * again for a new product, because the groups are cleared first.
     */
    protected void showProduct(FullProduct product) {

        headers.clear(); // Empty the groups
        headerMap.clear();
        // The adapter is told the groups are empty before they are rebuilt, so it does not keep
        // the old product's groups.
        adapter.notifyDataSetChanged();

        TextView productTitle = (TextView) featuresList.findViewById(R.id.product_title);
        productTitle.setText(product.getName());

        // The image is requested only when the product has a thumbnail. What is loaded is the full
        // image, sent asynchronously with the product id and the activity's bitmap cache.
        if (product.getThumbnail() != null) {

            ImageView productImage = (ImageView) featuresList.findViewById(R.id.product_image);
            AsyncDrawableMechanism.loadBitmap(activity.productId, productImage, activity.bitmapCache, new GetImageRequest(product.getImageFull()), null, false);
        }

        TextView pricedesc = (TextView) featuresList.findViewById(R.id.productPriceDesc);
        TextView price = (TextView) featuresList.findViewById(R.id.productPrice);
        TextView merchantsNum = (TextView) featuresList.findViewById(R.id.merchantsNumber);

        // A minimum price of 0 or less is treated as no offers yet. The description and merchant
        // count are then hidden, and the price field shows the coming-soon text.
        if (product.getMinPrice() > 0) {

            pricedesc.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            merchantsNum.setVisibility(View.VISIBLE);

            price.setText(product.getMinPriceString());
            merchantsNum.setText(String.format(this.getResources().getString(R.string.merchants_number), product.getNrMerchants()));
        } else {

            pricedesc.setVisibility(View.GONE);
            merchantsNum.setVisibility(View.GONE);

            price.setVisibility(View.VISIBLE);
            price.setText(R.string.product_coming_soon);
        }

        String wishlistTxt = String.format(this.getResources().getString(R.string.want_it), product.getNrWishes());
        TextView textview = (TextView) featuresList.findViewById(R.id.wishlistNumber);
        textview.setText(wishlistTxt);

        wishlistTxt = String.format(this.getResources().getString(R.string.product_reviews), product.getRatingOver());
        textview = (TextView) featuresList.findViewById(R.id.ratingOver);
        textview.setText(wishlistTxt);

        //Rating
        LinearLayout productRatingLay = (LinearLayout) featuresList.findViewById(R.id.productRating);
        ImageView star1 = (ImageView) featuresList.findViewById(R.id.star1);
        ImageView star2 = (ImageView) featuresList.findViewById(R.id.star2);
        ImageView star3 = (ImageView) featuresList.findViewById(R.id.star3);
        ImageView star4 = (ImageView) featuresList.findViewById(R.id.star4);
        ImageView star5 = (ImageView) featuresList.findViewById(R.id.star5);

        // Star views are updated only when the header layout contains them.
        if (star1 != null) {
            // Any fraction is dropped by the cast, so a rating of 3.7 shows three filled stars. A
            // rating of 0, or anything outside 0 to 5, hides the rating row.
            switch ((int) product.getRating()) {
                case 0:
                    productRatingLay.setVisibility(View.GONE);
                    star1.setImageResource(R.drawable.ic_star_no);
                    star2.setImageResource(R.drawable.ic_star_no);
                    star3.setImageResource(R.drawable.ic_star_no);
                    star4.setImageResource(R.drawable.ic_star_no);
                    star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 1:
                    productRatingLay.setVisibility(View.VISIBLE);
                    star1.setImageResource(R.drawable.ic_star_yellow_yes);
                    star2.setImageResource(R.drawable.ic_star_no);
                    star3.setImageResource(R.drawable.ic_star_no);
                    star4.setImageResource(R.drawable.ic_star_no);
                    star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 2:
                    productRatingLay.setVisibility(View.VISIBLE);
                    star1.setImageResource(R.drawable.ic_star_yellow_yes);
                    star2.setImageResource(R.drawable.ic_star_yellow_yes);
                    star3.setImageResource(R.drawable.ic_star_no);
                    star4.setImageResource(R.drawable.ic_star_no);
                    star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 3:
                    productRatingLay.setVisibility(View.VISIBLE);
                    star1.setImageResource(R.drawable.ic_star_yellow_yes);
                    star2.setImageResource(R.drawable.ic_star_yellow_yes);
                    star3.setImageResource(R.drawable.ic_star_yellow_yes);
                    star4.setImageResource(R.drawable.ic_star_no);
                    star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 4:
                    productRatingLay.setVisibility(View.VISIBLE);
                    star1.setImageResource(R.drawable.ic_star_yellow_yes);
                    star2.setImageResource(R.drawable.ic_star_yellow_yes);
                    star3.setImageResource(R.drawable.ic_star_yellow_yes);
                    star4.setImageResource(R.drawable.ic_star_yellow_yes);
                    star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 5:
                    productRatingLay.setVisibility(View.VISIBLE);
                    star1.setImageResource(R.drawable.ic_star_yellow_yes);
                    star2.setImageResource(R.drawable.ic_star_yellow_yes);
                    star3.setImageResource(R.drawable.ic_star_yellow_yes);
                    star4.setImageResource(R.drawable.ic_star_yellow_yes);
                    star5.setImageResource(R.drawable.ic_star_yellow_yes);
                    break;
                default:
                    productRatingLay.setVisibility(View.GONE);
                    break;
            }
        }

        // This also rewrites the wish-count text set above and attaches the add or remove listener
        // that matches the current state.
        if (product.isFavorite()) {
            updateWishlistButton(true, product.getNrWishes());
        } else {
            updateWishlistButton(false, product.getNrWishes());
        }

        // A product with no features gives an empty list under the header.
        if (product.getFeatures() != null) {
            for (Feature f : product.getFeatures()) {
                addFeatureGroup(f);
            }
        }

        adapter.notifyDataSetChanged();

        // The count is read after the notification, so it includes the groups just added.
        int count = adapter.getGroupCount();

        // Expands every group, numbered 0 to count - 1. For example, a count of 3 expands groups
        // 0, 1 and 2.
        for (int i = 1; i <= count; i++)
            featuresList.expandGroup(i - 1);
    }

    /**
     * Applies the wishlist look: set true gives the red style and a remove listener, and false
     * gives the grey style and an add listener. It also shows the given wish count. The header
     * views must exist, so this works only after onCreateView.
     */
    public void updateWishlistButton(boolean set, int wishes) {

        LinearLayout wishListButton = (LinearLayout) featuresList.findViewById(R.id.wishListButton);
        ImageView wishListImg = (ImageView) featuresList.findViewById(R.id.wishListImg);
        TextView wishNumTxt = (TextView) featuresList.findViewById(R.id.wishlistNumber);

        String wishlistTxt = String.format(getResources().getString(R.string.want_it), wishes);
        wishNumTxt.setText(wishlistTxt);

        if (set) {
            wishListButton.setBackgroundResource(R.drawable.rounded_red);
            wishListImg.setImageResource(R.drawable.ic_list_favorite);
            wishNumTxt.setTextColor(getResources().getColor(R.color.action_bar_red));
            wishListButton.setVisibility(View.VISIBLE);

            // A new listener replaces the old one, so the next tap removes the product from the
            // wishlist.
            wishListButton.setOnClickListener(new RemoveWishlistClickListener(this));
        } else {
            wishListButton.setBackgroundResource(R.drawable.rounded_grey_stroke);
            wishListImg.setImageResource(R.drawable.ic_list_favorite_no_grey);
            wishNumTxt.setTextColor(getResources().getColor(R.color.soft_grey));
            wishListButton.setVisibility(View.VISIBLE);

            // A new listener replaces the old one, so the next tap adds the product to the
            // wishlist.
            wishListButton.setOnClickListener(new AddWishlistClickListener(this));
        }

    }
}
