/*
 * Robolectric tests of the one-to-one and group chat screen. open starts MMChatActivity with the
 * same extras the chats list uses. Tests work through the thread list's attached rows, the actions
 * sheet that a long press opens, and the screens the chat starts, whose intents start replays into
 * real activities. Results are checked both on the views and on the engine through
 * ZoomMessengerHelper's messenger: its sessions, thread data provider and reminder manager. Every
 * started controller is destroyed after each test.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MMChatInfoActivity;
import com.belrozo.videobox.MMChatsListActivity;
import com.belrozo.videobox.MMCommentActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMMessageView;
import com.belrozo.videobox.view.mm.MMThreadAdapter;
import com.belrozo.videobox.view.mm.RemindMeSheetFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import us.zoom.proguard.MeetingStateHelper;
import us.zoom.proguard.MessageActionsSheet;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * The tall screen keeps the rows laid out, since row, rowTexts and the meeting card search look
 * only at attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class IMThreadsFragmentTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Activity activity;

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    /**
     * Builds and sets up the activity, records it for closeScreens, and idles so its posted work
     * has run.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the chat as the chats list does. */
    private void open(boolean isGroup, String id) {
        // A group is addressed by groupId, and a one-to-one chat by buddyId.
        activity = start(MMChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), MMChatActivity.class)
                .putExtra("isGroup", isGroup).putExtra(isGroup ? "groupId" : "buddyId", id));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZoomChatSession session(String id) {
        return ZoomMessengerHelper.getZoomMessenger().getSessionById(id);
    }

    private IMThreadsFragment fragment() {
        // Looks the fragment up through its own finder on the activity's manager; the cast fails
        // if the activity is not an MMChatActivity.
        return (IMThreadsFragment) IMThreadsFragment.findFragment(((MMChatActivity) activity).getSupportFragmentManager());
    }

    private List<String> rowTexts() {
        RecyclerView list = activity.findViewById(R.id.threadsRecyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every attached row, marker rows such as the New messages line included, must have a
            // txtMessage TextView, or this throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txtMessage)).getText().toString());
        }
        return texts;
    }

    private MMMessageView row(String text) {
        RecyclerView list = activity.findViewById(R.id.threadsRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtMessage)).getText().toString().equals(text)) {
                return (MMMessageView) list.getChildAt(i);
            }
        }
        // Gives null for a missing row, which the delete test relies on.
        return null;
    }

    /** The first view of the type in view's tree; with text, the first that shows that text. */
    private static <T extends View> T findView(View view, Class<T> type, String text) {
        // When text is given, the match is cast to TextView, so type must be a kind of TextView;
        // the search is depth first and returns the first match.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the message and taps the entry of its actions sheet. */
    private void chooseAction(String message, String entry) {
        // The sheet sits in the fragment's child manager under MMThreadsBaseFragment's class name;
        // a missing entry makes findView give null, and the click then throws.
        row(message).performLongClick();
        idle();
        Fragment sheet = fragment().getChildFragmentManager().findFragmentByTag(MMThreadsBaseFragment.class.getName());
        assertTrue(sheet instanceof MessageActionsSheet);
        findView(sheet.getView(), TextView.class, entry).performClick();
        idle();
    }

    @Test
    public void groupChatOpensWithItsTitleAndMessages() {
        open(true, "design-team");
        TextView title = activity.findViewById(R.id.txtTitle);
        assertEquals("Design team", title.getText().toString());
        // Index 0 of the compound drawables is the left one, the muted mark beside the title.
        assertNotNull("muted", title.getCompoundDrawables()[0]);
        assertEquals("Internal", ((TextView) activity.findViewById(R.id.txt_default_classification_level)).getText().toString());
        List<String> texts = rowTexts();
        // Top-level messages run oldest first, with the New messages marker before the first
        // unread one; thread replies are left out of the list.
        assertTrue(texts.indexOf("Morning! Agenda for today?") < texts.indexOf("Review of the new icons"));
        assertTrue(texts.indexOf("Review of the new icons") < texts.indexOf("New messages"));
        assertTrue(texts.indexOf("New messages") < texts.indexOf("I'll share the drafts"));
        assertEquals("Drafts look good", texts.get(texts.size() - 1));
        assertFalse("replies stay in their thread", texts.contains("Works for me"));
        // The input panel holds the send fragment in the panelActions container.
        assertTrue(fragment().getChildFragmentManager().findFragmentById(R.id.panelActions) instanceof MMChatSendFragment);
    }

    @Test
    public void oneToOneChatShowsTheBuddysPresenceAndTheOtherChatsUnread() {
        open(false, "sam@videobox.local");
        View presence = activity.findViewById(R.id.imgPresence);
        // The buddy's presence shows, with its status as the content description.
        assertEquals(View.VISIBLE, presence.getVisibility());
        assertEquals("Available", presence.getContentDescription());
        // Tom's message is unread; Design team's two are muted, Sam's own one is this chat's.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtNoteBubble)).getText().toString());
    }

    @Test
    public void sayHiToAContactWithoutAChatStartsTheChat() {
        open(false, "mia@videobox.local");
        activity.findViewById(R.id.btnSayHi).performClick();
        // Say-hi sends a message that creates Mia's session, so the chats list built afterwards
        // has a row for her.
        idle();
        assertEquals("\uD83D\uDC4B", session("mia@videobox.local").getLastMessage().getBody().toString());
        assertNotNull(row("\uD83D\uDC4B"));
        Activity chats = start(MMChatsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MMChatsListActivity.class));
        assertNotNull(findView(chats.findViewById(android.R.id.content), TextView.class, "Mia Chen"));
    }

    @Test
    public void robotMessagesActionLinkSendsItsMessage() {
        open(false, "pollbot@videobox.local");
        // The action link of the robot's message sends the reply text to the robot's session.
        row("Team lunch on Friday?").findViewById(R.id.txtAction).performClick();
        idle();
        assertEquals("Count me in", session("pollbot@videobox.local").getLastMessage().getBody().toString());
    }

    @Test
    public void reactionAddedAndTakenBackChangesTheChip() {
        open(true, "design-team");
        // The sheet's reaction entry adds the emoji; its chip shows the emoji and count and is
        // selected because the reaction is the user's own.
        chooseAction("Drafts look good", "\uD83D\uDC4D");
        TextView chip = findView(row("Drafts look good"), TextView.class, "\uD83D\uDC4D 1");
        assertNotNull(chip);
        assertTrue(chip.isSelected());
        // Tapping one's own chip takes the reaction back, removing both the chip and the
        // provider's entry.
        chip.performClick();
        idle();
        assertNull(findView(row("Drafts look good"), TextView.class, "\uD83D\uDC4D 1"));
        assertTrue(ZoomMessengerHelper.getZoomMessenger().getThreadDataProvider()
                .getMessageEmojis("design-team", session("design-team").getLastMessage().getMessageID()).isEmpty());
    }

    @Test
    public void menuActionsChangeTheEngineAndTheRow() {
        open(true, "design-team");
        String draftsId = session("design-team").getLastMessage().getMessageID();
        chooseAction("Drafts look good", "Pin");
        // Pin stores the message as the session's pinned one and labels only that row.
        assertEquals(draftsId, session("design-team").getPinMessageInfo().getMessage().getGuid());
        assertEquals("Pinned by Alex Kim", ((TextView) row("Drafts look good").findViewById(R.id.txtPinned)).getText().toString());
        assertEquals(View.GONE, row("Review of the new icons").findViewById(R.id.txtPinned).getVisibility());

        chooseAction("Drafts look good", "Mark as unread");
        assertTrue(session("design-team").isMessageMarkUnread(draftsId));

        chooseAction("Morning! Agenda for today?", "Delete");
        // Delete removes the message from the engine and its row from the list.
        assertNull(session("design-team").getMessageById("msg-agenda"));
        assertNull(row("Morning! Agenda for today?"));
    }

    @Test
    public void remindMeOpensTheMessagesReminderSheet() {
        open(true, "design-team");
        long draftsTime = session("design-team").getLastMessage().getServerSideTime();
        chooseAction("Drafts look good", "Remind me");
        RemindMeSheetFragment sheet = (RemindMeSheetFragment) fragment().getChildFragmentManager()
                .findFragmentByTag(RemindMeSheetFragment.TAG);
        // The sheet's options live in its dialog's RecyclerView. The option at position 1 sets a
        // reminder with timeout 3600, found by session and by the message's server time.
        RecyclerView options = sheet.requireDialog().findViewById(R.id.recyclerView);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(3600, ZoomMessengerHelper.getZoomMessenger().getReminderMgr().findReminder("design-team", draftsTime).getTimeout());
    }

    @Test
    public void replyCountOpensTheThreadWithItsReplies() {
        open(true, "design-team");
        row("Morning! Agenda for today?").findViewById(R.id.txtReplyCount).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MMCommentActivity.class.getName(), intent.getComponent().getClassName());
        Activity thread = start(MMCommentActivity.class, intent);
        ListView replies = findView(thread.findViewById(android.R.id.content), ListView.class, null);
        // The comment screen lists the thread root and its two replies as strings prefixed with
        // the sender.
        assertEquals(3, replies.getAdapter().getCount());
        assertEquals("Alex Kim: Morning! Agenda for today?", replies.getAdapter().getItem(0));
        assertEquals("Priya Rao: Works for me", replies.getAdapter().getItem(2));
    }

    @Test
    public void meetingCardShowsItsTitleTimeAvatarsAndRecording() {
        open(true, "design-team");
        RecyclerView list = activity.findViewById(R.id.threadsRecyclerView);
        View card = null;
        // Walks the attached rows until one has a visible meeting card; rows without the card give
        // null and are skipped, and running past the last row throws.
        for (int i = 0; card == null || card.getVisibility() != View.VISIBLE; i++) {
            card = list.getChildAt(i).findViewById(R.id.meetingCardView);
        }
        assertEquals("Icon review", ((TextView) card.findViewById(R.id.txtMeetingTitle)).getText().toString());
        // The time line is the start as abbreviated date and time, a dash, and the end as time
        // only.
        assertEquals(DateUtils.formatDateTime(activity, 1715673600000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_ABBREV_MONTH) + " - " + DateUtils.formatDateTime(activity, 1715675400000L, DateUtils.FORMAT_SHOW_TIME),
                ((TextView) card.findViewById(R.id.txtMeetingTime)).getText().toString());
        assertEquals(5, ((ViewGroup) card.findViewById(R.id.panelAvatars)).getChildCount());
        assertEquals("+4", ((TextView) card.findViewById(R.id.txtMoreCount)).getText().toString());
        card.findViewById(R.id.txtMeetingRecord).performClick();
        // The recording link opens its url as the data of the next started intent.
        assertEquals("https://videobox.local/recordings/icon-review", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressOnASenderMentionsThemInTheInput() {
        open(true, "design-team");
        row("Drafts look good").findViewById(R.id.txtScreenName).performLongClick();
        // The inserted mention is the sender's name after @, with one trailing space.
        assertEquals("@Mia Chen ", ((TextView) activity.findViewById(R.id.edtMessage)).getText().toString());
    }

    @Test
    public void backClosesTheScreen() {
        open(false, "sam@videobox.local");
        activity.findViewById(R.id.btnBack).performClick();
        // Back finishes the chat activity directly, without idling.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleOpensTheChatInfoAndThePhoneButtonStartsAnAudioCall() {
        open(true, "design-team");
        activity.findViewById(R.id.panelTitleCenter).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity info = start(MMChatInfoActivity.class, intent);
        assertNotNull(findView(info.findViewById(android.R.id.content), TextView.class, "Mia Chen"));

        // The meeting state goes from 0 to 2 when the phone button starts the audio call.
        assertEquals(0, MeetingStateHelper.getState());
        activity.findViewById(R.id.btnPhoneCall).performClick();
        assertEquals(2, MeetingStateHelper.getState());
    }

    /** Searches the open chat for query and taps the result at position: the chat opens at that message. Gives the count of results. */
    private int openSearchResult(String query, int position) {
        activity.findViewById(R.id.btnSearch).performClick();
        // The search screen is a SimpleActivity built from the chat's next started intent.
        SimpleActivity search = start(SimpleActivity.class, shadowOf(activity).getNextStartedActivity());
        findView(search.findViewById(android.R.id.content), EditText.class, null).setText(query);
        // The query is typed before the result list is read; an item click opens the chat at that
        // message.
        ListView results = findView(search.findViewById(android.R.id.content), ListView.class, null);
        shadowOf(results).performItemClick(position);
        // activity now points at the search-result chat, so later helpers read that screen; the
        // original chat stays in started.
        activity = start(SimpleActivity.class, shadowOf(search).getNextStartedActivity());
        // The count is read from the adapter after the click, with the query already applied.
        return results.getAdapter().getCount();
    }

    private boolean isHighlighted(String message) {
        // The row's background must be a ColorDrawable; a highlighted row uses the deep-link
        // highlight color.
        return activity.getColor(R.color.zm_deep_link_highlight_background_color) == ((ColorDrawable) row(message).getBackground()).getColor();
    }

    @Test
    public void searchOpensTheChatAtAMessageWhoseJumpOpensTheFullChat() {
        open(true, "design-team");
        assertEquals(2, openSearchResult("drafts", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnJump).getVisibility());
        assertTrue(isHighlighted("I'll share the drafts"));
        activity.findViewById(R.id.btnJump).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals("design-team", full.getStringExtra("groupId"));
        assertTrue(full.getBooleanExtra("jump_to_chat_thread", false));
        // The search-result screen finishes itself after the jump, and the test waits 500 ms of
        // looper time for that.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchResultThatIsAReplyOpensTheChatAtItsThread() {
        open(true, "design-team");
        openSearchResult("works for me", 0);
        // A reply found by search opens its thread root highlighted.
        assertTrue(isHighlighted("Morning! Agenda for today?"));
    }

    @Test
    public void aMeetingNumberInAMessageJoinsTheMeeting() {
        open(true, "design-team");
        ZoomMessengerHelper.getZoomMessenger().addMessage("design-team", "sam@videobox.local", "Join 123 456 7890 now", 1715678000000L);
        idle();
        // The meeting number becomes a clickable span; its click opens a menu whose first item
        // joins the meeting.
        TextView text = row("Join 123 456 7890 now").findViewById(R.id.txtMessage);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Join meeting", menu.getListView().getAdapter().getItem(0));
        assertEquals(0, MeetingStateHelper.getState());
        shadowOf(menu.getListView()).performItemClick(0);
        assertEquals(2, MeetingStateHelper.getState());
    }

    @Test
    public void adapterAppendAndGetItemAtTakeRowsPastTheTimeAndUnreadMarkers() {
        open(true, "design-team");
        MMThreadAdapter adapter = (MMThreadAdapter) ((RecyclerView) activity.findViewById(R.id.threadsRecyclerView)).getAdapter();
        String draftsId = session("design-team").getLastMessage().getMessageID();
        // indexOfMessageId and getItemAt round-trip, so positions count the time and unread marker
        // rows as well.
        assertEquals(draftsId, adapter.getItemAt(adapter.indexOfMessageId(draftsId)).messageId);
        int count = adapter.getItemsCopy().size();
        MMMessageItem edited = MMMessageItem.createTailTimeItem(0);
        edited.messageId = draftsId;
        // Appending an item whose messageId is already listed replaces that entry instead of
        // adding one: the size stays the same and the new item ends up last.
        adapter.append(edited);
        assertEquals(count, adapter.getItemsCopy().size());
        assertEquals(edited, adapter.getItemsCopy().get(count - 1));
    }

    @Test
    public void chatAppShortcutKeepsTheChatsTypeApartFromItsAction() throws Exception {
        open(true, "design-team");
        // Builds a second messenger from the raw engine data, read whole through the \A delimiter,
        // and overrides its shortcuts to return one pollbot shortcut.
        ZoomMessenger withApps = new ZoomMessenger(new JSONObject(new Scanner(activity.getResources()
                .openRawResource(R.raw.zm_engine_data), "UTF-8").useDelimiter("\\A").next())) {
            @Override
            public ZMsgProtos.ChatAppsMessageShortcuts getChatAppMessageShortcuts() {
                return new ZMsgProtos.ChatAppsMessageShortcuts(Collections.singletonList(new ZMsgProtos.OneChatAppShortcuts(
                        "pollbot@videobox.local", Collections.singletonList(new ZMsgProtos.OneChatAppShortcut()))));
            }
        };
        MMThreadAdapter adapter = (MMThreadAdapter) ((RecyclerView) activity.findViewById(R.id.threadsRecyclerView)).getAdapter();
        MMMessageItem drafts = adapter.findMessageById(session("design-team").getLastMessage().getMessageID());
        // param stays null if no item has action 78, and the final field read then throws.
        Object param = null;
        for (us.zoom.proguard.MessageMenuItem item : fragment().buildMenuItems(fragment().requireActivity(), drafts, withApps, withApps.getMyself())) {
            // Keeps the shortcutParam of the last menu item with action 78, read through
            // reflection.
            param = item.getAction() == 78 ? ReflectionHelpers.getField(item, "shortcutParam") : param;
        }
        // The param's type is 12, kept apart from the item's action 78.
        assertEquals(12, (int) ReflectionHelpers.getField(param, "type"));
    }
}
