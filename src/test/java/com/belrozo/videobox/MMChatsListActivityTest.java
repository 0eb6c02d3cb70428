/*
 * Robolectric tests of the chats list screen. Each test builds a fresh MMChatsListActivity, finds
 * its RecyclerView and checks headers, row order, the starred unread bubble and row clicks against
 * the app's engine data. Rows are read through adapter positions: two headers first, then one row
 * per session. Changes are pushed through ZoomMessengerHelper's messenger or through the adapter,
 * and the main looper is idled before anything is read.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.view.mm.MMChatsListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * The tall screen lets every row be laid out, which row needs because
 * findViewHolderForAdapterPosition gives null for rows off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MMChatsListActivityTest {
    private ActivityController<MMChatsListActivity> controller;
    private RecyclerView list;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MMChatsListActivity.class).setup();
        // The list is expected to be the first child of the content frame.
        list = (RecyclerView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Runs the work posted on the main looper during setup before any test reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeApp() {
        controller.destroy();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Starts at 2 to skip the starred and folder headers at positions 0 and 1.
        for (int i = 2; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    private TextView starredBubble() {
        return row(0).findViewById(R.id.txtNoteBubble);
    }

    @Test
    public void showsTheSessionsLatestFirstUnderTheHeaders() {
        assertEquals(MMChatsListAdapter.STARRED_HEADER_TYPE, list.getAdapter().getItemViewType(0));
        assertEquals(MMChatsListAdapter.FOLDER_HEADER_TYPE, list.getAdapter().getItemViewType(1));
        // Unread messages in the starred chats: two in Design team, one from Sam.
        assertEquals("3", starredBubble().getText().toString());
        assertEquals(Arrays.asList("Sam Lee", "Design team", "Priya Rao", "Tom Berg", "Poll Bot"), titles());
    }

    @Test
    public void tapOpensThatChat() {
        // Position 3 is the second session, Design team, going by the order checked above.
        row(3).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("design-team", intent.getStringExtra("groupId"));
        assertEquals("Design team", Robolectric.buildActivity(MMChatActivity.class, intent).setup().get().getTitle());

        row(2).performClick();
        intent = shadowOf(controller.get()).getNextStartedActivity();
        // The default of true makes this pass only if the extra is set to false.
        assertFalse(intent.getBooleanExtra("isGroup", true));
        assertEquals("sam@videobox.local", intent.getStringExtra("buddyId"));
    }

    @Test
    public void newMessageMovesItsChatUpAndCountsInTheStarredHeader() {
        ZoomMessengerHelper.getZoomMessenger().addMessage("tom@videobox.local", "tom@videobox.local", "Running late", 1715686200000L);
        // Both times are newer than all others and the later one goes to Design team, so it leads
        // and Tom follows; only one of the two new messages adds to the starred count, taking it
        // from 3 to 4.
        ZoomMessengerHelper.getZoomMessenger().addMessage("design-team", "sam@videobox.local", "New icons are in", 1715686300000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Design team", "Tom Berg", "Sam Lee", "Priya Rao", "Poll Bot"), titles());
        assertEquals("4", starredBubble().getText().toString());
        assertEquals("New icons are in", ((TextView) row(2).findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void rowShowsThePreviousMessageOnceTheLastIsDeleted() {
        ZoomChatSession priya = ZoomMessengerHelper.getZoomMessenger().getSessionById("priya@videobox.local");
        // Deleting Priya's last message should make her row, position 4, show the message before
        // it.
        priya.deleteMessage(priya.getLastMessage().getMessageID());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sent you the report", ((TextView) row(4).findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void starredHeaderFollowsItsCount() {
        MMChatsListAdapter adapter = (MMChatsListAdapter) list.getAdapter();
        // Counts above 99 are capped in the text, so 120 shows as 99+; a count of 0 hides the
        // bubble instead of showing 0.
        adapter.updateStarredCount(120, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99+", starredBubble().getText().toString());
        adapter.updateStarredCount(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, starredBubble().getVisibility());
    }
}
