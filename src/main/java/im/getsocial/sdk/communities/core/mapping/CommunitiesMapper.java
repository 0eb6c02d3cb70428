/*
 * Each to...Request method creates a new request object and copies query values into its public
 * fields, reading package-private query state through CommunitiesQueryAccessors. Each paged
 * overload calls the plain overload and then adds pagination from ConversionUtils. Entity targets
 * go through the private toThrift pair, which turns a target into a type number and its first id.
 * The fromThrift methods return their argument unchanged, except that a page response becomes a
 * PagingResult and an id set becomes a map of flags. All members are static.
 */
package im.getsocial.sdk.communities.core.mapping;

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
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.CommunitiesQueryAccessors;
import im.getsocial.sdk.communities.FollowQuery;
import im.getsocial.sdk.communities.FollowersQuery;
import im.getsocial.sdk.communities.FriendsQuery;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Group;
import im.getsocial.sdk.communities.GroupContent;
import im.getsocial.sdk.communities.GroupsQuery;
import im.getsocial.sdk.communities.LabelsQuery;
import im.getsocial.sdk.communities.MembersQuery;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.ReactionsQuery;
import im.getsocial.sdk.communities.RemoveGroupMembersQuery;
import im.getsocial.sdk.communities.SearchQuery;
import im.getsocial.sdk.communities.SearchResult;
import im.getsocial.sdk.communities.TagsQuery;
import im.getsocial.sdk.communities.Topic;
import im.getsocial.sdk.communities.TopicsQuery;
import im.getsocial.sdk.communities.UpdateGroupMembersQuery;
import im.getsocial.sdk.communities.UserId;
import im.getsocial.sdk.communities.VotesQuery;
import im.getsocial.sdk.communities.internal.EntityTarget;
import im.getsocial.sdk.internal.api.model.RemoveMembersRequest;
import im.getsocial.sdk.internal.conversion.ConversionUtils;
import im.getsocial.sdk.internal.thrift.model.CreateActivityRequest;
import im.getsocial.sdk.internal.thrift.model.CreateGroupRequest;
import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.EntityType;
import im.getsocial.sdk.internal.thrift.model.FollowEntitiesRequest;
import im.getsocial.sdk.internal.thrift.model.GetActivitiesRequest;
import im.getsocial.sdk.internal.thrift.model.GetAnnouncementsRequest;
import im.getsocial.sdk.internal.thrift.model.GetBlockedUsersRequest;
import im.getsocial.sdk.internal.thrift.model.GetChatMessagesRequest;
import im.getsocial.sdk.internal.thrift.model.GetChatRequest;
import im.getsocial.sdk.internal.thrift.model.GetChatsRequest;
import im.getsocial.sdk.internal.thrift.model.GetFollowersRequest;
import im.getsocial.sdk.internal.thrift.model.GetFriendsRequest;
import im.getsocial.sdk.internal.thrift.model.GetGroupsRequest;
import im.getsocial.sdk.internal.thrift.model.GetHashtagsRequest;
import im.getsocial.sdk.internal.thrift.model.GetLabelsRequest;
import im.getsocial.sdk.internal.thrift.model.GetMembersRequest;
import im.getsocial.sdk.internal.thrift.model.GetReactionsRequest;
import im.getsocial.sdk.internal.thrift.model.GetTopicsRequest;
import im.getsocial.sdk.internal.thrift.model.GetVotesRequest;
import im.getsocial.sdk.internal.thrift.model.IsFollowingRequest;
import im.getsocial.sdk.internal.thrift.model.PageResponse;
import im.getsocial.sdk.internal.thrift.model.SearchRequest;
import im.getsocial.sdk.internal.thrift.model.SendChatMessageRequest;
import im.getsocial.sdk.internal.thrift.model.UnfollowEntitiesRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateActivityRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateGroupRequest;
import im.getsocial.sdk.internal.thrift.model.UpdateMembersRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts the communities' queries and content into requests, and the server's answers into the
 * SDK's model. The answers already carry the model objects, so most of those conversions hand them
 * on as they are.
 */
