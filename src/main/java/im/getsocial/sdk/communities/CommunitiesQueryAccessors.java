/*
 * Static bridge that lets internal SDK code read, and in a few places write, the package-private
 * fields of the public communities query types, and convert between those types. Most methods
 * return a field as is. The methods ending in Value turn user filters and user ids into strings,
 * and return null when the filter or id is absent so callers can leave the parameter out. Poll
 * status falls back to WITHOUT_POLL's value. Activities queries get one validation rule before
 * they are sent.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.internal.EntityTarget;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.callbacks.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Gives internal code access to the package-private state of the public query classes.
public final class CommunitiesQueryAccessors {

    /**
     * Private constructor, since only the static methods are meant to be used.
     */
    private CommunitiesQueryAccessors() {
    }

    public static EntityTarget getTarget(final FollowersQuery query) {
        return query.target;
    }

    public static EntityTarget getTarget(final ActivitiesQuery query) {
        return query.target;
    }

    /**
     * Returns the raw enum, which may be null; getActivitiesPollStatusValue gives the integer with
     * a default instead.
     */
    public static PollStatus getActivitiesPollStatus(final ActivitiesQuery query) {
        return query.pollStatus;
    }

    public static EntityTarget getTarget(final AnnouncementsQuery query) {
        return query.target;
    }

    public static EntityTarget getTarget(final ReactionsQuery query) {
        return query.target;
    }

    public static EntityTarget getTarget(final VotesQuery query) {
        return query.target;
    }

    public static EntityTarget getTarget(final FollowQuery query) {
        return query.target;
    }

    public static EntityTarget getTarget(final PostActivityTarget target) {
        return target.target;
    }

    public static List<String> getIds(final RemoveActivitiesQuery query) {
        return query.getIds();
    }

    public static List<String> getIds(final RemoveGroupsQuery query) {
        return query.getIds();
    }

    /**
     * A missing user filter yields null rather than a string, meaning no topic filter was set.
     */
    public static String getTopicsValue(final TopicsQuery query) {
        if (query.getUserFilter() == null) {
            return null;
        }

        return query.getUserFilter().asString();
    }

    public static String getLabelsValue(final LabelsQuery query) {
        if (query.getUserFilter() == null) {
            return null;
        }

        return query.getUserFilter().asString();
    }

    public static String getTagsValue(final TagsQuery query) {
        if (query.getUserFilter() == null) {
            return null;
        }

        return query.getUserFilter().asString();
    }

    /**
     * Uses the same null-passing pattern as the other filter accessors.
     */
    public static String getUsersValue(final UsersQuery query) {
        if (query.getUserFilter() == null) {
            return null;
        }

        return query.getUserFilter().asString();
    }

    public static PostActivityTarget toPostActivityTarget(final EntityTarget target) {
        return new PostActivityTarget(target);
    }

    /**
     * Builds a fresh query on the given target and then applies the poll status through
     * withPollStatus.
     */
    public static AnnouncementsQuery newAnnouncementsQuery(final EntityTarget target, final PollStatus pollStatus) {
        return new AnnouncementsQuery(target).withPollStatus(pollStatus);
    }

    public static boolean isIdentityEnabled(final Identity identity) {
        return identity.isEnabled();
    }

    /**
     * Tolerates null, so a missing user id becomes null instead of throwing.
     */
    public static String getUserIdValue(final UserId userId) {
        if (userId == null) {
            return null;
        }

        return userId.asString();
    }

    /**
     * Tolerates null the same way, returning null instead of a list.
     */
    public static UserIdList getUserIdList(final UserId userId) {
        if (userId == null) {
            return null;
        }

        return userId.toUserIdList();
    }

    public static List<String> getUserIds(final UserIdList list) {
        return list.getRawIds();
    }

    public static String getGroupsValue(final GroupsQuery query) {
        if (query.getUserFilter() == null) {
            return null;
        }

        return query.getUserFilter().asString();
    }

    /**
     * Reads the secondary user filter, separate from the primary one read by getGroupsValue; each
     * is null when unset.
     */
    public static String getGroupsFilterValue(final GroupsQuery query) {
        if (query.getSecondaryUserFilter() == null) {
            return null;
        }

        return query.getSecondaryUserFilter().asString();
    }

    public static UserUpdate toUserUpdate(final UserProperties userProperties) {
        return new UserUpdate(userProperties);
    }

    public static UserId getActivitiesUserId(final ActivitiesQuery query) {
        return query.user;
    }

    public static String getActivitiesText(final ActivitiesQuery query) {
        return query.text;
    }

    /**
     * Never yields null for an unset status, because getPollStatusValue supplies the WITHOUT_POLL
     * value.
     */
    public static Integer getActivitiesPollStatusValue(final ActivitiesQuery query) {
        return getPollStatusValue(query.pollStatus);
    }

    public static boolean isActivitiesRetention(final ActivitiesQuery query) {
        return query.retentionEnabled;
    }

    public static boolean isTopicsEnabled(final TopicsQuery query) {
        return query.enabled;
    }

    public static boolean isGroupsEnabled(final GroupsQuery query) {
        return query.enabled;
    }

    public static boolean isLabelsEnabled(final LabelsQuery query) {
        return query.enabled;
    }

    public static boolean isTagsEnabled(final TagsQuery query) {
        return query.enabled;
    }

    public static List<String> getSearchValues(final SearchQuery query) {
        // Returns the query's own list reference, so changes made by the caller show up in the
        // query.
        return query.values;
    }

    public static List<String> getTopicsValues(final TopicsQuery query) {
        return query.values;
    }

    public static List<String> getActivitiesTags(final ActivitiesQuery query) {
        return query.tags;
    }

    public static Integer getActivitiesLimit(final ActivitiesQuery query) {
        return query.limit;
    }

    public static String getActivitiesCursor(final ActivitiesQuery query) {
        return query.cursor;
    }

    public static List<String> getActivitiesCategories(final ActivitiesQuery query) {
        return query.categories;
    }

    /**
     * An unset list and an empty list both map to null, so callers see a single no-filter value.
     * Otherwise each UserId becomes its string form in list order, for example two ids u1 and u2
     * give the list u1, u2.
     */
    public static List<String> getActivitiesUserIds(final ActivitiesQuery query) {
        if (query.userIds != null) {
            final List<UserId> userIds = query.userIds;
            if (userIds.isEmpty()) {
                return null;
            }

            final List<String> rawUserIds = new ArrayList<>();
            for (UserId userId : userIds) {
                rawUserIds.add(userId.asString());
            }

            return rawUserIds;
        }

        return null;
    }

    public static Map<String, String> getSearchFilters(final SearchQuery query) {
        return query.filters;
    }

    public static List<CommunitiesEntityType> getSearchEntityTypes(final SearchQuery query) {
        return query.entityTypes;
    }

    public static Map<String, String> getTopicsFilters(final TopicsQuery query) {
        return query.filters;
    }

    public static Map<String, String> getActivitiesProperties(final ActivitiesQuery query) {
        return query.properties;
    }

    public static String getActivitiesKey(final ActivitiesQuery query) {
        return query.key;
    }

    public static List<String> getGroupsIds(final GroupsQuery query) {
        return query.ids;
    }

    public static Map<String, String> getGroupsFilters(final GroupsQuery query) {
        return query.filters;
    }

    public static Integer getAnnouncementsPollStatusValue(final AnnouncementsQuery query) {
        return getPollStatusValue(query.pollStatus);
    }

    /**
     * Unwraps the ids of the member list; a null userIdList throws NullPointerException.
     */
    public static List<String> getUpdateGroupMembersUserIds(final UpdateGroupMembersQuery query) {
        return query.userIdList.getUserIds();
    }

    public static String getReaction(final ReactionsQuery query) {
        return query.reaction;
    }

    public static Role getUpdateGroupMembersRole(final UpdateGroupMembersQuery query) {
        return query.role;
    }

    public static MemberStatus getUpdateGroupMembersStatus(final UpdateGroupMembersQuery query) {
        return query.status;
    }

    public static String getInvitationToken(final UpdateGroupMembersQuery query) {
        return query.invitationToken;
    }

    /** Joining with an invitation's token gives the membership that the invitation offers. */
    public static void setInvitationToken(final UpdateGroupMembersQuery query, final String invitationToken) {
        query.invitationToken = invitationToken;
    }

    /** The followers of the entities that the follow query is about. */
    public static FollowersQuery toFollowersQuery(final FollowQuery query) {
        // Only the target is carried over; the other FollowersQuery fields keep their defaults.
        FollowersQuery followersQuery = new FollowersQuery();
        followersQuery.target = query.target;
        return followersQuery;
    }

    public static String getUpdateGroupMembersId(final UpdateGroupMembersQuery query) {
        return query.id;
    }

    /**
     * Mutates the query in place, so every holder of this query sees the new id.
     */
    public static void setUpdateGroupMembersId(final UpdateGroupMembersQuery query, final String value) {
        query.id = value;
    }

    /**
     * Returns the wrapped query object itself, so changes made through setUpdateGroupMembersId or
     * setInvitationToken also affect the AddGroupMembersQuery.
     */
    public static UpdateGroupMembersQuery toUpdateGroupMembersQuery(final AddGroupMembersQuery query) {
        return query.updateQuery;
    }

    public static UpdateGroupMembersQuery toUpdateGroupMembersQuery(final JoinGroupQuery query) {
        return query.updateQuery;
    }

    /**
     * Maps a missing poll status to WITHOUT_POLL's value, so the result is never null.
     */
    private static Integer getPollStatusValue(final PollStatus pollStatus) {
        if (pollStatus != null) {
            return pollStatus.getValue();
        }

        return PollStatus.WITHOUT_POLL.getValue();
    }

    /**
     * Applies a single rule: a non-empty cursor combined with interactionFilter is rejected with
     * error code 204, and every other combination passes. For example, cursor abc with
     * interactionFilter true is invalid, while an empty cursor is always valid.
     */
    public static ValidationResult validateActivitiesQuery(final ActivitiesQuery query) {
        if (Preconditions.isNotEmpty(query.cursor) && query.interactionFilter) {
            return ValidationResult.invalid(new GetSocialError(204, "bookmarks/reactions/votes filters can't be combined with other filters in the same query"));
        }

        return ValidationResult.valid();
    }

    /**
     * Wraps a single entity as a target of that entity's type holding a one-element id list.
     */
    public static PostActivityTarget fromCommunitiesEntity(final CommunitiesEntity entity) {
        return new PostActivityTarget(new EntityTarget(entity.getType(), Collections.singletonList(entity.getId())));
    }

    public static Map<String, String> getUsersProperties(final UsersQuery query) {
        return query.properties;
    }

    /**
     * A trusted identity is checked by the community's own server from its token, so it needs no
     * provider user id.
     */
    public static boolean isCommunityIdentity(final Identity identity) {
        return identity.trusted;
    }

}
