/*
 * Holds the static helpers shared by the activity tests. await and settle poll with real sleeps,
 * because requests run on the activities' executor threads while Robolectric's main looper stays
 * paused until idled. Idling the looper is what delivers the results those threads post back.
 * backend reaches BackendStub through the parent class loader. A copy of the class loaded inside
 * Robolectric's class loader would be a separate class with its own static server field, so it
 * could neither stop nor replace the running one.
 */
package gr.lorlatro.bestprice.activities;

import android.widget.ListView;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.LoginRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the job tests: waiting for requests that run on the app's threads, and the backend
 * stand-in off and on again.
 */
final class Ui
{
    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException
    {
        // Polls up to 200 times at 50 ms each, about 10 s. When the time runs out it returns
        // without throwing, so the caller's assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // One last idle, so work posted by the completion that made the condition true also runs.
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the screen's executor and the main looper have nothing left to run. */
    static void settle(ExecutorService executor) throws InterruptedException
    {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        shadowOf(getMainLooper()).idle();
        // Needs three quiet checks in a row; a single quiet sample could fall between a task
        // ending and the callback it posts. Any busy check resets the run to 0. The loop is
        // bounded at 300 rounds of 20 ms, about 6 s.
        for (int i = 0, quiet = 0; i < 300 && quiet < 3; i++)
        {
            Thread.sleep(20); // a task handed to the pool has started by now
            boolean done = pool.getActiveCount() == 0 && shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idle();
            quiet = done ? quiet + 1 : 0;
        }
    }

    /** Taps the list's row at the position, as a finger does, and lets the main looper run. */
    static void tap(ListView list, int position)
    {
        // The item id is passed as the position, the same values tap in SettingsTest uses.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Logs the stand-in's demo user in, as a finished login leaves the app. */
    static void login() throws Exception
    {
        // Calls LoginRequest directly and saves the returned user, skipping the login screen; the
        // result's first element holds the user data.
        BestpriceApplication.getInstance().saveUser(new LoginRequest("demo", "demo123", null).call().first.data);
    }

    /**
     * Stops the stand-in that BackendTest's runner started (outside Robolectric's class loader), or
     * starts it again on its port with its data as loaded from the file.
     */
    static void backend(boolean up) throws Exception
    {
        Class<?> stub = Ui.class.getClassLoader().getParent().loadClass("backend.BackendStub");
        if (!up) stub.getMethod("stop").invoke(null);
        else stub.getMethod("start", int.class).invoke(null, Integer.parseInt(System.getProperty("bestprice.baseUrl").replaceAll(".*:(\\d+)/$", "$1")));
    }
}