public final class CommunitiesMapper {
    /**
     * Private so the class cannot be instantiated.
     */
    private CommunitiesMapper() {
    }

    /**
     * The content goes in by reference, so the uploaded attachments set by AttachmentsUploader
     * travel in the request as they are. The target becomes a reference holding its type number
     * and first id; for example, PostActivityTarget.timeline() gives the USER number with a null
     * id.
     */
    public static CreateActivityRequest toCreateActivityRequest(ActivityContent content, PostActivityTarget target, String requestContext) {
        CreateActivityRequest request = new CreateActivityRequest();
        request.target = toThrift(CommunitiesQueryAccessors.getTarget(target));
        request.requestContext = requestContext;
        request.content = content;
        return request;
    }

    /**
     * Unlike creation, no target is set: the activity id alone picks what is updated, and the
     * content goes in by reference.
     */
    public static UpdateActivityRequest toUpdateActivityRequest(ActivityContent content, String activityId, String requestContext) {
        UpdateActivityRequest request = new UpdateActivityRequest();
        request.activityId = activityId;
        request.requestContext = requestContext;
        request.content = content;
        return request;
    }

    /**
     * Each filter is copied one to one from its accessor; none is checked for null here, so
     * whatever an accessor returns goes into the request as it is.
     */
    public static GetActivitiesRequest toGetActivitiesRequest(PagingQuery<ActivitiesQuery> pagingQuery) {
        ActivitiesQuery query = pagingQuery.getQuery();
        GetActivitiesRequest request = new GetActivitiesRequest();
        // Pagination comes from the PagingQuery wrapper, not from the inner query.
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        request.target = toThrift(CommunitiesQueryAccessors.getTarget(query));
        request.authorIds = CommunitiesQueryAccessors.getActivitiesUserIds(query);
        request.text = CommunitiesQueryAccessors.getActivitiesText(query);
        request.hashtags = CommunitiesQueryAccessors.getActivitiesTags(query);
        // The query's categories fill the request's labels field.
        request.labels = CommunitiesQueryAccessors.getActivitiesCategories(query);
        request.properties = CommunitiesQueryAccessors.getActivitiesProperties(query);
        return request;
    }

    /**
     * Only the target is sent; this request has no paging.
     */
    public static GetAnnouncementsRequest toGetAnnouncementsRequest(AnnouncementsQuery query) {
        GetAnnouncementsRequest request = new GetAnnouncementsRequest();
        request.target = toThrift(CommunitiesQueryAccessors.getTarget(query));
        return request;
    }

    /**
     * Keeps only the id of the converted reference; for example, ReactionsQuery.forActivity("a1")
     * gives activityId "a1".
     */
    public static GetReactionsRequest toGetReactionsRequest(PagingQuery<ReactionsQuery> pagingQuery) {
        GetReactionsRequest request = new GetReactionsRequest();
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        request.activityId = toThrift(CommunitiesQueryAccessors.getTarget(pagingQuery.getQuery())).id;
        request.reaction = CommunitiesQueryAccessors.getReaction(pagingQuery.getQuery());
        return request;
    }

    /**
     * Extracts the id the same way as for reactions; a target with no ids gives a null activity
     * id.
     */
    public static GetVotesRequest toGetVotesRequest(PagingQuery<VotesQuery> pagingQuery) {
        GetVotesRequest request = new GetVotesRequest();
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        request.activityId = toThrift(CommunitiesQueryAccessors.getTarget(pagingQuery.getQuery())).id;
        return request;
    }

    /**
     * The user id comes from the query's UserId through the accessor; this overload sets no
     * paging.
     */
    public static GetFriendsRequest toGetFriendsRequest(FriendsQuery query) {
        GetFriendsRequest request = new GetFriendsRequest();
        request.userId = CommunitiesQueryAccessors.getUserIdValue(query.getUserId());
        return request;
    }

