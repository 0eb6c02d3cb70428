/*
 * Drives the chat input bar of a webinar meeting. It decides who a message goes to, whether the
 * target selector and the input are shown, enabled or locked, and whether a send may go ahead.
 * onConfContextReady sets the attendee and panelist flags and picks a first chatAttendee from the
 * fragment arguments or ChatAttendeeManager. refreshInputState then applies the org-hide,
 * mask-mode and privilege rules, rewrites chatAttendee, and calls updateAttendeeView to draw the
 * target label and publish the target back to ChatAttendeeManager. canSendMessage checks the
 * target's nodeID and the privileges before each send and shows an alert or toast on refusal;
 * onSendResult clears the input or reports the failure.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.chat.ZmChatMultiInstHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.proguard.UserListHelper;
import us.zoom.proguard.ConfUiRefresher;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.ZoomQAHelper;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ChatAttendeeManager;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.ConfChatHelper;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.ConfStatusHelper;
import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.proguard.MyUserHelper;
import us.zoom.proguard.EveryoneChatLabel;
import us.zoom.videomeetings.R;

/**
 * Overrides the meeting chat input with webinar role checks; the views it touches (sendButton,
 * inputEditText, chatBuddyPanel, currentItemText, disabledAlertPanel, disabledAlertText,
 * inputLayout) and the chatAttendee target are not declared in this class.
 */
public class WebinarChatInputFragment extends ZmMeetingChatInputFragment {

    private static final String TAG = "ZmMeetingWebinarChatInputFragment";
    /**
     * Stays false until onConfContextReady runs, so any call before that takes the non-attendee
     * paths; it becomes true when no QA component exists.
     */
    private boolean isWebinarAttendee = false;
    /**
     * Set together with isWebinarAttendee, so a missing QA component makes both flags true at
     * once.
     */
    private boolean isWebinarPanelist = false;

    @Override
    protected boolean canSendMessage() {
        // Passes a null message item, so the privilege-4 branch of canSendMessage refuses without
        // showing its toast, because that toast needs a message to name the other party.
        return canSendMessage(null);
    }

