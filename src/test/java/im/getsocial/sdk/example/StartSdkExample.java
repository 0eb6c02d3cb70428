/*
 * Hands the application and System.out to CommunitiesExample.run and keeps the JUnit thread
 * waiting until its completion callback sets the flag.
 */
package im.getsocial.sdk.example;

import im.getsocial.sdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the SDK's example (src/example) under Robolectric, which gives it the Android classes it needs.
 * Not a test (the name keeps it out of the test run); run it by `mvn -q test -Dtest=StartSdkExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSdkExample {

    @Test
    public void runExample() {
        // A one-element array lets the lambda set the flag, since locals captured by lambdas must
        // be effectively final.
        boolean[] done = new boolean[1];
        CommunitiesExample.run(RuntimeEnvironment.getApplication(), System.out, () -> done[0] = true);
        TestSdk.waitFor(() -> done[0]);
    }
}