    /**
     * This overload and the other paged ones share one shape: the plain overload fills the
     * filters, then pagination is added on top.
     */
    public static GetFriendsRequest toGetFriendsRequest(PagingQuery<FriendsQuery> pagingQuery) {
        GetFriendsRequest request = toGetFriendsRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * Fills followerId, searchTerms and trending through three accessors; this overload sets no
     * pagination.
     */
    public static GetTopicsRequest toGetTopicsRequest(TopicsQuery query) {
        GetTopicsRequest request = new GetTopicsRequest();
        request.followerId = CommunitiesQueryAccessors.getTopicsValue(query);
        request.searchTerms = CommunitiesQueryAccessors.getTopicsValues(query);
        request.trending = CommunitiesQueryAccessors.isTopicsEnabled(query);
        return request;
    }

    public static GetTopicsRequest toGetTopicsRequest(PagingQuery<TopicsQuery> pagingQuery) {
        GetTopicsRequest request = toGetTopicsRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * Sends every id of the target, not only the first, so one request can follow several
     * entities.
     */
    public static FollowEntitiesRequest toFollowEntitiesRequest(FollowQuery query) {
        EntityTarget target = CommunitiesQueryAccessors.getTarget(query);
        FollowEntitiesRequest request = new FollowEntitiesRequest();
        request.entityType = toThrift(target.type());
        request.ids = target.ids();
        return request;
    }

    /**
     * Mirrors follow, with the same type number and id list.
     */
    public static UnfollowEntitiesRequest toUnfollowEntitiesRequest(FollowQuery query) {
        EntityTarget target = CommunitiesQueryAccessors.getTarget(query);
        UnfollowEntitiesRequest request = new UnfollowEntitiesRequest();
        request.entityType = toThrift(target.type());
        request.ids = target.ids();
        return request;
    }

    /**
     * The user whose following is checked comes from the separate userId, while the target
     * supplies the type and all of its ids.
     */
    public static IsFollowingRequest toIsFollowingRequest(FollowQuery query, UserId userId) {
        EntityTarget target = CommunitiesQueryAccessors.getTarget(query);
        IsFollowingRequest request = new IsFollowingRequest();
        request.userId = CommunitiesQueryAccessors.getUserIdValue(userId);
        request.entityType = toThrift(target.type());
        request.entityIds = target.ids();
        return request;
    }

    /**
     * Asks for the followers of one entity only: the type number and first id of the converted
     * reference.
     */
    public static GetFollowersRequest toGetFollowersRequest(FollowersQuery query) {
        EntityReference target = toThrift(CommunitiesQueryAccessors.getTarget(query));
        GetFollowersRequest request = new GetFollowersRequest();
        request.entityType = target.entityType;
        request.entityId = target.id;
        return request;
    }

    public static GetFollowersRequest toGetFollowersRequest(PagingQuery<FollowersQuery> pagingQuery) {
        GetFollowersRequest request = toGetFollowersRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * The group content goes in by reference together with the request context; no target or id is
     * involved.
     */
    public static CreateGroupRequest toCreateGroupRequest(GroupContent content, String requestContext) {
        CreateGroupRequest request = new CreateGroupRequest();
        request.requestContext = requestContext;
        request.content = content;
        return request;
    }

    /**
     * Like creation, plus the id of the group being changed.
     */
    public static UpdateGroupRequest toUpdateGroupRequest(String groupId, GroupContent content, String requestContext) {
        UpdateGroupRequest request = new UpdateGroupRequest();
        request.groupId = groupId;
        request.requestContext = requestContext;
        request.content = content;
        return request;
    }

    /**
     * Copies five values through accessors without checking any of them, so nulls reach the
     * request as they are.
     */
    public static GetGroupsRequest toGetGroupsRequest(GroupsQuery query) {
        GetGroupsRequest request = new GetGroupsRequest();
        request.memberId = CommunitiesQueryAccessors.getGroupsValue(query);
        request.followerId = CommunitiesQueryAccessors.getGroupsFilterValue(query);
        request.trending = CommunitiesQueryAccessors.isGroupsEnabled(query);
        request.ids = CommunitiesQueryAccessors.getGroupsIds(query);
        request.properties = CommunitiesQueryAccessors.getGroupsFilters(query);
        return request;
    }

    public static GetGroupsRequest toGetGroupsRequest(PagingQuery<GroupsQuery> pagingQuery) {
        GetGroupsRequest request = toGetGroupsRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * Only trending is set on this request; it has no follower id or other filter.
     */
    public static GetLabelsRequest toGetLabelsRequest(LabelsQuery query) {
        GetLabelsRequest request = new GetLabelsRequest();
        request.trending = CommunitiesQueryAccessors.isLabelsEnabled(query);
        return request;
    }

    public static GetLabelsRequest toGetLabelsRequest(PagingQuery<LabelsQuery> pagingQuery) {
        GetLabelsRequest request = toGetLabelsRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * As with labels, only trending is set on the hashtag request.
     */
    public static GetHashtagsRequest toGetHashtagsRequest(TagsQuery query) {
        GetHashtagsRequest request = new GetHashtagsRequest();
        request.trending = CommunitiesQueryAccessors.isTagsEnabled(query);
        return request;
    }

    public static GetHashtagsRequest toGetHashtagsRequest(PagingQuery<TagsQuery> pagingQuery) {
        GetHashtagsRequest request = toGetHashtagsRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * Copies the group id, user ids, role, status and invitation token through accessors, one
     * field each.
     */
    public static UpdateMembersRequest toUpdateMembersRequest(UpdateGroupMembersQuery query) {
        UpdateMembersRequest request = new UpdateMembersRequest();
        request.groupId = CommunitiesQueryAccessors.getUpdateGroupMembersId(query);
        request.userIds = CommunitiesQueryAccessors.getUpdateGroupMembersUserIds(query);
        request.role = CommunitiesQueryAccessors.getUpdateGroupMembersRole(query);
        request.status = CommunitiesQueryAccessors.getUpdateGroupMembersStatus(query);
        request.invitationToken = CommunitiesQueryAccessors.getInvitationToken(query);
        return request;
    }

    /**
     * Reads the query's getters directly; only the raw user ids are sent, and the list's provider
     * is left out.
     */
    public static RemoveMembersRequest toRemoveMembersRequest(RemoveGroupMembersQuery query) {
        RemoveMembersRequest request = new RemoveMembersRequest();
        request.groupId = query.getGroupId();
        request.userIds = query.getUserIdList().getUserIds();
        return request;
    }

    /**
     * Sets only the group id; the paged overload adds pagination.
     */
    public static GetMembersRequest toGetMembersRequest(MembersQuery query) {
        GetMembersRequest request = new GetMembersRequest();
        request.groupId = query.getGroupId();
        return request;
    }

    public static GetMembersRequest toGetMembersRequest(PagingQuery<MembersQuery> pagingQuery) {
        GetMembersRequest request = toGetMembersRequest(pagingQuery.getQuery());
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    /**
     * A SimplePagingQuery goes through toPagination, a different converter from the toPaging used
     * for PagingQuery.
     */
    public static GetBlockedUsersRequest toGetBlockedUsersRequest(SimplePagingQuery query) {
        GetBlockedUsersRequest request = new GetBlockedUsersRequest();
        request.pagination = ConversionUtils.toPagination(query);
        return request;
    }

    /**
     * Only the text goes into the request; no chat id is set here.
     */
    public static SendChatMessageRequest toSendChatMessageRequest(ChatMessageContent content) {
        SendChatMessageRequest request = new SendChatMessageRequest();
        request.text = content.getText();
        return request;
    }

    /**
     * Paging comes from the query's own limit and next cursor, and the chat is addressed both by
     * its chat id and by the user id held in the ChatId.
     */
    public static GetChatMessagesRequest toGetChatMessagesRequest(ChatMessagesPagingQuery query) {
        GetChatMessagesRequest request = new GetChatMessagesRequest();
        request.pagination = ConversionUtils.toPagination(query.getLimit(), query.getNext());
        request.chatId = query.getChatId().getId();
        request.userId = CommunitiesQueryAccessors.getUserIdValue(query.getChatId().getUserId());
        return request;
    }

    public static GetChatsRequest toGetChatsRequest(SimplePagingQuery query) {
        GetChatsRequest request = new GetChatsRequest();
        request.pagination = ConversionUtils.toPagination(query);
        return request;
    }

    /**
     * Addresses a chat the same two ways as the messages request, without paging.
     */
    public static GetChatRequest toGetChatRequest(ChatId chatId) {
        GetChatRequest request = new GetChatRequest();
        request.chatId = chatId.getId();
        request.userId = CommunitiesQueryAccessors.getUserIdValue(chatId.getUserId());
        return request;
    }

    /**
     * Terms and filters are copied through accessors; entity types are converted one by one below.
     */
    public static SearchRequest toSearchRequest(PagingQuery<SearchQuery> pagingQuery) {
        SearchQuery query = pagingQuery.getQuery();
        SearchRequest request = new SearchRequest();
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        request.terms = CommunitiesQueryAccessors.getSearchValues(query);
        request.filters = CommunitiesQueryAccessors.getSearchFilters(query);
        List<CommunitiesEntityType> types = CommunitiesQueryAccessors.getSearchEntityTypes(query);
        // A null type list leaves request.entityTypes unset rather than empty; for example,
        // SearchQuery.activities gives a list holding only the ACTIVITY number.
        if (types != null) {
            request.entityTypes = new ArrayList<>();
            for (CommunitiesEntityType type : types) {
                request.entityTypes.add(toThrift(type));
            }
        }
        return request;
    }

    /**
     * The only paged answer that is reshaped: its data and next cursor become a PagingResult.
     */
    public static <T> PagingResult<T> fromThrift(PageResponse<T> page) {
        return new PagingResult<>(page.data, page.next);
    }

    /**
     * Returns the same list object, not a copy; the map overload below does the same.
     */
    public static <T> List<T> fromThrift(List<T> entries) {
        return entries;
    }

    public static <K, V> Map<K, V> fromThrift(Map<K, V> entries) {
        return entries;
    }

    /** Each id asked for, and whether it is among those the server matched. */
    public static Map<String, Boolean> fromThrift(Collection<String> ids, Set<String> matching) {
        // Every id asked for gets an entry; for example, ids [a, b] with matching {b} give
        // {a=false, b=true}. Duplicate ids collapse into one key, and matches nobody asked for are
        // left out. matching must not be null when ids is non-empty.
        Map<String, Boolean> result = new HashMap<>();
        for (String id : ids) {
            result.put(id, matching.contains(id));
        }
        return result;
    }

    /**
     * Model objects arrive from the server already in the SDK's form, so this and the following
     * overloads return their argument.
     */
    public static GetSocialActivity fromThrift(GetSocialActivity activity) {
        return activity;
    }

    public static Topic fromThrift(Topic topic) {
        return topic;
    }

    public static Group fromThrift(Group group) {
        return group;
    }

    public static ChatMessage fromThrift(ChatMessage message) {
        return message;
    }

    public static ChatMessagesPagingResult fromThrift(ChatMessagesPagingResult messages) {
        return messages;
    }

    public static Chat fromThrift(Chat chat) {
        return chat;
    }

    public static SearchResult fromThrift(SearchResult result) {
        return result;
    }

    /** The target's type and its first id (none for the app or the current user's own feed). */
    private static EntityReference toThrift(EntityTarget target) {
        EntityReference reference = new EntityReference();
        reference.entityType = toThrift(target.type());
        // Any ids after the first are dropped here, which is why the follow requests read
        // target.ids() directly instead.
        reference.id = target.ids().isEmpty() ? null : target.ids().get(0);
        return reference;
    }

    private static int toThrift(CommunitiesEntityType type) {
        // Matches by constant name, so each CommunitiesEntityType needs an EntityType constant of
        // the same name, or valueOf throws IllegalArgumentException; the wire number is that
        // constant's value field.
        return EntityType.valueOf(type.name()).value;
    }
}
