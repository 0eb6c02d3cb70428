/*
 * Builds the launcher activity, idles the main looper, and prints the title and then one line per
 * laid-out row of the chats list, each row's visible texts in view order after any header tag.
 */
package com.belrozo.videobox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.view.mm.MMChatsListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the launcher activity under Robolectric and prints what its screen shows, one line
 * a row. Not a test (the name keeps it out of the test run); run it by `mvn -q test -Dtest=StartChats`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StartChats {

    @Test
    public void printScreen() {
        MMChatsListActivity activity = Robolectric.buildActivity(MMChatsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder screen = new StringBuilder(activity.getTitle()).append('\n');
        // getChildCount counts only rows that are laid out, so the tall h1000dp screen decides how
        // many rows print.
        for (int i = 0; i < list.getChildCount(); i++) {
            int type = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
            // Header rows get their tag first, so their texts follow after two spaces.
            screen.append(type == MMChatsListAdapter.STARRED_HEADER_TYPE ? "[Starred]"
                    : type == MMChatsListAdapter.FOLDER_HEADER_TYPE ? "[Folders]" : "");
            appendTexts(screen, list.getChildAt(i));
            screen.append('\n');
        }
        System.out.print(screen);
    }

    private static void appendTexts(StringBuilder screen, View view) {
        // A hidden view drops its whole subtree, so gone badges or labels add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // The builder is never empty here because the title and a newline come first; a text
            // right after a newline starts the line bare, and later texts join with two spaces.
            screen.append(screen.charAt(screen.length() - 1) == '\n' ? "" : "  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
