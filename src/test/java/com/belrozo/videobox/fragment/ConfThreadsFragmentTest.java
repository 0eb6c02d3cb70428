/*
 * Robolectric tests of the meeting chat screen. open joins a meeting from the engine data, starts
 * the chat through ConfThreadsFragment.startThreads from a chats-list host, and replays the
 * started intent into a SimpleActivity that holds the fragment. Tests then drive the screen by
 * clicking its views, change the meeting through its DefaultConfInst setters and idle the main
 * looper. They check the session's stored messages, the receiver label and the alerts. Every
 * controller goes into started, so the screens are destroyed after each test.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ConfChatAttendeeSelectActivity;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MMChatsListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.conference.jni.confinst.DefaultConfInst;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.view.mm.MMMessageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ChatDialogHelper;
import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.EmojiItem;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * The tall screen keeps the chat rows laid out, since row searches only the list's attached
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ConfThreadsFragmentTest {
    /**
     * Holds the host, chat and picker controllers in the order they start; closeScreens destroys
     * them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private SimpleActivity activity;

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    /** Joins the meeting of the data file and opens its chat as startThreads does. */
    private void open(String meetingId) {
        ConfContextHelper.getInstance().join(meetingId);
        // A real host activity is needed because startThreads starts the chat from it; the host's
        // next started intent is what the chat screen is built from.
        ActivityController<MMChatsListActivity> host = Robolectric.buildActivity(MMChatsListActivity.class).setup();
        started.add(host);
        ConfThreadsFragment.startThreads(host.get(), ZoomMessengerHelper.getZoomMessenger().getSeesionID(), false, false,
                false, null, null, true);
        ActivityController<SimpleActivity> chat = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        started.add(chat);
        activity = chat.get();
        // Lets the fragment's posted work run before the test reads its views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DefaultConfInst meeting() {
        return ConfContextHelper.getInstance().getMeeting();
    }

    private static ZoomChatSession session() {
        return ZoomMessengerHelper.getZoomMessenger().getSessionById(ZoomMessengerHelper.getZoomMessenger().getSeesionID());
    }

    private ConfThreadsFragment fragment() {
        // The fragment is found by a tag equal to its class name.
        return (ConfThreadsFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfThreadsFragment.class.getName());
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.edtMessage)).setText(text);
        // The send button takes whatever the input holds; idling lets the message reach the
        // session before the test reads getLastMessage.
        activity.findViewById(R.id.btnSend).performClick();
        idle();
    }

    private String receiver() {
        return ((TextView) activity.findViewById(R.id.txtCurrentItem)).getText().toString();
    }

    /** Picks the receiver of the list that the receiver label opens. */
    private void pickReceiver(String name) {
        activity.findViewById(R.id.txtCurrentItem).performClick();
        idle();
        // The label starts the attendee picker for a result, and the picker activity is built from
        // that request intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<ConfChatAttendeeSelectActivity> picker = Robolectric.buildActivity(ConfChatAttendeeSelectActivity.class,
                request.intent).setup();
        started.add(picker);
        ListView list = (ListView) ((android.view.ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        // Matches items by their toString and clicks each match by position and id, with no item
        // view.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        // The picker's result code and intent are fed back by hand, because Robolectric does not
        // pass results between activities by itself.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        idle();
    }

    /**
     * Only attached rows are searched, and a missing text fails the test at once with an
     * AssertionError that names it.
     */
    private MMMessageView row(String text) {
        RecyclerView list = activity.findViewById(R.id.threadsRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof MMMessageView && ((TextView) row.findViewById(R.id.txtMessage)).getText().toString().equals(text)) {
                return (MMMessageView) row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void messagesToEveryoneToOnePersonAndToTheWaitingRoomArriveWithTheirChatTypes() {
        open("standup");
        assertEquals("Daily stand-up", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // The standup meeting gets the normal input fragment; the town-hall tests below get the
        // webinar one.
        assertTrue(fragment().chatInputFragment instanceof MeetingNormalChatInputFragment);
        assertEquals("Everyone", receiver());
        send("Hello all");
        ZoomMessage toAll = session().getLastMessage();
        assertEquals("Hello all", toAll.getBody().toString());
        // Chat type 0 with no receiver jid is a message to everyone; below, a message to one
        // person is type 3 with that person's jid, and a message to the waiting room is type 4.
        assertEquals(0, toAll.getChatMsgType());
        assertNull(toAll.getReceiverJid());

        pickReceiver("Sam Lee");
        assertEquals("Sam Lee", receiver());
        send("Can you share the doc?");
        ZoomMessage toSam = session().getLastMessage();
        assertEquals(3, toSam.getChatMsgType());
        assertEquals("u-sam@conf.videobox.local", toSam.getReceiverJid());

        pickReceiver("Everyone in the waiting room");
        send("We start in a minute");
        assertEquals(4, session().getLastMessage().getChatMsgType());
    }

    @Test
    public void attendeeWithoutThePrivilegeCannotSend() {
        open("town-hall");
        assertTrue(fragment().chatInputFragment instanceof WebinarChatInputFragment);
        // Privilege 4 takes away the attendee's chat: the disabled alert shows, and send leaves
        // the message count unchanged.
        meeting().setAttendeeChatPrivilege(4);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDisabledAlert).getVisibility());
        assertEquals("The host turned off chat for attendees",
                ((TextView) activity.findViewById(R.id.txtDisabledAlert)).getText().toString());
        int before = session().getMessages().size();
        send("Is this on?");
        assertEquals(before, session().getMessages().size());
    }

    @Test
    public void webinarAttendeesDefaultReceiverFollowsTheMeetingSetting() {
        open("town-hall");
        // A webinar attendee starts out addressed to hosts and panelists, chat type 1; setting the
        // meeting's default to 1 moves the label to Everyone.
        assertEquals("Hosts and panelists", receiver());
        send("When are the slides shared?");
        assertEquals(1, session().getLastMessage().getChatMsgType());
        meeting().setAttendeeDefaultChatTo(1);
        idle();
        assertEquals("Everyone", receiver());
    }

    @Test
    public void webinarAttendeeCannotPickAReceiverWithPrivateChatOff() {
        open("town-hall");
        // After private chat is turned off, the input's status callback is invoked by hand, and
        // the check follows without idling the looper.
        meeting().setPrivateChatOFF(true);
        ((ZmMeetingChatInputFragment) fragment().chatInputFragment).onUserStatusUpdated();
        assertFalse(activity.findViewById(R.id.txtCurrentItem).isEnabled());
    }

    @Test
    public void theChatScreenHearsOfASentMessageInItsSession() {
        open("standup");
        // Replaces the input's listener. Only onMessageSent records, joining sessionId and
        // messageId with one space, and the test expects exactly one such call for one send.
        List<String> sent = new ArrayList<>();
        ((ZmMeetingChatInputFragment) fragment().chatInputFragment).chatListener = new ChatSessionListener() {
            public void onMessageSent(String sessionId, String messageId) {
                sent.add(sessionId + " " + messageId);
            }

            public void onThreadMessageSent(String sessionId, String threadId, String messageId) {
            }

            public void onMentionListShown(String sessionId, int type) {
            }
        };
        send("Hello all");
        assertEquals(Collections.singletonList(session().getSessionId() + " " + session().getLastMessage().getMessageID()), sent);
    }

    @Test
    public void replyGoesToTheSenderOfTheMessageTapped() {
        open("standup");
        // Tapping a message in a meeting chat makes its sender the receiver, so the reply goes
        // privately: chat type 3 with the sender's jid.
        row("Morning all, notes are in the doc.").performClick();
        idle();
        assertEquals("Sam Lee", receiver());
        send("Thanks Sam");
        ZoomMessage reply = session().getLastMessage();
        assertEquals(3, reply.getChatMsgType());
        assertEquals("u-sam@conf.videobox.local", reply.getReceiverJid());
    }

    @Test
    public void editingASentMessageChangesTheStoredText() {
        open("standup");
        send("See you at 10");
        String id = session().getLastMessage().getMessageID();
        // The long press opens the actions sheet in the fragment's child manager under the tag
        // MMThreadsBaseFragment; its Edit entry loads the text into the input.
        row("See you at 10").performLongClick();
        idle();
        androidx.fragment.app.Fragment sheet = fragment().getChildFragmentManager().findFragmentByTag("MMThreadsBaseFragment");
        clickText(sheet.getView(), "Edit");
        EditText input = activity.findViewById(R.id.edtMessage);
        assertEquals("See you at 10", input.getText().toString());
        input.setText("See you at 11");
        activity.findViewById(R.id.btnEditConfirm).performClick();
        idle();
        // The stored message keeps its id, so the edit is read back through getMessageById.
        assertEquals("See you at 11", session().getMessageById(id).getBody().toString());
    }

    @Test
    public void muteTogglesTheChatNotificationSetting() {
        open("standup");
        // Mute asks for confirmation in a dialog; only the positive button sets the muted state,
        // after which the button's description offers to unmute.
        activity.findViewById(R.id.btnChatMute).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(com.belrozo.videobox.util.zmurl.StatusSync.getInstance().isChatMuted());
        assertEquals("Unmute chat notifications", activity.findViewById(R.id.btnChatMute).getContentDescription().toString());
    }

    /**
     * Searches depth first and clicks every TextView whose text matches; a matching view's own
     * children are not searched, and each click is followed by an idle.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            idle();
            return;
        }
        // Because the instanceof test is in the loop condition, a plain view ends the loop at
        // once.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            clickText(((android.view.ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void webinarReceiverWhoLeftGetsTheNotInSessionAlert() {
        open("town-hall");
        // Privilege 5 is set before picking; with it, Tom Berg can be chosen in the picker list.
        meeting().setAttendeeChatPrivilege(5);
        idle();
        pickReceiver("Tom Berg");
        assertEquals("Tom Berg", receiver());
        meeting().userLeaves(16785408);
        idle();
        // After the user leaves, sending to that receiver is refused: the count stays the same and
        // the disabled alert names the receiver.
        int before = session().getMessages().size();
        send("Are you still there?");
        assertEquals(before, session().getMessages().size());
        assertEquals("Tom Berg is not in this session", ((TextView) activity.findViewById(R.id.txtDisabledAlert)).getText().toString());
    }

    @Test
    public void reactionsNeedTheRightToChat() {
        open("town-hall");
        // The id of the session's last message, the welcome row that the reactions below go to.
        String id = session().getLastMessage().getMessageID();
        react("Welcome to the town hall, questions go in the Q&A.", 0);
        ThreadDataProvider reactions = ZoomMessengerHelper.getZoomMessenger().getThreadDataProvider();
        assertEquals(1, reactions.getMessageEmojis(session().getSessionId(), id).size());
        meeting().setAttendeeChatPrivilege(4);
        idle();
        react("Welcome to the town hall, questions go in the Q&A.", 1);
        // Still one emoji: with privilege 4, the second quick reaction is not stored.
        assertEquals(1, reactions.getMessageEmojis(session().getSessionId(), id).size());
    }

    /** Long-presses the message and taps a quick reaction of its sheet. */
    private void react(String message, int reaction) {
        row(message).performLongClick();
        idle();
        androidx.fragment.app.Fragment sheet = fragment().getChildFragmentManager().findFragmentByTag("MMThreadsBaseFragment");
        // Picks the quick reaction by index from EmojiItem.QUICK_REACTIONS and clicks the sheet
        // entry that shows it.
        clickText(sheet.getView(), EmojiItem.QUICK_REACTIONS[reaction]);
    }

    @Test
    public void pickedPictureGoesToTheMeetingChat() throws IOException {
        open("standup");
        // Media read permissions are granted up front for the photo button.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 4x4 PNG so the picked file uri points at a readable image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btnSendPhoto).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Returns the file uri as if it were chosen in the system picker; the picture is sent only
        // when the send button is pressed.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        activity.findViewById(R.id.btnSend).performClick();
        idle();
        ZoomMessage picture = session().getLastMessage();
        // The picture is expected as message type 5 with chat type 0, which sends it to everyone,
        // the default receiver.
        assertEquals(5, picture.getMessageType());
        assertEquals(0, picture.getChatMsgType());
    }

    @Test
    public void teamChatButtonOpensTheChannelTheChatContinuesIn() {
        open("standup");
        View jump = activity.findViewById(R.id.btnChatJumpToTeamChat);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick();
        // The intent is read from the application's shadow, so the jump is expected to start
        // MMChatActivity from the application context with the channel's groupId.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("weekly-sync", opened.getStringExtra("groupId"));
    }

    @Test
    public void legalNoticeBarShowsTheNotice() {
        open("standup");
        TextView notice = activity.findViewById(R.id.panelLegelNotice);
        // The bar already shows the question when the chat opens; a tap shows the legal notice
        // dialog, which is looked up through ChatDialogHelper.
        assertEquals("This chat is archived. Why?", notice.getText().toString());
        notice.performClick();
        idle();
        assertTrue(ChatDialogHelper.findLegalNoticeDialog(activity.getSupportFragmentManager(), 3) != null);
    }

    @Test
    public void moderationLabelFollowsTheMeeting() {
        open("standup");
        View label = activity.findViewById(R.id.txtModeration);
        assertEquals(View.GONE, label.getVisibility());
        // Enabling DLP on the meeting makes the hidden moderation label visible after an idle.
        meeting().setMyDlpEnabled(true);
        idle();
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void moderationHoldsAMessageWithAReadableDialog() {
        open("standup");
        meeting().setMyDlpEnabled(true);
        // Each send opens a new dialog and dialogMessage reads the latest one, so the second
        // assert sees the dialog of the second message.
        send("News on project falcon");
        assertEquals("It holds content that your organization's policies do not allow.", dialogMessage());
        send("My card number is below");
        assertEquals("It may hold content that your organization's policies protect.", dialogMessage());
    }

    private static String dialogMessage() {
        // Reads the standard message view of the most recent dialog that Robolectric recorded.
        return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
