/*
 * Declares the RPC surface the SDK uses to reach the server: authentication, users and identities,
 * friends and referrals, notifications, promo codes, analytics, activities with their reactions,
 * votes and bookmarks, topics, groups, chats and search. Each method returns its decoded reply
 * directly or throws. Most calls take the session id either as a first parameter or inside a
 * request struct such as DeleteReactionRequest, while the two authentication calls take none. List
 * results come back in three ways: a PageResponse, a PagedUsersResponse with a next cursor, or a
 * plain List chosen by offset and limit.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.communities.Chat;
import im.getsocial.sdk.communities.ChatMessage;
import im.getsocial.sdk.communities.ChatMessagesPagingResult;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Group;
import im.getsocial.sdk.communities.GroupMember;
import im.getsocial.sdk.communities.Label;
import im.getsocial.sdk.communities.Membership;
import im.getsocial.sdk.communities.SearchResult;
import im.getsocial.sdk.communities.SuggestedFriend;
import im.getsocial.sdk.communities.Tag;
import im.getsocial.sdk.communities.Topic;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.communities.UserReactions;
import im.getsocial.sdk.communities.UserVotes;
import im.getsocial.sdk.invites.ReferralUser;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.internal.thrift.model.AddFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.AnalyticsTrackingEvent;
import im.getsocial.sdk.internal.thrift.model.AppOpenResult;
import im.getsocial.sdk.internal.thrift.model.AreFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.AreMembersRequest;
import im.getsocial.sdk.internal.thrift.model.AuthAllInOneRequest;
import im.getsocial.sdk.internal.thrift.model.AuthAllInOneResponse;
import im.getsocial.sdk.internal.thrift.model.BlockUsersRequest;
import im.getsocial.sdk.internal.thrift.model.ClaimPromoCodeRequest;
import im.getsocial.sdk.internal.thrift.model.CreateActivityRequest;
import im.getsocial.sdk.internal.thrift.model.CreateGroupRequest;
import im.getsocial.sdk.internal.thrift.model.CreateInviteUrlRequest;
import im.getsocial.sdk.internal.thrift.model.CreateInviteUrlResponse;
import im.getsocial.sdk.internal.thrift.model.CreatePromoCodeRequest;
import im.getsocial.sdk.internal.thrift.model.FollowEntitiesRequest;
import im.getsocial.sdk.internal.thrift.model.FollowResponse;
import im.getsocial.sdk.internal.thrift.model.FriendsCountResponse;
import im.getsocial.sdk.internal.thrift.model.GetActivitiesRequest;
import im.getsocial.sdk.internal.thrift.model.GetActivityRequest;
import im.getsocial.sdk.internal.thrift.model.GetAnnouncementsRequest;
import im.getsocial.sdk.internal.thrift.model.GetBlockedUsersRequest;
import im.getsocial.sdk.internal.thrift.model.GetChatMessagesRequest;
import im.getsocial.sdk.internal.thrift.model.GetChatRequest;
import im.getsocial.sdk.internal.thrift.model.GetChatsRequest;
import im.getsocial.sdk.internal.thrift.model.GetFollowersRequest;
import im.getsocial.sdk.internal.thrift.model.GetFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.GetGroupRequest;
import im.getsocial.sdk.internal.thrift.model.GetGroupsRequest;
import im.getsocial.sdk.internal.thrift.model.GetHashtagsRequest;
import im.getsocial.sdk.internal.thrift.model.GetLabelsRequest;
import im.getsocial.sdk.internal.thrift.model.GetMembersRequest;
import im.getsocial.sdk.internal.thrift.model.GetNotificationsRequest;
import im.getsocial.sdk.internal.thrift.model.GetPromoCodeRequest;
import im.getsocial.sdk.internal.thrift.model.GetReactionsRequest;
import im.getsocial.sdk.internal.thrift.model.GetSuggestedFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.GetTopicRequest;
import im.getsocial.sdk.internal.thrift.model.GetTopicsRequest;
import im.getsocial.sdk.internal.thrift.model.GetUsersByIdRequest;
import im.getsocial.sdk.internal.thrift.model.GetUsersByIdResponse;
import im.getsocial.sdk.internal.thrift.model.GetVotesRequest;
import im.getsocial.sdk.internal.thrift.model.GroupResponse;
import im.getsocial.sdk.internal.thrift.model.IsFollowingRequest;
import im.getsocial.sdk.internal.thrift.model.LatencyReport;
import im.getsocial.sdk.internal.thrift.model.PageResponse;
import im.getsocial.sdk.internal.thrift.model.ProcessAppOpenRequest;
import im.getsocial.sdk.internal.thrift.model.PromoCodeResponse;
import im.getsocial.sdk.internal.thrift.model.RemoveFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.SearchRequest;
import im.getsocial.sdk.internal.thrift.model.SendChatMessageRequest;
import im.getsocial.sdk.internal.thrift.model.TopicResponse;
import im.getsocial.sdk.internal.thrift.model.UnfollowEntitiesRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateActivityRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateGroupRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateMembersRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The client of the server's RPCs, one method per RPC. A call that the server refuses throws a
 * HadesException; a transport failure throws another exception.
 */
