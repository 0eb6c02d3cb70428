/*
 * Public methods turn SDK models into request objects, hand a lambda to execute, and map the raw
 * HadesService response back into SDK models or into a success or failure result. execute rejects
 * calls made before initialization, unless the method is one of the two authentication methods. It
 * also rejects calls made while offline. Otherwise it creates a fresh client for the call, runs
 * the call initializer and then the call, and closes the client in a finally block when it is
 * Closeable. The session id is read from SessionManager only inside initializers or call lambdas,
 * so a retry after reauthentication or a timeout sends the current id. Logging masks
 * authentication and identity traffic, and a successful all-in-one authentication reports its
 * latency on a background thread.
 */
package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.AnnouncementsQuery;
import im.getsocial.sdk.communities.Chat;
import im.getsocial.sdk.communities.ChatId;
import im.getsocial.sdk.communities.ChatMessage;
import im.getsocial.sdk.communities.ChatMessageContent;
import im.getsocial.sdk.communities.ChatMessagesPagingQuery;
import im.getsocial.sdk.communities.ChatMessagesPagingResult;
import im.getsocial.sdk.communities.CommunitiesAccess;
import im.getsocial.sdk.communities.FollowQuery;
import im.getsocial.sdk.communities.FollowersQuery;
import im.getsocial.sdk.communities.FriendsQuery;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Group;
import im.getsocial.sdk.communities.GroupContent;
import im.getsocial.sdk.communities.GroupMember;
import im.getsocial.sdk.communities.GroupsQuery;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.Label;
import im.getsocial.sdk.communities.LabelsQuery;
import im.getsocial.sdk.communities.MembersQuery;
import im.getsocial.sdk.communities.Membership;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.communities.ReactionsQuery;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.RemoveGroupMembersQuery;
import im.getsocial.sdk.communities.RemoveGroupsQuery;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.communities.SearchQuery;
import im.getsocial.sdk.communities.SearchResult;
import im.getsocial.sdk.communities.SuggestedFriend;
import im.getsocial.sdk.communities.Tag;
import im.getsocial.sdk.communities.TagsQuery;
import im.getsocial.sdk.communities.Topic;
import im.getsocial.sdk.communities.TopicsQuery;
import im.getsocial.sdk.communities.UpdateGroupMembersQuery;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.communities.UserId;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.communities.UserReactions;
import im.getsocial.sdk.communities.UserVotes;
import im.getsocial.sdk.communities.UsersQuery;
import im.getsocial.sdk.communities.VotesQuery;
import im.getsocial.sdk.communities.core.mapping.CommunitiesMapper;
import im.getsocial.sdk.mapping.UserMapper;
import im.getsocial.sdk.core.user.model.SessionBundle;
import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.iap.core.mapping.IapMapper;
import im.getsocial.sdk.iap.core.model.IapValidationRequest;
import im.getsocial.sdk.iap.core.model.IapValidationResult;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.analytics.mapping.AnalyticsMapper;
import im.getsocial.sdk.internal.analytics.model.AnalyticsEvent;
import im.getsocial.sdk.internal.auth.flow.UserInitAuth;
import im.getsocial.sdk.internal.auth.model.AllInOneAuthRequest;
import im.getsocial.sdk.internal.auth.model.AllInOneAuthResult;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.errors.ErrorMapper;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.callbacks.network.NetworkState;
import im.getsocial.sdk.internal.callbacks.rpc.client.HadesClientFactory;
import im.getsocial.sdk.internal.callbacks.rpc.errors.HadesErrorConverter;
import im.getsocial.sdk.internal.callbacks.session.SessionManager;
import im.getsocial.sdk.internal.callbacks.util.SecretMasker;
import im.getsocial.sdk.internal.conversion.ConversionUtils;
import im.getsocial.sdk.internal.thrift.model.AddFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.AnalyticsTrackingEvent;
import im.getsocial.sdk.internal.thrift.model.AreFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.AreMembersRequest;
import im.getsocial.sdk.internal.thrift.model.AuthAllInOneRequest;
import im.getsocial.sdk.internal.thrift.model.AuthAllInOneResponse;
import im.getsocial.sdk.internal.api.model.AuthRequest;
import im.getsocial.sdk.internal.api.model.AuthResponse;
import im.getsocial.sdk.internal.thrift.model.BlockUsersRequest;
import im.getsocial.sdk.internal.thrift.model.ClaimPromoCodeRequest;
import im.getsocial.sdk.internal.thrift.model.CreateActivityRequest;
import im.getsocial.sdk.internal.api.model.CreateBookmarkRequest;
import im.getsocial.sdk.internal.thrift.model.CreateGroupRequest;
import im.getsocial.sdk.internal.thrift.model.CreateInviteUrlRequest;
import im.getsocial.sdk.internal.thrift.model.CreatePromoCodeRequest;
import im.getsocial.sdk.internal.api.model.CreateReactionRequest;
import im.getsocial.sdk.internal.api.model.CreateVoteRequest;
import im.getsocial.sdk.internal.api.model.DeleteActivitiesRequest;
import im.getsocial.sdk.internal.api.model.DeleteBookmarkRequest;
import im.getsocial.sdk.internal.api.model.DeleteReactionRequest;
import im.getsocial.sdk.internal.api.model.DeleteVoteRequest;
import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.EntityType;
import im.getsocial.sdk.internal.thrift.model.FollowEntitiesRequest;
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
import im.getsocial.sdk.internal.thrift.model.GetVotesRequest;
import im.getsocial.sdk.internal.thrift.model.HadesException;
import im.getsocial.sdk.internal.api.model.HadesService;
import im.getsocial.sdk.internal.api.model.IdentityData;
import im.getsocial.sdk.internal.thrift.model.IsFollowingRequest;
import im.getsocial.sdk.internal.thrift.model.LatencyReport;
import im.getsocial.sdk.internal.thrift.model.PaginationParams;
import im.getsocial.sdk.internal.api.model.Platform;
import im.getsocial.sdk.internal.api.model.PrivateUserData;
import im.getsocial.sdk.internal.thrift.model.ProcessAppOpenRequest;
import im.getsocial.sdk.internal.api.model.PushTarget;
import im.getsocial.sdk.internal.thrift.model.RemoveFriendsRequest;
import im.getsocial.sdk.internal.api.model.RemoveGroupsRequest;
import im.getsocial.sdk.internal.api.model.RemoveMembersRequest;
import im.getsocial.sdk.internal.api.model.ReportEntityRequest;
import im.getsocial.sdk.internal.thrift.model.ReportReason;
import im.getsocial.sdk.internal.thrift.model.SearchRequest;
import im.getsocial.sdk.internal.thrift.model.SendChatMessageRequest;
import im.getsocial.sdk.internal.api.model.SendNotificationRequest;
import im.getsocial.sdk.internal.api.model.SessionDeviceInfo;
import im.getsocial.sdk.internal.api.model.SetNotificationsStatusRequest;
import im.getsocial.sdk.internal.thrift.model.UnfollowEntitiesRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateActivityRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateGroupRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateMembersRequest;
import im.getsocial.sdk.internal.api.model.UsersQueryData;
import im.getsocial.sdk.invites.LinkParams;
import im.getsocial.sdk.invites.ReferralData;
import im.getsocial.sdk.invites.ReferralUser;
import im.getsocial.sdk.invites.ReferralUsersQuery;
import im.getsocial.sdk.invites.core.links.InviteLink;
import im.getsocial.sdk.invites.core.mapping.InvitesMapper;
import im.getsocial.sdk.invites.core.model.AttributionSource;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.notifications.SendNotificationTarget;
import im.getsocial.sdk.notifications.internal.mapping.NotificationsMapper;
import im.getsocial.sdk.notifications.internal.model.NotificationPayload;
import im.getsocial.sdk.promocodes.PromoCode;
import im.getsocial.sdk.promocodes.PromoCodeContent;
import im.getsocial.sdk.promocodes.core.mapping.PromoCodesMapper;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The only fields are the static constants and the four final injected collaborators. Each call
 * builds its own local request object, so concurrent calls share no request state through this
 * class.
 */
