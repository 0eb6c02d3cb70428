/*
 * Tests init and session handling through the public GetSocial and Communities entry points and
 * the state shared in the Injector. It covers anonymous and identity sign-in, the 205 failure of
 * an identity init on an initialized SDK, and a pending push notification's action being carried
 * out at init. It also covers the current-user listener when the app comes to the foreground, and
 * reset. The init helper starts the SDK with only the application, waits on whenInitialized and
 * returns the current user's id.
 */
package im.getsocial.sdk.internal.usecase.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.TestSdk.Outcome;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.api.model.NotificationAction;
import im.getsocial.sdk.internal.api.model.PushNotificationPayload;
import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.notifications.internal.model.PushNotification;
import im.getsocial.sdk.notifications.internal.pending.PendingNotificationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainUseCaseTest {

    @Test
    public void initSignsInAsANewUserAndAtTheNextRunAsTheSameOne() {
        String identityUser = TestSdk.signIn("init-ann").getId();
        // Reset after the identity sign-in, so the init below signs in without that identity and
        // must give another user.
        GetSocial.reset();

        String newUser = init();
        Injector.get(SdkState.class).setStatus(SdkState.Status.NOT_INITIALIZED);
        // Marks the SDK uninitialized and clears the stored private user, so the second init
        // starts over; it must still give the same user id.
        Injector.get(UserStore.class).setPrivateUser(null);

        assertNotEquals(identityUser, newUser);
        assertEquals(newUser, init());
    }

    @Test
    public void initWithAnIdentitySignsInAsItsUser() {
        CurrentUser first = TestSdk.signIn("init-bob");

        CurrentUser again = TestSdk.signIn("init-bob");

        assertEquals(first.getId(), again.getId());
        // Signing in twice with the same identity gives one user and leaves the SDK initialized.
        assertTrue(new MainUseCase().isInitialized());
    }

    @Test
    public void initWithAnIdentityFailsWith205WhenTheSdkIsInitialized() {
        TestSdk.signIn("init-cid");
        Outcome<Void> init = new Outcome<>();

        // One Outcome serves as both the success and the failure callback.
        GetSocial.init(RuntimeEnvironment.getApplication(), TestSdk.identity("init-dan"), init, init);

        assertEquals(205, init.error().getCode());
    }

    @Test
    public void initCarriesOutTheActionOfThePendingPushNotification() {
        TestSdk.signIn("init-eve");
        TestSdk.startActivitiesInThisTestsApplication();
        GetSocial.reset();
        PushNotificationPayload payload = new PushNotificationPayload();
        payload.action = new NotificationAction();
        payload.action.type = "open_url";
        payload.action.data = Collections.singletonMap("$url", "https://example.com/news");
        // The pending notification is stored before init, whose carrying out of open_url is seen
        // below as an ACTION_VIEW intent with the URL as data.
        Injector.get(PendingNotificationStore.class).setPending(new PushNotification(payload));

        init();

        // peekNextStartedActivity only looks; getNextStartedActivity below takes the intent.
        TestSdk.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
    }

    @Test
    public void theAppComingToTheForegroundStartsASessionThatTellsTheListenersAndAResetSignsOut() {
        String userId = TestSdk.signIn("session-ann").getId();
        TestSdk.startActivitiesInThisTestsApplication();
        CurrentUser[] told = new CurrentUser[1];
        GetSocial.addOnCurrentUserChangedListener(user -> told[0] = user);

        // Starting an Activity brings the app to the foreground, which starts a session and tells
        // the listener.
        Robolectric.buildActivity(Activity.class).start();
        TestSdk.waitFor(() -> told[0] != null);
        // After reset there is no current user, and calls answer SDK_NOT_INITIALIZED.
        GetSocial.reset();

        assertEquals(userId, told[0].getId());
        assertNull(GetSocial.getCurrentUser());
        Outcome<GetSocialActivity> activity = new Outcome<>();
        Communities.getActivity("any", activity, activity);
        assertEquals(ErrorCode.SDK_NOT_INITIALIZED, activity.error().getCode());
    }

    @Test
    public void aCallBeforeTheFirstInitAnswersThatTheSdkIsNotInitialized() {
        Injector.get(SdkState.class).setStatus(SdkState.Status.NOT_INITIALIZED);
        // A null Context stands for no init ever having run; the application is bound again at the
        // end for the tests after this one.
        Injector.bind(Context.class, null);
        Outcome<GetSocialActivity> activity = new Outcome<>();

        Communities.getActivity("any", activity, activity);

        assertEquals(ErrorCode.SDK_NOT_INITIALIZED, activity.error().getCode());
        Injector.bind(Context.class, RuntimeEnvironment.getApplication());
    }

    private static String init() {
        GetSocial.init(RuntimeEnvironment.getApplication());
        boolean[] initialized = new boolean[1];
        GetSocial.whenInitialized(() -> initialized[0] = true);
        TestSdk.waitFor(() -> initialized[0]);
        return GetSocial.getCurrentUser().getId();
    }
}
