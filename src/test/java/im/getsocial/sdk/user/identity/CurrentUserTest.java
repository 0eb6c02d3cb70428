/*
 * Robolectric tests of the current user's account against the test server: a refresh brings in a
 * name changed on the server, linking another user's identity reports a conflict with that user,
 * login with an identity switches to its user, a stale CurrentUser cannot link, and a new avatar
 * is uploaded and served at the URL the user gets. Each test signs users in through TestSdk, calls
 * one identity class directly and waits on an Outcome that takes both its success and failure
 * callbacks.
 */
package im.getsocial.sdk.user.identity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.TestSdk.Outcome;
import im.getsocial.sdk.communities.ConflictUser;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.media.cache.DataDownloader;
import im.getsocial.sdk.internal.media.data.MediaContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrentUserTest {

    @Test
    public void refreshFetchesTheCurrentUserFromTheServer() {
        TestSdk.signIn("refresh-ann");
        UserProperties renamed = new UserProperties();
        renamed.displayName = "Ann Refreshed";
        // Changes the display name on the server through HadesClient, past the local current user,
        // so only a refresh can bring it in.
        Injector.get(HadesClient.class).updateUser(renamed);
        // The same Outcome serves as success and failure callback; get() gives the result and
        // error() the failure, as the tests use them.
        Outcome<Void> refresh = new Outcome<>();

        new CurrentUserFetcher().refreshUser(refresh, refresh);

        refresh.get();
        assertEquals("Ann Refreshed", GetSocial.getCurrentUser().getDisplayName());
    }

    @Test
    public void linkingAnIdentityOfAnotherUserReportsTheConflictAndLoginSwitchesToThatUser() {
        // bob signs in first only so that the link-bob identity belongs to a user; ann then
        // becomes the current user.
        String bob = TestSdk.signIn("link-bob").getId();
        CurrentUser ann = TestSdk.signIn("link-ann");
        Outcome<ConflictUser> conflict = new Outcome<>();
        Outcome<Void> login = new Outcome<>();

        // All three callbacks go to one Outcome; linking bob's identity to ann reports the
        // conflicting user, whose id is bob's.
        new IdentityLinker().linkIdentity(ann, TestSdk.identity("link-bob"), conflict, conflict, conflict);
        assertEquals(bob, conflict.get().getId());
        // Logging in with the conflicting identity must make bob the current user.
        new IdentityLoginHandler().login(TestSdk.identity("link-bob"), login, login);

        login.get();
        assertEquals(bob, GetSocial.getCurrentUser().getId());
    }

    @Test
    public void loginWithAnIdentityStartsASessionForItsUser() {
        String cid = TestSdk.signIn("login-cid").getId();
        // cid signs in first so the login-cid identity has a user, then dan is current until the
        // login.
        TestSdk.signIn("login-dan");
        Outcome<Void> login = new Outcome<>();

        new IdentityLoginHandler().login(TestSdk.identity("login-cid"), login, login);

        login.get();
        assertEquals(cid, GetSocial.getCurrentUser().getId());
    }

    @Test
    public void aCurrentUserFromBeforeAChangeOfUserCanNotLinkIdentities() {
        CurrentUser eve = TestSdk.signIn("stale-eve");
        // Signing in fay makes the eve object one from before the change of user.
        TestSdk.signIn("stale-fay");
        Outcome<ConflictUser> link = new Outcome<>();

        new IdentityLinker().linkIdentity(eve, TestSdk.identity("stale-new"), link, link, link);

        // The stale user is refused with code 204, the code RequestValidatorTest expects for every
        // validation failure.
        assertEquals(204, link.error().getCode());
    }

    @Test
    public void aNewAvatarIsUploadedAndTheUpdateSendsItsUrl() {
        CurrentUser gus = TestSdk.signIn("avatar-gus");
        byte[] avatar = TestSdk.image(2, 2);
        UserProperties update = new UserProperties();
        // The avatar goes in as raw image bytes, so the updater must upload them before the update
        // can carry a URL.
        update.avatar = new MediaContent(avatar);

        TestSdk.complete((done, failed) -> new AvatarUpdater().updateProperties(gus, update, done, failed));

        // Reads the user back from the server and downloads its avatar URL; equal bytes show the
        // URL serves the uploaded image.
        String url = Injector.get(HadesClient.class).getPrivateUser(gus.getId()).getValue().getAvatarUrl();
        assertArrayEquals(avatar, new DataDownloader().download(url));
    }
}
