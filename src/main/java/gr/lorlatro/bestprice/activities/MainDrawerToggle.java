/*
 * Drawer toggle for the main screen that asks the activity to rebuild its options menu through
 * supportInvalidateOptionsMenu each time the drawer finishes opening or closing. On opening it
 * also hides the soft keyboard.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity mainActivity;

    /**
     * Two activity arguments are taken: activity goes to the support toggle, and mainActivity is
     * kept for menu and keyboard calls.
     */
    MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
    }

    public void onDrawerClosed(View view) {
        // The super call runs first so the toggle's own drawer-state handling finishes before the
        // menu is rebuilt.
        super.onDrawerClosed(view);
        mainActivity.supportInvalidateOptionsMenu();
    }

    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        View focused = mainActivity.getCurrentFocus();
        // The keyboard can only be hidden through a window token, so it is skipped when no view
        // has focus; flags 0 means no special hide mode.
        if (focused != null)
            ((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused
                    .getWindowToken(), 0);
        mainActivity.supportInvalidateOptionsMenu();
    }
}
