/*
 * Click handler for the category screen's list: a non-leaf category reopens the category screen
 * for its id, a leaf opens its products screen, and each path finishes the current activity so the
 * new screen replaces it.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
     final CategoryActivity activity;

     CategoryItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose category id is 0 are ignored, so clicking them does nothing.
        if(activity.categories.get(position).getId() != 0) {
            Log.v("catId", String.valueOf(activity.categories.get(position).getId()));
            // A non-leaf opens this same activity again for the chosen id; a leaf goes straight to
            // its products.
            if(activity.categories.get(position).isCatIsLeaf() == false){
                Intent categoryIntent = new Intent(activity, CategoryActivity.class);
                categoryIntent.putExtra("id", activity.categories.get(position).getId());
                categoryIntent.putExtra("title", activity.categories.get(position).getTitle());
                activity.startActivity(categoryIntent);
                activity.finish();
            }else{
                Intent productsIntent = new Intent(activity, CategoryProductsActivity.class);
                productsIntent.putExtra("id", activity.categories.get(position).getId());
                productsIntent.putExtra("title", activity.categories.get(position).getTitle());
                activity.startActivity(productsIntent);
                activity.finish();
            }
        }
    }
}
