package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import gr.lorlatro.bestprice.BackendTest;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The drawer shows the wishlist count on its entry, follows count changes and hides it when the
 * counter is turned off.
 */
@RunWith(BackendTest.Runner.class)
public class NavDrawerAdapterTest {

    @Test
    public void wishlistEntryShowsItsCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NavDrawerItem> items = new ArrayList<NavDrawerItem>();
        items.add(new NavDrawerItem("Home", -1));
        items.add(new NavDrawerItem("Categories", -1));
        NavDrawerItem wishlist = new NavDrawerItem("Wishlist", -1, true, "3");
        items.add(wishlist);
        NavDrawerAdapter adapter = new NavDrawerAdapter(activity, items);

        TextView counter = (TextView) adapter.getView(2, null, null).findViewById(R.id.counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("3", counter.getText().toString());
        View home = adapter.getView(0, null, null);
        assertEquals("Home", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.counter).getVisibility());

        wishlist.setCount("4");
        View row = adapter.getView(2, null, null);
        assertEquals("4", ((TextView) row.findViewById(R.id.counter)).getText().toString());
        wishlist.setCounterVisibility(false);
        assertEquals(View.GONE, adapter.getView(2, row, null).findViewById(R.id.counter).getVisibility());
    }
}
