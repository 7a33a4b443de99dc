/*
 * Drives LoginActivity's tabs with real clicks against the backend and checks the results through
 * toasts, app() state and MainActivity's drawer. page() switches tabs and finds the fragment, and
 * toast() waits for a message, so each step reads what the step before it left. The second test
 * seeds a user whose session the backend refuses and waits for MainActivity's resume work to log
 * it out.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs: login, a wrong password, forgot password, register; and an invalid session
 * that the backend reports logs the user out.
 */
public class AccountTest extends BackendTest
{
    /**
     * Selects the tab, gives the switch a pass through Ui.await, then returns the first attached
     * fragment of the wanted type, failing if none is found.
     */
    private static <T extends Fragment> T page(LoginActivity login, int tab, Class<T> type) throws InterruptedException
    {
        login.getSupportActionBar().setSelectedNavigationItem(tab);
        Ui.await(() -> true);
        for (Fragment f : login.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    private static void toast(String text) throws InterruptedException
    {
        // Waits for the exact text, then asserts again so that a timeout reports the toast
        // actually shown.
        Ui.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginForgotAndRegister() throws Exception
    {
        // The home screen is built before the login so it can be resumed afterwards and redraw its
        // drawer for the logged-in user.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        LoginFragment form = page(login, 0, LoginFragment.class);
        form.usernameField.setText("demo");
        form.passwordField.setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        toast(login.getString(R.string.wrong_username_or_password));
        // A rejected password must leave the user logged out and the login screen open.
        assertFalse(app().isLoggedIn() || login.isFinishing());

        ReminderFragment reminder = page(login, 2, ReminderFragment.class);
        reminder.emailField.setText("demo@example.com");
        reminder.getView().findViewById(R.id.reminderButton).performClick();
        toast(login.getString(R.string.check_email));

        // Only the password is set again: the username typed on the first visit is expected to
        // still be in the form.
        form = page(login, 0, LoginFragment.class);
        form.passwordField.setText("demo123");
        form.getView().findViewById(R.id.loginButton).performClick();
        toast("demo " + login.getString(R.string.welcome_to_bestprice));
        assertTrue(login.isFinishing() && app().isLoggedIn());
        // Pausing and resuming makes MainActivity rebuild its drawer, which then has 6 entries and
        // shows the username.
        home.pause().resume();
        ListView drawer = (ListView) home.get().findViewById(R.id.list_slidermenu);
        assertEquals(6, home.get().drawerItems.size());
        assertEquals("demo", ((TextView) drawer.findViewById(R.id.username)).getText().toString());

        LoginActivity joining = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterFragment register = page(joining, 1, RegisterFragment.class);
        register.fullNameField.setText("New User");
        register.usernameField.setText("newuser");
        register.passwordField.setText("secret1");
        register.confirmPasswordField.setText("secret1");
        register.emailField.setText("new@example.com");
        register.getView().findViewById(R.id.registerButton).performClick();
        try
        {
            // The string comes from the first LoginActivity, but it is the same resource text in
            // any context.
            toast("newuser " + login.getString(R.string.welcome_to_bestprice));
            assertTrue(joining.isFinishing());
            assertEquals("newuser", app().getSavedUser().getUsername());
        }
        finally
        {
            // Runs even if an assertion fails, so later tests find Ui.backend set back to true.
            Ui.backend(true);
        }
    }

    @Test
    public void invalidSessionLogsOut() throws Exception
    {
        // The session value "expired" is what the backend answers with "Invalid session".
        app().saveUser(new ShortUser("demo", "demo@example.com", "2014-01-15", "expired"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // the wishlist sync that onResume posts gets "Invalid session" back
        Ui.await(() -> !app().isLoggedIn());
        // Asserted again after the wait so that a timeout fails here with both checks.
        assertFalse(app().isLoggedIn());
        assertEquals("", app().getSessionId());
    }
}
