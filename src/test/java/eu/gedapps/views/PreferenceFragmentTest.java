package eu.gedapps.views;

import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import gr.lorlatro.bestprice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import gr.lorlatro.bestprice.BackendTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The settings screen's preferences, inflated in onCreate, shown as a list whose row click reaches
 * the preference's click listener.
 */
@RunWith(BackendTest.Runner.class)
public class PreferenceFragmentTest {

    public static class Settings extends PreferenceFragment {
        Preference clicked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            findPreference(getString(R.string.about)).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            clicked = preference;
                            return true;
                        }
                    });
        }
    }

    @Test
    public void rowClickReachesPreferenceListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Settings settings = new Settings();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, settings).commitNow();

        ListView list = (ListView) settings.getView();
        assertEquals(7, list.getAdapter().getCount());
        assertNull(settings.findPreference("none"));
        Preference about = settings.findPreference(activity.getString(R.string.about));
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == about)
                list.performItemClick(null, i, i);
        assertSame(about, settings.clicked);
    }
}
