// Stands in for the SDK's backend server, which can't be had here. It answers every RPC of the
// HadesService interface from one in-memory store (users and sessions, the social graph, feeds, groups,
// chats, notifications, promo codes, invites and referrals), kept for the life of the process. A
// session expires after SESSION_TIMEOUT_MS without a call, or at once through expireSessions(); a
// call in an unknown or expired session fails with INVALID_SESSION. No purchase is valid.
package im.getsocial.sdk.internal.callbacks.rpc.server;

import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.Chat;
import im.getsocial.sdk.communities.ChatMessage;
import im.getsocial.sdk.communities.ChatMessagesPagingResult;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.CommunitiesSettings;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Group;
import im.getsocial.sdk.communities.GroupContent;
import im.getsocial.sdk.communities.GroupMember;
import im.getsocial.sdk.communities.Label;
import im.getsocial.sdk.communities.MediaAttachment;
import im.getsocial.sdk.communities.MemberStatus;
import im.getsocial.sdk.communities.Membership;
import im.getsocial.sdk.communities.Poll;
import im.getsocial.sdk.communities.PollOption;
import im.getsocial.sdk.communities.PollOptionContent;
import im.getsocial.sdk.communities.Role;
import im.getsocial.sdk.communities.SearchResult;
import im.getsocial.sdk.communities.SuggestedFriend;
import im.getsocial.sdk.communities.Tag;
import im.getsocial.sdk.communities.Topic;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.communities.UserReactions;
import im.getsocial.sdk.communities.UserVotes;
import im.getsocial.sdk.internal.api.model.AuthRequest;
import im.getsocial.sdk.internal.api.model.AuthResponse;
import im.getsocial.sdk.internal.api.model.CreateBookmarkRequest;
import im.getsocial.sdk.internal.api.model.CreateReactionRequest;
import im.getsocial.sdk.internal.api.model.CreateVoteRequest;
import im.getsocial.sdk.internal.api.model.DeleteActivitiesRequest;
import im.getsocial.sdk.internal.api.model.DeleteBookmarkRequest;
import im.getsocial.sdk.internal.api.model.DeleteReactionRequest;
import im.getsocial.sdk.internal.api.model.DeleteVoteRequest;
import im.getsocial.sdk.internal.api.model.HadesService;
import im.getsocial.sdk.internal.api.model.IdentityData;
import im.getsocial.sdk.internal.api.model.PagedUsersResponse;
import im.getsocial.sdk.internal.api.model.PrivateUserData;
import im.getsocial.sdk.internal.api.model.PushSettings;
import im.getsocial.sdk.internal.api.model.PushTarget;
import im.getsocial.sdk.internal.api.model.RemoveGroupsRequest;
import im.getsocial.sdk.internal.api.model.RemoveMembersRequest;
import im.getsocial.sdk.internal.api.model.ReportEntityRequest;
import im.getsocial.sdk.internal.api.model.SendNotificationRequest;
import im.getsocial.sdk.internal.api.model.SessionDeviceInfo;
import im.getsocial.sdk.internal.api.model.SetNotificationsStatusRequest;
import im.getsocial.sdk.internal.api.model.TimingSettings;
import im.getsocial.sdk.internal.api.model.UserData;
import im.getsocial.sdk.internal.api.model.UsersQueryData;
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
import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.EntityType;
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
import im.getsocial.sdk.internal.thrift.model.HadesException;
import im.getsocial.sdk.internal.thrift.model.IsFollowingRequest;
import im.getsocial.sdk.internal.thrift.model.LatencyReport;
import im.getsocial.sdk.internal.thrift.model.PageResponse;
import im.getsocial.sdk.internal.thrift.model.PaginationParams;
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
import im.getsocial.sdk.invites.ReferralUser;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.promocodes.PromoCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Every method is synchronized, so the one instance handles one call at a time over maps that all
 * calls share. Apart from authenticateSdk and trackLatency, each RPC reaches the store through
 * caller(), which turns the session id into its user and restarts that session's timeout, so a
 * session must come from authenticateSdk or authenticateSdkAllInOne before the other calls can
 * succeed. The ids the server makes for users, activities, groups, chat messages and notifications
 * all come from the one counter lastId, so they don't repeat within a process. List calls are cut
 * into pages by page(), whose next cursor is the offset of the following page. The requests that
 * name several activities, groups, friends to set or notification receivers check every one before
 * changing any.
 */
public class HadesServer implements HadesService {
    /** How long a session lives without a call; sent to the SDK as its session timeout. */
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
    private static final long FLUSH_INTERVAL_MS = 10 * 1000L;
    private static final long REQUEST_TIMEOUT_MS = 30 * 1000L;
    private static final String INVITE_URL_PREFIX = "standin://invites/";
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    private final Map<String, SessionRecord> sessions = new HashMap<>();
    private final Map<String, UserRecord> users = new LinkedHashMap<>();
    /** providerId + '/' + providerUserId to the id of the user who holds that identity. */
    private final Map<String, String> identityOwners = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blocked = new HashMap<>();
    /** User id to the entities followed, as type value + '/' + id. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, ActivityRecord> activities = new LinkedHashMap<>();
    private final Set<String> topics = new LinkedHashSet<>();
    private final Map<String, GroupRecord> groups = new LinkedHashMap<>();
    private final Map<String, List<MessageRecord>> chats = new LinkedHashMap<>();
    private final Map<String, List<MessageRecord>> notifications = new HashMap<>();
    private final Map<String, PromoCodeRecord> promoCodes = new HashMap<>();
    private final Map<String, InviteRecord> invites = new HashMap<>();
    private final List<ReferralRecord> referrals = new ArrayList<>();
    private int lastId;

    /** Expires every open session, as if each had timed out. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** The token of a user's invitation to a group, as the invitation's push notification carries it. */
    public synchronized String invitationToken(String groupId, String userId) {
        return groups.get(groupId).invitations.get(userId);
    }

    /** Makes an activity an announcement of its feed, as the app's dashboard does. */
    public synchronized void announce(String activityId) throws HadesException {
        activity(activityId).announcement = true;
    }

    // Sessions and users

