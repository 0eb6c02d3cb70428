/*
 * Routes an incoming Action by its type string to one of four handlers: open a URL, add a friend,
 * claim a promo code, or change group membership. Each handler reads its parameters from the
 * action's data map under "$"-prefixed keys. When a required key is missing, it logs a warning and
 * stops. Otherwise it starts a call whose success or failure is only logged, so the caller gets no
 * result back. A type that matches none of the four strings is ignored without a log line.
 */
package im.getsocial.sdk.actions.handler;

import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.actions.ActionListener;
import im.getsocial.sdk.communities.CommunitiesQueryAccessors;
import im.getsocial.sdk.communities.MemberStatus;
import im.getsocial.sdk.communities.Role;
import im.getsocial.sdk.communities.UpdateGroupMembersQuery;
import im.getsocial.sdk.communities.UserId;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.communities.internal.usecase.AddFriendsUseCase;
import im.getsocial.sdk.communities.async.UpdateGroupMembersApi;
import im.getsocial.sdk.internal.core.UrlOpener;
import im.getsocial.sdk.internal.core.exception.SdkException;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.promocodes.internal.usecase.ClaimPromoCodeUseCase;

public final class ActionHandler implements ActionListener {
    private static final Logger logger = LoggerFactory.getLogger(ActionListener.class);

    @Inject
    UrlOpener urlOpener;

    public ActionHandler() {
        // Injection fills urlOpener, which the open_url branch calls directly with no null check.
        Injector.inject(this);
    }

    @Override
    public final void handleAction(Action action) {
        // Comparing from the constant side means a null type matches no branch instead of
        // throwing.
        if ("open_url".equals(action.getType())) {
            // Each data lookup in this method casts to String, so a non-String value under the key
            // throws ClassCastException out of handleAction.
            String url = (String) action.getData().get("$url");
            if (url == null) {
                logger.warn("open_url action should contain $url");
            } else {
                try {
                    urlOpener.openUrl(url);
                } catch (SdkException e) {
                    logger.warn("Failed to open URL");
                    logger.logThrowable(e);
                }
            }
        } else if ("add_friend".equals(action.getType())) {
            String userId = (String) action.getData().get("$user_id");
            if (userId != null) {
                (new AddFriendsUseCase())
                        .addFriends(UserIdList.create(userId),
                                friendsCount -> logger.debug("Friend added: " + friendsCount.toString()),
                                exception -> logger.debug("Failed to add friend: " + exception.getMessage()));
            } else {
                logger.warn("add_friend action should contain $user_id");
            }
        } else if ("claim_promo_code".equals(action.getType())) {
            String promoCode = (String) action.getData().get("$promo_code");
            if (promoCode != null) {
                (new ClaimPromoCodeUseCase())
                        .claim(promoCode,
                                code -> logger.debug("PromoCode claimed: " + code.toString()),
                                exception -> logger.debug("Failed to claim promo code: " + exception.getMessage()));
            } else {
                logger.warn("claim_promo_code action should contain $promo_code");
            }
        } else if ("add_group_member".equals(action.getType())) {
            // The group id is checked before the other keys because both membership paths need it,
            // and the return ends the whole method.
            String groupId = (String) action.getData().get("$group_id");
            if (groupId == null) {
                logger.warn("add_group_member action should contain $group_id");
                return;
            }
            String userId = (String) action.getData().get("$user_id");
            String invitationToken = (String) action.getData().get("$invitation_token");
            // $user_id wins: if both $user_id and $invitation_token are present, only this
            // approval path runs and the token is ignored.
            if (userId != null) {
                // This path sets only the member status, to MEMBER, and sets no role.
                UpdateGroupMembersQuery query = UpdateGroupMembersQuery.create(groupId, UserIdList.create(userId))
                        .withMemberStatus(MemberStatus.MEMBER);

                new UpdateGroupMembersApi()
                        .updateGroupMembers(query,
                                groupMembers -> logger.debug("GroupMember approved: " + groupMembers.toString()),
                                exception -> {
                                    logger.error("Failed to update group member, error: " + exception.getMessage());
                                });
            } else if (invitationToken != null) {
                String role = (String) action.getData().get("$role");
                String status = (String) action.getData().get("$status");
                // The token path needs both values, because they are parsed into the role and
                // status of the query below.
                if (role == null || status == null) {
                    logger.warn("add_group_member action should contain $role and $status parameters");
                    return;
                }

                // Both strings must be decimal integers. Text such as "admin" makes
                // Integer.parseInt throw NumberFormatException, which is not caught here.
                Role roleValue = Role.findByValue(Integer.parseInt(role));
                MemberStatus statusValue = MemberStatus.findByValue(Integer.parseInt(status));
                // The current user joins the group using the invitation token.
                UpdateGroupMembersQuery query = UpdateGroupMembersQuery.create(groupId, CommunitiesQueryAccessors.getUserIdList(UserId.currentUser())).withMemberStatus(statusValue).withRole(roleValue);
                // The token goes onto the query through the accessor rather than a builder call,
                // and it must be set before the query is sent below.
                CommunitiesQueryAccessors.setInvitationToken(query, invitationToken);

                new UpdateGroupMembersApi()
                        .updateGroupMembers(query,
                                groupMembers -> {
                                    logger.debug("GroupMember joined: " + groupMembers.toString());
                                },
                                exception -> {
                                    logger.error("Failed to add group member, error: " + exception.getMessage());
                                });
            } else {
                logger.warn("add_group_member action should contain $user_id or $invitation_token parameters");
            }
        }
    }
}
