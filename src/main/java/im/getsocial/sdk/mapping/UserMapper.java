/*
 * Static conversions between the SDK's session, user and query models and the API request and
 * response objects, in both directions. Outgoing conversions build AuthRequest, SessionDeviceInfo,
 * IdentityData, PrivateUserData and UsersQueryData from SDK values. Incoming ones turn
 * AuthResponse, user data and paged responses into SessionBundle, PrivateUser, User and
 * PagingResult. Identity lists become provider-to-user-id maps through toMap, which several
 * conversions share. The class keeps no state besides its logger, so the methods can be called in
 * any order, and the toThrift and fromThrift overloads only delegate to the named conversions.
 */
package im.getsocial.sdk.mapping;

import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.BanInfo;
import im.getsocial.sdk.communities.CommunitiesQueryAccessors;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.communities.UserFields;
import im.getsocial.sdk.communities.UsersQuery;
import im.getsocial.sdk.core.user.model.SessionBundle;
import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.callbacks.DeviceInfo;
import im.getsocial.sdk.internal.callbacks.NetworkUsage;
import im.getsocial.sdk.internal.callbacks.Timing;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.callbacks.util.JsonUtils;
import im.getsocial.sdk.internal.conversion.ConversionUtils;
import im.getsocial.sdk.internal.api.model.ActivityLevel;
import im.getsocial.sdk.internal.api.model.AuthRequest;
import im.getsocial.sdk.internal.api.model.AuthResponse;
import im.getsocial.sdk.internal.api.model.IdentityData;
import im.getsocial.sdk.internal.api.model.NetworkUploadLimits;
import im.getsocial.sdk.internal.api.model.PagedUsersResponse;
import im.getsocial.sdk.internal.api.model.Platform;
import im.getsocial.sdk.internal.api.model.PrivateUserData;
import im.getsocial.sdk.internal.api.model.PushSettings;
import im.getsocial.sdk.internal.api.model.SessionDeviceInfo;
import im.getsocial.sdk.internal.api.model.TimingSettings;
import im.getsocial.sdk.internal.api.model.UserData;
import im.getsocial.sdk.internal.api.model.UsersQueryData;
import im.getsocial.sdk.notifications.internal.settings.NotificationSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts between API DTOs and SDK model objects.
 */
public final class UserMapper {
    /**
     * Used only by parseBanInfo, to report a ban expiry that cannot be parsed.
     */
    private static final Logger logger = LoggerFactory.getLogger(UserMapper.class);

    private UserMapper() {}

    /**
     * Both identity lists go through toMap, so a null list reaches the server as an empty map
     * rather than null, and two identities with the same provider keep only the later one.
     */
    public static AuthRequest toAuthRequest(SessionRequest request) {
        AuthRequest authRequest = new AuthRequest();
        authRequest.sdkVersion = request.sdkVersion;
        authRequest.appId = request.appId;
        authRequest.userId = request.userId;
        authRequest.identities = toMap(request.identities);
        authRequest.password = request.password;
        authRequest.identitiesToAdd = toMap(request.identitiesToAdd);
        return authRequest;
    }

    /**
     * Flattens DeviceInfo into the session request, one field per accessor; nothing is validated
     * here.
     */
    public static SessionDeviceInfo toSessionDeviceInfo(DeviceInfo deviceInfo) {
        SessionDeviceInfo result = new SessionDeviceInfo();
        result.appId = deviceInfo.appId();
        result.appVersion = deviceInfo.appVersion();
        result.appVersionCode = deviceInfo.appVersionCode();
        result.osVersion = deviceInfo.osVersion();
        result.activityLevel = ActivityLevel.valueOf(deviceInfo.activityLevel());
        result.manufacturer = deviceInfo.manufacturer();
        result.model = deviceInfo.model();
        result.language = deviceInfo.language();
        result.country = deviceInfo.country();
        result.iosAppId = deviceInfo.iosAppId();
        result.timezone = deviceInfo.timezone();
        // The platform is fixed to ANDROID rather than read from deviceInfo.
        result.platform = Platform.ANDROID;
        result.apiLevel = deviceInfo.apiLevel();
        result.engineVersion = deviceInfo.engineVersion();
        result.networkOperator = deviceInfo.networkOperator();
        result.screenWidth = deviceInfo.screenWidth();
        result.screenHeight = deviceInfo.screenHeight();
        result.screenDpi = deviceInfo.screenDpi();
        // invites is set to null explicitly, so this conversion never fills in invite data.
        result.invites = null;
        // identifiers() is called twice and must return non-null.
        result.androidId = deviceInfo.identifiers().androidId();
        result.advertisingId = deviceInfo.identifiers().advertisingId();
        result.brand = deviceInfo.brand();
        result.build = deviceInfo.build();
        return result;
    }

