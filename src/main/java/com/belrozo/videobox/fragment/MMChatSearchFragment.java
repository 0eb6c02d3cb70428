/*
 * Builds a search box above a list in code and reruns a case-insensitive substring search over the
 * session's messages on every edit. Each search rebuilds the matched messages and their row texts
 * side by side. Because `results` and `adapter` stay aligned index for index, a tapped row's
 * position picks its message back out of `results`. The click then passes the session id, and
 * either the thread id or the message id, to `IMThreadsFragment.openAnchorMessage`.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.proguard.SimpleTextWatcher;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * Search in one chat (argument "sessionId"): the messages whose text holds what is typed, whatever the
 * case, newest first; a tap opens the chat at that message, or at its thread's root for a reply.
 */
public class MMChatSearchFragment extends Fragment {
    /**
     * The matched messages in row order; `search` clears and refills it together with the adapter,
     * so position i names the same message in both.
     */
    private final List<ZoomMessage> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(inflater.getContext());
        query.setHint(R.string.zm_lbl_search_in_chat_threads);
        query.setSingleLine(true);
        view.addView(query);
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            ZoomMessage message = results.get(position);
            // A reply is opened at its thread's id rather than its own, so the chat lands on the
            // thread's root.
            IMThreadsFragment.openAnchorMessage(this, new MMContentMessageAnchorInfo(requireArguments().getString("sessionId"),
                    message.isComment() ? message.getThreadID() : message.getMessageID()));
        });
        view.addView(list);
        query.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Lowered with `Locale.ROOT`, as the bodies are in `search`, so matching doesn't
                // depend on the device's language; "  Hello " becomes "hello".
                search(text.toString().trim().toLowerCase(Locale.ROOT));
            }
        });
        return view;
    }

    private void search(String query) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomChatSession session = messenger.getSessionById(requireArguments().getString("sessionId"));
        results.clear();
        adapter.clear();
        // With no session or an empty query the list is empty, the loop runs zero times, and the
        // just-cleared rows stay empty.
        List<ZoomMessage> messages = session == null || query.isEmpty() ? new ArrayList<>() : session.getMessages();
        // Walks from the end of the session's list back to its start, so its last message becomes
        // the first row.
        for (int i = messages.size() - 1; i >= 0; i--) {
            ZoomMessage message = messages.get(i);
            if (message.getBody() != null && message.getBody().toString().toLowerCase(Locale.ROOT).contains(query)) {
                // A sender the messenger doesn't know shows with an empty name, giving a row like
                // ": some text".
                ZoomBuddy sender = messenger.getBuddyWithJID(message.getSenderID());
                results.add(message);
                adapter.add((sender == null ? "" : sender.getScreenName()) + ": " + message.getBody());
            }
        }
    }
}