    @Override
    protected void onSendResult(boolean success) {
        // On success the spoken confirmation, the hidden alert and the cleared input are applied
        // in that order; the failure branch never touches the input text, so the typed message is
        // kept for a retry.
        if(success) {
            if (AccessibilityUtils.isSpokenFeedbackEnabled(getActivity())) {
                AccessibilityUtils.announceForAccessibility(sendButton, R.string.zm_accessibility_sent_19147);
            }
            disabledAlertPanel.setVisibility(View.GONE);
            if (inputEditText != null) {
                inputEditText.setText("");
            }
        } else {
            // A failure only shows a toast when a QA component exists, it is disconnected, and DLP
            // is off for this user; a missing component returns before the UI refresh below.
            ZoomQAComponent qaComponent = ZoomQAHelper.getQAComponent();
            if (qaComponent == null) {
                return;
            }
            if (!qaComponent.isConnected() && !ConfContextHelper.getInstance().getConfContext().isMyDlpEnabled()) {
                if (getContext() != null) {
                    ToastUtils.showToast(getString(R.string.zm_description_mm_msg_failed), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        }
        // Reached after every success and after every failure that had a QA component.
        ConfUiRefresher.refresh();
    }
    @Override
    protected void updateAttendeeView(boolean force) {
        // force only clears the inherited layoutDone flag; the rest of the method runs the same
        // either way.
        if (force) {
            layoutDone = false;
        }
        // Every call starts from an enabled selector with a dropdown arrow, and the branches below
        // then lock it as needed, so running the method again never leaves a stale lock.
        currentItemText.setEnabled(true);
        chatBuddyPanel.setEnabled(true);
        currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.zm_dropdown), null);
        clearInvalidAttendee();
        // No target chosen yet: pick a default one from the current chat privileges.
        if (chatAttendee == null) {
            IDefaultConfContext context = ConfContextHelper.getInstance().getDefaultConfContext();
            IDefaultConfStatus status = ConfContextHelper.getInstance().getDefaultConfStatus();
            // With no status the method returns with chatAttendee still null, skipping the label,
            // ChatAttendeeManager and the relayout.
            if (status == null) {
                return;
            }
            // Panelist case: the webinar chat setting must be on and the panelist privilege must
            // be 2.
            boolean isAllowPanelistToAll = isWebinarChatEnabled() && isWebinarPanelist && status.getPanelistChatPrivilege() == 2;
            // Attendee case: the attendee privilege must be 1 and the default chat-to value must
            // be 1; either case defaults to an everyone target, and otherwise to hosts and
            // panelists.
            boolean isAttendeeChatWithEV = isWebinarAttendee && context != null && ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 1 && ZmChatMultiInstHelper.getInstance().getAttendeeDefaultChatTo() == 1;

            if (isAllowPanelistToAll || isAttendeeChatWithEV) {
                // In GR the everyone target uses nodeID 3 and its own label; outside it uses
                // nodeID 0.
                if (GRMgr.getInstance().isInGR()) {
                    chatAttendee = new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_chat_gr_267913), null, 3L, null, -1);
                } else {
                    chatAttendee = new ConfChatAttendeeItem(getString(EveryoneChatLabel.getLabelResId()), null, 0L, null, -1);
                }
            } else {
                // The fallback target is nodeID 1, with the hosts-and-panelists label.
                chatAttendee = new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_hosts_and_panelists_245295), null, 1L, null, -1);
            }
        }
        ViewParent parent = currentItemText.getParent();
        // A role-0 target with a name is shown through the ccPanelist format together with the
        // hosts-and-panelists label, and only the name part is shortened to fit.
        if (chatAttendee.role == 0 && (parent instanceof ViewGroup) && !TextUtils.isEmpty(chatAttendee.name)) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int totalWidth = viewGroup.getMeasuredWidth();
            // Before the first measure pass the parent width is 0, so the name is put in
            // unshortened.
            if (totalWidth > 0) {
                // Formatting with an empty name leaves only the fixed part of the label, whose
                // width is then reserved.
                String ccLabelFormat = getString(R.string.zm_webinar_txt_label_ccPanelist, "", getString(R.string.zm_webinar_txt_hosts_and_panelists_245295));
                TextPaint paint = currentItemText.getPaint();
                if (paint == null) {
                    currentItemText.setText(chatAttendee.name);
                    chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
                    return;
                }
                float labelWidth = paint.measureText(ccLabelFormat);
                totalWidth -= viewGroup.getPaddingRight();
                int leftP = currentItemText.getCompoundPaddingLeft();
                int rightP = currentItemText.getCompoundPaddingRight();
                int left = currentItemText.getLeft();
                // Name width = parent width − parent right padding − compound paddings − text left
                // − label width; for example 600 − 20 − (10 + 40) − 30 − 200 = 300 px, and a
                // longer name is cut with an ellipsis at the end.
                CharSequence validStr = TextUtils.ellipsize(chatAttendee.name, paint, totalWidth - (leftP + rightP) - left - labelWidth, TextUtils.TruncateAt.END);
                currentItemText.setText(getString(R.string.zm_webinar_txt_label_ccPanelist, validStr, getString(R.string.zm_webinar_txt_hosts_and_panelists_245295)));
            } else {
                currentItemText.setText(getString(R.string.zm_webinar_txt_label_ccPanelist, chatAttendee.name, getString(R.string.zm_webinar_txt_hosts_and_panelists_245295)));
            }
            chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
        } else {
            // Roles other than 1 and 2 show the plain name; roles 1 and 2 get the direct-message
            // prefix below.
            if (chatAttendee.role != 2 && chatAttendee.role != 1) {
                if (isWebinarAttendee) {
                    long nodeID = chatAttendee.nodeID;
                    // For an attendee aiming at one user (not nodeID 0 or 3), the selector locks
                    // only when the target is not nodeID 1, is a role-1 user, the privilege is 3
                    // and hasAnyPrivilegedUser is false.
                    if (nodeID != 0L && nodeID != 3L) {
                        if (nodeID != 1L && ConfChatHelper.isUserOfRole(1, nodeID) && ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3 && !hasAnyPrivilegedUser()) {
                            currentItemText.setEnabled(false);
                            chatBuddyPanel.setEnabled(false);
                            currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    } else if (ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3) {
                        currentItemText.setEnabled(false);
                        chatBuddyPanel.setEnabled(false);
                        currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    if (inputEditText != null) {
                        inputEditText.setHint(getSendHintResId());
                    }
                }
                currentItemText.setText(chatAttendee.name);
            } else {
                // The warn colour is set before the name is appended, and SPAN_EXCLUSIVE_EXCLUSIVE
                // stops the span from growing, so only the prefix is coloured.
                SpannableStringBuilder msg = new SpannableStringBuilder(getString(R.string.zm_webinar_txt_direct_message_label_185482));
                msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zm_txt_warn)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msg.append(chatAttendee.name);
                currentItemText.setText(msg);
            }
            // The description is built from the final text, so it matches whichever label branch
            // ran.
            chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
        }
        // Attendee privilege 2, or private chat off, locks the selector whatever the branches above
        // decided.
        IDefaultConfContext confContext = ConfContextHelper.getInstance().getDefaultConfContext();
        if (isWebinarAttendee && (ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 2
                || (confContext != null && confContext.isPrivateChatOFF()))) {
            currentItemText.setEnabled(false);
            chatBuddyPanel.setEnabled(false);
            currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Publishes the target so other screens reading ChatAttendeeManager see the same choice,
        // and updates the send button's spoken description to match.
        if (chatAttendee != null) {
            ChatAttendeeManager.getInstance().setCurrentAttendee(chatAttendee);
            sendButton.setContentDescription(chatAttendee.getSendContentDescription(getActivity()));
        }
        // Asks the parent to re-measure and redraw after the label and the drawable changed.
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.requestLayout();
            viewGroup.invalidate();
        }
    }

    @Override
    protected void refreshInputState() {
        boolean isHideChatForMyOrg;
        // The status is read first but its null check comes after the org-hide, mask-mode and host
        // steps, so those apply even without a status.
        IDefaultConfStatus confStatusObj = ConfContextHelper.getInstance().getDefaultConfStatus();
        isHideChatForMyOrg = ConfStatusHelper.isHideChatForMyOrg();
        // Hidden chat and mask mode each replace the input with the alert panel and return, so no
        // privilege rule below can show the input again.
        if (isHideChatForMyOrg) {
            switchInputMode(View.VISIBLE, false);
            disabledAlertPanel.setVisibility(View.VISIBLE);
            disabledAlertText.setText(R.string.zm_chat_dlp_disable_chat_344217);
            inputLayout.setVisibility(View.GONE);
            chatBuddyPanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            return;
        }
        boolean isInMaskMode = ConfStatusHelper.isInMaskMode();
        if (isInMaskMode) {
            switchInputMode(View.VISIBLE, false);
            disabledAlertPanel.setVisibility(View.VISIBLE);
            disabledAlertText.setText(R.string.zm_disable_in_meeting_93170);
            inputLayout.setVisibility(View.GONE);
            chatBuddyPanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            return;
        }

        // Hosts, co-hosts and BO moderators get the input shown, but the method does not return,
        // so the role branches below can still change it.
        if (ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
            disabledAlertPanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            chatBuddyPanel.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            if (inputEditText != null) {
                inputEditText.setHint(getSendHintResId());
            }
        }

        if (confStatusObj == null) {
            return;
        }

        if (isWebinarAttendee) {
            // When the meeting blocks attendee chat, the alert replaces the input, but
            // updateAttendeeView still runs below.
            if (!ConfContextHelper.getInstance().getConfContext().isAllowAttendeeOrWaitingRoomerChat()) {
                switchInputMode(View.VISIBLE, false);
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(R.string.zm_webinar_txt_chat_disabled_65892);
                inputLayout.setVisibility(View.GONE);
                chatBuddyPanel.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
            } else {
                // With chat disabled the method returns before updateAttendeeView, so the label is
                // left as it was.
                if (!chatEnabled) {
                    return;
                }
                disabledAlertPanel.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                // A fixed chat target hides both the selector and the input layout, and the target
                // is reset below.
                chatBuddyPanel.setVisibility(ConfChatHelper.isChatTargetFixed() ? View.GONE : View.VISIBLE);
                inputLayout.setVisibility(ConfChatHelper.isChatTargetFixed() ? View.GONE : View.VISIBLE);
                if (ConfContextHelper.getInstance().getDefaultConfStatus() == null) {
                    return;
                }
                int attendeeChatPriviledge = ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge();
                if(ConfChatHelper.isChatTargetFixed()) {
                    // Order matters: a fixed target wins over every privilege value.
                    resetChatAttendee();
                } else if (attendeeChatPriviledge == 3) {
                    // Privilege 3 keeps a chosen user but resets an empty target or an everyone
                    // (nodeID 0) target.
                    if (chatAttendee == null || chatAttendee.nodeID == 0) {
                        resetChatAttendee();
                    }
                } else if (attendeeChatPriviledge == 2) {
                    // Privilege 2 turns an empty or nodeID-0 target into hosts and panelists
                    // (nodeID 1); an existing item is changed in place rather than replaced.
                    if (chatAttendee == null) {
                        chatAttendee = new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_hosts_and_panelists_245295), null, 1L, null, -1);
                    } else if (chatAttendee.nodeID == 0) {
                        chatAttendee.name = getString(R.string.zm_webinar_txt_hosts_and_panelists_245295);
                        chatAttendee.nodeID = 1L;
                        chatAttendee.role = -1;
                        chatAttendee.guid = null;
                    }
                } else if (attendeeChatPriviledge == 4) {
                    // Privilege 4 shows the disabled alert in place of the input, as when attendee
                    // chat is blocked.
                    switchInputMode(View.VISIBLE, false);
                    disabledAlertPanel.setVisibility(View.VISIBLE);
                    disabledAlertText.setText(R.string.zm_webinar_txt_chat_disabled_65892);
                    inputLayout.setVisibility(View.GONE);
                    chatBuddyPanel.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                } else if (attendeeChatPriviledge == 1) {
                    // Privilege 1 follows the default chat-to value: 2 sends to hosts and
                    // panelists (nodeID 1), anything else (or a null context) to everyone (nodeID
                    // 0), overwriting any user the attendee had chosen.
                    IDefaultConfContext ctx = ConfContextHelper.getInstance().getDefaultConfContext();
                    if (ctx != null && ctx.getAttendeeDefaultChatTo() == 2) {
                        if (chatAttendee == null) {
                            chatAttendee = new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_hosts_and_panelists_245295), null, 1L, null, -1);
                        } else {
                            chatAttendee.name = getString(R.string.zm_webinar_txt_hosts_and_panelists_245295);
                            chatAttendee.nodeID = 1L;
                            chatAttendee.role = -1;
                            chatAttendee.guid = null;
                        }
                    } else {
                        if (chatAttendee == null) {
                            chatAttendee = new ConfChatAttendeeItem(getString(EveryoneChatLabel.getLabelResId()), null, 0L, null, -1);
                        } else {
                            chatAttendee.name = getString(EveryoneChatLabel.getLabelResId());
                            chatAttendee.nodeID = 0L;
                            chatAttendee.role = -1;
                            chatAttendee.guid = null;
                        }
                    }
                }
            }
            // Runs for every attendee path except the chat-disabled and null-status returns above.
            updateAttendeeView(false);
        } else if (isWebinarChatEnabled() && isWebinarPanelist) {
            disabledAlertPanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            chatBuddyPanel.setVisibility(ConfChatHelper.isChatTargetFixed() ? View.GONE : View.VISIBLE);
            inputLayout.setVisibility(ConfChatHelper.isChatTargetFixed() ? View.GONE : View.VISIBLE);
            // Panelist privilege 1 forces hosts and panelists, and 2 forces everyone (nodeID 3 in
            // GR, 0 outside); other values keep the current target.
            int panelistChatPrivilege = confStatusObj.getPanelistChatPrivilege();
            if (panelistChatPrivilege == 1) {
                chatAttendee = new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_hosts_and_panelists_245295), null, 1L, null, -1);
            } else if (panelistChatPrivilege == 2) {
                if (GRMgr.getInstance().isInGR()) {
                    chatAttendee = new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_chat_gr_267913), null, 3L, null, -1);
                } else {
                    chatAttendee = new ConfChatAttendeeItem(getString(EveryoneChatLabel.getLabelResId()), null, 0L, null, -1);
                }
            }
            updateAttendeeView(false);
        }
    }

    @Override
    public void onUserStatusUpdated() {
        // Without a conference context the update is ignored.
        IDefaultConfContext context = ConfContextHelper.getInstance().getDefaultConfContext();
        if (context == null) {
            return;
        }
        if (isWebinarAttendee) {
            // If refreshInputState reaches updateAttendeeView, that method enables the selector
            // again and then locks it again when private chat is off, so the lock holds.
            if (context.isPrivateChatOFF()) {
                chatBuddyPanel.setEnabled(false);
                currentItemText.setEnabled(false);
                currentItemText.setCompoundDrawables(null, null, null, null);
            }
            refreshInputState();
        } else {
            // Non-attendees first get the input and selector shown; refreshInputState may then
            // hide them again.
            disabledAlertPanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            chatBuddyPanel.setVisibility(View.VISIBLE);
            if (inputEditText != null) {
                inputEditText.setHint(getSendHintResId());
            }
            refreshInputState();
        }
    }

    @Override
    protected void onWebinarUsersJoin() {
        // Group targets (nodeID 0, 3 and 1) are not single users and are not looked up.
        if (chatAttendee.nodeID == 0L
                || chatAttendee.nodeID == 3L
                || chatAttendee.nodeID == 1L) {
            return;
        }
        // If the stored nodeID no longer matches anyone but the jid does, chatAttendee is rebuilt
        // from the found buddy and the label is redrawn.
        ZoomQABuddy buddy = ConfChatHelper.getBuddyByNodeId(chatAttendee.nodeID);
        if (buddy == null) {
            buddy = ConfChatHelper.getBuddyByJid(chatAttendee.jid);
            if (buddy != null) {
                chatAttendee = new ConfChatAttendeeItem(buddy);
                updateAttendeeView(false);
            }
        }
        // Hides the offline alert that canSendMessage shows once the target is present and online
        // again.
        if (buddy != null && !buddy.isOfflineUser()) {
            disabledAlertPanel.setVisibility(View.GONE);
        }

    }

    /**
     * True only when a context exists, it is a webinar, and the webinar chat setting is shown.
     */
    protected boolean isWebinarChatEnabled() {
        IDefaultConfContext context = ConfContextHelper.getInstance().getDefaultConfContext();
        if (context != null && context.isWebinar() && context.isDisplayWebinarChatSettingEnabled()) {
            return true;
        }
        return false;
    }

    @Override
    void onConfContextReady(IDefaultConfContext context) {
        ZoomQAComponent qaComponent = ZoomQAHelper.getQAComponent();
        // A missing QA component sets both role flags to true.
        isWebinarAttendee = qaComponent == null || qaComponent.isWebinarAttendee();
        isWebinarPanelist = qaComponent == null || qaComponent.isWebinarPanelist();
        // A non-attendee with no target yet, and with private chat on, takes the EXTRA_CHAT_ITEM
        // argument.
        if (!isWebinarAttendee && chatAttendee == null && !context.isPrivateChatOFF()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                chatAttendee = (ConfChatAttendeeItem) arguments.getSerializable("EXTRA_CHAT_ITEM");
            }
        }

        if (isWebinarAttendee) {
            if (context.isPrivateChatOFF()) {
                chatBuddyPanel.setEnabled(false);
                currentItemText.setEnabled(false);
                currentItemText.setCompoundDrawables(null, null, null, null);
            } else {
                // For attendees with private chat on, the argument replaces any target already
                // set, even a non-null one.
                Bundle arguments = getArguments();
                if (arguments != null) {
                    chatAttendee = (ConfChatAttendeeItem) arguments.getSerializable("EXTRA_CHAT_ITEM");
                }
            }
            if (chatAttendee == null) {
                chatAttendee = ChatAttendeeManager.getInstance().getCurrentAttendee();
            }
        } else if (inputEditText != null) {
            inputEditText.setHint(getSendHintResId());
        }
        // Falls back to the shared current attendee; this second check covers non-attendees as
        // well.
        if (chatAttendee == null) {
            chatAttendee = ChatAttendeeManager.getInstance().getCurrentAttendee();
        }

        // With chat disabled and still no target, everyone (nodeID 0) is set without a refresh;
        // otherwise only non-panelists refresh here, so a missing QA component, which makes both
        // flags true, skips it.
        if (!chatEnabled && chatAttendee == null) {
            chatAttendee = new ConfChatAttendeeItem(getString(EveryoneChatLabel.getLabelResId()), null, 0L, null, -1);
        } else {
            if (!isWebinarPanelist) {
                refreshInputState();
            }
        }

    }

    @Override
    public void showMessageReply(MMMessageItem messageItem) {
        // Attendees cannot pick a reply target; the call does nothing.
        if (isWebinarAttendee) {
            return;
        }
        CmmUser myself = MyUserHelper.getMyself();
        // Needs your own non-empty screen name and a non-empty sender name different from it, so
        // replying to yourself changes nothing.
        if (myself != null && !StringCheckHelper.isEmptyOrNull(myself.getScreenName())) {
            if (StringCheckHelper.isEmptyOrNull(messageItem.getSenderName())) {
                return;
            }
            if (myself.getScreenName().equals(messageItem.getSenderName())) {
                return;
            }
            ConfChatAttendeeItem attendee = null;
            CmmUserList list = UserListHelper.getUserList();
            if (list == null) {
                return;
            }
            // Users are matched by screen name, and the first match wins when names repeat; with
            // no match the target is left unchanged.
            for (int i = 0; i < list.getUserCount(); i++) {
                CmmUser user = list.getUserAt(i);
                if (user != null && StringCheckHelper.isSameString(user.getScreenName(), messageItem.getSenderName())) {
                    attendee = new ConfChatAttendeeItem(user.getScreenName(), null, user.getNodeId(), user.getUserGUID(), -1);
                    break;
                }
            }
            if (attendee != null) {
                chatAttendee = attendee;
                updateAttendeeView(false);
                // After retargeting, the input is shown and the soft keyboard opened on the text
                // box.
                switchInputMode(View.VISIBLE, false);
                KeyboardUtil.showSoftKeyboard(getActivity(), inputEditText);
            }
        }
    }
    @Override
    public boolean canSendMessage(MMMessageItem messageItem) {
        // nodeID 2 can only be sent to by a host, co-host or BO moderator; anyone else sees the
        // alert.
        if (chatAttendee != null && chatAttendee.nodeID == 2L) {
            if (!ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(getString(R.string.zm_webinar_txt_only_host_cohost_send_waiting_room_chat_122046));
                return false;
            }
        }
        // Without a conference status nothing can be checked, so the send is refused with the
        // no-permission tip.
        if (ConfContextHelper.getInstance().getDefaultConfStatus() == null) {
            showNoPermissionTip();
            return false;
        }
        int attendeeChatPriviledge = ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge();
        // Privilege 4 always refuses; with a message item the toast names the other party: the
        // sender for incoming messages, otherwise the receiver name, the user found by
        // receiverJid, or the everyone label.
        if (attendeeChatPriviledge == 4) {
            if (getContext() != null && messageItem != null) {
                if (messageItem.isIncoming()) {
                    ToastUtils.showToast(getString(R.string.zm_webinar_msg_no_permisson_11380, messageItem.getSenderName()), Toast.LENGTH_LONG, Gravity.CENTER);
                } else {
                    if (TextUtils.isEmpty(messageItem.receiverName)) {

                        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
                        CmmUser userSelected = null;
                        if (zoomMessenger != null) {
                            CmmUserList list = UserListHelper.getUserList();
                            if (list != null) {
                                // The receiver jid is mapped to a meeting user id, which is then
                                // looked up in the user list.
                                String userId = zoomMessenger.getZoomMeetUserId(messageItem.receiverJid);
                                CmmUser user = list.getUserByUserId(userId);
                                if (user != null) {
                                    userSelected = user;
                                }
                            }
                        }
                        if (userSelected != null) {
                            ToastUtils.showToast(getString(R.string.zm_webinar_msg_no_permisson_11380, userSelected.getScreenName()), Toast.LENGTH_LONG, Gravity.CENTER);
                            return false;
                        }

                        ToastUtils.showToast(
                                getString(R.string.zm_webinar_msg_no_permisson_11380, getString(R.string.zm_mi_everyone_122046)),
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    } else {
                        ToastUtils.showToast(getString(R.string.zm_webinar_msg_no_permisson_11380, messageItem.receiverName), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
            }
            return false;
        }
        if (chatAttendee != null) {
            // Private target: both sides must support private chat and the target must be online.
            if (chatAttendee.nodeID != 0L
                    && chatAttendee.nodeID != 3L
                    && chatAttendee.nodeID != 2L
                    && chatAttendee.nodeID != 1L
                    && chatAttendee.nodeID != -1L) {

                CmmUser myself = ConfContextHelper.getInstance().getUserList().getMyself();
                CmmUser user = ConfContextHelper.getInstance().getUserList().getUserById(chatAttendee.nodeID);
                // Refused when either side does not support private chat messages; the toast sits
                // near the top, 60 dp (converted to pixels) down.
                if ((myself != null && !myself.isSupportPrivateChatMsg())
                        || (user != null && !user.isSupportPrivateChatMsg())) {

                    String targetName = "";
                    if (chatAttendee != null) {
                        targetName = chatAttendee.name;
                    }

                    Context context = getContext();
                    if (context != null) {
                        ToastUtils.showToastWithOffset(getString(R.string.zm_webinar_msg_chat_restricted_391575,
                                        targetName), Toast.LENGTH_LONG, Integer.valueOf(Gravity.TOP),
                                0, DisplayUtils.dip2px(context, 60.0f));
                    }
                    return false;
                }
                // Same node-then-jid lookup as onWebinarUsersJoin, so a rejoined user can still be
                // reached.
                ZoomQABuddy buddy = ConfChatHelper.getBuddyByNodeId(chatAttendee.nodeID);
                if (buddy == null) {
                    buddy = ConfChatHelper.getBuddyByJid(chatAttendee.jid);
                    if (buddy != null) {
                        chatAttendee = new ConfChatAttendeeItem(buddy);
                        updateAttendeeView(false);
                    }
                }

                // A missing or offline buddy shows the not-in-session alert naming the target.
                if (buddy == null
                        || buddy.isOfflineUser()) {
                    disabledAlertPanel.setVisibility(View.VISIBLE);
                    disabledAlertText.setText(
                            getString(R.string.zm_webinar_txt_chat_attendee_not_session_11380,
                                    chatAttendee.name));
                    return false;
                }
            }
        }
        // An attendee aiming at everyone (null, nodeID 0 or 3) with privilege 3 is refused; for
        // example a target of nodeID 0 with privilege 3 shows the tip and returns false.
        if (isWebinarAttendee && (chatAttendee == null || chatAttendee.nodeID == 0L || chatAttendee.nodeID == 3L)) {
            if (attendeeChatPriviledge == 3) {
                showNoPermissionTip();
                return false;
            }
        }

        // Attendees that passed the checks above are allowed by every branch here.
        if (isWebinarAttendee) {
            if (ConfChatHelper.isChatTargetFixed()) {
                return true;
            } else if (chatAttendee != null) {
                return true;
            }
            return true;
        } else {
            // Non-attendees need a target: nodeID 0, 2 and 1 pass, while nodeID 3 passes only when
            // canChatToEveryoneInGR is true and otherwise shows the not-in-session alert.
            if (chatAttendee == null) {
                return false;
            }
            if (chatAttendee.nodeID == 0L) {
                return true;
            }
            if (chatAttendee.nodeID == 3L) {
                if (ConfChatHelper.canChatToEveryoneInGR()) {
                    return true;
                }
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(getString(R.string.zm_webinar_txt_chat_attendee_not_session_11380, chatAttendee.name));
                return false;
            }
            if (chatAttendee.nodeID == 2L) {
                return true;
            }
            if (chatAttendee.nodeID == 1L) {
                return true;
            }
            // nodeID -1 goes through onSendResult(false), which may show the failed-message toast
            // and always refreshes the UI when a QA component exists.
            if (chatAttendee.nodeID == -1L) {
                onSendResult(false);
                return false;
            }
            // A remaining single-user target needs a QA component and an online buddy found by
            // nodeID alone, with no jid fallback.
            ZoomQAComponent qaComponent = ZoomQAHelper.getQAComponent();
            if (qaComponent == null) {
                return false;
            }
            ZoomQABuddy to = ConfChatHelper.getBuddyByNodeId(chatAttendee.nodeID);
            if (to == null || to.isOfflineUser()) {
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(getString(R.string.zm_webinar_txt_chat_attendee_not_session_11380,
                        chatAttendee.name));
                return false;
            }
        }
        return true;
    }
}
