/*
 * A send first runs checkPolicy. On a match the caller builds an event with createPolicyEvent,
 * shows the warning or the block dialog, and reports the outcome through the report methods. Those
 * methods fill in the message id or the user action on the same builder, then pass the built event
 * to the messenger. Without a messenger, checkPolicy returns null and reports are dropped without
 * error.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.uicommon.activity.ZMActivity;

/**
 * The data-loss-prevention (DLP) check of a text against the admin's policies, the dialogs that tell
 * the user about a match, and the events that the admin's log gets.
 */
public class DlpPolicyHelper {
    /**
     * Values set as the event's user action type by showBlockDialog and reportCanceledEvent.
     */
    private static final int ACTION_BLOCKED = 3;
    private static final int ACTION_CANCELED = 4;

    /** The first policy that the text matches, or a result false; null while the engine has not started. */
    public static IMProtos.DlpPolicyCheckResult checkPolicy(String text) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        return messenger == null ? null : messenger.checkDlpPolicy(text);
    }

    public static IMProtos.DlpPolicyEvent.Builder createPolicyEvent(Context context, String policyId, String content,
            String keyword, String sessionId, boolean isGroup) {
        // Only the fields known before the user decides are set here; a report method later adds
        // the message id or the action to this same builder.
        return IMProtos.DlpPolicyEvent.newBuilder().setPolicyID(policyId).setContent(content).setKeyword(keyword)
                .setSessionID(sessionId).setIsGroup(isGroup);
    }

    public static void reportSentEvent(IMProtos.DlpPolicyEvent.Builder event, String messageId) {
        // The id of the message that went out is set on the event, so the log ties the policy
        // match to that message; the builder is changed in place.
        report(event.setMessageID(messageId));
    }

    public static void reportCanceledEvent(IMProtos.DlpPolicyEvent.Builder event) {
        report(event.setUserActionType(ACTION_CANCELED));
    }

    /** Asks whether to send anyway: send goes on, cancel does not. */
    public static void showWarningDialog(ZMActivity activity, String policyName, DialogInterface.OnClickListener send,
            DialogInterface.OnClickListener cancel) {
        // Each button closes the dialog before its listener runs, and the caller's listeners
        // decide whether the send goes on.
        new AlertDialog.Builder(activity)
                .setTitle(us.zoom.videomeetings.R.string.zm_mm_lbl_dlp_user_action_prompt_dialog_title_216991)
                .setMessage(activity.getString(us.zoom.videomeetings.R.string.zm_mm_lbl_dlp_policy_prompt_dialog_message, policyName))
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_send, send)
                .setNegativeButton(us.zoom.videomeetings.R.string.zm_btn_cancel, cancel).show();
    }

    /** Tells that the message was not sent, and logs the block. */
    public static void showBlockDialog(ZMActivity activity, IMProtos.DlpPolicyEvent.Builder event, String policyName) {
        // The block is reported before the dialog shows, so it is logged even if the user never
        // taps OK.
        report(event.setUserActionType(ACTION_BLOCKED));
        // OK has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(us.zoom.videomeetings.R.string.zm_mm_lbl_dlp_user_action_block_dialog_title_216991)
                .setMessage(activity.getString(us.zoom.videomeetings.R.string.zm_mm_lbl_dlp_policy_block_dialog_message, policyName))
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_ok, null).show();
    }

    private static void report(IMProtos.DlpPolicyEvent.Builder event) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (messenger != null) {
            // build() takes the builder's fields as they are at this moment into the event that is
            // sent.
            messenger.reportDlpEvent(event.build());
        }
    }

    // The meeting chat's names for the same steps.

    public static void reportMessageSent(IMProtos.DlpPolicyEvent.Builder event, String messageId) {
        reportSentEvent(event, messageId);
    }

    public static void reportCancel(IMProtos.DlpPolicyEvent.Builder event) {
        reportCanceledEvent(event);
    }

    public static void showPromptDialog(ZMActivity activity, String policyName, DialogInterface.OnClickListener send,
            DialogInterface.OnClickListener cancel) {
        showWarningDialog(activity, policyName, send, cancel);
    }
}
