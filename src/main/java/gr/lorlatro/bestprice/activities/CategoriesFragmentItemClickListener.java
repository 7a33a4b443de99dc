/*
 * Click handler for the categories list that picks the next screen from the clicked category: one
 * with subcategories opens another categories screen, any other opens the category screen, each
 * carrying the category's id and title.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.ShortCategorySub;

import java.util.ArrayList;

class CategoriesFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final CategoriesFragment fragment;
    private final ArrayList categories;

    CategoriesFragmentItemClickListener(CategoriesFragment categoriesFragment, ArrayList categories) {
        fragment = categoriesFragment;
        this.categories = categories;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null and an empty subcategory list both fall to the else branch; position indexes the
		// list given to the constructor, which must be in the adapter's order.
		if ((((ShortCategorySub)categories.get(position)).getSubCategories() != null)
				&& (!((ShortCategorySub)categories.get(position)).getSubCategories().isEmpty())) {
			Intent intent = new Intent(fragment.activity, CategoriesActivity.class);
			intent.putExtra("id", ((ShortCategorySub)categories.get(position)).getId());
			intent.putExtra("title", ((ShortCategorySub)categories.get(position)).getTitle());
			fragment.startActivity(intent);
			return;
		} else {
			Intent intent = new Intent(fragment.activity, CategoryActivity.class);
			intent.putExtra("id", ((ShortCategorySub)categories.get(position)).getId());
			intent.putExtra("title", ((ShortCategorySub)categories.get(position)).getTitle());
			fragment.startActivity(intent);
			return;
		}

	}


}
