/*
 * Opens the category a user taps in the list. A category with no subcategories leads to its
 * product list, while a category with subcategories opens another copy of this category screen one
 * level down. Both screens receive the category id and title as extras.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoriesItemClickListener implements AdapterView.OnItemClickListener {

    final CategoriesActivity activity;

    CategoriesItemClickListener(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries with id 0 do nothing when tapped.
        if (activity.categories.get(position).getId() != 0) {
            // A null list and an empty list are both treated as a leaf category.
            if ((activity.categories.get(position).getSubCategories() == null) || (activity.categories.get(position).getSubCategories().isEmpty())) { // If sub-sub-categories are null or empty
                Intent myIntent = new Intent(activity, CategoryProductsActivity.class);
                myIntent.putExtra("id", activity.categories.get(position).getId());
                myIntent.putExtra("title", activity.categories.get(position).getTitle());
                activity.startActivity(myIntent);
            } else {
                Intent myIntent = new Intent(activity, CategoriesActivity.class);
                myIntent.putExtra("id", activity.categories.get(position).getId());
                myIntent.putExtra("title", activity.categories.get(position).getTitle());
                activity.startActivity(myIntent);
            }
        }
    }
}