    /**
     * A missing push settings block yields notifications disabled with an empty token. The
     * timing settings are dereferenced directly, so response.timing must be non-null.
     */
    public static SessionBundle toSessionBundle(AuthResponse response) {
        SessionBundle bundle = new SessionBundle();

        // Each put call hands the bundle a value of a different type: the display name, the parsed
        // server time and the identity map.
        bundle.put(response.displayName);
        bundle.put(ConversionUtils.parseLong(response.serverTime));
        bundle.put(toMap(response.identities));

        final PushSettings pushNotificationSettings = response.pushSettings;
        // Notifications are on only when a push settings block is present and its enabled flag
        // passes ConversionUtils.isEnabled. Example: a block with a null token and an accepted
        // enabled flag gives NotificationSettings(true, ""), and no block at all gives
        // NotificationSettings(false, "").
        final boolean tokenRegistrationRequested = pushNotificationSettings != null;
        final boolean isPnkEnabled = (tokenRegistrationRequested && ConversionUtils.isEnabled(pushNotificationSettings.enabled));
        String pushNotificationsToken = tokenRegistrationRequested && pushNotificationSettings.token != null ?
                pushNotificationSettings.token : "";
        bundle.put(new NotificationSettings(isPnkEnabled, pushNotificationsToken));
        bundle.putAppSettings(ConversionUtils.toMap(response.appSettings));
        bundle.setSessionId(response.sessionId);
        bundle.userId = response.userId;

        TimingSettings timing = response.timing;
        bundle.put(new Timing(timing.sessionTimeout, timing.flushInterval, timing.requestTimeout));

        // uploadLimitedPerNetwork is passed through unchanged, and a missing total upload limit
        // falls back to 10L * 1024 * 1024 = 10485760.
        final NetworkUsage networkUsage = new NetworkUsage(
                response.uploadLimitedPerNetwork,
                ConversionUtils.toLongOrDefault(response.uploadLimit, 10L * 1024 * 1024)
        );

        // Per-network values fall back to 512000 when the server sends none
        final NetworkUploadLimits networkLimits = response.networkUploadLimits;
        // Without network limits, no per-network entries are added and only the total limit
        // applies.
        if (networkLimits != null) {
            // Each network gets its own fallback, so a block with only wifi set still adds all
            // four keys, the other three at 512000.
            networkUsage.add("WIFI", ConversionUtils.toIntOrDefault(networkLimits.wifi, 512000));
            networkUsage.add("LTE", ConversionUtils.toIntOrDefault(networkLimits.lte, 512000));
            networkUsage.add("3G", ConversionUtils.toIntOrDefault(networkLimits.threeG, 512000));
            networkUsage.add("OTHER", ConversionUtils.toIntOrDefault(networkLimits.other, 512000));
        }
        bundle.put(networkUsage);

        return bundle;
    }

    /**
     * The private internal properties are parsed once and feed both the ban info and the friendlist
     * hash. A user counts as verified when the "verified" key is present, whatever its value.
     */
    public static PrivateUser toPrivateUser(PrivateUserData dto) {
        Map<String, String> privateInternalProperties = JsonUtils.parseMap(dto.privateInternalProperties);
        boolean isVerified = dto.publicInternalProperties != null && dto.publicInternalProperties.containsKey("verified");

        PrivateUser privateUser = new PrivateUser(
                dto.id,
                dto.displayName,
                dto.avatarUrl,
                toMap(dto.identities),
                JsonUtils.parseMap(dto.publicProperties),
                JsonUtils.parseMap(dto.privateProperties),
                parseBanInfo(privateInternalProperties),
                isVerified
        );
        // The friendlist hash and password are not constructor arguments, so they are set on the
        // built user through UserFields afterwards; a missing friendlist-hash key passes null.
        UserFields.setFriendlistHash(privateUser, privateInternalProperties.get("friendlist-hash"));

        UserFields.setPassword(privateUser, dto.password);

        return privateUser;
    }

    /**
     * Returns null both when no ban_expiry key exists and when its value is not a valid long, so
     * in either case the user ends up with no ban info. Example: "12345" gives BanInfo(12345,
     * ban_reason or null), while "soon" makes Long.parseLong throw, which is logged and yields
     * null.
     */
    private static BanInfo parseBanInfo(Map<String, String> privateInternalProperties) {
        String banExpiryString = privateInternalProperties.get("ban_expiry");
        if (banExpiryString == null) {
            return null;
        }

        try {
            final long banExpiryMillis = Long.parseLong(banExpiryString);
            final String banReason = privateInternalProperties.get("ban_reason");
            return new BanInfo(banExpiryMillis, banReason);
        } catch (Exception e) {
            logger.warn("Invalid expiry date: " + banExpiryString);
            logger.error(e);
        }
        return null;
    }

