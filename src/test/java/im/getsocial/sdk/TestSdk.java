/*
 * Helpers that turn the SDK's callback-style calls into blocking ones for tests. value and
 * complete pass one Outcome as both the success and the failure callback. Outcome.get or error
 * then waits for the report through waitFor, which keeps draining the SDK's TaskExecutor and the
 * main looper. signIn resets the SDK and starts it with an identity built only from the name, so
 * one name always gives the same identity.
 */
package im.getsocial.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import im.getsocial.sdk.actions.ActionListener;
import im.getsocial.sdk.actions.handler.ActionHandler;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.internal.callbacks.TaskExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.core.UrlOpener;
import im.getsocial.sdk.internal.usecase.main.AppForegroundListener;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Signs the SDK in for a test, and waits for what the SDK reports. */
public final class TestSdk {
    private TestSdk() {
    }

    /** Signs in, from a reset SDK, as the user holding the test identity of the name (a new user the first time). */
    public static CurrentUser signIn(String name) {
        // Binds this test's application as the Context the Injector hands out, before init runs
        // with it.
        Injector.bind(Context.class, RuntimeEnvironment.getApplication());
        // The reset drops any earlier sign-in, so each call starts with no user, whatever the
        // previous test left behind.
        GetSocial.reset();
        Outcome<Void> init = new Outcome<>();
        // init is both the completion callback and the failure callback; get waits for either one
        // and throws on failure, so a failed init fails the test.
        GetSocial.init(RuntimeEnvironment.getApplication(), identity(name), init, init);
        init.get();
        return GetSocial.getCurrentUser();
    }

    /** Each test runs in a new application: the SDK's parts that start or hear activities are made anew for this one. */
    public static void startActivitiesInThisTestsApplication() {
        Injector.bind(UrlOpener.class, new UrlOpener(RuntimeEnvironment.getApplication()));
        Injector.bind(AppForegroundListener.class, new AppForegroundListener(RuntimeEnvironment.getApplication()));
        // ActionListener is bound under a name, so another listener can sit beside it under a
        // different name, as ActionDispatcherTest does with ui_action_listener.
        Injector.bind(ActionListener.class, "core_action_listener", new ActionHandler());
    }

    public static Identity identity(String name) {
        // The token is derived from the name, so two sign-ins with one name present the same
        // credentials and reach the same user.
        return Identity.custom("test", name, "token-" + name);
    }

    /** Posts to the signed-in user's own feed. */
    public static GetSocialActivity post(ActivityContent content) {
        // value blocks until the post reports, so the returned activity already has its server id.
        return value((done, failed) -> Communities.postActivity(content, PostActivityTarget.timeline(), done, failed));
    }

    /** A PNG image of the size, one colour. */
    public static byte[] image(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            // The pixels of a new image all start at zero, so the whole image is one colour;
            // ImageIO encodes it into the in-memory stream.
            javax.imageio.ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            // A write failure is rethrown as an AssertionError, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
        return png.toByteArray();
    }

    /** Runs the SDK's background work and the callbacks it posts to the main thread until the condition holds. */
    public static void waitFor(Condition condition) {
        // Each round puts a marker task on the SDK executor and waits for it to run, then drains
        // the callbacks posted to the main looper; a report that passes between the two several
        // times needs several rounds. The loop stops once the condition holds and gives up after
        // ten rounds.
        for (int round = 0; round < 10 && !condition.holds(); round++) {
            CountDownLatch drained = new CountDownLatch(1);
            Injector.get(TaskExecutor.class).execute(drained::countDown);
            try {
                // A marker that has not run within ten seconds fails the test instead of hanging
                // it.
                assertTrue(drained.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that became true in the tenth round
        // still passes.
        assertTrue("The SDK did not report", condition.holds());
    }

    /** Runs a call that reports a value, and gives the value; a failure fails the test. */
    public static <T> T value(ValueCall<T> call) {
        Outcome<T> outcome = new Outcome<>();
        // One Outcome serves as both callbacks, so whichever report the call makes lands in it.
        call.run(outcome, outcome);
        return outcome.get();
    }

    public interface ValueCall<T> {
        void run(Callback<T> done, FailureCallback failed);
    }

    /** Runs a call that reports completion; a failure fails the test. */
    public static void complete(CompletionCall call) {
        Outcome<Void> outcome = new Outcome<>();
        call.run(outcome, outcome);
        outcome.get();
    }

    public interface CompletionCall {
        void run(CompletionCallback done, FailureCallback failed);
    }

    public interface Condition {
        boolean holds();
    }

    /** Takes the report of one call, as its success and failure callback. */
    public static final class Outcome<T> implements Callback<T>, CompletionCallback, FailureCallback {
        /**
         * Every callback sets this, so waitFor stops on success and on failure alike; value stays
         * null for calls that only report completion.
         */
        private boolean reported;
        private T value;
        private GetSocialError error;

        @Override
        public void onSuccess(T value) {
            this.value = value;
            reported = true;
        }

        @Override
        public void onSuccess() {
            reported = true;
        }

        @Override
        public void onFailure(GetSocialError error) {
            this.error = error;
            reported = true;
        }

        /** The value of a success; a failure fails the test. */
        public T get() {
            // Waits through up to ten drain rounds for any report before it looks at the error.
            waitFor(() -> reported);
            if (error != null) {
                throw new AssertionError("The call failed: " + error);
            }
            // Null for completion calls and for Void results.
            return value;
        }

        public GetSocialError error() {
            // The opposite of get: it passes only when the call failed, and returns the error for
            // the test to inspect.
            waitFor(() -> reported);
            assertNotNull("The call did not fail", error);
            return error;
        }
    }
}
