/*
 * Shows a message thread: the root message and then its replies, one text line each, with the chat
 * input below. The activity only hosts CommentsFragment and passes it the intent extras. The
 * fragment reads the session and thread ids from its arguments and rebuilds its list from the
 * messenger when its view is made and on every new or changed message. It places
 * MMChatSendFragment in the bottom frame with the same arguments. arguments() is the one place the
 * keys are written, so the starters and the fragment agree through it.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.MMChatSendFragment;
import com.belrozo.videobox.model.ThreadUnreadInfo;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * A thread: its root message and its replies, oldest first, each as "sender: text", with the input panel
 * under them to reply. Phones show it in this activity, tablets in a pane (CommentsFragment).
 */
public class MMCommentActivity extends ZMActivity {

    /** The meeting chat's name for show. */
    public static void showAsActivity(Fragment fragment, String groupId, String threadId, Intent sendIntent, ThreadUnreadInfo info, int requestCode) {
        // Same as the group form of show.
        show(fragment, groupId, threadId, sendIntent, info, requestCode);
    }

    /** A group's thread. */
    public static void show(Fragment fragment, String groupId, String threadId, Intent sendIntent, ThreadUnreadInfo info, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), MMCommentActivity.class)
                .putExtras(arguments(groupId, threadId, info)), requestCode);
    }

    /** A one-to-one chat's thread. */
    public static void show(Fragment fragment, ZmBuddyMetaInfo buddy, String buddyJid, String threadId, ThreadUnreadInfo info, int requestCode) {
        // Only the jid goes into the arguments, as the session id; the thread is then looked up in
        // the session with that id.
        fragment.startActivityForResult(new Intent(fragment.requireContext(), MMCommentActivity.class)
                .putExtras(arguments(buddyJid, threadId, info)), requestCode);
    }

    /**
     * Builds the bundle that CommentsFragment and its input read: sessionId, threadId and the
     * unread info, which goes in as a Serializable.
     */
    public static Bundle arguments(String sessionId, String threadId, ThreadUnreadInfo info) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("threadId", threadId);
        args.putSerializable("unreadInfo", info);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a restored activity already has the restored fragment.
        if (savedInstanceState == null) {
            CommentsFragment fragment = new CommentsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public static class CommentsFragment extends Fragment {
        /**
         * Created in onCreateView and written by load, so load must not run before the view
         * exists.
         */
        private ArrayAdapter<String> adapter;

        /**
         * Every new or changed message in any session reloads this thread; the ids are not
         * checked.
         */
        private final ZoomMessengerUIListenerMgr.IZoomMessengerUIListener messengerListener =
                new ZoomMessengerUIListenerMgr.SimpleZoomMessengerUIListener() {
                    @Override
                    public void OnNewMessage(String sessionId, String messageId) {
                        load();
                    }

                    @Override
                    public void OnMessageChanged(String sessionId, String messageId) {
                        load();
                    }
                };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout view = new LinearLayout(inflater.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            ListView list = new ListView(inflater.getContext());
            adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
            list.setAdapter(adapter);
            // Height 0 with weight 1 makes the list take all the space the input frame leaves.
            view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            FrameLayout panelActions = new FrameLayout(inflater.getContext());
            // The input fragment is placed into this id in onViewCreated, so both places must use
            // the same id.
            panelActions.setId(R.id.panelActions);
            view.addView(panelActions);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Loaded before the listener is added, so the list is filled at once and later
            // callbacks only refresh it.
            load();
            ZoomMessengerUIListenerMgr.getInstance().addListener(messengerListener);
            // The child input is added once; on recreation the child fragment manager restores it
            // into the same frame.
            if (savedInstanceState == null) {
                MMChatSendFragment input = new MMChatSendFragment();
                // The input gets the same bundle, so it sees the same session and thread ids.
                input.setArguments(requireArguments());
                getChildFragmentManager().beginTransaction().replace(R.id.panelActions, input).commit();
            }
        }

        @Override
        public void onDestroyView() {
            // Removed in onDestroyView, matching the add in onViewCreated, so no reload reaches
            // the adapter of a dead view.
            ZoomMessengerUIListenerMgr.getInstance().removeListener(messengerListener);
            super.onDestroyView();
        }

        private void load() {
            ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
            ZoomChatSession session = messenger.getSessionById(requireArguments().getString("sessionId"));
            String threadId = requireArguments().getString("threadId");
            // No session or no root message leaves the list empty rather than failing.
            ZoomMessage root = session == null ? null : session.getMessageById(threadId);
            List<String> lines = new ArrayList<>();
            List<ZoomMessage> messages = new ArrayList<>();
            if (root != null) {
                messages.add(root);
                // Root first, then the replies in the order getReplies returns them.
                messages.addAll(session.getReplies(threadId));
            }
            for (ZoomMessage message : messages) {
                ZoomBuddy sender = messenger.getBuddyWithJID(message.getSenderID());
                // An unknown sender shows as an empty name, so the line reads ": text".
                lines.add((sender == null ? "" : sender.getScreenName()) + ": " + message.getBody());
            }
            // Clearing before adding makes each load replace the list rather than append to it.
            adapter.clear();
            adapter.addAll(lines);
        }
    }
}