public class HadesClient {
  /**
   * Used by calls that pass the session id directly as an argument inside the call lambda, where
   * there is no request field to fill before the call runs.
   */
  private static final Runnable EMPTY_INITIALIZER = () -> {
  };
  private static final Logger LOGGER = LoggerFactory.getLogger(HadesClient.class);
  // Methods that may be called before the SDK is initialized; their params and responses are masked in logs
  private static final Set<String> AUTHENTICATION_METHODS = new HashSet<>(Arrays.asList(
      "authenticateSdk",
      "authenticateSdkAllInOne"
  ));
  /**
   * Produces a new HadesService for each execute invocation and a separate one for each latency
   * report. An IOException from createClient is turned into a failed Result before any call is
   * attempted.
   */
  private final HadesClientFactory clientFactory;
  /**
   * Read only inside call initializers or call lambdas, never when a request object is first
   * built, so a retried call picks up whatever session reauthentication established.
   */
  private final SessionManager sessionManager;
  /**
   * Checked on each execute, including a retry, before a client is created. When disconnected, the
   * call fails with code 702 and makes no network attempt.
   */
  private final NetworkState connectivity;
  /**
   * Gate for every method name outside AUTHENTICATION_METHODS: while isInitialized is false, those
   * calls fail with SDK_NOT_INITIALIZED before connectivity is even checked.
   */
  private final SdkState initializer;

  /**
   * Dependencies arrive through injection; the package-private constructor only stores them and
   * does no work.
   */
  @Inject
  HadesClient(
      HadesClientFactory clientFactory,
      SessionManager sessionManager,
      NetworkState connectivity,
      SdkState initializer) {
    this.clientFactory = clientFactory;
    this.sessionManager = sessionManager;
    this.connectivity = connectivity;
    this.initializer = initializer;
  }

  /**
   * Allowed before initialization because its name is in AUTHENTICATION_METHODS. It sends no
   * session id, and its logged params and response are masked. Unlike authenticateSdkAllInOne, it
   * triggers no latency report, because execute reports only for that one method name.
   */
  public final Result<SessionBundle> authenticateSdk(SessionRequest request) {
    AuthRequest authRequest = UserMapper.toThrift(request);

    return execute(
        EMPTY_INITIALIZER,
        client -> client.authenticateSdk(authRequest),
        "authenticateSdk",
        "request: " + authRequest
    ).map(UserMapper::fromThrift);
  }

  /**
   * Bundles session authentication and app-open processing into one request. App-open data and
   * attribution maps are converted by InvitesMapper, while deviceInformation is passed through
   * unchanged.
   */
  public final Result<AllInOneAuthResult> authenticateSdkAllInOne(AllInOneAuthRequest request) {
    AuthAllInOneRequest allInOneRequest = new AuthAllInOneRequest();
    allInOneRequest.authRequest = UserMapper.toThrift(request.sessionRequest);
    allInOneRequest.processAppOpenRequest = new ProcessAppOpenRequest();
    allInOneRequest.processAppOpenRequest.appOpenData = InvitesMapper.toThrift(request.appOpenParams.appOpenData);
    allInOneRequest.processAppOpenRequest.developmentMode = request.appOpenParams.developmentMode;
    allInOneRequest.processAppOpenRequest.attributions = InvitesMapper.toThrift(request.appOpenParams.attributions);
    allInOneRequest.processAppOpenRequest.deviceInformation = request.appOpenParams.deviceInformation;

    // Allowed before initialization. For this method name, execute logs only timing on success, so
    // the response parts are logged in the mapping lambda below before being split into session,
    // invite channels and referral data.
    return execute(
        EMPTY_INITIALIZER,
        client -> client.authenticateSdkAllInOne(allInOneRequest),
        "authenticateSdkAllInOne",
        "request: " + allInOneRequest
    ).map(
        response -> {
          // These debug lines take the place of the response logging that execute skips for this
          // method. Only authResponse is passed through SecretMasker; referral data and invite
          // channels are logged as they are.
          LOGGER.debug("[HADES] Call `%s` response:", "authenticateSdkAllInOne");
          LOGGER.debug("[HADES] AuthResponse: `%s`", SecretMasker.mask(response.authResponse));
          LOGGER.debug("[HADES] ReferralData: `%s`", response.referralData);
          LOGGER.debug("[HADES] InviteChannels: `%s`", response.inviteChannels);
          AllInOneAuthResult allInOneResult = new AllInOneAuthResult();
          // Each part of the combined response goes through its own mapper, and the result object
          // is filled field by field.
          allInOneResult.session = UserMapper.fromThrift(response.authResponse);
          allInOneResult.inviteChannels = InvitesMapper.fromThrift(response.inviteChannels);
          allInOneResult.referralData = InvitesMapper.fromThrift(response.referralData);
          return allInOneResult;
        });
  }

  /**
   * Sends the same app-open payload as the all-in-one request, but on an existing session. Because
   * the method is not in AUTHENTICATION_METHODS, it fails with SDK_NOT_INITIALIZED until the SDK
   * reports initialized.
   */
  public final Result<ReferralData> processAppOpen(AppOpenData appOpenData, boolean developmentMode, Map<AttributionSource, Map<String, String>> attributions, Map<String, String> deviceInformation) {
    ProcessAppOpenRequest processAppOpenRequest = new ProcessAppOpenRequest();
    processAppOpenRequest.appOpenData = InvitesMapper.toThrift(appOpenData);
    processAppOpenRequest.developmentMode = developmentMode;
    processAppOpenRequest.attributions = InvitesMapper.toThrift(attributions);
    processAppOpenRequest.deviceInformation = deviceInformation;
    return execute(
        EMPTY_INITIALIZER,
        client -> client.processAppOpen(sessionManager.getSessionId(), processAppOpenRequest),
        "processAppOpen",
        "request: " + processAppOpenRequest
    ).map(InvitesMapper::fromThrift);
  }

  /**
   * The session id is passed as an argument inside the call lambda rather than stored on the
   * request, and the request's own toString is used as the log text.
   */
  public final Result<InviteLink> createInviteUrl(String inviteChannelId, Map<String, Object> referralData) {
    CreateInviteUrlRequest setReferralDataRequest = new CreateInviteUrlRequest();
    setReferralDataRequest.inviteChannelId = inviteChannelId;
    // A null referralData map leaves linkParams null; otherwise its values are converted to
    // strings by LinkParams.getStringValues before sending.
    setReferralDataRequest.linkParams = referralData == null ? null : LinkParams.getStringValues(referralData);
    return execute(
        EMPTY_INITIALIZER,
        client -> client.createInviteUrl(sessionManager.getSessionId(), setReferralDataRequest),
        "createInviteUrl",
        setReferralDataRequest.toString()
    ).map(InvitesMapper::fromThrift);
  }

  /**
   * Device properties are converted to SessionDeviceInfo once, before execute, so a retry resends
   * the same converted object. Only success or the error is kept from the void call.
   */
  public final ValidationResult updateSession(DeviceInfo properties) {
    SessionDeviceInfo updateSessionRequest = UserMapper.toThrift(properties);
    return executeVoid(
        EMPTY_INITIALIZER,
        client -> client.updateSession(sessionManager.getSessionId(), updateSessionRequest),
        "updateSession",
        "properties: " + updateSessionRequest
    );
  }

  /**
   * The user id is sent as given, with no validation here. The raw response is mapped to
   * PrivateUser by UserMapper.
   */
  public final Result<PrivateUser> getPrivateUser(String userId) {
    return execute(
        EMPTY_INITIALIZER,
        client -> client.getPrivateUser(sessionManager.getSessionId(), userId),
        "getPrivateUser",
        "userId: " + userId
    ).map(UserMapper::fromThrift);
  }

  /**
   * The returned PrivateUser is mapped from the server response rather than echoing userUpdate
   * back to the caller.
   */
  public final Result<PrivateUser> updateUser(UserProperties userUpdate) {
    PrivateUserData userUpdateData = UserMapper.toThrift(userUpdate);
    return execute(
        EMPTY_INITIALIZER,
        client -> client.updateUser(sessionManager.getSessionId(), userUpdateData),
        "updateUser",
        "userUpdate: " + userUpdateData
    ).map(UserMapper::fromThrift);
  }

