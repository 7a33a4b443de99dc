/*
 * JUnit base class whose runner starts BackendStub and passes its URL to every subclass through
 * the bestprice.baseUrl system property; app() gives tests the running application.
 */
package gr.lorlatro.bestprice;

import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendStub;

/**
 * Base of the tests that talk to the backend stand-in. Its runner starts the stand-in once per JVM
 * on a free port and points AppConstants.baseUrl at it before the application class loads.
 */
@RunWith(BackendTest.Runner.class)
public abstract class BackendTest
{
    public static class Runner extends RobolectricTestRunner
    {
        public Runner(Class<?> testClass) throws InitializationError, IOException
        {
            super(testClass);
            // Locking on the class lets only one runner start the server; later runners see the
            // property already set and reuse the same URL.
            synchronized (Runner.class)
            {
                if (System.getProperty("bestprice.baseUrl") == null)
                    System.setProperty("bestprice.baseUrl", BackendStub.start(0));
            }
        }
    }

    protected static BestpriceApplication app()
    {
        // The cast holds only while the application class under test is BestpriceApplication.
        return (BestpriceApplication) RuntimeEnvironment.getApplication();
    }
}
