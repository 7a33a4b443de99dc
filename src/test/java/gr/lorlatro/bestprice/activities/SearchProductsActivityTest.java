package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search results screen against the backend stand-in.
 */
public class SearchProductsActivityTest extends BackendTest
{
    @Test
    public void searchTextShowsTheMatchingProducts() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchProductsActivity.class);
        intent.putExtra("text", "phonix");
        SearchProductsActivity activity = Robolectric.buildActivity(SearchProductsActivity.class, intent).setup().get();

        View progress = activity.findViewById(R.id.linlaHeaderProgress);
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++)
        {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        List<String> names = new ArrayList<String>();
        for (ShortProduct p : activity.products)
            names.add(p.getName());
        assertEquals(3, activity.productsAdapter.getCount());
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("Phonix X1 64GB", "Phonix Y2 32GB", "Phonix Z9")));
        assertEquals("phonix", activity.getSupportActionBar().getTitle());
    }
}
