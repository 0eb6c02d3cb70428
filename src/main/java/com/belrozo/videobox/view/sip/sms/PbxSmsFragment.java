/*
 * Runs an SMS conversation screen from its arguments. onCreateView sets up the recipients field
 * and a plain list of message rows. onViewCreated fills them, attaches the input child and keeps
 * its recipients in step with the field, and onStart passes shared pictures to that input. The
 * conversation id lives in both the field and the arguments, and stays null until the engine
 * reports the first sent message through notifyPbxSession, which then locks the recipients and
 * reloads the rows. Messages are read afresh from the PBX message data API on each refresh.
 */
package com.belrozo.videobox.view.sip.sms;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.PbxMessageInputFragment;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.PbxMessageManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.FileSelectEvent;
import us.zoom.proguard.PbxSmsHelper;
import us.zoom.proguard.SimpleTextWatcher;
import us.zoom.videomeetings.R;

/**
 * The SMS conversation screen: the numbers it goes to, its messages (oldest first) and the input at the
 * bottom. Its arguments: "fromNumber", the own number that sends; "phoneNumbers", an ArrayList of the
 * numbers it goes to; "sessionId", an existing conversation (without it, the first message makes one, and
 * the numbers can be typed, separated by commas); "sharedFiles", an ArrayList of pictures shared into it,
 * which wait in the input.
 */
public class PbxSmsFragment extends Fragment implements ChatSessionListener {
    public static final String ARG_FROM_NUMBER = "fromNumber";
    public static final String ARG_PHONE_NUMBERS = "phoneNumbers";
    public static final String ARG_SESSION_ID = "sessionId";
    public static final String ARG_SHARED_FILES = "sharedFiles";
    private String sessionId;
    private EditText recipientsView;
    /**
     * Holds one text row per message, rebuilt by refreshMessages.
     */
    private ArrayAdapter<String> messagesAdapter;
    private PbxMessageInputFragment inputFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_pbx_sms, container, false);
        recipientsView = view.findViewById(R.id.edtRecipients);
        messagesAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.listMessages)).setAdapter(messagesAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the screen was made without arguments, so callers must
        // always pass a Bundle.
        Bundle args = requireArguments();
        sessionId = args.getString(ARG_SESSION_ID);
        List<String> numbers = args.getStringArrayList(ARG_PHONE_NUMBERS);
        // Listed numbers are joined with commas, the separator readRecipients splits on.
        recipientsView.setText(numbers == null ? "" : TextUtils.join(", ", numbers));
        // Numbers can be edited only while there is no conversation yet.
        recipientsView.setEnabled(sessionId == null);
        String tag = PbxMessageInputFragment.class.getName();
        // A screen recreated by the system already has its restored input child; looking it up by
        // tag keeps a second one from being added.
        inputFragment = (PbxMessageInputFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (inputFragment == null) {
            inputFragment = new PbxMessageInputFragment();
            Bundle inputArgs = new Bundle();
            inputArgs.putString("sessionId", sessionId);
            inputFragment.setArguments(inputArgs);
            // commitNow makes the child exist at once, before the setters below run.
            getChildFragmentManager().beginTransaction().add(R.id.panelSmsInput, inputFragment, tag).commitNow();
        }
        inputFragment.setFromNumber(args.getString(ARG_FROM_NUMBER));
        inputFragment.setPhoneNumbers(readRecipients());
        inputFragment.setSessionId(sessionId);
        // Every edit clears a shown error and hands the input the reparsed numbers.
        recipientsView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                recipientsView.setError(null);
                inputFragment.setPhoneNumbers(readRecipients());
            }
        });
        refreshMessages();
    }

    /** Pictures shared into the conversation go to the input once it is ready, and once only. */
    @Override
    public void onStart() {
        super.onStart();
        ArrayList<String> sharedFiles = requireArguments().getStringArrayList(ARG_SHARED_FILES);
        if (sharedFiles != null) {
            // The key is removed before the hand-off, so a later onStart, or a recreated screen
            // reading the saved arguments, does not add the pictures again.
            requireArguments().remove(ARG_SHARED_FILES);
            // inputFragment is set in onViewCreated, which runs before onStart.
            inputFragment.onFilesSelected(sessionId, null, new FileSelectEvent.Payload(sharedFiles));
        }
    }

    /** The typed numbers, separated by commas, without the spaces and signs written between digits. */
    private List<String> readRecipients() {
        List<String> numbers = new ArrayList<>();
        // For example, "555 0100, , 555-0101" splits into three pieces: the blank one is skipped,
        // and each other piece is normalized untrimmed.
        for (String number : recipientsView.getText().toString().split(",")) {
            if (!number.trim().isEmpty()) {
                numbers.add(PbxSmsHelper.normalizeNumber(number));
            }
        }
        return numbers;
    }

    private void refreshMessages() {
        // The list is cleared first because the rows are rebuilt from the data API each time.
        messagesAdapter.clear();
        IPBXMessageDataAPI messageDataAPI = PbxMessageManager.getInstance().getMessageDataAPI();
        // With no conversation the loop never runs and the list stays empty; the count is read
        // anew on each pass.
        for (int i = 0; sessionId != null && i < messageDataAPI.getMessageCount(sessionId); i++) {
            PhoneProtos.PBXMessage message = messageDataAPI.getMessageAt(sessionId, i);
            String row = getString(R.string.zm_sip_sms_message, message.getFromContact().getPhoneNumber(), message.getText());
            int pictures = message.getFilesList().size();
            // A message with files gets the plural picture count after its row; for example, 2
            // files append the plural text for 2.
            messagesAdapter.add(pictures == 0 ? row
                    : row + " " + getResources().getQuantityString(R.plurals.zm_sip_sms_pictures, pictures, pictures));
        }
    }

    /** The sender's number may not text these numbers. */
    public void onRecipientInvalid() {
        recipientsView.setError(getString(R.string.zm_sip_invalid_recipient_117773));
    }

    /** A message went out: the conversation (made by a first message) shows it, and a recreated screen reads it. */
    @Override
    public void notifyPbxSession(String sessionId, String messageId) {
        // Calls without a message id change nothing.
        if (messageId == null) {
            return;
        }
        this.sessionId = sessionId;
        // Both this screen's arguments and the input's get the id, under the same key the input
        // was created with.
        requireArguments().putString(ARG_SESSION_ID, sessionId);
        inputFragment.requireArguments().putString("sessionId", sessionId);
        // Once the conversation exists, its numbers are fixed.
        recipientsView.setEnabled(false);
        refreshMessages();
    }

    /** Team chat's events; an SMS conversation has none. */
    @Override
    public void onMessageSent(String sessionId, String messageId) {
    }

    @Override
    public void onThreadMessageSent(String sessionId, String threadId, String messageId) {
    }

    @Override
    public void onMentionListShown(String sessionId, int type) {
    }
}
