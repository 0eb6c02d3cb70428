/*
 * Tests the SMS screen end to end under Robolectric. Each test opens the screen through a host
 * activity, types into the message box and presses send, then checks the list adapter, the message
 * store singleton and the recipient field. The helpers share the controller and activity fields,
 * so open must run before input, send or messages. Tests with pictures replace the io scheduler
 * with a TestScheduler through RxJavaPlugins, and resetSchedulers undoes this after every test.
 */
package com.belrozo.videobox.view.sip.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.MMChatsListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.PbxMessageManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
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
import java.util.Arrays;
import java.util.Collections;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PbxSmsFragmentTest {
    /**
     * The list shows each sent line prefixed by this number and a colon, and the assertions build
     * the expected text the same way.
     */
    private static final String MY_NUMBER = "+15550100200";
    /**
     * The tests treat this conversation as already holding two messages: a new message is item 2
     * of the list, and a store count of 2 after a send means nothing new was stored.
     */
    private static final String VAN_SESSION = "sms-van-booking";
    /**
     * Kept so a test can recreate or tear down the screen; open replaces both fields every time it
     * runs.
     */
    private ActivityController<SimpleActivity> controller;
    private SimpleActivity activity;

    /** Opens the SMS screen as SimpleActivity shows it, with the arguments that the screen reads. */
    private void open(String fromNumber, String sessionId, ArrayList<String> phoneNumbers, ArrayList<String> sharedFiles) {
        // Under Robolectric, starting an activity from the host only records the intent; the
        // controller below then builds the real SimpleActivity from that recorded intent.
        MMChatsListActivity host = Robolectric.buildActivity(MMChatsListActivity.class).setup().get();
        Bundle args = new Bundle();
        // Null values are stored as they are: a null session id opens a new conversation, and null
        // shared files means no attachments.
        args.putString(PbxSmsFragment.ARG_FROM_NUMBER, fromNumber);
        args.putString(PbxSmsFragment.ARG_SESSION_ID, sessionId);
        args.putStringArrayList(PbxSmsFragment.ARG_PHONE_NUMBERS, phoneNumbers);
        args.putStringArrayList(PbxSmsFragment.ARG_SHARED_FILES, sharedFiles);
        SimpleActivity.show(host, PbxSmsFragment.class.getName(), args, 0);
        // setup runs the activity through create, start and resume, so the fragment's views exist
        // before any helper looks them up.
        controller = Robolectric.buildActivity(SimpleActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = controller.get();
        // Runs whatever the screen posted to the main looper while starting, so assertions see its
        // settled state.
        idle();
    }

    private static void idle() {
        // Tasks posted to the paused main looper wait until it is idled; each call runs everything
        // queued so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText input() {
        return activity.findViewById(R.id.edtMessage);
    }

    private void send(String text) {
        // append adds to any text already in the box, so a restored draft would be joined with the
        // new text.
        input().append(text);
        // The send goes through the button, the path a user takes, and idle lets the result reach
        // the list.
        activity.findViewById(R.id.btnSend).performClick();
        idle();
    }

    private ListAdapter messages() {
        return ((ListView) activity.findViewById(R.id.listMessages)).getAdapter();
    }

    private static IPBXMessageDataAPI store() {
        return PbxMessageManager.getInstance().getMessageDataAPI();
    }

    private static PhoneProtos.PBXMessage lastMessage(String sessionId) {
        // Precondition: the session holds at least one message, since an empty one gives index -1.
        return store().getMessageAt(sessionId, store().getMessageCount(sessionId) - 1);
    }

    private static File png(String name) throws IOException {
        // Writes a short fixed run of bytes to a file in the app cache directory; the tests pass
        // its path or a file Uri to the screen as a picture and check it only as a file on disk.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 13});
        }
        return file;
    }

    /** The pictures are made ready on the io scheduler: here one that runs what it holds when the test says. */
    private static TestScheduler ioScheduler() {
        TestScheduler io = new TestScheduler();
        // From now on every request for the io scheduler gets this one, so queued work waits for
        // triggerActions; it has to be set before the send that schedules the work.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        return io;
    }

    @After
    public void resetSchedulers() {
        // Runs even when a test fails, so the next test gets the real schedulers back.
        RxJavaPlugins.reset();
    }

    @Test
    public void textToANewNumberMakesAConversationThatHoldsIt() {
        // The recipient is written with spaces and a dash and still counts as valid; the null
        // session makes the first send start a new conversation.
        open(MY_NUMBER, null, new ArrayList<>(Collections.singletonList("+1 555 010-0302")), null);
        send("Can you call me back?");
        // After the first send the recipients field is locked to this conversation and the message
        // box is emptied.
        assertEquals(1, messages().getCount());
        assertEquals(MY_NUMBER + ": Can you call me back?", messages().getItem(0));
        assertFalse(activity.findViewById(R.id.edtRecipients).isEnabled());
        assertEquals("", input().getText().toString());
    }

    @Test
    public void newConversationStaysWhenTheScreenIsRecreated() {
        open(MY_NUMBER, null, new ArrayList<>(Collections.singletonList("+15550100302")), null);
        send("Can you call me back?");
        // recreate builds a new activity instance, so the field must be refreshed because the old
        // views belong to the destroyed one.
        activity = controller.recreate().get();
        idle();
        assertFalse(activity.findViewById(R.id.edtRecipients).isEnabled());
        send("It's about the van");
        // Two items mean the second send joined the conversation made before recreation instead of
        // starting another one.
        assertEquals(2, messages().getCount());
    }

    @Test
    public void invalidRecipientShowsTheAlertAndSendsNothing() {
        // One valid recipient and one that is not a number: the whole send is refused.
        open(MY_NUMBER, null, new ArrayList<>(Arrays.asList("+15550100302", "front desk")), null);
        send("See you at 3");
        // getLatestDialog returns the dialog shown last, which is cast to the appcompat
        // AlertDialog.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.zm_sip_invalid_recipient_msg_136896),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Nothing is listed, the typed text stays in the box for another try, and the recipients
        // field carries no error, so the alert is the only sign of the problem.
        assertEquals(0, messages().getCount());
        assertEquals("See you at 3", input().getText().toString());
        assertNull(((EditText) activity.findViewById(R.id.edtRecipients)).getError());
    }

    @Test
    public void invalidRecipientFromARestrictedNumberMarksTheRecipients() {
        // From this sending number the invalid recipient is marked with an error on the recipients
        // field instead.
        open("+1 555 010 0299", null, new ArrayList<>(Collections.singletonList("front desk")), null);
        send("See you at 3");
        assertEquals(activity.getString(R.string.zm_sip_invalid_recipient_117773),
                ((EditText) activity.findViewById(R.id.edtRecipients)).getError().toString());
    }

    @Test
    public void pictureGoesWithTheTextIntoTheConversation() throws IOException {
        // The media read permissions are granted before the screen opens, so pressing the photo
        // button can start the picker, which is read back as the next activity started for result.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        open(MY_NUMBER, VAN_SESSION, new ArrayList<>(Collections.singletonList("+15550100301")), null);
        activity.findViewById(R.id.btnSendPhoto).performClick();
        // The picker is answered with a file Uri of a new picture, as if the user had chosen it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("van.png"))));
        idle();
        // The test scheduler goes in only now, so preparing the picture is held until
        // triggerActions below.
        TestScheduler io = ioScheduler();
        send("Here it is");
        // The picture is made ready off the main thread; the message goes once it is.
        assertEquals(2, store().getMessageCount(VAN_SESSION));
        // Runs the held preparation; idle then carries its result to the main thread, where the
        // message is stored and listed.
        io.triggerActions();
        idle();
        // The stored message has the text and one file path that exists on disk, and list item 2
        // sums it up with the picture count.
        PhoneProtos.PBXMessage message = lastMessage(VAN_SESSION);
        assertEquals("Here it is", message.getText());
        assertEquals(1, message.getFilesList().size());
        assertTrue(new File(message.getFilesList().get(0)).isFile());
        assertEquals(MY_NUMBER + ": Here it is (1 picture)", messages().getItem(2));
    }

    @Test
    public void sharedPictureWaitsInTheInputAndGoesWithTheText() throws IOException {
        // Here the picture comes in as a shared file path in the arguments instead of through the
        // picker.
        open(MY_NUMBER, VAN_SESSION, new ArrayList<>(Collections.singletonList("+15550100301")),
                new ArrayList<>(Collections.singletonList(png("shared.png").getPath())));
        // A shared file is shown in the attachments panel before anything is sent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelMultipartFiles).getVisibility());
        TestScheduler io = ioScheduler();
        send("The keys");
        io.triggerActions();
        idle();
        // One file on the newest stored message shows that the shared picture went with the text.
        assertEquals(1, lastMessage(VAN_SESSION).getFilesList().size());
    }

    @Test
    public void inputFollowsThePbxOptions() {
        open(MY_NUMBER, VAN_SESSION, new ArrayList<>(Collections.singletonList("+15550100301")), null);
        // With option bit 46 off, the photo button is hidden and the text box stays usable.
        CmmSIPCallManager.getInstance().changeFeatureOptions(Collections.singletonList(new PhoneProtos.CmmPBXFeatureOptionBit(46, false)));
        assertTrue(input().isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSendPhoto).getVisibility());
        // With bit 45 off, the text box is disabled, and a send stores nothing: the count stays at
        // the two existing messages.
        CmmSIPCallManager.getInstance().changeFeatureOptions(Collections.singletonList(new PhoneProtos.CmmPBXFeatureOptionBit(45, false)));
        assertFalse(input().isEnabled());
        send("Still there?");
        assertEquals(2, store().getMessageCount(VAN_SESSION));
    }

    @Test
    public void unsentTextComesBackWhenTheConversationIsOpenedAgain() {
        open(MY_NUMBER, VAN_SESSION, new ArrayList<>(Collections.singletonList("+15550100301")), null);
        // The text is typed but not sent, then the screen is torn down through pause, stop and
        // destroy in that order.
        input().append("Thanks, I'll pick it up");
        controller.pause().stop().destroy();
        // Opening the same session again has to bring the draft back into the box.
        open(MY_NUMBER, VAN_SESSION, new ArrayList<>(Collections.singletonList("+15550100301")), null);
        assertEquals("Thanks, I'll pick it up", input().getText().toString());
    }
}
