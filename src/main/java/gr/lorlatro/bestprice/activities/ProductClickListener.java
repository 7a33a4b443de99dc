/*
 * Opens the target of a tapped home item, chosen by its type: a product or merchant web page, a
 * category listing, or an external link in a browser. The list it indexes is the one passed in, so
 * tap positions must line up with the adapter showing that list.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

class ProductClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment fragment;
    private final ArrayList<ShortProduct> products;

    ProductClickListener(HomeFragment fragment, ArrayList<ShortProduct> products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Items without an id do nothing when tapped.
        if (products.get(position).getId() != null) {
            ShortProduct p = products.get(position);
            if (p.getId() != null) {
                Intent intent;
                // Types other than 1, 2 and 3 do nothing.
                switch (p.getType()) {
                    case 1: // page with a product
                        // Physical products open WebActivity with the product id as itemId and
                        // getMinMerchant's value as id; others open ProductActivity with the
                        // product id only.
                        if (p.isPhysical()) {
                            intent = new Intent(fragment.activity, WebActivity.class);
                            intent.putExtra("itemId", p.getId());
                            intent.putExtra("id", p.getMinMerchant());
                            intent.putExtra("title", p.getName());
                            fragment.startActivity(intent);
                        } else {
                            intent = new Intent(fragment.activity, ProductActivity.class);
                            intent.putExtra("id", p.getId());
                            fragment.startActivity(intent);
                        }
                        break;
                    case 2: // page with products in named category

                        intent = new Intent(fragment.activity, CategoryProductsActivity.class);
                        // The category id is sent as an int, so it must be numeric; parseInt
                        // throws NumberFormatException otherwise.
                        intent.putExtra("id", Integer.parseInt(p.getId()));
                        intent.putExtra("title", p.getName());
                        intent.putExtra("filters", p.getFilters());
                        fragment.startActivity(intent);
                        break;
                    case 3: // open link in browser
                        // ACTION_VIEW lets the system pick an app for the URL; when no app can
                        // handle it, startActivity throws ActivityNotFoundException.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getUrl()));
                        fragment.startActivity(i);
                        break;
                }

            }
        }
    }

}