public interface HadesService {
    /**
     * Takes no session id, as authenticateSdkAllInOne also does; nearly every other call here
     * needs one, either as a parameter or inside its request.
     */
    AuthResponse authenticateSdk(AuthRequest request) throws Exception;

    /**
     * Uses the thrift-model request and response types, where authenticateSdk uses the AuthRequest
     * and AuthResponse types of this package.
     */
    AuthAllInOneResponse authenticateSdkAllInOne(AuthAllInOneRequest request) throws Exception;

    /**
     * The session travels beside the request rather than inside it, and the reply is an
     * AppOpenResult.
     */
    AppOpenResult processAppOpen(String sessionId, ProcessAppOpenRequest request) throws Exception;

    CreateInviteUrlResponse createInviteUrl(String sessionId, CreateInviteUrlRequest request) throws Exception;

    /**
     * Sends SessionDeviceInfo, the same type that trackAnalyticsEvents sends as its super
     * properties; nothing is returned.
     */
    void updateSession(String sessionId, SessionDeviceInfo deviceInfo) throws Exception;

    /**
     * Looks the user up by id and returns the full PrivateUserData record, with its four property
     * maps and its identities.
     */
    PrivateUserData getPrivateUser(String sessionId, String userId) throws Exception;

    /**
     * Takes a PrivateUserData as the update and returns a PrivateUserData, the same type that the
     * identity calls below return.
     */
    PrivateUserData updateUser(String sessionId, PrivateUserData update) throws Exception;

    /**
     * The same IdentityData type serves addIdentity, removeIdentity and getPrivateUserByIdentity.
     */
    PrivateUserData addIdentity(String sessionId, IdentityData identity) throws Exception;

    PrivateUserData removeIdentity(String sessionId, IdentityData identity) throws Exception;

    PrivateUserData getPrivateUserByIdentity(String sessionId, IdentityData identity) throws Exception;

    /**
     * customData is a flat string-to-string map, sent along with the referrer id and the event
     * name.
     */
    void setReferrer(String sessionId, String referrerId, String event, Map<String, String> customData) throws Exception;

    /**
     * Pages by offset and limit rather than through PageResponse; getReferrerUsers takes the same
     * four arguments.
     */
    List<ReferralUser> getReferredUsersV2(String sessionId, String event, int offset, int limit) throws Exception;

    List<ReferralUser> getReferrerUsers(String sessionId, String event, int offset, int limit) throws Exception;

    /**
     * Takes no separate session id and pages by the next cursor in PagedUsersResponse rather than
     * by offset.
     */
    PagedUsersResponse getUsers(UsersQueryData query) throws Exception;

    GetUsersByIdResponse getUsersById(GetUsersByIdRequest request) throws Exception;

    /**
     * addFriends and removeFriends both return a FriendsCountResponse, while setFriends and
     * setFriendsByIdentity return a bare Integer.
     */
    FriendsCountResponse addFriends(AddFriendsRequest request) throws Exception;

    FriendsCountResponse removeFriends(RemoveFriendsRequest request) throws Exception;

    /**
     * Sends a whole list of user ids as plain arguments, where addFriends sends an
     * AddFriendsRequest.
     */
    Integer setFriends(String sessionId, List<String> userIds) throws Exception;

    /**
     * Names friends by provider id and by the users' ids at that provider, instead of by their ids
     * here.
     */
    Integer setFriendsByIdentity(String sessionId, String providerId, List<String> providerUserIds) throws Exception;

    /** The ids, of those asked for, that are the current user's friends. */
    Set<String> areFriends(AreFriendsRequest request) throws Exception;

    PageResponse<User> getFriendsV2(GetFriendsRequest request) throws Exception;

    PageResponse<SuggestedFriend> getSuggestedFriendsV2(GetSuggestedFriendsRequest request) throws Exception;

    /**
     * PushTarget carries the device id, the app version code, the platform and the
     * development-mode flag.
     */
    void registerPushTarget(String sessionId, PushTarget pushTarget) throws Exception;

    PageResponse<Notification> getNotifications(GetNotificationsRequest request) throws Exception;

    /**
     * Takes the session as a parameter even though its request is a separate struct, unlike
     * getNotifications, which takes only a request.
     */
    void setNotificationsStatus(String sessionId, SetNotificationsStatusRequest request) throws Exception;

    /**
     * Pairs with isPushNotificationsEnabled: this one sends the flag for the session, and the
     * other returns a boxed Boolean.
     */
    void setPushNotificationsEnabled(String sessionId, boolean enabled) throws Exception;

    Boolean isPushNotificationsEnabled(String sessionId) throws Exception;

    /**
     * Takes no separate session id parameter.
     */
    void sendNotification(SendNotificationRequest request) throws Exception;

    /**
     * All three promo-code calls return a PromoCodeResponse.
     */
    PromoCodeResponse createPromoCode(CreatePromoCodeRequest request) throws Exception;

    PromoCodeResponse getPromoCodeV2(GetPromoCodeRequest request) throws Exception;