    @Override
    public synchronized AuthResponse authenticateSdk(AuthRequest request) throws HadesException {
        UserRecord user;
        if (notEmpty(request.userId)) {
            user = users.get(request.userId);
            if (user == null || !user.password.equals(request.password)) {
                throw invalid("Wrong user id or password");
            }
        } else {
            user = findByIdentities(request.identities);
            if (user == null) {
                user = newUser();
                addIdentities(user, request.identities);
            }
        }
        addIdentities(user, request.identitiesToAdd);
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, new SessionRecord(user.id));
        AuthResponse response = new AuthResponse();
        response.userId = user.id;
        response.displayName = user.displayName;
        response.serverTime = String.valueOf(System.currentTimeMillis());
        response.identities = identities(user);
        response.pushSettings = new PushSettings();
        response.pushSettings.enabled = user.pushEnabled;
        response.pushSettings.token = user.pushTarget == null ? null : user.pushTarget.deviceId;
        response.sessionId = sessionId;
        response.timing = new TimingSettings();
        response.timing.sessionTimeout = SESSION_TIMEOUT_MS;
        response.timing.flushInterval = FLUSH_INTERVAL_MS;
        response.timing.requestTimeout = REQUEST_TIMEOUT_MS;
        return response;
    }

    @Override
    public synchronized AuthAllInOneResponse authenticateSdkAllInOne(AuthAllInOneRequest request) throws HadesException {
        AuthAllInOneResponse response = new AuthAllInOneResponse();
        response.authResponse = authenticateSdk(request.authRequest);
        response.referralData = processAppOpen(response.authResponse.sessionId, request.processAppOpenRequest);
        // This server holds no invite channel settings.
        response.inviteChannels = new ArrayList<>();
        return response;
    }

    @Override
    public synchronized PrivateUserData getPrivateUser(String sessionId, String userId) throws HadesException {
        UserRecord user = caller(sessionId);
        if (!user.id.equals(userId)) {
            throw invalid("Only the session's own user is private to it");
        }
        return privateUserData(user);
    }

    /** Sets the name and avatar that are given, and puts the given properties over the stored ones. */
    @Override
    public synchronized PrivateUserData updateUser(String sessionId, PrivateUserData update) throws HadesException {
        UserRecord user = caller(sessionId);
        if (update.displayName != null) {
            user.displayName = update.displayName;
        }
        if (update.avatarUrl != null) {
            user.avatarUrl = update.avatarUrl;
        }
        putAll(user.publicProperties, update.publicProperties);
        putAll(user.privateProperties, update.privateProperties);
        putAll(user.publicInternalProperties, update.publicInternalProperties);
        putAll(user.privateInternalProperties, update.privateInternalProperties);
        return privateUserData(user);
    }

    @Override
    public synchronized PrivateUserData addIdentity(String sessionId, IdentityData identity) throws HadesException {
        UserRecord user = caller(sessionId);
        String owner = identityOwners.get(identityKey(identity));
        if (owner != null && !owner.equals(user.id)) {
            throw new HadesException(HadesException.IDENTITY_CONFLICT, "The identity belongs to another user");
        }
        addIdentity(user, identity);
        return privateUserData(user);
    }

    @Override
    public synchronized PrivateUserData removeIdentity(String sessionId, IdentityData identity) throws HadesException {
        UserRecord user = caller(sessionId);
        IdentityData removed = user.identities.remove(identity.providerId);
        if (removed == null) {
            throw invalid("The user has no identity of " + identity.providerId);
        }
        identityOwners.remove(identityKey(removed));
        return privateUserData(user);
    }

    /** The holder's private data, with its password, for whoever proves the identity with its token. */
    @Override
    public synchronized PrivateUserData getPrivateUserByIdentity(String sessionId, IdentityData identity) throws HadesException {
        caller(sessionId);
        UserRecord owner = users.get(identityOwners.get(identityKey(identity)));
        if (owner == null) {
            throw invalid("No user holds the identity");
        }
        String token = owner.identities.get(identity.providerId).accessToken;
        if (token != null && !token.equals(identity.accessToken)) {
            throw invalid("The token does not match the identity");
        }
        return privateUserData(owner);
    }

    /** By a search term in the name, by public properties, or the suggested friends; paged by pagination, else by page. */
    @Override
    public synchronized PagedUsersResponse getUsers(UsersQueryData query) throws HadesException {
        UserRecord me = caller(query.sessionId);
        Set<String> suggested = Boolean.TRUE.equals(query.suggested) ? mutualFriendCounts(me.id).keySet() : null;
        List<UserRecord> found = users.values().stream()
                .filter(user -> contains(user.displayName, query.searchTerm))
                .filter(user -> hasAll(user.publicProperties, query.properties))
                .filter(user -> suggested == null || suggested.contains(user.id))
                .collect(Collectors.toList());
        PageResponse<UserData> page = page(found, query.pagination != null ? query.pagination : query.page, this::userData);
        PagedUsersResponse response = new PagedUsersResponse();
        response.items = page.data;
        response.next = page.next;
        response.totalCount = page.totalCount;
        return response;
    }

    @Override
    public synchronized GetUsersByIdResponse getUsersById(GetUsersByIdRequest request) throws HadesException {
        caller(request.sessionId);
        GetUsersByIdResponse response = new GetUsersByIdResponse();
        response.users = new HashMap<>();
        for (String id : request.userIds) {
            if (users.containsKey(id)) {
                response.users.put(id, userData(users.get(id)));
            }
        }
        return response;
    }

    // Device and telemetry: no call reads them back, so only the session is checked

    @Override
    public synchronized void updateSession(String sessionId, SessionDeviceInfo deviceInfo) throws HadesException {
        caller(sessionId);
    }

    @Override
    public synchronized void trackAnalyticsEvents(String sessionId, SessionDeviceInfo superProperties, List<AnalyticsTrackingEvent> events)
            throws HadesException {
        caller(sessionId);
    }

    @Override
    public synchronized void trackLatency(LatencyReport report) {
    }

    @Override
    public synchronized void registerPushTarget(String sessionId, PushTarget pushTarget) throws HadesException {
        caller(sessionId).pushTarget = pushTarget;
    }

    /** The store's billing can't be had here: no purchase is valid. */
    @Override
    public synchronized Boolean validateIAP(String sessionId, String purchaseData, String signature, String checkpoint,
                                            boolean isSubscription, boolean validateOnline) throws HadesException {
        caller(sessionId);
        return false;
    }

    // Friends and blocks

    @Override
    public synchronized FriendsCountResponse addFriends(AddFriendsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.userIds) {
            existingUser(id);
            if (isBlocked(me.id, id)) {
                throw invalid("User " + id + " is blocked");
            }
            if (!id.equals(me.id) && friendsOf(me.id).add(id)) {
                friendsOf(id).add(me.id);
                notify(id, "new_friend", me.displayName + " added you as a friend", me.id);
            }
        }
        return friendsCount(me);
    }

    @Override
    public synchronized FriendsCountResponse removeFriends(RemoveFriendsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.userIds) {
            unfriend(me.id, id);
        }
        return friendsCount(me);
    }

    @Override
    public synchronized Integer setFriends(String sessionId, List<String> userIds) throws HadesException {
        UserRecord me = caller(sessionId);
        for (String id : userIds) {
            existingUser(id);
        }
        return replaceFriends(me, userIds);
    }

    /** Ids of the provider that no user holds are left out: those people do not use the app. */
    @Override
    public synchronized Integer setFriendsByIdentity(String sessionId, String providerId, List<String> providerUserIds)
            throws HadesException {
        UserRecord me = caller(sessionId);
        List<String> ids = new ArrayList<>();
        for (String providerUserId : providerUserIds) {
            String owner = identityOwners.get(providerId + '/' + providerUserId);
            if (owner != null) {
                ids.add(owner);
            }
        }
        return replaceFriends(me, ids);
    }

    @Override
    public synchronized Set<String> areFriends(AreFriendsRequest request) throws HadesException {
        Set<String> result = new HashSet<>(friendsOf(caller(request.sessionId).id));
        result.retainAll(request.userIds);
        return result;
    }

    @Override
    public synchronized PageResponse<User> getFriendsV2(GetFriendsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        String userId = request.userId == null ? me.id : request.userId;
        return page(new ArrayList<>(friendsOf(userId)), request.pagination, this::user);
    }

    /** Friends of friends, most mutual friends first. */
    @Override
    public synchronized PageResponse<SuggestedFriend> getSuggestedFriendsV2(GetSuggestedFriendsRequest request) throws HadesException {
        Map<String, Integer> counts = mutualFriendCounts(caller(request.sessionId).id);
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing(counts::get).reversed());
        return page(ids, request.pagination, id -> new SuggestedFriend(user(id)));
    }

    /** Blocking also ends the friendship. */
    @Override
    public synchronized void blockUsers(BlockUsersRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.userIds) {
            existingUser(id);
            blocked.computeIfAbsent(me.id, key -> new LinkedHashSet<>()).add(id);
            unfriend(me.id, id);
        }
    }

    @Override
    public synchronized void unblockUsers(BlockUsersRequest request) throws HadesException {
        blocked.getOrDefault(caller(request.sessionId).id, new HashSet<>()).removeAll(request.userIds);
    }

    @Override
    public synchronized PageResponse<User> getBlockedUsers(GetBlockedUsersRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        return page(new ArrayList<>(blocked.getOrDefault(me.id, new HashSet<>())), request.pagination, this::user);
    }

    // Follows

    @Override
    public synchronized FollowResponse followEntities(FollowEntitiesRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.ids) {
            if (request.entityType == EntityType.TOPIC.value) {
                topics.add(id);
            } else {
                existingEntity(request.entityType, id);
            }
            followsOf(me.id).add(request.entityType + "/" + id);
        }
        return followCount(me, request.entityType);
    }

    @Override
    public synchronized FollowResponse unfollowEntities(UnfollowEntitiesRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.ids) {
            followsOf(me.id).remove(request.entityType + "/" + id);
        }
        return followCount(me, request.entityType);
    }

    @Override
    public synchronized Set<String> isFollowing(IsFollowingRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        Set<String> followed = followsOf(request.userId == null ? me.id : request.userId);
        return request.entityIds.stream().filter(id -> followed.contains(request.entityType + "/" + id)).collect(Collectors.toSet());
    }

    @Override
    public synchronized PageResponse<User> getEntityFollowers(GetFollowersRequest request) throws HadesException {
        caller(request.sessionId);
        return page(followers(request.entityType, request.entityId), request.pagination, this::user);
    }

    // Activities

    @Override
    public synchronized GetSocialActivity createActivity(CreateActivityRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        EntityReference target = request.target;
        String feedId = target.id;
        if (target.entityType == EntityType.USER.value) {
            if (feedId != null && !feedId.equals(me.id)) {
                throw invalid("Only the user may post to the user's own feed");
            }
            feedId = me.id;
        } else if (target.entityType == EntityType.TOPIC.value) {
            if (feedId == null) {
                throw invalid("A topic feed needs the topic's id");
            }
            topics.add(feedId);
        } else if (target.entityType == EntityType.GROUP.value) {
            Membership membership = existingGroup(feedId).members.get(me.id);
            if (membership == null || membership.getStatus() != MemberStatus.MEMBER) {
                throw invalid("Only members post to a group");
            }
        } else if (target.entityType == EntityType.ACTIVITY.value) {
            activity(feedId);
        }
        ActivityRecord activity = new ActivityRecord(newId(), me.id, target.entityType, feedId);
        setContent(activity, request.content);
        if (request.content.getPoll() != null) {
            if (request.content.getPoll().getPollOptions().isEmpty()) {
                throw invalid("A poll needs options");
            }
            for (PollOptionContent option : request.content.getPoll().getPollOptions()) {
                String optionId = option.getOptionId() != null ? option.getOptionId() : String.valueOf(activity.pollOptions.size() + 1);
                activity.pollOptions.put(optionId, option.getAttachment());
            }
        }
        activities.put(activity.id, activity);
        if (target.entityType == EntityType.ACTIVITY.value) {
            notify(activity(feedId).authorId, "comment", me.displayName + " commented on your activity", me.id);
        }
        return activity(activity, me.id);
    }

    @Override
    public synchronized GetSocialActivity updateActivity(UpdateActivityRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        ActivityRecord activity = ownActivity(me, request.activityId);
        setContent(activity, request.content);
        return activity(activity, me.id);
    }

    /** Latest first; announcements are listed apart. */
    @Override
    public synchronized PageResponse<GetSocialActivity> getActivitiesV2(GetActivitiesRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        List<ActivityRecord> found = feed(me, request.target).stream()
                .filter(activity -> !activity.announcement)
                .filter(activity -> request.authorIds == null || request.authorIds.contains(activity.authorId))
                .filter(activity -> request.text == null || contains(activity.text, request.text))
                .filter(activity -> request.hashtags == null || !Collections.disjoint(hashtags(activity.text), request.hashtags))
                .filter(activity -> request.labels == null || !Collections.disjoint(activity.labels, request.labels))
                .filter(activity -> hasAll(activity.properties, request.properties))
                .collect(Collectors.toList());
        return page(found, request.pagination, activity -> activity(activity, me.id));
    }

    @Override
    public synchronized List<GetSocialActivity> getAnnouncements(GetAnnouncementsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        return feed(me, request.target).stream().filter(activity -> activity.announcement)
                .map(activity -> activity(activity, me.id)).collect(Collectors.toList());
    }

    @Override
    public synchronized GetSocialActivity getActivityByID(GetActivityRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        return activity(activity(request.activityId), me.id);
    }

    @Override
    public synchronized void createReaction(CreateReactionRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        ActivityRecord activity = activity(request.target.id);
        Set<String> reactions = activity.reactions.computeIfAbsent(me.id, key -> new LinkedHashSet<>());
        if (!request.keepExisting) {
            reactions.clear();
        }
        if (reactions.add(request.reaction)) {
            notify(activity.authorId, "reaction", me.displayName + " reacted to your activity", me.id);
        }
    }

    @Override
    public synchronized void deleteReaction(DeleteReactionRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        activity(request.target.id).reactions.getOrDefault(me.id, new HashSet<>()).remove(request.reaction);
    }

    @Override
    public synchronized PageResponse<UserReactions> getReactions(GetReactionsRequest request) throws HadesException {
        caller(request.sessionId);
        Map<String, Set<String>> reactions = activity(request.activityId).reactions;
        List<String> ids = reactions.keySet().stream()
                .filter(id -> request.reaction == null ? !reactions.get(id).isEmpty() : reactions.get(id).contains(request.reaction))
                .collect(Collectors.toList());
        return page(ids, request.pagination, id -> new UserReactions(user(id), new HashSet<>(reactions.get(id))));
    }

    @Override
    public synchronized void createVote(CreateVoteRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        ActivityRecord activity = activity(request.target.id);
        if (!activity.pollOptions.keySet().containsAll(request.votes)) {
            throw invalid("Votes must name options of the activity's poll");
        }
        Set<String> votes = new HashSet<>(request.votes);
        if (request.keepExisting) {
            votes.addAll(activity.votes.getOrDefault(me.id, new HashSet<>()));
        }
        if (votes.size() > 1) {
            throw invalid("The poll takes one vote per user");
        }
        activity.votes.put(me.id, votes);
    }

    @Override
    public synchronized void deleteVote(DeleteVoteRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        activity(request.target.id).votes.getOrDefault(me.id, new HashSet<>()).removeAll(request.votes);
    }

    @Override
    public synchronized PageResponse<UserVotes> getVotes(GetVotesRequest request) throws HadesException {
        caller(request.sessionId);
        Map<String, Set<String>> votes = activity(request.activityId).votes;
        List<String> ids = votes.keySet().stream().filter(id -> !votes.get(id).isEmpty()).collect(Collectors.toList());
        return page(ids, request.pagination, id -> new UserVotes(user(id), new HashSet<>(votes.get(id))));
    }

    @Override
    public synchronized void createBookmark(CreateBookmarkRequest request) throws HadesException {
        activity(request.target.id).bookmarks.add(caller(request.sessionId).id);
    }

    @Override
    public synchronized void deleteBookmark(DeleteBookmarkRequest request) throws HadesException {
        activity(request.target.id).bookmarks.remove(caller(request.sessionId).id);
    }

    /** Reports are read on the app's dashboard, which this server doesn't serve: only the activity is checked. */
    @Override
    public synchronized void reportEntityV2(ReportEntityRequest request) throws HadesException {
        caller(request.sessionId);
        activity(request.target.id);
    }

    /** Only the author deletes an activity; its comments go with it. */
    @Override
    public synchronized void deleteActivities(DeleteActivitiesRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.activityIds) {
            ownActivity(me, id);
        }
        for (String id : request.activityIds) {
            removeFeed(EntityType.ACTIVITY.value, id);
            activities.remove(id);
        }
    }

    /** Labels of the activities the user can see, by name, or most used first. */
    @Override
    public synchronized PageResponse<Label> getLabels(GetLabelsRequest request) throws HadesException {
        Map<String, Integer> counts = count(visibleActivities(caller(request.sessionId)), activity -> activity.labels);
        return page(names(counts, request.trending), request.pagination, name -> new Label(name, counts.get(name)));
    }

    /** Hashtags in the text of the activities the user can see, by name, or most used first. */
    @Override
    public synchronized PageResponse<Tag> getHashtags(GetHashtagsRequest request) throws HadesException {
        Map<String, Integer> counts = count(visibleActivities(caller(request.sessionId)), activity -> hashtags(activity.text));
        return page(names(counts, request.trending), request.pagination, name -> new Tag(name, counts.get(name)));
    }

    // Topics

    @Override
    public synchronized PageResponse<Topic> getTopics(GetTopicsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        List<String> found = topics.stream()
                .filter(id -> request.followerId == null || followsOf(request.followerId).contains(EntityType.TOPIC.value + "/" + id))
                .filter(id -> request.searchTerms == null || request.searchTerms.stream().anyMatch(term -> contains(id, term)))
                .collect(Collectors.toList());
        if (request.trending) {
            found.sort(Comparator.comparing((String id) -> followers(EntityType.TOPIC.value, id).size()).reversed());
        }
        return page(found, request.pagination, id -> topic());
    }

    @Override
    public synchronized TopicResponse getTopic(GetTopicRequest request) throws HadesException {
        caller(request.sessionId);
        existingEntity(EntityType.TOPIC.value, request.topicId);
        TopicResponse response = new TopicResponse();
        response.topic = topic();
        return response;
    }

    // Groups

    @Override
    public synchronized GroupResponse createGroup(CreateGroupRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        String id = notEmpty(request.content.getId()) ? request.content.getId() : newId();
        if (groups.containsKey(id)) {
            throw invalid("A group with id " + id + " exists");
        }
        GroupRecord group = new GroupRecord(id);
        setContent(group, request.content);
        group.members.put(me.id, new Membership(Role.OWNER, MemberStatus.MEMBER));
        groups.put(id, group);
        return groupResponse(group, me.id);
    }

    @Override
    public synchronized GroupResponse updateGroup(UpdateGroupRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        GroupRecord group = administeredGroup(me, request.groupId);
        setContent(group, request.content);
        return groupResponse(group, me.id);
    }

    @Override
    public synchronized GroupResponse getGroup(GetGroupRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        return groupResponse(existingGroup(request.groupId), me.id);
    }

    /** Only the owner removes a group; its feed goes with it. */
    @Override
    public synchronized void removeGroups(RemoveGroupsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.groupIds) {
            Membership membership = existingGroup(id).members.get(me.id);
            if (membership == null || membership.getRole() != Role.OWNER) {
                throw invalid("Only the owner removes group " + id);
            }
        }
        for (String id : request.groupIds) {
            removeFeed(EntityType.GROUP.value, id);
            groups.remove(id);
        }
    }

    /** The groups, filtered; or the most members first. */
    @Override
    public synchronized PageResponse<Group> getGroups(GetGroupsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        List<GroupRecord> found = groups.values().stream()
                .filter(group -> request.ids == null || request.ids.contains(group.id))
                .filter(group -> request.memberId == null || isMember(group, request.memberId))
                .filter(group -> request.followerId == null
                        || followsOf(request.followerId).contains(EntityType.GROUP.value + "/" + group.id))
                .filter(group -> hasAll(group.properties, request.properties))
                .collect(Collectors.toList());
        if (request.trending) {
            found.sort(Comparator.comparing(this::membersCount).reversed());
        }
        return page(found, request.pagination, group -> group(group, me.id));
    }

    /**
     * An owner or admin adds users or changes their membership, with the given role and status; inviting a
     * user (status INVITATION_PENDING) issues the user an invitation token. Anyone else may only join: with
     * the token of their invitation, in the role and status asked for; without one, a private group then
     * waits for an admin's approval.
     */
    @Override
    public synchronized List<GroupMember> updateMembers(UpdateMembersRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        GroupRecord group = existingGroup(request.groupId);
        boolean admin = isAdmin(group, me.id);
        if (!admin && !request.userIds.equals(Collections.singletonList(me.id))) {
            throw invalid("Only an admin adds other users to a group");
        }
        if (request.invitationToken != null && !request.invitationToken.equals(group.invitations.remove(me.id))) {
            throw invalid("No invitation to group " + group.id + " has this token");
        }
        List<GroupMember> updated = new ArrayList<>();
        for (String id : request.userIds) {
            existingUser(id);
            Membership membership = admin || request.invitationToken != null
                    ? new Membership(request.role != null ? request.role : Role.MEMBER,
                            request.status != null ? request.status : MemberStatus.MEMBER)
                    : new Membership(Role.MEMBER, group.isPrivate ? MemberStatus.APPROVAL_PENDING : MemberStatus.MEMBER);
            group.members.put(id, membership);
            if (admin && membership.getStatus() == MemberStatus.INVITATION_PENDING) {
                group.invitations.put(id, UUID.randomUUID().toString());
            }
            updated.add(new GroupMember(user(id)));
        }
        return updated;
    }

    /** An admin removes members, anyone removes themselves; the owner stays. */
    @Override
    public synchronized void removeMembers(RemoveMembersRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        GroupRecord group = existingGroup(request.groupId);
        for (String id : request.userIds) {
            Membership membership = group.members.get(id);
            if (membership != null && membership.getRole() == Role.OWNER || !id.equals(me.id) && !isAdmin(group, me.id)) {
                throw invalid("User " + id + " can not be removed from the group");
            }
        }
        group.members.keySet().removeAll(request.userIds);
    }

    @Override
    public synchronized PageResponse<GroupMember> getMembers(GetMembersRequest request) throws HadesException {
        caller(request.sessionId);
        Map<String, Membership> members = existingGroup(request.groupId).members;
        return page(new ArrayList<>(members.keySet()), request.pagination, id -> new GroupMember(user(id)));
    }

    @Override
    public synchronized Map<String, Membership> areMembers(AreMembersRequest request) throws HadesException {
        caller(request.sessionId);
        Map<String, Membership> members = new HashMap<>(existingGroup(request.groupId).members);
        members.keySet().retainAll(request.userIds);
        return members;
    }

    // Chats

    @Override
    public synchronized ChatMessage sendChatMessage(SendChatMessageRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        String other = otherMember(me, request.chatId, request.userId);
        if (isBlocked(me.id, other)) {
            throw invalid("User " + other + " is blocked");
        }
        if (!notEmpty(request.text)) {
            throw invalid("A message needs text");
        }
        MessageRecord message = new MessageRecord(newId(), me.id, request.text);
        String chatId = chatId(me.id, other);
        // A chat with a new message moves to the end, where the latest chats are.
        List<MessageRecord> messages = chats.containsKey(chatId) ? chats.remove(chatId) : new ArrayList<>();
        messages.add(message);
        chats.put(chatId, messages);
        return message(message);
    }

    /** Oldest first. */
    @Override
    public synchronized ChatMessagesPagingResult getChatMessages(GetChatMessagesRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        String chatId = chatId(me.id, otherMember(me, request.chatId, request.userId));
        PageResponse<ChatMessage> page = page(chats.getOrDefault(chatId, new ArrayList<>()), request.pagination, this::message);
        return new ChatMessagesPagingResult(page.data, page.next);
    }

    /** Latest first. */
    @Override
    public synchronized PageResponse<Chat> getChats(GetChatsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        List<String> ids = chats.keySet().stream().filter(id -> members(id).contains(me.id)).collect(Collectors.toList());
        Collections.reverse(ids);
        return page(ids, request.pagination, id -> chat(me.id, id));
    }

    @Override
    public synchronized Chat getChat(GetChatRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        return chat(me.id, chatId(me.id, otherMember(me, request.chatId, request.userId)));
    }

    // Search

    /** Activities whose text holds one of the terms, paged, when activities are among the kinds asked for (all when none are). */
    @Override
    public synchronized SearchResult search(SearchRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        boolean asked = request.entityTypes == null || request.entityTypes.isEmpty()
                || request.entityTypes.contains(EntityType.ACTIVITY.value);
        List<ActivityRecord> found = !asked ? new ArrayList<>() : visibleActivities(me).stream()
                .filter(activity -> request.terms == null || request.terms.stream().anyMatch(term -> contains(activity.text, term)))
                .filter(activity -> hasAll(activity.properties, request.filters))
                .collect(Collectors.toList());
        return new SearchResult(page(found, request.pagination, activity -> activity(activity, me.id)).data);
    }

    // Notifications and push settings

    /** Latest first. */
    @Override
    public synchronized PageResponse<Notification> getNotifications(GetNotificationsRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        List<MessageRecord> found = notificationsOf(me.id).stream()
                .filter(notification -> request.statuses == null || request.statuses.isEmpty()
                        || request.statuses.contains(notification.status))
                .collect(Collectors.toList());
        Collections.reverse(found);
        return page(found, request.pagination, notification -> new Notification(notification.id, notification.type, notification.status,
                notification.text, user(notification.authorId), notification.createdAt));
    }

    @Override
    public synchronized void setNotificationsStatus(String sessionId, SetNotificationsStatusRequest request) throws HadesException {
        for (MessageRecord notification : notificationsOf(caller(sessionId).id)) {
            if (request.notificationIds.contains(notification.id)) {
                notification.status = request.status;
            }
        }
    }

    @Override
    public synchronized void setPushNotificationsEnabled(String sessionId, boolean enabled) throws HadesException {
        caller(sessionId).pushEnabled = enabled;
    }

    @Override
    public synchronized Boolean isPushNotificationsEnabled(String sessionId) throws HadesException {
        return caller(sessionId).pushEnabled;
    }

    @Override
    public synchronized void sendNotification(SendNotificationRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        for (String id : request.userIds) {
            existingUser(id);
        }
        for (String id : request.userIds) {
            notify(id, "direct", request.text, me.id);
        }
    }

    // Promo codes

    @Override
    public synchronized PromoCodeResponse createPromoCode(CreatePromoCodeRequest request) throws HadesException {
        caller(request.sessionId);
        String code = notEmpty(request.code) ? request.code : "CODE" + newId();
        if (promoCodes.containsKey(code)) {
            throw invalid("Promo code " + code + " exists");
        }
        PromoCodeRecord promoCode = new PromoCodeRecord(code, request.maxClaimCount, request.endTime);
        promoCodes.put(code, promoCode);
        return promoCodeResponse(promoCode);
    }

    @Override
    public synchronized PromoCodeResponse getPromoCodeV2(GetPromoCodeRequest request) throws HadesException {
        caller(request.sessionId);
        return promoCodeResponse(promoCode(request.code));
    }

    /** Once per user, within the claim limit and before the end time. */
    @Override
    public synchronized PromoCodeResponse claimPromoCodeV2(ClaimPromoCodeRequest request) throws HadesException {
        UserRecord me = caller(request.sessionId);
        PromoCodeRecord promoCode = promoCode(request.code);
        if (promoCode.endTime > 0 && System.currentTimeMillis() > promoCode.endTime) {
            throw invalid("Promo code " + request.code + " has ended");
        }
        if (promoCode.maxClaimCount > 0 && promoCode.claimedBy.size() >= promoCode.maxClaimCount) {
            throw invalid("Promo code " + request.code + " is claimed up");
        }
        if (!promoCode.claimedBy.add(me.id)) {
            throw invalid("Promo code " + request.code + " was claimed by this user");
        }
        return promoCodeResponse(promoCode);
    }

    // Invites and referrals

    @Override
    public synchronized CreateInviteUrlResponse createInviteUrl(String sessionId, CreateInviteUrlRequest request) throws HadesException {
        UserRecord me = caller(sessionId);
        InviteRecord invite = new InviteRecord(me.id, request.inviteChannelId, request.linkParams);
        invites.put(invite.token, invite);
        CreateInviteUrlResponse response = new CreateInviteUrlResponse();
        response.token = invite.token;
        response.url = INVITE_URL_PREFIX + invite.token;
        return response;
    }

    /**
     * Matches the invite token in the URL the app was opened with, or in an attribution's "token". The
     * first match of a user makes the inviter that user's referrer for the "install" event.
     */
    @Override
    public synchronized AppOpenResult processAppOpen(String sessionId, ProcessAppOpenRequest request) throws HadesException {
        UserRecord me = caller(sessionId);
        String token = request.appOpenData != null && request.appOpenData.startsWith(INVITE_URL_PREFIX)
                ? request.appOpenData.substring(INVITE_URL_PREFIX.length()) : null;
        if (request.attributions != null) {
            for (Map<String, String> attribution : request.attributions.values()) {
                token = token != null ? token : attribution.get("token");
            }
        }
        InviteRecord invite = token == null ? null : invites.get(token);
        if (invite == null) {
            return null;
        }
        AppOpenResult result = new AppOpenResult();
        result.token = invite.token;
        result.referrerUserId = invite.referrerId;
        result.referrerChannelId = invite.channelId;
        result.linkParams = invite.linkParams;
        result.firstMatch = invite.openedBy.add(me.id);
        if (result.firstMatch && !invite.referrerId.equals(me.id)) {
            refer(invite.referrerId, me.id, "install", invite.linkParams);
        }
        return result;
    }

    @Override
    public synchronized void setReferrer(String sessionId, String referrerId, String event, Map<String, String> customData)
            throws HadesException {
        UserRecord me = caller(sessionId);
        existingUser(referrerId);
        if (referrerId.equals(me.id)) {
            throw invalid("A user can not refer itself");
        }
        refer(referrerId, me.id, event, customData);
    }

    @Override
    public synchronized List<ReferralUser> getReferredUsersV2(String sessionId, String event, int offset, int limit) throws HadesException {
        String me = caller(sessionId).id;
        return referralUsers(referral -> referral.referrerId.equals(me), referral -> referral.referredId, event, offset, limit);
    }

    @Override
    public synchronized List<ReferralUser> getReferrerUsers(String sessionId, String event, int offset, int limit) throws HadesException {
        String me = caller(sessionId).id;
        return referralUsers(referral -> referral.referredId.equals(me), referral -> referral.referrerId, event, offset, limit);
    }

    // The store's helpers

    /** The session's user; an unknown or timed-out session fails, a known one lives on from now. */
    private UserRecord caller(String sessionId) throws HadesException {
        SessionRecord session = sessionId == null ? null : sessions.get(sessionId);
        long now = System.currentTimeMillis();
        if (session == null || now - session.lastUsed > SESSION_TIMEOUT_MS) {
            sessions.remove(sessionId);
            throw new HadesException(HadesException.INVALID_SESSION, "Unknown or expired session");
        }
        session.lastUsed = now;
        return users.get(session.userId);
    }

    private UserRecord existingUser(String id) throws HadesException {
        UserRecord user = users.get(id);
        if (user == null) {
            throw invalid("No user " + id);
        }
        return user;
    }

    private UserRecord newUser() {
        UserRecord user = new UserRecord(newId());
        users.put(user.id, user);
        return user;
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private UserRecord findByIdentities(Map<String, String> identities) {
        if (identities != null) {
            for (Map.Entry<String, String> identity : identities.entrySet()) {
                String owner = identityOwners.get(identity.getKey() + '/' + identity.getValue());
                if (owner != null) {
                    return users.get(owner);
                }
            }
        }
        return null;
    }

    /** Identities that another user holds make the call fail. */
    private void addIdentities(UserRecord user, Map<String, String> identities) throws HadesException {
        if (identities != null) {
            for (Map.Entry<String, String> entry : identities.entrySet()) {
                IdentityData identity = new IdentityData();
                identity.providerId = entry.getKey();
                identity.providerUserId = entry.getValue();
                String owner = identityOwners.get(identityKey(identity));
                if (owner != null && !owner.equals(user.id)) {
                    throw new HadesException(HadesException.IDENTITY_CONFLICT, "The identity belongs to another user");
                }
                addIdentity(user, identity);
            }
        }
    }

    /** One identity per provider: a new one of the same provider replaces the old. */
    private void addIdentity(UserRecord user, IdentityData identity) {
        IdentityData stored = new IdentityData();
        stored.providerId = identity.providerId;
        stored.providerUserId = identity.providerUserId != null ? identity.providerUserId : identity.accessToken;
        stored.accessToken = identity.accessToken;
        IdentityData old = user.identities.put(stored.providerId, stored);
        if (old != null) {
            identityOwners.remove(identityKey(old));
        }
        identityOwners.put(identityKey(stored), user.id);
    }

    /** A trusted identity has no provider user id: its token names it. */
    private static String identityKey(IdentityData identity) {
        return identity.providerId + '/' + (identity.providerUserId != null ? identity.providerUserId : identity.accessToken);
    }

    private static List<IdentityData> identities(UserRecord user) {
        List<IdentityData> result = new ArrayList<>();
        for (IdentityData stored : user.identities.values()) {
            IdentityData identity = new IdentityData();
            identity.providerId = stored.providerId;
            identity.providerUserId = stored.providerUserId;
            result.add(identity);
        }
        return result;
    }

    private PrivateUserData privateUserData(UserRecord user) {
        PrivateUserData data = new PrivateUserData();
        data.id = user.id;
        data.displayName = user.displayName;
        data.avatarUrl = user.avatarUrl;
        data.identities = identities(user);
        data.publicProperties = new HashMap<>(user.publicProperties);
        data.privateProperties = new HashMap<>(user.privateProperties);
        data.publicInternalProperties = new HashMap<>(user.publicInternalProperties);
        data.privateInternalProperties = new HashMap<>(user.privateInternalProperties);
        data.password = user.password;
        return data;
    }

    private UserData userData(UserRecord user) {
        UserData data = new UserData();
        data.id = user.id;
        data.displayName = user.displayName;
        data.avatarUrl = user.avatarUrl;
        data.identities = identities(user);
        data.publicProperties = new HashMap<>(user.publicProperties);
        data.publicInternalProperties = new HashMap<>(user.publicInternalProperties);
        return data;
    }

    private User user(String id) {
        UserRecord user = users.get(id);
        Map<String, String> identities = new HashMap<>();
        for (IdentityData identity : user.identities.values()) {
            identities.put(identity.providerId, identity.providerUserId);
        }
        return new User(user.id, user.displayName, user.avatarUrl, identities, new HashMap<>(user.publicProperties),
                user.publicInternalProperties.containsKey("verified"));
    }

    private Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, key -> new LinkedHashSet<>());
    }

    private void unfriend(String userId, String otherId) {
        friendsOf(userId).remove(otherId);
        friendsOf(otherId).remove(userId);
    }

    private Integer replaceFriends(UserRecord me, List<String> ids) {
        for (String id : new ArrayList<>(friendsOf(me.id))) {
            unfriend(me.id, id);
        }
        for (String id : ids) {
            if (!id.equals(me.id) && !isBlocked(me.id, id)) {
                friendsOf(me.id).add(id);
                friendsOf(id).add(me.id);
            }
        }
        return friendsOf(me.id).size();
    }

    private FriendsCountResponse friendsCount(UserRecord me) {
        FriendsCountResponse response = new FriendsCountResponse();
        response.friendsCount = friendsOf(me.id).size();
        return response;
    }

    private boolean isBlocked(String userId, String otherId) {
        return blocked.getOrDefault(userId, Collections.emptySet()).contains(otherId)
                || blocked.getOrDefault(otherId, Collections.emptySet()).contains(userId);
    }

    /** The friends of the user's friends who are neither the user, nor friends, nor blocked, with the number of friends shared. */
    private Map<String, Integer> mutualFriendCounts(String userId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String friend : friendsOf(userId)) {
            for (String candidate : friendsOf(friend)) {
                if (!candidate.equals(userId) && !friendsOf(userId).contains(candidate) && !isBlocked(userId, candidate)) {
                    counts.merge(candidate, 1, Integer::sum);
                }
            }
        }
        return counts;
    }

    private Set<String> followsOf(String userId) {
        return follows.computeIfAbsent(userId, key -> new LinkedHashSet<>());
    }

    private List<String> followers(int entityType, String id) {
        return follows.keySet().stream().filter(userId -> follows.get(userId).contains(entityType + "/" + id)).collect(Collectors.toList());
    }

    private FollowResponse followCount(UserRecord me, int entityType) {
        FollowResponse response = new FollowResponse();
        response.count = (int) followsOf(me.id).stream().filter(entity -> entity.startsWith(entityType + "/")).count();
        return response;
    }

    private void existingEntity(int entityType, String id) throws HadesException {
        boolean exists = entityType == EntityType.USER.value ? users.containsKey(id)
                : entityType == EntityType.TOPIC.value ? topics.contains(id)
                : entityType == EntityType.GROUP.value ? groups.containsKey(id)
                : entityType == EntityType.ACTIVITY.value && activities.containsKey(id);
        if (!exists) {
            throw invalid("No entity " + id + " of type " + entityType);
        }
    }

    /** Anyone may take every action on a topic's feed. */
    private static Topic topic() {
        return new Topic(new CommunitiesSettings(EnumSet.allOf(CommunitiesAction.class)));
    }

    private ActivityRecord activity(String id) throws HadesException {
        ActivityRecord activity = id == null ? null : activities.get(id);
        if (activity == null) {
            throw new HadesException(HadesException.ACTIVITY_NOT_FOUND, "No activity " + id);
        }
        return activity;
    }

    private ActivityRecord ownActivity(UserRecord me, String id) throws HadesException {
        ActivityRecord activity = activity(id);
        if (!activity.authorId.equals(me.id)) {
            throw invalid("Only the author changes activity " + id);
        }
        return activity;
    }

    private static void setContent(ActivityRecord activity, ActivityContent content) {
        activity.text = content.getText();
        activity.labels = new ArrayList<>(content.getLabels());
        activity.properties = new HashMap<>(content.getProperties());
        activity.mediaAttachments = new ArrayList<>(content.getMediaAttachments());
    }

    /** Activities outside private groups that the user is not a member of, latest first. */
    private List<ActivityRecord> visibleActivities(UserRecord me) {
        List<ActivityRecord> visible = new ArrayList<>();
        for (ActivityRecord activity : activities.values()) {
            GroupRecord group = activity.feedType == EntityType.GROUP.value ? groups.get(activity.feedId) : null;
            if (group == null || !group.isPrivate || isMember(group, me.id)) {
                visible.add(0, activity);
            }
        }
        return visible;
    }

    /** The app's feed holds every post (comments aside); the user's own feed is that of a user without an id. */
    private List<ActivityRecord> feed(UserRecord me, EntityReference target) {
        String feedId = target.entityType == EntityType.USER.value && target.id == null ? me.id : target.id;
        return visibleActivities(me).stream()
                .filter(activity -> target.entityType == EntityType.APP.value ? activity.feedType != EntityType.ACTIVITY.value
                        : activity.feedType == target.entityType && Objects.equals(activity.feedId, feedId))
                .collect(Collectors.toList());
    }

    private void removeFeed(int feedType, String feedId) {
        activities.values().removeIf(activity -> activity.feedType == feedType && Objects.equals(activity.feedId, feedId));
    }

    private GetSocialActivity activity(ActivityRecord activity, String viewerId) {
        Map<String, Integer> reactionsCount = new HashMap<>();
        for (Set<String> reactions : activity.reactions.values()) {
            for (String reaction : reactions) {
                reactionsCount.merge(reaction, 1, Integer::sum);
            }
        }
        int commentsCount = (int) activities.values().stream()
                .filter(comment -> comment.feedType == EntityType.ACTIVITY.value && Objects.equals(comment.feedId, activity.id)).count();
        Poll poll = null;
        if (!activity.pollOptions.isEmpty()) {
            Set<String> myVotes = activity.votes.getOrDefault(viewerId, Collections.emptySet());
            List<PollOption> options = new ArrayList<>();
            for (Map.Entry<String, MediaAttachment> option : activity.pollOptions.entrySet()) {
                int voteCount = (int) activity.votes.values().stream().filter(votes -> votes.contains(option.getKey())).count();
                options.add(new PollOption(voteCount, myVotes.contains(option.getKey()), option.getValue()));
            }
            poll = new Poll(options);
        }
        return new GetSocialActivity(activity.id, activity.text, user(activity.authorId), activity.createdAt, commentsCount, reactionsCount,
                new HashSet<>(activity.reactions.getOrDefault(viewerId, Collections.emptySet())), poll,
                activity.bookmarks.contains(viewerId), new ArrayList<>(activity.labels), new HashMap<>(activity.properties),
                new ArrayList<>(activity.mediaAttachments));
    }

    private static List<String> hashtags(String text) {
        List<String> tags = new ArrayList<>();
        Matcher matcher = HASHTAG.matcher(text == null ? "" : text);
        while (matcher.find()) {
            tags.add(matcher.group(1));
        }
        return tags;
    }

    private static Map<String, Integer> count(List<ActivityRecord> activities, Function<ActivityRecord, List<String>> names) {
        Map<String, Integer> counts = new HashMap<>();
        for (ActivityRecord activity : activities) {
            for (String name : new HashSet<>(names.apply(activity))) {
                counts.merge(name, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** By name, or the most counted first. */
    private static List<String> names(Map<String, Integer> counts, boolean trending) {
        List<String> names = new ArrayList<>(counts.keySet());
        Collections.sort(names);
        if (trending) {
            names.sort(Comparator.comparing(counts::get).reversed());
        }
        return names;
    }

    private GroupRecord existingGroup(String id) throws HadesException {
        GroupRecord group = id == null ? null : groups.get(id);
        if (group == null) {
            throw invalid("No group " + id);
        }
        return group;
    }

    private GroupRecord administeredGroup(UserRecord me, String id) throws HadesException {
        GroupRecord group = existingGroup(id);
        if (!isAdmin(group, me.id)) {
            throw invalid("Only an admin changes group " + id);
        }
        return group;
    }

    private static boolean isAdmin(GroupRecord group, String userId) {
        Membership membership = group.members.get(userId);
        return membership != null && membership.getStatus() == MemberStatus.MEMBER && membership.getRole() != Role.MEMBER;
    }

    private static boolean isMember(GroupRecord group, String userId) {
        Membership membership = group.members.get(userId);
        return membership != null && membership.getStatus() == MemberStatus.MEMBER;
    }

    private int membersCount(GroupRecord group) {
        return (int) group.members.keySet().stream().filter(id -> isMember(group, id)).count();
    }

    private static void setContent(GroupRecord group, GroupContent content) {
        group.title = content.getTitle();
        group.isPrivate = content.isPrivate();
        group.properties = new HashMap<>(content.getProperties());
    }

    private Group group(GroupRecord group, String viewerId) {
        return new Group(group.id, membersCount(group), group.members.get(viewerId),
                new CommunitiesSettings(isMember(group, viewerId) ? EnumSet.allOf(CommunitiesAction.class) : EnumSet.noneOf(CommunitiesAction.class)));
    }

    private GroupResponse groupResponse(GroupRecord group, String viewerId) {
        GroupResponse response = new GroupResponse();
        response.group = group(group, viewerId);
        return response;
    }

    /** The other user of a chat named by its id, which must hold the user, or by that other user. */
    private String otherMember(UserRecord me, String chatId, String userId) throws HadesException {
        if (userId == null) {
            List<String> members = chatId == null ? Collections.emptyList() : members(chatId);
            if (members.size() != 2 || !members.contains(me.id)) {
                throw invalid("No chat " + chatId + " of this user");
            }
            userId = members.get(0).equals(me.id) ? members.get(1) : members.get(0);
        }
        if (userId.equals(me.id)) {
            throw invalid("A chat needs another user");
        }
        return existingUser(userId).id;
    }

    private static String chatId(String userId, String otherId) {
        return userId.compareTo(otherId) < 0 ? userId + ":" + otherId : otherId + ":" + userId;
    }

    private static List<String> members(String chatId) {
        return Arrays.asList(chatId.split(":"));
    }

    private Chat chat(String userId, String chatId) {
        List<String> members = members(chatId);
        return new Chat(user(members.get(0).equals(userId) ? members.get(1) : members.get(0)));
    }

    private ChatMessage message(MessageRecord message) {
        return new ChatMessage(message.id, message.text);
    }

    private List<MessageRecord> notificationsOf(String userId) {
        return notifications.computeIfAbsent(userId, key -> new ArrayList<>());
    }

    /** Users are not notified of what they did themselves. */
    private void notify(String userId, String type, String text, String senderId) {
        if (!userId.equals(senderId)) {
            MessageRecord notification = new MessageRecord(newId(), senderId, text);
            notification.type = type;
            notificationsOf(userId).add(notification);
        }
    }

    private PromoCodeRecord promoCode(String code) throws HadesException {
        PromoCodeRecord promoCode = code == null ? null : promoCodes.get(code);
        if (promoCode == null) {
            throw invalid("No promo code " + code);
        }
        return promoCode;
    }

    private PromoCodeResponse promoCodeResponse(PromoCodeRecord promoCode) {
        PromoCodeResponse response = new PromoCodeResponse();
        response.promoCode = new PromoCode(promoCode.code, promoCode.claimedBy.size());
        return response;
    }

    /** A referral is made once per referrer, referred user and event. */
    private void refer(String referrerId, String referredId, String event, Map<String, String> data) {
        for (ReferralRecord referral : referrals) {
            if (referral.referrerId.equals(referrerId) && referral.referredId.equals(referredId) && referral.event.equals(event)) {
                return;
            }
        }
        referrals.add(new ReferralRecord(referrerId, referredId, event, data == null ? new HashMap<>() : new HashMap<>(data)));
    }

    private List<ReferralUser> referralUsers(Predicate<ReferralRecord> mine, Function<ReferralRecord, String> other, String event,
                                             int offset, int limit) {
        return referrals.stream().filter(mine).filter(referral -> event == null || referral.event.equals(event))
                .skip(offset).limit(limit)
                .map(referral -> new ReferralUser(user(other.apply(referral)), referral.event, referral.createdAt, referral.data))
                .collect(Collectors.toList());
    }

    /** One page from the offset (none: the first) and limit (none: 20); the next cursor is the offset after it. */
    private static <A, B> PageResponse<B> page(List<A> all, PaginationParams pagination, Function<A, B> mapper) {
        int offset = pagination == null || pagination.offset == null ? 0 : pagination.offset;
        int limit = pagination == null || pagination.limit == null ? 20 : pagination.limit;
        PageResponse<B> page = new PageResponse<>();
        page.data = all.stream().skip(offset).limit(limit).map(mapper).collect(Collectors.toList());
        page.next = offset + limit < all.size() ? String.valueOf(offset + limit) : null;
        page.totalCount = all.size();
        return page;
    }

    private static boolean contains(String text, String term) {
        return term == null || text != null && text.toLowerCase().contains(term.toLowerCase());
    }

    private static boolean hasAll(Map<String, String> properties, Map<String, String> wanted) {
        return wanted == null || properties.entrySet().containsAll(wanted.entrySet());
    }

    private static void putAll(Map<String, String> target, Map<String, String> values) {
        if (values != null) {
            target.putAll(values);
        }
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private static HadesException invalid(String message) {
        return new HadesException(HadesException.INVALID_ARGUMENT, message);
    }

    // The store's records

    private static final class SessionRecord {
        final String userId;
        long lastUsed = System.currentTimeMillis();

        SessionRecord(String userId) {
            this.userId = userId;
        }
    }

    private static final class UserRecord {
        final String id;
        final String password = UUID.randomUUID().toString();
        String displayName;
        String avatarUrl;
        final Map<String, IdentityData> identities = new LinkedHashMap<>();
        final Map<String, String> publicProperties = new HashMap<>();
        final Map<String, String> privateProperties = new HashMap<>();
        final Map<String, String> publicInternalProperties = new HashMap<>();
        final Map<String, String> privateInternalProperties = new HashMap<>();
        boolean pushEnabled = true;
        PushTarget pushTarget;

        UserRecord(String id) {
            this.id = id;
            this.displayName = "User " + id;
        }
    }

    private static final class ActivityRecord {
        final String id;
        final String authorId;
        final int feedType;
        final String feedId;
        final long createdAt = System.currentTimeMillis();
        String text;
        List<String> labels;
        Map<String, String> properties;
        List<MediaAttachment> mediaAttachments;
        boolean announcement;
        /** Option id to the option's media, or null. */
        final Map<String, MediaAttachment> pollOptions = new LinkedHashMap<>();
        /** User id to the user's reactions or votes. */
        final Map<String, Set<String>> reactions = new LinkedHashMap<>();
        final Map<String, Set<String>> votes = new LinkedHashMap<>();
        final Set<String> bookmarks = new HashSet<>();

        ActivityRecord(String id, String authorId, int feedType, String feedId) {
            this.id = id;
            this.authorId = authorId;
            this.feedType = feedType;
            this.feedId = feedId;
        }
    }

    private static final class GroupRecord {
        final String id;
        String title;
        boolean isPrivate;
        Map<String, String> properties;
        final Map<String, Membership> members = new LinkedHashMap<>();
        /** Invited user id to the token of the invitation. */
        final Map<String, String> invitations = new HashMap<>();

        GroupRecord(String id) {
            this.id = id;
        }
    }

    /** A chat message, or a notification (with its type and status). */
    private static final class MessageRecord {
        final String id;
        final String authorId;
        final String text;
        final long createdAt = System.currentTimeMillis();
        String type;
        String status = "unread";

        MessageRecord(String id, String authorId, String text) {
            this.id = id;
            this.authorId = authorId;
            this.text = text;
        }
    }

    private static final class PromoCodeRecord {
        final String code;
        final int maxClaimCount;
        final long endTime;
        final Set<String> claimedBy = new LinkedHashSet<>();

        PromoCodeRecord(String code, int maxClaimCount, long endTime) {
            this.code = code;
            this.maxClaimCount = maxClaimCount;
            this.endTime = endTime;
        }
    }

    private static final class InviteRecord {
        final String token = UUID.randomUUID().toString();
        final String referrerId;
        final String channelId;
        final Map<String, String> linkParams;
        final Set<String> openedBy = new HashSet<>();

        InviteRecord(String referrerId, String channelId, Map<String, String> linkParams) {
            this.referrerId = referrerId;
            this.channelId = channelId;
            this.linkParams = linkParams;
        }
    }

    private static final class ReferralRecord {
        final String referrerId;
        final String referredId;
        final String event;
        final Map<String, String> data;
        final long createdAt = System.currentTimeMillis();

        ReferralRecord(String referrerId, String referredId, String event, Map<String, String> data) {
            this.referrerId = referrerId;
            this.referredId = referredId;
            this.event = event;
            this.data = data;
        }
    }
}