  /**
   * execute handles addIdentity like the authentication methods when logging params, so the
   * identity text is passed through SecretMasker before it reaches the debug log.
   */
  public final Result<PrivateUser> addIdentity(Identity identity) {
    IdentityData addIdentityRequest = UserMapper.toThrift(identity);
    return execute(
        EMPTY_INITIALIZER,
        client -> client.addIdentity(sessionManager.getSessionId(), addIdentityRequest),
        "addIdentity",
        "identity: " + addIdentityRequest
    ).map(UserMapper::fromThrift);
  }

  /**
   * Only providerId is set on the IdentityData, and every other field keeps its default. Unlike
   * addIdentity, the logged params of this call are not masked.
   */
  public final Result<PrivateUser> removeIdentity(String providerId) {
    IdentityData removeIdentityData = new IdentityData();
    removeIdentityData.providerId = providerId;

    return execute(
        EMPTY_INITIALIZER,
        client -> client.removeIdentity(sessionManager.getSessionId(), removeIdentityData),
        "removeIdentity",
        "identity: " + removeIdentityData
    ).map(UserMapper::fromThrift);
  }

  /**
   * The full identity data is sent for the lookup. Unlike addIdentity, its logged params are not
   * masked.
   */
  public final Result<PrivateUser> getPrivateUserByIdentity(Identity identity) {
    IdentityData getUserByIdentityData = UserMapper.toThrift(identity);
    return execute(
        EMPTY_INITIALIZER,
        client -> client.getPrivateUserByIdentity(sessionManager.getSessionId(), getUserByIdentityData),
        "getPrivateUserByIdentity",
        "identity: " + getUserByIdentityData
    ).map(UserMapper::fromThrift);
  }

  /**
   * The referrer id is converted through CommunitiesAccess.toThrift, while event and customData
   * are passed through unchanged. The log text is built by string concatenation, so a null
   * customData appears as the word null.
   */
  public final ValidationResult setReferrer(UserId referrerId, String event, Map<String, String> customData) {
    return executeVoid(
        EMPTY_INITIALIZER,
        client -> client.setReferrer(sessionManager.getSessionId(), CommunitiesAccess.toThrift(referrerId), event, customData),
        "setReferrer",
        "referrerId: " + referrerId + ", event: " + event + ", customData: " + customData
    );
  }

  /**
   * The paging cursor from getNext is turned into a numeric offset once. That same offset and the
   * limit are then used for the request and handed to InvitesMapper, so the page it builds lines
   * up with what was asked for. The backend method called and logged is getReferredUsersV2.
   */
  public final Result<PagingResult<ReferralUser>> getReferredUsers(PagingQuery<ReferralUsersQuery> query) {
    int offset = ConversionUtils.toOffset(query.getNext());
    return execute(
        EMPTY_INITIALIZER,
        client -> client.getReferredUsersV2(sessionManager.getSessionId(), query.getQuery().getEvent(), offset, query.getLimit()),
        "getReferredUsersV2",
        "event=" + query.getQuery().getEvent() + ", offset=" + offset + ", limit=" + query.getLimit()
    ).map((response) -> InvitesMapper.fromThrift(response, offset, query.getLimit()));
  }

  /**
   * Uses the same offset-based paging as getReferredUsers, against the getReferrerUsers endpoint.
   * The offset is computed once, so a retry asks for the same page.
   */
  public final Result<PagingResult<ReferralUser>> getReferrerUsers(PagingQuery<ReferralUsersQuery> query) {
    int offset = ConversionUtils.toOffset(query.getNext());
    return execute(
        EMPTY_INITIALIZER,
        client -> client.getReferrerUsers(sessionManager.getSessionId(), query.getQuery().getEvent(), offset, query.getLimit()),
        "getReferrerUsers",
        "event=" + query.getQuery().getEvent() + ", offset=" + offset + ", limit=" + query.getLimit()
    ).map((response) -> InvitesMapper.fromThrift(response, offset, query.getLimit()));
  }

  /**
   * The params string is built from usersQueryData before execute runs the initializer, so the
   * logged text does not carry the session id. The id is written onto the request only just before
   * the call.
   */
  public final Result<PagingResult<User>> getUsers(PagingQuery<UsersQuery> query) {
    UsersQueryData usersQueryData = UserMapper.toThrift(query);
    return execute(
        () -> usersQueryData.sessionId = sessionManager.getSessionId(),
        client -> client.getUsers(usersQueryData),
        "getUsers",
        usersQueryData.toString()
    ).map(UserMapper::fromThrift);
  }