    /**
     * A null list yields an empty map rather than null. Providers are the keys, so duplicates
     * collapse to the last one: [(p, a), (p, b)] maps to {p=b}. Access tokens are dropped.
     */
    public static Map<String, String> toMap(List<IdentityData> identities) {
        Map<String, String> result = new HashMap<>();
        if (identities != null) {
            for (IdentityData identity : identities) {
                result.put(identity.providerId, identity.providerUserId);
            }
        }
        return result;
    }

    /**
     * Null in, null out; otherwise copies the access token and both provider fields.
     */
    public static IdentityData toIdentityData(Identity identity) {
        if (identity == null) {
            return null;
        }

        IdentityData identityData = new IdentityData();
        identityData.accessToken = identity.getAccessToken();
        identityData.providerId = identity.getProviderId();
        identityData.providerUserId = identity.getProviderUserId();
        return identityData;
    }

    /**
     * Public counterpart of toPrivateUser: only public properties are parsed, and there is no ban
     * info, friendlist hash or password. The verified rule is the same key-presence test.
     */
    public static User toUser(UserData dto) {
        boolean isVerified = dto.publicInternalProperties != null && dto.publicInternalProperties.containsKey("verified");
        return new User(
                dto.id,
                dto.displayName,
                dto.avatarUrl,
                toMap(dto.identities),
                JsonUtils.parseMap(dto.publicProperties),
                isVerified
        );
    }

    /**
     * Copies only the editable profile fields; id, identities and password stay unset. The
     * property maps are assigned by reference, so the request shares them with userProperties.
     */
    public static PrivateUserData toPrivateUserData(UserProperties userProperties) {
        PrivateUserData result = new PrivateUserData();
        result.displayName = userProperties.displayName;
        result.avatarUrl = userProperties.avatarUrl;
        result.publicProperties = userProperties.publicProperties;
        result.privateProperties = userProperties.privateProperties;
        result.publicInternalProperties = userProperties.publicInternalProperties;
        result.privateInternalProperties = userProperties.privateInternalProperties;
        return result;
    }

    /**
     * Builds the filter part through the single-argument overload, then adds the page derived from
     * the paging query.
     */
    public static UsersQueryData toUsersQueryData(PagingQuery<UsersQuery> query) {
        UsersQueryData queryData = toUsersQueryData(query.getQuery());
        queryData.page = ConversionUtils.toPaging(query);
        return queryData;
    }

    /**
     * No page is set here; only the paging overload fills it in.
     */
    public static UsersQueryData toUsersQueryData(UsersQuery query) {
        UsersQueryData queryData = new UsersQueryData();
        queryData.searchTerm = query.getSearchTerm();
        queryData.properties = CommunitiesQueryAccessors.getUsersProperties(query);
        queryData.suggested = query.getSuggested();
        return queryData;
    }

    public static PagingResult<User> toPagedUsers(PagedUsersResponse response) {
        // Each item is converted with toUser and handed over together with response.next.
        return ConversionUtils.toPagingResult(response.items, response.next, UserMapper::toUser);
    }

    /**
     * Keeps the caller's keys and converts each value with toUser; a null users map throws
     * NullPointerException when entrySet is called.
     */
    public static Map<String, User> toUserMap(Map<String, UserData> users) {
        Map<String, User> result = new HashMap<>();

        for (Map.Entry<String, UserData> entry : users.entrySet()) {
            User user = toUser(entry.getValue());
            result.put(entry.getKey(), user);
        }

        return result;
    }

    // The names HadesClient calls the conversions by.

    public static AuthRequest toThrift(SessionRequest request) {
        return toAuthRequest(request);
    }

    public static SessionDeviceInfo toThrift(DeviceInfo deviceInfo) {
        return toSessionDeviceInfo(deviceInfo);
    }

    public static IdentityData toThrift(Identity identity) {
        return toIdentityData(identity);
    }

    public static PrivateUserData toThrift(UserProperties userProperties) {
        return toPrivateUserData(userProperties);
    }

    /**
     * Overloads resolve by the argument's static type, so a PagingQuery lands here and a plain
     * UsersQuery on the next overload.
     */
    public static UsersQueryData toThrift(PagingQuery<UsersQuery> query) {
        return toUsersQueryData(query);
    }

    public static UsersQueryData toThrift(UsersQuery query) {
        return toUsersQueryData(query);
    }

    public static SessionBundle fromThrift(AuthResponse response) {
        return toSessionBundle(response);
    }

    public static PrivateUser fromThrift(PrivateUserData dto) {
        return toPrivateUser(dto);
    }

    public static PagingResult<User> fromThrift(PagedUsersResponse response) {
        return toPagedUsers(response);
    }

    public static Map<String, User> fromThrift(Map<String, UserData> users) {
        return toUserMap(users);
    }
}
