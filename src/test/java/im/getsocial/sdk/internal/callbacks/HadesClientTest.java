/*
 * Tests HadesClient against the HadesServer bound in the Injector, calling it synchronously: each
 * call returns a result read through getValue or getError. Before each test the application is
 * bound as the Context and SdkState is set to INITIALIZED, since calls answer SDK_NOT_INITIALIZED
 * otherwise. signIn authenticates and passes the response to SessionManager, whose session the
 * later calls use. The tests cover renewal after expiry, error codes, offset paging and identity
 * conflicts.
 */
package im.getsocial.sdk.internal.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.FriendsQuery;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.communities.UserId;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.communities.UsersQuery;
import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.api.model.IdentityData;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.rpc.server.HadesServer;
import im.getsocial.sdk.internal.callbacks.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HadesClientTest {
    private HadesClient client;
    private SessionManager sessionManager;

    @Before
    public void initializeSdk() {
        Injector.bind(Context.class, RuntimeEnvironment.getApplication());
        client = Injector.get(HadesClient.class);
        sessionManager = Injector.get(SessionManager.class);
        // Without this, calls answer SDK_NOT_INITIALIZED, as
        // serverErrorsReachTheCallerAsTheirCodes shows.
        Injector.get(SdkState.class).setStatus(SdkState.Status.INITIALIZED);
    }

    @Test
    public void aCallAfterTheSessionExpiredAuthenticatesAgainAndIsRetried() {
        signIn("expiry-ann");
        UserProperties name = new UserProperties();
        name.displayName = "Ann";
        // The display name is stored before the expiry, so reading it back afterwards shows the
        // retried call ran as the same user.
        String userId = client.updateUser(name).getValue().getId();
        // Kept to show that the retry ran under a newly issued session.
        String expiredSession = sessionManager.getSessionId();
        Injector.get(HadesServer.class).expireSessions();

        // The first attempt meets the expired session; the client authenticates again with the
        // stored request and retries, as the test name states.
        PrivateUser user = client.getPrivateUser(userId).getValue();

        assertEquals("Ann", user.getDisplayName());
        assertNotEquals(expiredSession, sessionManager.getSessionId());
    }

    @Test
    public void aSessionThatCanNotBeRenewedFailsAfterOneRetry() {
        signIn("expiry-bob");
        // Corrupting the stored request means the renewal cannot succeed, so after one retry the
        // call ends with SDK_NOT_INITIALIZED.
        sessionManager.getRequest().userId = "no-such-user";
        Injector.get(HadesServer.class).expireSessions();

        assertEquals(ErrorCode.SDK_NOT_INITIALIZED, client.getUsersCount(new UsersQuery()).getError().getCode());
    }

    @Test
    public void serverErrorsReachTheCallerAsTheirCodes() {
        signIn("errors-cid");

        assertEquals(ErrorCode.ACTIVITY_NOT_FOUND, client.getActivity("no-such-activity").getError().getCode());
        // The promo code failure is compared by its numeric code.
        assertEquals(204, client.claimPromoCode("NO-SUCH-CODE").getError().getCode());
        Injector.get(SdkState.class).setStatus(SdkState.Status.NOT_INITIALIZED);
        // The same call now answers SDK_NOT_INITIALIZED instead of ACTIVITY_NOT_FOUND, so the
        // state check comes before the server is asked.
        assertEquals(ErrorCode.SDK_NOT_INITIALIZED, client.getActivity("no-such-activity").getError().getCode());
    }

    @Test
    public void pagesCarryTheOffsetAndTheTotalCount() {
        String[] friends = {signIn("paging-b"), signIn("paging-c"), signIn("paging-d")};
        // `paging-a` signs in last and so is the user adding the three others.
        UserId me = UserId.create(signIn("paging-a"));
        client.addFriends(UserIdList.create(friends));

        // With limit 2 of 3 friends, the first page holds 2 entries and its cursor "2" is the
        // offset of the next entry. The page from offset 2 holds the remaining 1 entry and a null
        // cursor.
        PagingResult<User> first = client.getFriends(new PagingQuery<>(FriendsQuery.ofUser(me)).withLimit(2)).getValue();
        PagingResult<User> last = client.getFriends(new PagingQuery<>(FriendsQuery.ofUser(me)).withLimit(2).next(first.nextCursor())).getValue();

        assertEquals(2, first.getEntries().size());
        assertEquals("2", first.nextCursor());
        // The client sends the ids as a set, so the friends come in no given order.
        assertEquals(1, last.getEntries().size());
        assertNotEquals(first.getEntries().get(0).getId(), last.getEntries().get(0).getId());
        assertNotEquals(first.getEntries().get(1).getId(), last.getEntries().get(0).getId());
        assertNull(last.nextCursor());
        // The count is the total of 3, independent of the page limit.
        assertEquals(3, (int) client.getFriendsCount(FriendsQuery.ofUser(me)).getValue());
    }

    @Test
    public void anIdentityThatAnotherUserHoldsGivesTheConflict() {
        signIn("conflict-dan");
        signIn("conflict-eve");

        // `conflict-dan` signed in first and holds this identity, so adding it while
        // `conflict-eve` is current gives USER_CONFLICT.
        assertEquals(ErrorCode.USER_CONFLICT, client.addIdentity(Identity.custom("custom", "conflict-dan", "token")).getError().getCode());
    }

    /** Authenticates with a custom identity, as a new user the first time, and gives the user's id. */
    private String signIn(String providerUserId) {
        IdentityData identity = new IdentityData();
        identity.providerId = "custom";
        identity.providerUserId = providerUserId;
        SessionRequest request = new SessionRequest();
        request.appId = "test-app";
        request.identities = Collections.singletonList(identity);
        // authenticateSdk's response must be handed to start before the lookup below, which runs
        // in this session.
        sessionManager.start(request, client.authenticateSdk(request).getValue());
        return client.getPrivateUserByIdentity(Identity.custom("custom", providerUserId, "token")).getValue().getId();
    }
}