  /**
   * Shares the getUsers endpoint and log name with getUsers; only response.totalCount survives the
   * mapping.
   */
  public final Result<Integer> getUsersCount(UsersQuery query) {
    UsersQueryData usersQueryData = UserMapper.toThrift(query);
    // Only the total count is read, so a single item is requested
    usersQueryData.pagination = new PaginationParams();
    usersQueryData.pagination.limit = 1;

    return execute(
        () -> usersQueryData.sessionId = sessionManager.getSessionId(),
        client -> client.getUsers(usersQueryData),
        "getUsers",
        usersQueryData.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * The ids are sent as returned by CommunitiesAccess.getUserIds, without deduplication. The
   * result map is whatever UserMapper builds from response.users.
   */
  public final Result<Map<String, User>> getUsersById(UserIdList userIds) {
    GetUsersByIdRequest requestData = new GetUsersByIdRequest();
    requestData.userIds = CommunitiesAccess.getUserIds(userIds);

    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.getUsersById(requestData),
        "getUsersById",
        requestData.toString()
    ).map(response -> UserMapper.fromThrift(response.users));
  }

  /**
   * Ids are copied into a HashSet, so duplicates are sent once: the ids a, b, a become the set {a,
   * b}. The result is the friendsCount field of the response.
   */
  public final Result<Integer> addFriends(UserIdList userIds) {
    AddFriendsRequest addFriendRequest = new AddFriendsRequest();
    addFriendRequest.userIds = new HashSet<>(CommunitiesAccess.getUserIds(userIds));

    return execute(
        () -> addFriendRequest.sessionId = sessionManager.getSessionId(),
        client -> client.addFriends(addFriendRequest),
        "addFriends",
        addFriendRequest.toString()
    ).map(response -> response.friendsCount);
  }

  /**
   * Mirrors addFriends, also collapsing duplicate ids, and returns the friendsCount reported by
   * the server after removal.
   */
  public final Result<Integer> removeFriends(UserIdList userIds) {
    RemoveFriendsRequest removeFriendRequest = new RemoveFriendsRequest();
    removeFriendRequest.userIds = new HashSet<>(CommunitiesAccess.getUserIds(userIds));

    return execute(
        () -> removeFriendRequest.sessionId = sessionManager.getSessionId(),
        client -> client.removeFriends(removeFriendRequest),
        "removeFriends",
        removeFriendRequest.toString()
    ).map(response -> response.friendsCount);
  }

  public final Result<Integer> setFriends(UserIdList userIds) {
    String provider = userIds.getProvider();
    // Chooses the endpoint by provider. With no provider, the ids go to setFriends as user ids.
    // Otherwise they go to setFriendsByIdentity together with the provider. Both branches return
    // the raw result without mapping.
    if (provider == null) {
      return execute(
          EMPTY_INITIALIZER,
          client -> client.setFriends(sessionManager.getSessionId(), userIds.getUserIds()),
          "setFriends",
          "userIds: " + userIds.getUserIds()
      );
    } else {
      return execute(
          EMPTY_INITIALIZER,
          client -> client.setFriendsByIdentity(sessionManager.getSessionId(), provider, userIds.getUserIds()),
          "setFriendsByIdentity",
          "providerId:" + provider + ", userIds: " + userIds.getUserIds()
      );
    }
  }

  /**
   * The deduplicated id set stored on the request is handed to the mapper along with the response,
   * so the result map is built against exactly the ids that were sent.
   */
  public final Result<Map<String, Boolean>> areFriends(UserIdList userIds) {
    AreFriendsRequest areFriendsRequest = new AreFriendsRequest();
    areFriendsRequest.userIds = new HashSet<>(CommunitiesAccess.getUserIds(userIds));
    return execute(
        () -> areFriendsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.areFriends(areFriendsRequest),
        "areFriends",
        areFriendsRequest.toString()
    ).map(response -> CommunitiesMapper.fromThrift(areFriendsRequest.userIds, response));
  }

  /**
   * Like getUsersCount, this overwrites whatever pagination the mapper set with a one-item page
   * and keeps only totalCount. For 250 matching friends, at most one user is requested, yet the
   * result is the total of 250 reported by the server.
   */
  public final Result<Integer> getFriendsCount(FriendsQuery query) {
    GetFriendsRequest getFriendsRequest = CommunitiesMapper.toGetFriendsRequest(query);
    getFriendsRequest.pagination = new PaginationParams();
    getFriendsRequest.pagination.limit = 1;

    return execute(
        () -> getFriendsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getFriendsV2(getFriendsRequest),
        "getFriendsV2",
        getFriendsRequest.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * The mapper's pagination is left untouched here, unlike getFriendsCount, and the V2 friends
   * endpoint is used.
   */
  public final Result<PagingResult<User>> getFriends(PagingQuery<FriendsQuery> query) {
    GetFriendsRequest getFriendsRequest = CommunitiesMapper.toGetFriendsRequest(query);
    return execute(
        () -> getFriendsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getFriendsV2(getFriendsRequest),
        "getFriendsV2",
        getFriendsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Pagination comes from ConversionUtils.toPagination rather than a CommunitiesMapper request
   * builder, and the V2 endpoint is used.
   */
  public final Result<PagingResult<SuggestedFriend>> getSuggestedFriends(SimplePagingQuery query) {
    GetSuggestedFriendsRequest getSuggestedFriendsRequest = new GetSuggestedFriendsRequest();
    getSuggestedFriendsRequest.pagination = ConversionUtils.toPagination(query);
    return execute(
        () -> getSuggestedFriendsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getSuggestedFriendsV2(getSuggestedFriendsRequest),
        "getSuggestedFriendsV2",
        getSuggestedFriendsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);

  }

  /**
   * The platform is fixed to ANDROID whatever the caller passes. The device id and version code
   * are stored as given, and the session id is read inside the call lambda.
   */
  public final ValidationResult registerPushTarget(String deviceId, String applicationVersionCode, Boolean developmentMode) {
    PushTarget pushTarget = new PushTarget();
    pushTarget.deviceId = deviceId;
    pushTarget.applicationVersionCode = applicationVersionCode;
    pushTarget.platform = Platform.ANDROID;
    pushTarget.developmentMode = developmentMode;

    return executeVoid(
        EMPTY_INITIALIZER,
        client -> client.registerPushTarget(sessionManager.getSessionId(), pushTarget),
        "registerPushTarget",
        pushTarget.toString()
    );
  }

  /**
   * Filters and pagination come from NotificationsMapper; the session id is attached by the
   * initializer just before the call.
   */
  public final Result<PagingResult<Notification>> getNotifications(PagingQuery<NotificationsQuery> query) {
    GetNotificationsRequest getNotificationsRequest = NotificationsMapper.toGetNotificationsRequest(query);

    return execute(
        () -> getNotificationsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getNotifications(getNotificationsRequest),
        "getNotifications",
        "query: " + getNotificationsRequest
    ).map(NotificationsMapper::fromThrift);
  }

  /**
   * Count variant of getNotifications: it replaces the mapped pagination with a one-item page and
   * returns only totalCount.
   */
  public final Result<Integer> getNotificationsCount(NotificationsQuery query) {
    GetNotificationsRequest getNotificationsRequest = NotificationsMapper.toGetNotificationsRequest(query);
    getNotificationsRequest.pagination = new PaginationParams();
    getNotificationsRequest.pagination.limit = 1;
    return execute(
        () -> getNotificationsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getNotifications(getNotificationsRequest),
        "getNotifications",
        "query: " + getNotificationsRequest
    ).map(response -> response.totalCount);
  }

  /**
   * Status and ids are sent unchanged, with no local check, so an empty id list still produces a
   * request.
   */
  public final ValidationResult setNotificationsStatus(List<String> notificationIds, String status) {
    SetNotificationsStatusRequest setNotificationsStatusRequest = new SetNotificationsStatusRequest();
    setNotificationsStatusRequest.status = status;
    setNotificationsStatusRequest.notificationIds = notificationIds;

    return executeVoid(
        EMPTY_INITIALIZER,
        client -> client.setNotificationsStatus(sessionManager.getSessionId(), setNotificationsStatusRequest),
        "setNotificationsStatus",
        setNotificationsStatusRequest.toString()
    );
  }

  /**
   * The flag is sent with the session id read at call time, and this class keeps no copy of it.
   */
  public final ValidationResult setPushNotificationsEnabled(boolean isEnabled) {
    return executeVoid(
        EMPTY_INITIALIZER,
        client -> client.setPushNotificationsEnabled(sessionManager.getSessionId(), isEnabled),
        "setPushNotificationsEnabled",
        "isEnabled: " + isEnabled
    );
  }

  /**
   * Returns the server's Boolean without mapping; this call has no parameters to log.
   */
  public final Result<Boolean> isPushNotificationsEnabled() {
    return execute(
        EMPTY_INITIALIZER,
        client -> client.isPushNotificationsEnabled(sessionManager.getSessionId()),
        "isPushNotificationsEnabled",
        ""
    );
  }

  /**
   * The mapper combines payload and target into one request, and the session id is attached only
   * when the call is made.
   */
  public final ValidationResult sendNotification(SendNotificationTarget target, NotificationPayload notification) {
    SendNotificationRequest pushNotification = NotificationsMapper.toSendNotificationRequest(notification, target);
    return executeVoid(
        () -> pushNotification.sessionId = sessionManager.getSessionId(),
        client -> client.sendNotification(pushNotification),
        "sendNotification",
        "notification: " + pushNotification
    );
  }

  /**
   * Only response.promoCode is passed to the mapper, so the caller receives the created promo code
   * and nothing else from the response.
   */
  public final Result<PromoCode> createPromoCode(PromoCodeContent promoCode) {
    CreatePromoCodeRequest createPromoCodeRequest = PromoCodesMapper.toCreatePromoCodeRequest(promoCode);
    return execute(
        () -> createPromoCodeRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createPromoCode(createPromoCodeRequest),
        "createPromoCode",
        "promoCode: " + createPromoCodeRequest
    ).map((response) -> PromoCodesMapper.fromThrift(response.promoCode));
  }

  /**
   * The logged params show only the code, not the full request. The V2 endpoint is used, and
   * response.promoCode is unwrapped before mapping.
   */
  public final Result<PromoCode> getPromoCode(String promoCode) {
    GetPromoCodeRequest getPromoCodeRequest = new GetPromoCodeRequest();
    getPromoCodeRequest.code = promoCode;

    return execute(
        () -> getPromoCodeRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getPromoCodeV2(getPromoCodeRequest),
        "getPromoCodeV2",
        "promoCode: " + promoCode
    ).map((response) -> PromoCodesMapper.fromThrift(response.promoCode));
  }

  /**
   * Uses the V2 claim endpoint; the claimed promo code is mapped from response.promoCode just as
   * in getPromoCode.
   */
  public final Result<PromoCode> claimPromoCode(String promoCode) {
    ClaimPromoCodeRequest claimPromoCodeRequest = new ClaimPromoCodeRequest();
    claimPromoCodeRequest.code = promoCode;
    return execute(
        () -> claimPromoCodeRequest.sessionId = sessionManager.getSessionId(),
        client -> client.claimPromoCodeV2(claimPromoCodeRequest),
        "claimPromoCodeV2",
        "promoCode: " + promoCode
    ).map((response) -> PromoCodesMapper.fromThrift(response.promoCode));
  }

  /**
   * Events are converted one by one with AnalyticsMapper before execute, keeping list order. A
   * null events list becomes a null request list, not an empty one. For three events, the request
   * list is allocated with capacity 3 and filled in order.
   */
  public final ValidationResult trackAnalyticsEvents(DeviceInfo superProperties, List<AnalyticsEvent> events) {
    SessionDeviceInfo superPropertiesData = UserMapper.toThrift(superProperties);
    Result.Mapper<AnalyticsEvent, AnalyticsTrackingEvent> mapFunction = new Result.Mapper<AnalyticsEvent, AnalyticsTrackingEvent>() {
      @Override
      public AnalyticsTrackingEvent map(AnalyticsEvent arg) {
        return AnalyticsMapper.toThrift(arg);
      }
    };
    // This anonymous Result.Mapper applies mapFunction to each element and is invoked once,
    // immediately, with events.
    List<AnalyticsTrackingEvent> trackEventsRequest = new Result.Mapper<List<AnalyticsEvent>, List<AnalyticsTrackingEvent>>() {
      @Override
      public List<AnalyticsTrackingEvent> map(List<AnalyticsEvent> arg) {
        List<AnalyticsTrackingEvent> targetResult = null;
        if (arg != null) {
          targetResult = new ArrayList<AnalyticsTrackingEvent>(arg.size());
          for (AnalyticsEvent value : arg) {
            targetResult.add(mapFunction.map(value));
          }
        }
        return targetResult;
      }
    }.map(events);
    // Super properties go through the same DeviceInfo conversion as updateSession, and the already
    // converted event list is reused if the call is retried.
    return executeVoid(
        EMPTY_INITIALIZER,
        client -> client.trackAnalyticsEvents(sessionManager.getSessionId(), superPropertiesData, trackEventsRequest),
        "trackAnalyticsEvents",
        "superProperties: " + superPropertiesData + ", events: " + trackEventsRequest
    );
  }

  /**
   * The inline empty initializer behaves like EMPTY_INITIALIZER. The logged params include only
   * checkpoint, isSubscription and validateOnline, not purchaseData or signature.
   */
  public final Result<IapValidationResult> validateIap(IapValidationRequest params) {
    return execute(
        () -> {
        },
        client -> client.validateIAP(sessionManager.getSessionId(), params.purchaseData, params.signature, params.checkpoint,
            params.isSubscription, params.validateOnline),
        "validateIAP",
        "checkpoint: " + params.checkpoint + ", isSubscription: " + params.isSubscription
            + ", validateOnline: " + params.validateOnline
    ).map(IapMapper::fromThrift);
  }

  /**
   * The mapper merges content, target and feed name into one request. The activity returned by the
   * server is mapped back with CommunitiesMapper.
   */
  public final Result<GetSocialActivity> createActivity(ActivityContent content, PostActivityTarget target, String targetFeedName) {
    CreateActivityRequest createActivityRequest = CommunitiesMapper.toCreateActivityRequest(content, target, targetFeedName);
    return execute(
        () -> createActivityRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createActivity(createActivityRequest),
        "createActivity",
        createActivityRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Same shape as createActivity, but the request is keyed by activityId, and the updated activity
   * comes from the response.
   */
  public final Result<GetSocialActivity> updateActivity(ActivityContent content, String activityId, String targetFeedName) {
    UpdateActivityRequest updateActivityRequest = CommunitiesMapper.toUpdateActivityRequest(content, activityId, targetFeedName);
    return execute(
        () -> updateActivityRequest.sessionId = sessionManager.getSessionId(),
        client -> client.updateActivity(updateActivityRequest),
        "updateActivity",
        updateActivityRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Uses the V2 activities endpoint with the pagination built by the mapper.
   */
  public final Result<PagingResult<GetSocialActivity>> getActivities(PagingQuery<ActivitiesQuery> query) {
    GetActivitiesRequest getActivitiesRequest = CommunitiesMapper.toGetActivitiesRequest(query);
    return execute(
        () -> getActivitiesRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getActivitiesV2(getActivitiesRequest),
        "getActivitiesV2",
        getActivitiesRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Returns a plain list rather than a PagingResult, so there is no cursor for further pages.
   */
  public final Result<List<GetSocialActivity>> getAnnouncements(AnnouncementsQuery query) {
    GetAnnouncementsRequest getAnnouncementsRequest = CommunitiesMapper.toGetAnnouncementsRequest(query);
    return execute(
        () -> getAnnouncementsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getAnnouncements(getAnnouncementsRequest),
        "getAnnouncements",
        getAnnouncementsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Fetches a single activity by id through the getActivityByID endpoint.
   */
  public final Result<GetSocialActivity> getActivity(String activityId) {
    GetActivityRequest getActivityRequest = new GetActivityRequest();
    getActivityRequest.activityId = activityId;
    return execute(
        () -> getActivityRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getActivityByID(getActivityRequest),
        "getActivityByID",
        getActivityRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * keepExisting true marks this reaction to be added alongside the user's current ones;
   * setReaction sends the same request with false.
   */
  public final ValidationResult addReaction(String activityId, String reaction) {
    CreateReactionRequest createReactionRequest = new CreateReactionRequest();
    createReactionRequest.target = activityReference(activityId);
    createReactionRequest.reaction = reaction;
    createReactionRequest.keepExisting = true;
    return executeVoid(
        () -> createReactionRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createReaction(createReactionRequest),
        "createReaction",
        createReactionRequest.toString()
    );
  }

  /**
   * Adds each reaction alongside the user's existing ones, in turn; the first failure stops the rest.
   */
  public final ValidationResult addReactions(String activityId, Set<String> reactions) {
    // An empty set returns success without any request. If the second reaction fails, the first
    // stays added and only the failing call's result is returned.
    for (String reaction : reactions) {
      ValidationResult result = addReaction(activityId, reaction);
      if (!result.isSuccess()) {
        return result;
      }
    }
    return ValidationResult.success();
  }

  /**
   * Identical to addReaction except that keepExisting is false.
   */
  public final ValidationResult setReaction(String activityId, String reaction) {
    CreateReactionRequest createReactionRequest = new CreateReactionRequest();
    createReactionRequest.target = activityReference(activityId);
    createReactionRequest.reaction = reaction;
    createReactionRequest.keepExisting = false;
    return executeVoid(
        () -> createReactionRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createReaction(createReactionRequest),
        "createReaction",
        createReactionRequest.toString()
    );
  }

  /**
   * The activity is targeted through the EntityReference built by activityReference, just as for
   * adding reactions.
   */
  public final ValidationResult removeReaction(String activityId, String reaction) {
    DeleteReactionRequest deleteReactionRequest = new DeleteReactionRequest();
    deleteReactionRequest.reaction = reaction;
    deleteReactionRequest.target = activityReference(activityId);
    return executeVoid(
        () -> deleteReactionRequest.sessionId = sessionManager.getSessionId(),
        client -> client.deleteReaction(deleteReactionRequest),
        "deleteReaction",
        deleteReactionRequest.toString()
    );
  }

  /**
   * Paged reactions query; pagination and filters come from CommunitiesMapper.
   */
  public final Result<PagingResult<UserReactions>> getReactions(PagingQuery<ReactionsQuery> query) {
    GetReactionsRequest getReactionsRequest = CommunitiesMapper.toGetReactionsRequest(query);
    return execute(
        () -> getReactionsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getReactions(getReactionsRequest),
        "getReactions",
        getReactionsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Sends all votes in one request, unlike addReactions, which makes one request per reaction.
   * keepExisting is true.
   */
  public final ValidationResult addVotes(String activityId, Set<String> votes) {
    CreateVoteRequest createVoteRequest = new CreateVoteRequest();
    createVoteRequest.target = activityReference(activityId);
    createVoteRequest.votes = votes;
    createVoteRequest.keepExisting = true;
    return executeVoid(
        () -> createVoteRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createVote(createVoteRequest),
        "createVote",
        createVoteRequest.toString()
    );
  }

  /**
   * Same request as addVotes, but with keepExisting false.
   */
  public final ValidationResult setVotes(String activityId, Set<String> votes) {
    CreateVoteRequest createVoteRequest = new CreateVoteRequest();
    createVoteRequest.target = activityReference(activityId);
    createVoteRequest.votes = votes;
    createVoteRequest.keepExisting = false;
    return executeVoid(
        () -> createVoteRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createVote(createVoteRequest),
        "createVote",
        createVoteRequest.toString()
    );
  }

  /**
   * A single request removes the whole given set of votes from the activity.
   */
  public final ValidationResult removeVotes(String activityId, Set<String> votes) {
    DeleteVoteRequest deleteVoteRequest = new DeleteVoteRequest();
    deleteVoteRequest.target = activityReference(activityId);
    deleteVoteRequest.votes = votes;
    return executeVoid(
        () -> deleteVoteRequest.sessionId = sessionManager.getSessionId(),
        client -> client.deleteVote(deleteVoteRequest),
        "deleteVote",
        deleteVoteRequest.toString()
    );
  }

  /**
   * Paged votes query whose response is mapped by CommunitiesMapper into UserVotes pages.
   */
  public final Result<PagingResult<UserVotes>> getVotes(PagingQuery<VotesQuery> query) {
    GetVotesRequest getVotesRequest = CommunitiesMapper.toGetVotesRequest(query);
    return execute(
        () -> getVotesRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getVotes(getVotesRequest),
        "getVotes",
        getVotesRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * The bookmark target is an activity reference built by activityReference, and only success or
   * the error is returned.
   */
  public final ValidationResult createBookmark(String activityId) {
    CreateBookmarkRequest createBookmarkRequest = new CreateBookmarkRequest();
    createBookmarkRequest.target = activityReference(activityId);
    return executeVoid(
        () -> createBookmarkRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createBookmark(createBookmarkRequest),
        "createBookmark",
        createBookmarkRequest.toString()
    );
  }

  /**
   * Mirrors createBookmark against the deleteBookmark endpoint.
   */
  public final ValidationResult deleteBookmark(String activityId) {
    DeleteBookmarkRequest deleteBookmarkRequest = new DeleteBookmarkRequest();
    deleteBookmarkRequest.target = activityReference(activityId);
    return executeVoid(
        () -> deleteBookmarkRequest.sessionId = sessionManager.getSessionId(),
        client -> client.deleteBookmark(deleteBookmarkRequest),
        "deleteBookmark",
        deleteBookmarkRequest.toString()
    );
  }

  public final ValidationResult reportActivity(String activityId, ReportingReason reason, String reasonDetails) {
    ReportEntityRequest reportEntityRequest = new ReportEntityRequest();
    reportEntityRequest.reasonDetails = reasonDetails;
    // Any reason other than INAPPROPRIATE_CONTENT, including null, is sent as SPAM.
    reportEntityRequest.reason = reason == ReportingReason.INAPPROPRIATE_CONTENT
        ? ReportReason.INAPPROPRIATE_CONTENT : ReportReason.SPAM;
    reportEntityRequest.target = activityReference(activityId);

    return executeVoid(
        () -> reportEntityRequest.sessionId = sessionManager.getSessionId(),
        client -> client.reportEntityV2(reportEntityRequest),
        "reportEntityV2",
        reportEntityRequest.toString()
    );
  }

  /**
   * Activity ids are copied into a HashSet, so duplicates are sent once.
   */
  public final ValidationResult removeActivities(RemoveActivitiesQuery query) {
    DeleteActivitiesRequest deleteActivitiesRequest = new DeleteActivitiesRequest();
    deleteActivitiesRequest.activityIds = new HashSet<>(CommunitiesAccess.getActivityIds(query));
    return executeVoid(
        () -> deleteActivitiesRequest.sessionId = sessionManager.getSessionId(),
        client -> client.deleteActivities(deleteActivitiesRequest),
        "deleteActivities",
        deleteActivitiesRequest.toString()
    );
  }

  /**
   * Count variant of getTopics: the mapped pagination is replaced by a one-item page, and only
   * totalCount is returned.
   */
  public final Result<Integer> getTopicsCount(TopicsQuery query) {
    GetTopicsRequest requestData = CommunitiesMapper.toGetTopicsRequest(query);
    requestData.pagination = new PaginationParams();
    requestData.pagination.limit = 1;

    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.getTopics(requestData),
        "getTopics",
        requestData.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * Uses the mapper's own pagination; the response becomes a PagingResult of topics.
   */
  public final Result<PagingResult<Topic>> getTopics(PagingQuery<TopicsQuery> query) {
    GetTopicsRequest requestData = CommunitiesMapper.toGetTopicsRequest(query);
    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.getTopics(requestData),
        "getTopics",
        requestData.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Returns the count field of the follow response.
   */
  public final Result<Integer> follow(FollowQuery query) {
    FollowEntitiesRequest requestData = CommunitiesMapper.toFollowEntitiesRequest(query);
    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.followEntities(requestData),
        "followEntities",
        requestData.toString()
    ).map(response -> response.count);
  }

  /**
   * Mirrors follow and returns the count field of the unfollow response.
   */
  public final Result<Integer> unfollow(FollowQuery query) {
    UnfollowEntitiesRequest requestData = CommunitiesMapper.toUnfollowEntitiesRequest(query);
    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.unfollowEntities(requestData),
        "unfollowEntities",
        requestData.toString()
    ).map(response -> response.count);
  }

  /**
   * The request's entityIds are passed to the mapper with the response, so the result map is built
   * against the ids actually sent. The UserId is given to the request mapper along with the query.
   */
  public final Result<Map<String, Boolean>> isFollowing(UserId id, FollowQuery followQuery) {
    IsFollowingRequest getIsFollowingRequest = CommunitiesMapper.toIsFollowingRequest(followQuery, id);
    return execute(
        () -> getIsFollowingRequest.sessionId = sessionManager.getSessionId(),
        client -> client.isFollowing(getIsFollowingRequest),
        "isFollowing",
        getIsFollowingRequest.toString()
    ).map(response -> CommunitiesMapper.fromThrift(getIsFollowingRequest.entityIds, response));
  }

  /**
   * Pagination comes from the mapper; the response is mapped into a page of users.
   */
  public final Result<PagingResult<User>> getFollowers(PagingQuery<FollowersQuery> query) {
    GetFollowersRequest getFollowersRequest = CommunitiesMapper.toGetFollowersRequest(query);
    return execute(
        () -> getFollowersRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getEntityFollowers(getFollowersRequest),
        "getEntityFollowers",
        getFollowersRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Count variant of getFollowers that replaces pagination with a one-item page and keeps only
   * totalCount.
   */
  public final Result<Integer> getFollowersCount(FollowersQuery query) {
    GetFollowersRequest getFollowersRequest = CommunitiesMapper.toGetFollowersRequest(query);
    getFollowersRequest.pagination = new PaginationParams();
    getFollowersRequest.pagination.limit = 1;
    return execute(
        () -> getFollowersRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getEntityFollowers(getFollowersRequest),
        "getEntityFollowers",
        getFollowersRequest.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * Unwraps response.topic before mapping.
   */
  public final Result<Topic> getTopic(String topicId) {
    GetTopicRequest getTopicRequest = new GetTopicRequest();
    getTopicRequest.topicId = topicId;
    return execute(
        () -> getTopicRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getTopic(getTopicRequest),
        "getTopic",
        getTopicRequest.toString()
    ).map(response -> CommunitiesMapper.fromThrift(response.topic));
  }

  /**
   * The mapper builds the request from content and identifier, and the created group is unwrapped
   * from response.group.
   */
  public final Result<Group> createGroup(GroupContent content, String identifier) {
    CreateGroupRequest createGroupRequest = CommunitiesMapper.toCreateGroupRequest(content, identifier);
    return execute(
        () -> createGroupRequest.sessionId = sessionManager.getSessionId(),
        client -> client.createGroup(createGroupRequest),
        "createGroup",
        createGroupRequest.toString()
    ).map(response -> CommunitiesMapper.fromThrift(response.group));
  }

  /**
   * Like createGroup, but keyed by groupId; the updated group comes from response.group.
   */
  public final Result<Group> updateGroup(String groupId, GroupContent content, String identifier) {
    UpdateGroupRequest updateRequest = CommunitiesMapper.toUpdateGroupRequest(groupId, content, identifier);
    return execute(
        () -> updateRequest.sessionId = sessionManager.getSessionId(),
        client -> client.updateGroup(updateRequest),
        "updateGroup",
        updateRequest.toString()
    ).map(response -> CommunitiesMapper.fromThrift(response.group));
  }

  /**
   * Fetches one group by id and unwraps response.group.
   */
  public final Result<Group> getGroup(String groupId) {
    GetGroupRequest request = new GetGroupRequest();
    request.groupId = groupId;
    return execute(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.getGroup(request),
        "getGroup",
        request.toString()
    ).map(response -> CommunitiesMapper.fromThrift(response.group));
  }

  /**
   * Group ids are used as returned by CommunitiesAccess, with no HashSet deduplication, unlike
   * removeActivities.
   */
  public final ValidationResult removeGroups(RemoveGroupsQuery query) {
    RemoveGroupsRequest request = new RemoveGroupsRequest();
    request.groupIds = CommunitiesAccess.getGroupIds(query);
    return executeVoid(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.removeGroups(request),
        "removeGroups",
        request.toString()
    );
  }

  /**
   * Paged groups query built by CommunitiesMapper.
   */
  public final Result<PagingResult<Group>> getGroups(PagingQuery<GroupsQuery> query) {
    GetGroupsRequest getGroupsRequest = CommunitiesMapper.toGetGroupsRequest(query);
    return execute(
        () -> getGroupsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getGroups(getGroupsRequest),
        "getGroups",
        getGroupsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Count variant of getGroups using a one-item page; only totalCount is returned.
   */
  public final Result<Integer> getGroupsCount(GroupsQuery query) {
    GetGroupsRequest getGroupsRequest = CommunitiesMapper.toGetGroupsRequest(query);
    getGroupsRequest.pagination = new PaginationParams();
    getGroupsRequest.pagination.limit = 1;
    return execute(
        () -> getGroupsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getGroups(getGroupsRequest),
        "getGroups",
        getGroupsRequest.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * Paged labels query built by CommunitiesMapper.
   */
  public final Result<PagingResult<Label>> getLabels(PagingQuery<LabelsQuery> query) {
    GetLabelsRequest getLabelsRequest = CommunitiesMapper.toGetLabelsRequest(query);
    return execute(
        () -> getLabelsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getLabels(getLabelsRequest),
        "getLabels",
        getLabelsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Count variant of getLabels using a one-item page; only totalCount is returned.
   */
  public final Result<Integer> getLabelsCount(LabelsQuery query) {
    GetLabelsRequest getLabelsRequest = CommunitiesMapper.toGetLabelsRequest(query);
    getLabelsRequest.pagination = new PaginationParams();
    getLabelsRequest.pagination.limit = 1;
    return execute(
        () -> getLabelsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getLabels(getLabelsRequest),
        "getLabels",
        getLabelsRequest.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * Paged hashtags query built by CommunitiesMapper.
   */
  public final Result<PagingResult<Tag>> getHashtags(PagingQuery<TagsQuery> query) {
    GetHashtagsRequest requestData = CommunitiesMapper.toGetHashtagsRequest(query);
    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.getHashtags(requestData),
        "getHashtags",
        requestData.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Count variant of getHashtags using a one-item page; only totalCount is returned.
   */
  public final Result<Integer> getHashtagsCount(TagsQuery query) {
    GetHashtagsRequest requestData = CommunitiesMapper.toGetHashtagsRequest(query);
    requestData.pagination = new PaginationParams();
    requestData.pagination.limit = 1;
    return execute(
        () -> requestData.sessionId = sessionManager.getSessionId(),
        client -> client.getHashtags(requestData),
        "getHashtags",
        requestData.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * Returns the list of members mapped from the response, not a paged result.
   */
  public final Result<List<GroupMember>> updateMembers(UpdateGroupMembersQuery query) {
    UpdateMembersRequest updateMembersRequest = CommunitiesMapper.toUpdateMembersRequest(query);
    return execute(
        () -> updateMembersRequest.sessionId = sessionManager.getSessionId(),
        client -> client.updateMembers(updateMembersRequest),
        "updateMembers",
        updateMembersRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * The request is built entirely by the mapper; only success or the error is returned.
   */
  public final ValidationResult removeMembers(RemoveGroupMembersQuery query) {
    RemoveMembersRequest request = CommunitiesMapper.toRemoveMembersRequest(query);
    return executeVoid(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.removeMembers(request),
        "removeMembers",
        request.toString()
    );
  }

  /**
   * Paged members query built by CommunitiesMapper.
   */
  public final Result<PagingResult<GroupMember>> getMembers(PagingQuery<MembersQuery> query) {
    GetMembersRequest request = CommunitiesMapper.toGetMembersRequest(query);
    return execute(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.getMembers(request),
        "getMembers",
        request.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Only the response is passed to the mapper, unlike areFriends, which also passes the requested
   * ids.
   */
  public final Result<Map<String, Membership>> areMembers(String groupId, UserIdList userIds) {
    AreMembersRequest request = new AreMembersRequest();
    request.groupId = groupId;
    request.userIds = CommunitiesAccess.getUserIds(userIds);
    return execute(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.areMembers(request),
        "areMembers",
        request.toString()
    ).map(response -> CommunitiesMapper.fromThrift(response));
  }

  /**
   * Count variant of getMembers using a one-item page; only totalCount is returned.
   */
  public final Result<Integer> getMembersCount(MembersQuery query) {
    GetMembersRequest request = CommunitiesMapper.toGetMembersRequest(query);
    request.pagination = new PaginationParams();
    request.pagination.limit = 1;
    return execute(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.getMembers(request),
        "getMembers",
        request.toString()
    ).map(response -> response.totalCount);
  }

  /**
   * Paged list of blocked users, with the request built by CommunitiesMapper.
   */
  public final Result<PagingResult<User>> getBlockedUsers(SimplePagingQuery query) {
    GetBlockedUsersRequest request = CommunitiesMapper.toGetBlockedUsersRequest(query);
    return execute(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.getBlockedUsers(request),
        "getBlockedUsers",
        request.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Ids are copied into a HashSet, so duplicates are sent once.
   */
  public final ValidationResult blockUsers(UserIdList userIds) {
    BlockUsersRequest request = new BlockUsersRequest();
    request.userIds = new HashSet<>(CommunitiesAccess.getUserIds(userIds));
    return executeVoid(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.blockUsers(request),
        "blockUsers",
        request.toString()
    );
  }

  /**
   * Reuses BlockUsersRequest; only the endpoint differs from blockUsers.
   */
  public final ValidationResult unblockUsers(UserIdList userIds) {
    BlockUsersRequest request = new BlockUsersRequest();
    request.userIds = new HashSet<>(CommunitiesAccess.getUserIds(userIds));
    return executeVoid(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.unblockUsers(request),
        "unblockUsers",
        request.toString()
    );
  }

  public final Result<ChatMessage> sendChatMessage(ChatMessageContent message, ChatId chatId) {
    SendChatMessageRequest request = CommunitiesMapper.toSendChatMessageRequest(message);
    // chatId and userId are set after the mapper builds the message request, so these values take
    // precedence over anything the mapper may have put there.
    request.chatId = chatId.getId();
    request.userId = CommunitiesAccess.toThrift(chatId.getUserId());
    return execute(
        () -> request.sessionId = sessionManager.getSessionId(),
        client -> client.sendChatMessage(request),
        "sendChatMessage",
        request.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * The request and response types are chat-specific, so paging goes through
   * ChatMessagesPagingResult rather than PagingResult.
   */
  public final Result<ChatMessagesPagingResult> getChatMessages(ChatMessagesPagingQuery query) {
    GetChatMessagesRequest getChatMessagesRequest = CommunitiesMapper.toGetChatMessagesRequest(query);
    return execute(
        () -> getChatMessagesRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getChatMessages(getChatMessagesRequest),
        "getChatMessages",
        getChatMessagesRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Paged list of chats built from a SimplePagingQuery.
   */
  public final Result<PagingResult<Chat>> getChats(SimplePagingQuery query) {
    GetChatsRequest getChatsRequest = CommunitiesMapper.toGetChatsRequest(query);
    return execute(
        () -> getChatsRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getChats(getChatsRequest),
        "getChats",
        getChatsRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Fetches one chat identified by ChatId, with the request built by the mapper.
   */
  public final Result<Chat> getChat(ChatId chatId) {
    GetChatRequest getChatRequest = CommunitiesMapper.toGetChatRequest(chatId);
    return execute(
        () -> getChatRequest.sessionId = sessionManager.getSessionId(),
        client -> client.getChat(getChatRequest),
        "getChat",
        getChatRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * A single search request whose response is mapped into a SearchResult.
   */
  public final Result<SearchResult> search(PagingQuery<SearchQuery> query) {
    SearchRequest searchRequest = CommunitiesMapper.toSearchRequest(query);
    return execute(
        () -> searchRequest.sessionId = sessionManager.getSessionId(),
        client -> client.search(searchRequest),
        "search",
        searchRequest.toString()
    ).map(CommunitiesMapper::fromThrift);
  }

  /**
   * Builds the target used by reactions, votes, bookmarks and reports; entityType holds the value
   * field of EntityType.ACTIVITY.
   */
  private static EntityReference activityReference(String id) {
    EntityReference object = new EntityReference();
    object.id = id;
    object.entityType = EntityType.ACTIVITY.value;
    return object;
  }

  /**
   * Every public call goes through this overload with needRetry true, so at most one retry happens
   * per call.
   */
  private <T> Result<T> execute(Runnable callInitializer, HadesResultCall<T> call, String methodName, String params) {
    return execute(callInitializer, call, methodName, params, true);
  }

  /**
   * The call lambda is a HadesVoidCall, whose default call returns null, so the generic execute
   * can run it. The Void value is dropped, and only success or the error is carried into the
   * ValidationResult.
   */
  private ValidationResult executeVoid(Runnable initializeCall, HadesVoidCall call, String methodName, String params) {
    Result<Void> result = execute(initializeCall, call, methodName, params, true);
    if (result.isSuccess()) {
      return ValidationResult.success();
    } else {
      return ValidationResult.failure(result.getError());
    }
  }

  // Retries once after reauthentication when the session expired, or after a timeout
  private <T> Result<T> execute(
      Runnable callInitializer,
      HadesResultCall<T> call,
      String methodName,
      String params,
      boolean needRetry) {
    // Only names in AUTHENTICATION_METHODS bypass this check. A retried call passes through it
    // again as well.
    if (!AUTHENTICATION_METHODS.contains(methodName) && !initializer.isInitialized()) {
      return Result.failure(
          new GetSocialError(ErrorCode.SDK_NOT_INITIALIZED, "Can not call " + methodName + " before SDK is initialized")
      );
    }

    // Connectivity is checked next (the device's state is first known at init), so an offline call
    // fails with 702 without creating a client or touching the session.
    if (!connectivity.isConnected()) {
      // This error uses the literal code 702 and is returned before any client is created.
      return Result.failure(
          new GetSocialError(702, "Can not call " + methodName + " without Internet")
      );
    }

    // Start of the connect phase; startTime is reset before the call, so connect time and call
    // time are measured separately.
    long startTime = System.currentTimeMillis();
    // Only the all-in-one authentication gets the shorter success log and the latency report;
    // authenticateSdk takes the normal path.
    boolean isAuthCall = "authenticateSdkAllInOne".equals(methodName);

    HadesService hadesClient;
    try {
      // A fresh client per call, created for this method name. It is closed in the finally block
      // below when it is Closeable.
      hadesClient = clientFactory.createClient(methodName);
    } catch (IOException e) {
      LOGGER.debug("[HADES] Connect to Hades(%d ms) failed, exception: [ %s ]",
          System.currentTimeMillis() - startTime, e);
      // Connection failures are mapped by ErrorMapper and never retried, because retries happen
      // only in the call's catch blocks.
      return Result.failure(ErrorMapper.fromException(e));
    }

    long connectTime = System.currentTimeMillis() - startTime;
    LOGGER.debug("[HADES] Connect to Hades(%d ms) succeeded", connectTime);

    // Params of the authentication methods and addIdentity go through SecretMasker before logging.
    // For every other method, the string is logged as the caller built it.
    Object requestParams = AUTHENTICATION_METHODS.contains(methodName) ||
        "addIdentity".equals(methodName) ?
        SecretMasker.mask(params) : params;
    LOGGER.debug("[HADES] Call `%s` with params: [ %s ]", methodName, requestParams);
    startTime = System.currentTimeMillis();
    T result;
    try {
      // The initializer runs here, after the gate checks and client creation and inside the try
      // block. That way it reads the session id at the last moment, and any exception it throws is
      // handled like a call failure.
      callInitializer.run();
      result = call.call(hadesClient);
    } catch (HadesException e) {
      GetSocialError error = HadesErrorConverter.toGetSocialError(e);
      LOGGER.info("[HADES] Call `%s`(%d ms) failed, response: [ %s ]", methodName,
          System.currentTimeMillis() - startTime, e);
      // A server error converted to SDK_NOT_INITIALIZED triggers one reauthentication and one
      // retry with needRetry false, so a second such error is returned as a failure. The retry
      // reruns callInitializer, which then writes the new session id.
      if (needRetry && error.getCode() == ErrorCode.SDK_NOT_INITIALIZED) {
        LOGGER.info("[HADES] Session expired, reauthenticate again");
        // Reauthentication runs synchronously on this thread and completes before the retry
        // starts.
        new UserInitAuth().reauthenticate();
        LOGGER.info("[HADES] Reauthentication succeeded, retry call " + methodName);
        // The recursive call creates its own client, and the finally block closes this method's
        // client only after the retry has returned.
        return execute(callInitializer, call, methodName, params, false);
      }
      return Result.failure(error);
    } catch (Exception e) {
      LOGGER.info("[HADES] Call `%s`(%d ms) failed, error: [ %s ]", methodName,
          System.currentTimeMillis() - startTime, e.getMessage());
      LOGGER.info(e);
      GetSocialError error = ErrorMapper.fromException(e);
      // An ErrorMapper code of 701 is logged as a timeout and retried once. Any other code, or a
      // 701 on the retried call, is returned as failure.
      if (needRetry && error.getCode() == 701) {
        LOGGER.debug("[HADES] Connection timed out, retry call [%s]", methodName);
        return execute(callInitializer, call, methodName, params, false);
      } else {
        return Result.failure(error);
      }
    } finally {
      // Runs on the success, failure and retry paths alike. A failure to close is only logged and
      // does not change the result.
      if (hadesClient instanceof Closeable) {
        try {
          ((Closeable) hadesClient).close();
        } catch (IOException ex) {
          LOGGER.info("Can not close the client:");
          LOGGER.debug(ex);
        }
      }
    }
    // Measures only the call phase, because startTime was reset after connecting.
    long callTime = System.currentTimeMillis() - startTime;
    if (isAuthCall) {
      LOGGER.debug("[HADES] Call `%s`(%d ms) succeeded", methodName, callTime);
      AuthResponse authResponse = null;
      // The latency report carries the user id from the auth response only when the result is an
      // AuthAllInOneResponse with a non-null authResponse.
      if (result instanceof AuthAllInOneResponse) {
        authResponse = ((AuthAllInOneResponse) result).authResponse;
      }
      final String userLogin = authResponse != null ? authResponse.userId : "";
      // The report runs on a new thread, so the authentication result is returned without waiting
      // for it; errors there are only logged.
      new Thread(() -> {
        LatencyReport request = new LatencyReport();
        request.methodName = "authenticateSdkAllInOne";
        request.connectTimeMs = connectTime;
        request.callTimeMs = callTime;
        request.userId = userLogin;
        LOGGER.info("[HADES] Track latency: " + request);
        try {
          // A separate client is created for the report, independent of the one closed in the
          // finally block above.
          clientFactory.createClient("trackLatency").trackLatency(request);
        } catch (Exception e) {
          LOGGER.info("[HADES] Failed to track latency: " + e);
          LOGGER.debug(e);
        }
      }).start();
    } else {
      // Responses of the authentication methods and any PrivateUserData result are masked before
      // logging; other results are logged as they are.
      Object response = !AUTHENTICATION_METHODS.contains(methodName) && !(result instanceof PrivateUserData) ?
          result : SecretMasker.mask(result);
      LOGGER.debug("[HADES] Call `%s`(%d ms) succeeded, response: [ %s ]", methodName, callTime,
          response);
    }
    return Result.success(result);
  }

  /**
   * A single call against a client. It is declared to throw Exception so that execute can separate
   * HadesException from other failures and map each differently.
   */
  private interface HadesResultCall<T> {
    T call(HadesService client) throws Exception;
  }

  /**
   * Lets lambdas that return nothing serve as HadesResultCall<Void>. The lambda implements
   * callVoid, and the default call returns null.
   */
  interface HadesVoidCall extends HadesResultCall<Void> {
    @Override
    default Void call(HadesService client) throws Exception {
      callVoid(client);
      return null;
    }

    void callVoid(HadesService client) throws Exception;
  }
}
