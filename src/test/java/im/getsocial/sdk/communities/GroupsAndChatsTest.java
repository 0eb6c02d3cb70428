/*
 * Covers group membership, group removal and one-to-one chats through the SDK's async APIs, each
 * made blocking by TestSdk.value or complete. The tests sign in as bob first only to get his id,
 * then sign in as ann, who makes every call after that. The group helper re-reads a group from the
 * server, so member counts reflect the calls made before.
 */
package im.getsocial.sdk.communities;

import static im.getsocial.sdk.TestSdk.complete;
import static im.getsocial.sdk.TestSdk.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.TestSdk.Outcome;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.communities.async.ChatMessagesApi;
import im.getsocial.sdk.communities.async.ChatsApi;
import im.getsocial.sdk.communities.async.CreateGroupApi;
import im.getsocial.sdk.communities.async.RemoveGroupMembersApi;
import im.getsocial.sdk.communities.async.RemoveGroupsApi;
import im.getsocial.sdk.communities.async.SendChatMessageTask;
import im.getsocial.sdk.communities.async.UpdateGroupMembersApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupsAndChatsTest {

    @Test
    public void aMemberIsAddedAndRemovedAndTheGroupRemoved() {
        String bob = TestSdk.signIn("group-bob").getId();
        TestSdk.signIn("group-ann");
        // Ann creates the group and counts as its first member, so adding bob gives two.
        Group created = value((done, failed) -> new CreateGroupApi().createGroup(GroupContent.create("group-hikers", "Hikers"), done, failed));
        String groupId = created.getId();

        // The update returns the members it added, here only bob.
        List<GroupMember> added = value((done, failed) ->
                new UpdateGroupMembersApi().updateGroupMembers(UpdateGroupMembersQuery.create(groupId, UserIdList.create(bob)), done, failed));
        assertEquals(bob, added.get(0).getUser().getId());
        assertEquals(2, group(groupId).getMembersCount());
        complete((done, failed) ->
                new RemoveGroupMembersApi().removeGroupMembers(RemoveGroupMembersQuery.create(groupId, UserIdList.create(bob)), done, failed));
        // After bob is removed the count is back to one.
        assertEquals(1, group(groupId).getMembersCount());
        // The group itself is removed last, after its members have been handled.
        complete((done, failed) -> new RemoveGroupsApi().removeGroups(RemoveGroupsQuery.groupIds(Collections.singletonList(groupId)), done, failed));

        Outcome<Group> removed = new Outcome<>();
        Communities.getGroup(groupId, removed, removed);
        // Reading the removed group fails, and the message names the group id.
        assertEquals("No group group-hikers", removed.error().getMessage());
    }

    @Test
    public void aChatMessageIsSentAndListed() {
        String bob = TestSdk.signIn("chat-bob").getId();
        TestSdk.signIn("chat-ann");
        // A chat with bob is addressed by his user id, and no chat has to be created first.
        ChatId chatWithBob = ChatId.create(UserId.create(bob));

        // The task returns the stored message, whose id is later matched in the message list.
        ChatMessage sent = value((done, failed) -> new SendChatMessageTask().execute(ChatMessageContent.createWithText("Hi Bob"), chatWithBob, done, failed));

        PagingResult<Chat> chats = value((done, failed) -> new ChatsApi().getChats(new SimplePagingQuery(), done, failed));
        ChatMessagesPagingResult messages = value((done, failed) -> new ChatMessagesApi().getChatMessages(new ChatMessagesPagingQuery(chatWithBob), done, failed));
        // bob is the other member of ann's first chat, and the sent message comes back first in
        // the list, with its text.
        assertEquals(bob, chats.getEntries().get(0).getOtherMember().getId());
        assertEquals(sent.getId(), messages.getMessages().get(0).getId());
        assertEquals("Hi Bob", messages.getMessages().get(0).getText());
    }

    @Test
    public void aChatsMessagesAfterTheFirst20AreReachedByTheNextCursor() {
        String bob = TestSdk.signIn("pages-bob").getId();
        TestSdk.signIn("pages-ann");
        ChatId chatWithBob = ChatId.create(UserId.create(bob));
        // 21 messages are sent one after another, and each is waited for, so they are stored in
        // order.
        for (int i = 1; i <= 21; i++) {
            ChatMessageContent text = ChatMessageContent.createWithText("Message " + i);
            // The type argument is written out because the result is not assigned, so nothing else
            // fixes T.
            TestSdk.<ChatMessage>value((done, failed) -> new SendChatMessageTask().execute(text, chatWithBob, done, failed));
        }

        // The cursor from the first page is passed to next to ask for the page after it.
        ChatMessagesPagingResult first = value((done, failed) -> new ChatMessagesApi().getChatMessages(new ChatMessagesPagingQuery(chatWithBob), done, failed));
        ChatMessagesPagingResult next = value((done, failed) ->
                new ChatMessagesApi().getChatMessages(new ChatMessagesPagingQuery(chatWithBob).next(first.nextCursor()), done, failed));

        // With 21 messages sent, the first page holds 20, so Message 21 stands alone on the next
        // page, after which there is no cursor.
        assertEquals(20, first.getMessages().size());
        assertEquals("Message 21", next.getMessages().get(0).getText());
        assertNull(next.nextCursor());
    }

    private static Group group(String id) {
        return value((done, failed) -> Communities.getGroup(id, done, failed));
    }
}
