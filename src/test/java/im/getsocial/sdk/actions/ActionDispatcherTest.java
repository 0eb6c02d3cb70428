/*
 * Checks that ActionDispatcher carries out actions through listeners bound in the Injector, and
 * that the results appear on the test server. Each test signs in as new named users, dispatches
 * Action objects whose data map comes from data, and polls the HadesClient through TestSdk.waitFor
 * until the server shows the change. The ui listener slot is cleared after every test so that one
 * test's listener never sees another test's actions.
 */
package im.getsocial.sdk.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.actions.dispatch.ActionDispatcher;
import im.getsocial.sdk.communities.GroupContent;
import im.getsocial.sdk.communities.MemberStatus;
import im.getsocial.sdk.communities.Membership;
import im.getsocial.sdk.communities.UpdateGroupMembersQuery;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.rpc.server.HadesServer;
import im.getsocial.sdk.promocodes.PromoCodeContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {
    @After
    public void removeTheUiListener() {
        // Binding null empties the named slot, which the first test fills.
        Injector.bind(ActionListener.class, "ui_action_listener", null);
    }

    @Test
    public void theUiListenerSeesAnActionBeforeTheCoreListenerCarriesItOut() {
        TestSdk.signIn("action-ann");
        // Rebinding for this application lets open_url start an activity that Robolectric records.
        TestSdk.startActivitiesInThisTestsApplication();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        // Records the action type with before or after, depending on whether an activity had
        // already been started, which shows the order of the ui listener and the core listener.
        Injector.bind(ActionListener.class, "ui_action_listener",
                action -> seen.add(action.getType() + (app.peekNextStartedActivity() == null ? " before" : " after")));

        new ActionDispatcher().dispatch(new Action("open_url", data("$url", "https://example.com/offer")));

        // The dispatch returns nothing to wait on, so the test polls until an activity start has
        // been recorded.
        TestSdk.waitFor(() -> app.peekNextStartedActivity() != null);
        // peek left the intent in place, so it can still be read here; a single seen entry means
        // the ui listener ran once, before the URL was opened.
        assertEquals("https://example.com/offer", app.getNextStartedActivity().getDataString());
        assertEquals(List.of("open_url before"), seen);
    }

    @Test
    public void actionsAddAFriendAndClaimAPromoCode() {
        // bob's id is taken and the promo code is created while signed in as bob; signing in as
        // cid then makes cid the user behind both actions.
        String bob = TestSdk.signIn("action-bob").getId();
        String code = server().createPromoCode(PromoCodeContent.createRandomCode()).getValue().getCode();
        TestSdk.signIn("action-cid");

        new ActionDispatcher().dispatch(new Action("add_friend", data("$user_id", bob)));
        new ActionDispatcher().dispatch(new Action("claim_promo_code", data("$promo_code", code)));

        // Both effects are polled together: cid and bob are now friends, and the code has been
        // claimed exactly once.
        TestSdk.waitFor(() -> server().areFriends(UserIdList.create(bob)).getValue().get(bob)
                && server().getPromoCode(code).getValue().getClaimCount() == 1);
    }

    @Test
    public void addGroupMemberAddsAUserOrAcceptsTheCurrentUsersInvitation() {
        // Three users are signed in one after another; ann, signed in last, creates the private
        // group and invites cid.
        String bob = TestSdk.signIn("member-bob").getId();
        String cid = TestSdk.signIn("member-cid").getId();
        TestSdk.signIn("member-ann");
        server().createGroup(GroupContent.create("group-action", "Action").withPrivate(true), null);
        // cid is placed in the group as a pending invitation, not as a member.
        server().updateMembers(UpdateGroupMembersQuery.create("group-action", UserIdList.create(cid)).withMemberStatus(MemberStatus.INVITATION_PENDING));

        // With a user id in its data, the action adds bob directly.
        new ActionDispatcher().dispatch(new Action("add_group_member", data("$group_id", "group-action", "$user_id", bob)));
        TestSdk.waitFor(() -> status(bob) == MemberStatus.MEMBER);
        // The test server gives the invitation token for cid's pending invitation.
        String token = Injector.get(HadesServer.class).invitationToken("group-action", cid);
        TestSdk.signIn("member-cid");
        // Signed in as cid, the same action with the token, role and status accepts the
        // invitation.
        new ActionDispatcher().dispatch(new Action("add_group_member",
                data("$group_id", "group-action", "$invitation_token", token, "$role", "2", "$status", "2")));

        TestSdk.waitFor(() -> status(cid) == MemberStatus.MEMBER);
    }

    private static HadesClient server() {
        return Injector.get(HadesClient.class);
    }

    private static MemberStatus status(String userId) {
        Membership membership = server().areMembers("group-action", UserIdList.create(userId)).getValue().get(userId);
        // A user with no membership gives null, so waitFor keeps polling instead of throwing.
        return membership == null ? null : membership.getStatus();
    }

    private static Map<String, Object> data(String... keysAndValues) {
        Map<String, Object> data = new HashMap<>();
        // Reads keys and values in pairs: data("a", "1", "b", "2") gives {a=1, b=2}; an odd count
        // throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }
}
