/*
 * Shows every chat session of the messenger in a list under two header rows, and opens a chat on
 * tap. loadChats fills the adapter once at creation and again whenever the messenger listener
 * reports a new or changed message. The listener is registered in onCreate and removed in
 * onDestroy, so reloads stop when the screen goes.
 */
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMChatsListAdapter;

import us.zoom.proguard.ChatsListItem;
import us.zoom.proguard.OnRecyclerViewListener;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * The app's first screen: the chats list, with the starred and folder headers above the engine's chat
 * sessions. A tap on a chat opens it. The list follows the engine's changes while the screen lives.
 */
public class MMChatsListActivity extends ZMActivity implements OnRecyclerViewListener {
    /**
     * Lives as long as the activity; loadChats puts items into it and onItemClick reads them back
     * by visible position.
     */
    private final MMChatsListAdapter adapter = new MMChatsListAdapter();

    /**
     * Any new or changed message in any session reloads the whole list; the session and message
     * ids are not used to narrow it.
     */
    private final ZoomMessengerUIListenerMgr.IZoomMessengerUIListener messengerListener =
            new ZoomMessengerUIListenerMgr.SimpleZoomMessengerUIListener() {
                @Override
                public void OnNewMessage(String sessionId, String messageId) {
                    loadChats();
                }

                @Override
                public void OnMessageChanged(String sessionId, String messageId) {
                    loadChats();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView chatsListView = new RecyclerView(this);
        chatsListView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderType(MMChatsListAdapter.STARRED_HEADER_TYPE);
        adapter.addHeaderType(MMChatsListAdapter.FOLDER_HEADER_TYPE);
        adapter.setOnRecyclerViewListener(this);
        chatsListView.setAdapter(adapter);
        setContentView(chatsListView);
        // The first fill happens here; later fills come from messengerListener, registered on the
        // next line.
        loadChats();
        ZoomMessengerUIListenerMgr.getInstance().addListener(messengerListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super, so the listener manager keeps no reference to this destroyed
        // activity's listener.
        ZoomMessengerUIListenerMgr.getInstance().removeListener(messengerListener);
        super.onDestroy();
    }

    /** Puts every session in the list; the starred header counts the unread messages of starred chats. */
    private void loadChats() {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        int starredCount = 0;
        for (ZoomChatSession session : messenger.getSessions()) {
            ChatsListItem item = ChatsListItem.fromSession(this, messenger, session);
            adapter.putItem(item);
            if (messenger.isStarSession(session.getSessionId())) {
                // Only starred sessions add to the count. Example: starred chats with 3 and 5
                // unread plus an unstarred one with 4 give a starred count of 8.
                starredCount += item.getUnreadCount();
            }
        }
        adapter.updateStarredCount(starredCount, true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        ChatsListItem item = adapter.getVisibleItem(position);
        // Positions that map to no chat item are ignored.
        if (item == null) {
            return;
        }
        ZoomChatSession session = ZoomMessengerHelper.getZoomMessenger().getSessionById(item.getKey());
        // A group chat opens by its session id; a one-to-one chat opens by the session's buddy,
        // whose jid MMChatActivity then passes on.
        if (session.isGroup()) {
            MMChatActivity.show(this, session.getSessionId(), null, false, false);
        } else {
            MMChatActivity.show(this, session.getSessionBuddy(), null, false, false);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses are not handled; returning false leaves the event unconsumed.
        return false;
    }
}
