package gr.lorlatro.bestprice.activities;

import android.content.Intent;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page: the title from the trail, then the merchants tab sorted by price.
 */
public class ProductActivityTest extends BackendTest
{
    @Test
    public void showsTitleAndMerchantsByPrice() throws InterruptedException
    {
        Intent intent = new Intent(app(), ProductActivity.class).putExtra("id", "1001");
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        ProductMerchantsFragment tab = null;
        for (int i = 0; i < 200 && (tab == null || tab.merchants.size() < 3); i++)
        {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            if (activity.viewPager != null)
                tab = (ProductMerchantsFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.makeFragmentTag(activity.viewPager.getId(), 0));
        }
        assertEquals("Mobile phones", activity.getSupportActionBar().getTitle());
        List<String> names = new ArrayList<String>();
        for (ShortMerchant merchant : tab.merchants) names.add(merchant.getName());
        assertEquals(Arrays.asList("Northern Store", "Acropolis Electronics", "Web Deals"), names);
    }
}
