/*
 * Ties an SMS input field to its conversation's draft through the message data API: bindInput
 * restores the saved draft once, then registers a watcher that saves every change.
 */
package us.zoom.proguard;

import android.text.Editable;
import android.text.TextUtils;

import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.PbxMessageManager;
import com.belrozo.videobox.view.CommandEditText;

/**
 * Keeps the text typed in an SMS conversation's input, and not sent yet, as the conversation's draft.
 */
public class PbxInputHelper {

    /**
     * Puts the conversation's draft back into the empty input (then runs onDraftRestored, if any) and keeps
     * what is typed there as its draft. A conversation not made yet (no sessionId) keeps none.
     */
    public static void bindInput(CommandEditText input, final String sessionId, Runnable onDraftRestored) {
        final IPBXMessageDataAPI messageDataAPI = PbxMessageManager.getInstance().getMessageDataAPI();
        // A new conversation gets no restore and no saving.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String draft = messageDataAPI.getDraft(sessionId);
        // Text already typed is never replaced by the draft.
        if (!TextUtils.isEmpty(draft) && input.length() == 0) {
            input.setText(draft);
            // Puts the cursor after the restored text.
            input.setSelection(input.length());
            if (onDraftRestored != null) {
                onDraftRestored.run();
            }
        }
        // Added after the restore, so setting the draft doesn't save it back; each call adds one
        // more watcher.
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                messageDataAPI.saveDraft(sessionId, text.toString());
            }
        });
    }
}