    PromoCodeResponse claimPromoCodeV2(ClaimPromoCodeRequest request) throws Exception;

    /**
     * Sends a batch of events in one call, with one SessionDeviceInfo sent as super properties
     * alongside the whole list.
     */
    void trackAnalyticsEvents(String sessionId, SessionDeviceInfo superProperties, List<AnalyticsTrackingEvent> events) throws Exception;

    /** Whether the purchase is valid. */
    Boolean validateIAP(String sessionId, String purchaseData, String signature, String checkpoint, boolean isSubscription,
                        boolean validateOnline) throws Exception;

    /**
     * createActivity and updateActivity both return the resulting GetSocialActivity.
     */
    GetSocialActivity createActivity(CreateActivityRequest request) throws Exception;

    GetSocialActivity updateActivity(UpdateActivityRequest request) throws Exception;

    /**
     * Pages through PageResponse, while getAnnouncements returns a plain List.
     */
    PageResponse<GetSocialActivity> getActivitiesV2(GetActivitiesRequest request) throws Exception;

    List<GetSocialActivity> getAnnouncements(GetAnnouncementsRequest request) throws Exception;

    GetSocialActivity getActivityByID(GetActivityRequest request) throws Exception;

    /**
     * Reactions, votes and bookmarks each have a create call and a delete call that return
     * nothing; the delete requests name their target by EntityReference.
     */
    void createReaction(CreateReactionRequest request) throws Exception;

    void deleteReaction(DeleteReactionRequest request) throws Exception;

    /**
     * getReactions and getVotes page through PageResponse, of UserReactions and of UserVotes
     * respectively.
     */
    PageResponse<UserReactions> getReactions(GetReactionsRequest request) throws Exception;

    void createVote(CreateVoteRequest request) throws Exception;

    void deleteVote(DeleteVoteRequest request) throws Exception;

    PageResponse<UserVotes> getVotes(GetVotesRequest request) throws Exception;

    void createBookmark(CreateBookmarkRequest request) throws Exception;

    void deleteBookmark(DeleteBookmarkRequest request) throws Exception;

    void reportEntityV2(ReportEntityRequest request) throws Exception;

    void deleteActivities(DeleteActivitiesRequest request) throws Exception;

    PageResponse<Topic> getTopics(GetTopicsRequest request) throws Exception;

    /**
     * Follow and unfollow both return a FollowResponse; isFollowing below tests a set of ids.
     */
    FollowResponse followEntities(FollowEntitiesRequest request) throws Exception;

    FollowResponse unfollowEntities(UnfollowEntitiesRequest request) throws Exception;

    /** The ids, of those asked for, that the user follows. */
    Set<String> isFollowing(IsFollowingRequest request) throws Exception;

    PageResponse<User> getEntityFollowers(GetFollowersRequest request) throws Exception;

    TopicResponse getTopic(GetTopicRequest request) throws Exception;

    /**
     * createGroup, updateGroup and getGroup all return a GroupResponse, not the Group type that
     * getGroups pages.
     */
    GroupResponse createGroup(CreateGroupRequest request) throws Exception;

    GroupResponse updateGroup(UpdateGroupRequest request) throws Exception;

    GroupResponse getGroup(GetGroupRequest request) throws Exception;

    void removeGroups(RemoveGroupsRequest request) throws Exception;

    PageResponse<Group> getGroups(GetGroupsRequest request) throws Exception;

    PageResponse<Label> getLabels(GetLabelsRequest request) throws Exception;

    PageResponse<Tag> getHashtags(GetHashtagsRequest request) throws Exception;

    /**
     * Returns the members as a List of GroupMember, where getMembers pages them through
     * PageResponse.
     */
    List<GroupMember> updateMembers(UpdateMembersRequest request) throws Exception;

    void removeMembers(RemoveMembersRequest request) throws Exception;

    PageResponse<GroupMember> getMembers(GetMembersRequest request) throws Exception;

    /** The memberships, by user id, of those asked for that belong to the group. */
    Map<String, Membership> areMembers(AreMembersRequest request) throws Exception;

    PageResponse<User> getBlockedUsers(GetBlockedUsersRequest request) throws Exception;

    /**
     * blockUsers and unblockUsers take the same BlockUsersRequest type; only the method chosen
     * decides the direction.
     */
    void blockUsers(BlockUsersRequest request) throws Exception;

    void unblockUsers(BlockUsersRequest request) throws Exception;

    /**
     * Returns a ChatMessage; getChatMessages pages through its own ChatMessagesPagingResult
     * instead of PageResponse.
     */
    ChatMessage sendChatMessage(SendChatMessageRequest request) throws Exception;

    ChatMessagesPagingResult getChatMessages(GetChatMessagesRequest request) throws Exception;

    PageResponse<Chat> getChats(GetChatsRequest request) throws Exception;

    Chat getChat(GetChatRequest request) throws Exception;

    SearchResult search(SearchRequest request) throws Exception;

    /**
     * Takes a LatencyReport and no separate session id.
     */
    void trackLatency(LatencyReport report) throws Exception;
}
