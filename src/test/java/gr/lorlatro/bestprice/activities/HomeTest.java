package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import eu.gedapps.views.CustomAutoCompleteTextView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs: the search box with its stored suggestions and barcode icon.
 */
public class HomeTest extends BackendTest
{
    @Test
    public void searchBoxSuggestsSearchesAndScans() throws Exception
    {
        MainActivity main = StartApp.launch();
        CustomAutoCompleteTextView box = ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).searchText;

        // the barcode icon, on the right while the box is empty
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 2, 5, 0));
        assertEquals(ScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        box.setText("s");
        Ui.await(() -> box.getAdapter() != null);
        BestpriceDbHelper db = (BestpriceDbHelper) app().getDBHelper();
        List<String> stored = new ArrayList<String>();
        for (Suggestion s : db.getSuggestions(db.getReadableDatabase())) stored.add(s.getText());
        assertEquals("[The Silent Harbor, Northern Store]", stored.toString());

        box.showDropDown();
        shadowOf(getMainLooper()).idle();
        box.setListSelection(1);
        box.performCompletion();
        Intent merchant = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals(102, merchant.getIntExtra("id", 0));

        box.setText("silent");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchProductsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("silent", search.getStringExtra("text"));
        shadowOf(getMainLooper()).idle();
    }
}
