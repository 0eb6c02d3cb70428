/*
 * Drives the message composer inside Robolectric-built activities and checks what each user action
 * leaves in the messenger's session store. Every test first calls open. It starts a host list
 * activity, lets SimpleActivity.show launch the composer with session and thread arguments, builds
 * the activity from that launched intent, and finds the fragment by its class-name tag. The
 * helpers then type into the message field, click views and answer the picker the composer
 * started. After each step they drain the main looper, so posted work has run before an assertion
 * reads the session's messages back through ZoomMessengerHelper.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.MMChatsListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMChatSendFragmentTest {
    /**
     * Kept so a test can take the composer's activity down through pause, stop and destroy, then
     * open it again.
     */
    private ActivityController<SimpleActivity> controller;
    private SimpleActivity activity;
    private MMChatSendFragment fragment;

    /** Opens the composer of the session as SimpleActivity shows it, with the arguments its host passes. */
    private void open(String sessionId, String threadId) {
        // SimpleActivity.show needs a running activity to start from, and the host's shadow
        // records the intent it started.
        MMChatsListActivity host = Robolectric.buildActivity(MMChatsListActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putBoolean("isAnnounceMent", false);
        args.putString("threadId", threadId);
        SimpleActivity.show(host, MMChatSendFragment.class.getName(), args, 0);
        // Building from the recorded intent hands the composer the arguments bundle exactly as
        // show packed it. Setup runs create, start and resume, so the fragment exists before the
        // tag lookup below.
        controller = Robolectric.buildActivity(SimpleActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = controller.get();
        fragment = (MMChatSendFragment) activity.getSupportFragmentManager().findFragmentByTag(MMChatSendFragment.class.getName());
        // Runs work posted during creation, such as filling the hint or restoring a draft, before
        // any test reads the views.
        idle();
    }

    private static void idle() {
        // Robolectric's main looper does not run posted runnables by itself; idle runs every one
        // that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText input() {
        return activity.findViewById(R.id.edtMessage);
    }

    private void type(String text) {
        // Appends rather than replacing, so separate calls build one text: "Thanks " then "@"
        // leaves "Thanks @" in the field, and each addition reaches text watchers as typing would.
        input().append(text);
    }

    private void click(int viewId) {
        // The click listener runs synchronously; the drain afterwards runs whatever it posted.
        activity.findViewById(viewId).performClick();
        idle();
    }

    private static ZoomChatSession session(String sessionId) {
        return ZoomMessengerHelper.getZoomMessenger().getSessionById(sessionId);
    }

    private static ZoomMessage lastMessage(String sessionId) {
        return session(sessionId).getLastMessage();
    }

    /** Answers the picker that the composer opened last with the files. */
    private void pick(File... files) {
        // Takes the latest startActivityForResult call; if the composer started none, picker is
        // null and the result cannot be delivered.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The first file always goes in the data URI. ClipData is attached only inside the loop,
        // so a single file arrives as data alone, while two files arrive as data plus a clip of
        // both.
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            result.setClipData(clip);
        }
        // Delivered against the picker's own intent, so the result reaches the request the
        // composer made.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();
    }

    private static File file(String name, byte[] content) throws IOException {
        // Created in the app's cache directory; a second call with the same name overwrites the
        // earlier content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static void grantMediaPermissions() {
        // Set on the shadow application, so permission checks for reading images and videos report
        // granted. Only the photo tests call it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    private static File png(String name) throws IOException {
        // Writes a fixed twelve-byte header under the given name, not a whole image.
        return file(name, new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 13});
    }

    @Test
    public void sendingTextStoresAMessageInTheSessionAndTellsTheListener() {
        open("priya@videobox.local", null);
        List<String> sent = new ArrayList<>();
        // Set after open, so only sends made by this test are recorded, each as "sessionId
        // messageId" for the final comparison.
        fragment.mSessionListener = new ChatSessionListener() {
            public void onMessageSent(String sessionId, String messageId) { sent.add(sessionId + " " + messageId); }
            public void onThreadMessageSent(String sessionId, String threadId, String messageId) { }
            public void onMentionListShown(String sessionId, int type) { }
        };
        // Checked before typing, since the hint shows only while the field is empty.
        assertEquals("Message Priya Rao", input().getHint().toString());
        type("Lunch tomorrow?");
        click(R.id.btnSend);
        ZoomMessage message = lastMessage("priya@videobox.local");
        assertEquals("Lunch tomorrow?", message.getBody().toString());
        assertEquals("alex@videobox.local", message.getSenderID());
        // A successful send clears the field.
        assertEquals("", input().getText().toString());
        assertEquals(Collections.singletonList("priya@videobox.local " + message.getMessageID()), sent);
    }

    @Test
    public void mentionPickedFromThePopupIsSentInTheMentionList() {
        open("design-team", null);
        type("Thanks ");
        // A lone "@" opens the mention popup. Picking its second row inserts the member's name
        // followed by a space, so "Thanks ", "@", the pick and "for the icons" join into the
        // expected body.
        type("@");
        fragment.mMentionPopupWindow.performItemClick(1);
        type("for the icons");
        click(R.id.btnSend);
        ZoomMessage message = lastMessage("design-team");
        assertEquals("Thanks @Sam Lee for the icons", message.getBody().toString());
        // The mention travels as data as well as text: the first at-info item holds the picked
        // member's jid.
        assertEquals("sam@videobox.local", message.getAtInfoList().getAtInfoItemList().get(0).getJid());
    }

    @Test
    public void editReplacesTheStoredText() {
        open("priya@videobox.local", null);
        type("See you at 3");
        click(R.id.btnSend);
        String messageId = lastMessage("priya@videobox.local").getMessageID();
        // Puts the composer in edit mode for that message; it is confirmed with btnEditConfirm,
        // not btnSend.
        fragment.setFocusedMessage(messageId, false);
        input().setText("See you at 4");
        click(R.id.btnEditConfirm);
        assertEquals("See you at 4", session("priya@videobox.local").getMessageById(messageId).getBody().toString());
        // The edit changes the stored body without adding a message, so the last id stays the
        // same.
        assertEquals(messageId, lastMessage("priya@videobox.local").getMessageID());
    }

    @Test
    public void replyInAThreadCarriesItsParent() {
        // Read before open: the reply's parent is whatever message is last in the session now.
        String parentId = lastMessage("design-team").getMessageID();
        open("design-team", parentId);
        // In a thread, the hint comes from a string resource rather than from the session.
        assertEquals(activity.getString(R.string.zm_lbl_type_message_replay_hint_143931), input().getHint().toString());
        type("Agreed");
        click(R.id.btnSend);
        assertEquals(parentId, lastMessage("design-team").getThreadID());
    }

    @Test
    public void pickedPhotoAndFileArriveAsTheirMessageTypes() throws IOException {
        grantMediaPermissions();
        open("priya@videobox.local", null);
        click(R.id.btnSendPhoto);
        pick(png("chart.png"));
        click(R.id.btnSend);
        // A photo and a file are told apart only by getMessageType; the test pins the values the
        // store gives them.
        assertEquals(5, lastMessage("priya@videobox.local").getMessageType());

        click(R.id.btnSendFile);
        // The file button opens a list dialog, and its first row starts the picker that pick then
        // answers.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu, 0, 0);
        pick(file("notes.txt", "agenda".getBytes()));
        // An attached file enables sending even though the text field is empty.
        assertTrue(activity.findViewById(R.id.btnSend).isEnabled());
        click(R.id.btnSend);
        ZoomMessage message = lastMessage("priya@videobox.local");
        assertEquals(10, message.getMessageType());
        assertEquals("notes.txt", message.getBody().toString());
    }

    @Test
    public void filesPickedTogetherInAnEndToEndChatAreEachSent() throws IOException {
        open("sam@videobox.local", null);
        click(R.id.btnSendFile);
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu, 0, 0);
        pick(file("plan.txt", "plan".getBytes()), file("budget.txt", "budget".getBytes()));
        click(R.id.btnSend);
        List<ZoomMessage> messages = session("sam@videobox.local").getMessages();
        // Counting from the end leaves earlier messages in the session out of it; the two files
        // arrive as separate messages, in the order they were picked.
        assertEquals("plan.txt", messages.get(messages.size() - 2).getBody().toString());
        assertEquals("budget.txt", messages.get(messages.size() - 1).getBody().toString());
    }

    @Test
    public void sendButtonIsOffForEmptyAndForOverLongText() {
        open("priya@videobox.local", null);
        // An empty field keeps send disabled.
        assertFalse(activity.findViewById(R.id.btnSend).isEnabled());
        type(String.join("", Collections.nCopies(500, "a")));
        // 500 characters are allowed; the 501st disables send, so the limit is inclusive at 500.
        assertTrue(activity.findViewById(R.id.btnSend).isEnabled());
        type("a");
        assertFalse(activity.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void keywordThatThePolicyBlocksIsNotSent() {
        open("priya@videobox.local", null);
        // Taken before the send, so an unchanged last id proves nothing was stored.
        String lastId = lastMessage("priya@videobox.local").getMessageID();
        type("Notes on Project Falcon");
        click(R.id.btnSend);
        assertEquals(lastId, lastMessage("priya@videobox.local").getMessageID());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("It holds content that the policy \"Unannounced projects\" does not allow.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The blocked text stays in the field for the user to change.
        assertEquals("Notes on Project Falcon", input().getText().toString());
    }

    @Test
    public void draftIsKeptOnLeavingAndRestoredOnReturn() throws IOException {
        grantMediaPermissions();
        open("tom@videobox.local", null);
        type("Photos from Monday");
        click(R.id.btnSendPhoto);
        pick(png("monday.png"));
        // Tears the activity fully down; the next open builds a new host and composer, so text and
        // picture must have been saved as a draft.
        controller.pause().stop().destroy();

        open("tom@videobox.local", null);
        assertEquals("Photos from Monday", input().getText().toString());
        // The visible attachment panel shows that the picked picture was restored along with the
        // text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelMultipartFiles).getVisibility());
        // The pictures are made ready on the io scheduler: here, at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            click(R.id.btnSend);
        } finally {
            // Reset in finally, so the trampoline handler does not reach later tests even if the
            // click throws.
            RxJavaPlugins.reset();
        }
        // A second drain, for whatever the send left queued on the main looper.
        idle();
        assertEquals(17, lastMessage("tom@videobox.local").getMessageType());
    }

    @Test
    public void giphySearchShowsTheGifsFoundAndATapSendsOne() {
        open("design-team", null);
        type("/giphy cat");
        // The search command is not sent as text. It opens the sticker panel with two results, the
        // first labelled with its id, and tapping that result sends a message whose file path is
        // the id.
        click(R.id.btnSend);
        ViewGroup panel = activity.findViewById(R.id.panelSticker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("giphy-cat-wave", ((TextView) panel.getChildAt(0)).getText().toString());
        assertEquals(2, panel.getChildCount());
        panel.getChildAt(0).performClick();
        assertEquals("giphy-cat-wave", lastMessage("design-team").getFilePath());
    }

    @Test
    public void slashCommandInARobotsChatSendsWhatFollowsTheCommand() {
        open("pollbot@videobox.local", null);
        type("/poll Pizza or sushi?");
        click(R.id.btnSend);
        // In a robot's chat, the words after the command become the body: "/poll Pizza or sushi?"
        // stores "Pizza or sushi?".
        assertEquals("Pizza or sushi?", lastMessage("pollbot@videobox.local").getBody().toString());
    }

    @Test
    public void robotCardCopyActionLinkPutsItsMessageInTheInput() {
        open("design-team", null);
        // The link is in query form; its message value, space included, replaces nothing and lands
        // in the empty input.
        fragment.onActionLinkClick("design-team", "copymsg?type=1&message=Maybe later");
        assertEquals("Maybe later", input().getText().toString());
    }
}
