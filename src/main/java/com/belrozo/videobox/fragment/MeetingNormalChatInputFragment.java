/*
 * Decides who a meeting chat message goes to and whether it may be sent, and keeps the chat
 * input's panels in step with the local user's role and the meeting's chat settings.
 * onConfContextReady and onUserStatusUpdated work out isAttendee from the local user and then call
 * refreshInputState, which shows or hides the alert, send and picker panels and, for attendees,
 * adjusts chatAttendee before updateAttendeeView redraws the target label. canSendMessage runs an
 * ordered chain of checks on chatAttendee and an optional message and returns false at the first
 * that fails, often after a toast or alert. onSendResult then clears the input or, on failure, may
 * move an attendee's target to a single user. chatAttendee, messageInput, chatEnabled and
 * isRestoring are inherited state that all these methods read and write.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.chat.ZmChatMultiInstHelper;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.proguard.ChatResourceHelper;
import us.zoom.proguard.ChatAttendeeManager;
import us.zoom.proguard.ConfChatHelper;
import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.ConfStatusHelper;
import us.zoom.proguard.ConfUiRefresher;
import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.MyUserHelper;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.UserListHelper;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.proguard.ZoomQAHelper;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.videomeetings.R;

/**
 * Chat input used in normal meetings; the role and privilege rules live here and the views and
 * shared fields come from the parent fragment.
 */
public class MeetingNormalChatInputFragment extends ZmMeetingChatInputFragment {
    private static final String TAG = "ZmMeetingNormalChatInputFragment";
    /**
     * True when the local user is none of host, co-host or BO moderator. It is false until
     * onUserStatusUpdated or onConfContextReady runs, and it keeps its last value when getMyself
     * returns null.
     */
    private boolean isAttendee;

    @Override
    protected boolean canSendMessage() {
        // Passes no message, so only the checks on the selected target and the meeting state
        // apply; every branch that inspects a message item is skipped.
        return canSendMessage(null);
    }

    @Override
    protected void onSendResult(boolean success) {
        // On success, announces the send to screen readers, hides any alert that canSendMessage
        // left visible and empties the input box.
        if (success) {
            if (AccessibilityUtils.isSpokenFeedbackEnabled(getActivity())) {
                AccessibilityUtils.announceForAccessibility(sendButton, R.string.zm_accessibility_sent_19147);
            }
            disabledAlertPanel.setVisibility(View.GONE);
            if (messageInput != null) {
                messageInput.setText("");
            }
        } else {
            // Failure path. Returning here when there is no QA component also skips the
            // ConfUiRefresher.refresh at the end.
            final ZoomQAComponent component = ZoomQAHelper.getQAComponent();
            if (component == null) {
                return;
            }
            // The failure toast only appears when the component is disconnected and DLP is not
            // enabled for the local user.
            if (!component.isConnected() && !ConfContextHelper.getInstance().getConfContext().isMyDlpEnabled()) {
                if (getContext() != null) {
                    ToastUtils.showGravityToast(getString(R.string.zm_description_mm_msg_failed), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
            if (isAttendee) {
                // Under privilege 3 the attendee's target becomes the user from getChatTargetUser,
                // reusing the existing item when there is one. Role -1 sends updateAttendeeView to
                // its last branch, so the label shows just the screen name.
                if (ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3) {
                    // modify the chat attendee to participant directly
                    final CmmUser user = getChatTargetUser();
                    if (user == null) {
                        // Returning here also skips the refresh below.
                        return;
                    }
                    if (chatAttendee == null) {
                        chatAttendee = new ConfChatAttendeeItem(user.getScreenName(), null, user.getNodeId(), user.getUserGUID(), -1);
                    } else {
                        chatAttendee.name = user.getScreenName();
                        chatAttendee.nodeID = user.getNodeId();
                        chatAttendee.guid = user.getUserGUID();
                        chatAttendee.role = -1;
                    }
                    updateAttendeeView(false);
                }
            }
        }
        // Runs after success and after any failure path that did not return early.
        ConfUiRefresher.refresh();
    }

    @Override
    protected void updateAttendeeView(boolean refreshEnable) {
        // Both views must exist; without them nothing is redrawn and nothing is saved.
        if (currentItemText == null || chatBuddyPanel == null) {
            return;
        }

        if (refreshEnable) {
            // Every call in this class passes false, so layoutDone is only cleared by callers
            // elsewhere.
            layoutDone = false;
        }

        // Re-enables the picker and restores the drop-down arrow first, so a lock left from an
        // earlier redraw does not stick; the branches below lock it again where needed.
        currentItemText.setEnabled(true);
        chatBuddyPanel.setEnabled(true);
        currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.zm_dropdown), null);

        // Runs before the default target below is chosen.
        clearInvalidAttendee();

        // With no target, attendees under privilege 3 go through resetChatAttendee; everyone else
        // gets the chat-to-all item with nodeID 0 and role -1.
        if (chatAttendee == null) {
            if (isAttendee) {
                if (ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3) {
                    resetChatAttendee();
                } else {
                    chatAttendee = new ConfChatAttendeeItem(
                        getString(ChatResourceHelper.getChatToAllResId()),
                            null,
                            0L, null,
                            -1);
                }

            } else {
                chatAttendee = new ConfChatAttendeeItem(
                    getString(ChatResourceHelper.getChatToAllResId()),
                            null,
                        0L, null,
                        -1);
            }
        }

        // The parent gives the width used to fit the name and is relaid out at the end.
        final ViewParent tempParent = currentItemText.getParent();
        // Role 0 with a non-empty name gets the label that also names hosts and panelists, with
        // the name shortened to fit when the parent has been measured.
        if (chatAttendee.role == 0
                && tempParent instanceof ViewGroup && !TextUtils.isEmpty(chatAttendee.name)) {
            final ViewGroup parent = (ViewGroup) tempParent;
            // A width of 0 means the parent has not been measured yet, so the name goes in whole
            // without shortening.
            if (parent.getMeasuredWidth() > 0) {
                // Formatting with an empty name leaves only the fixed text of the label, whose
                // width is what the name must leave room for.
                String ccLabelFormat = getString(R.string.zm_webinar_txt_label_ccPanelist, "", getString(R.string.zm_webinar_txt_hosts_and_panelists_245295));
                TextPaint paint = currentItemText.getPaint();
                // Without a paint nothing can be measured, so only the bare name is shown and the
                // method returns early, skipping the private-chat lock, the save and the relayout
                // below.
                if (paint == null) {
                    currentItemText.setText(chatAttendee.name);
                    chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
                    return;
                }
                // room left for the name once the label text and paddings are taken off
                float labelWidth = paint.measureText(ccLabelFormat);
                // Example: parent width 600, right padding 20, compound paddings 10 and 30, left
                // edge 40 and label width 200 leave 600-20-10-30-40-200 = 300 px for the name.
                float nameWidth = parent.getMeasuredWidth() - parent.getPaddingRight() - currentItemText.getCompoundPaddingLeft()
                        - currentItemText.getCompoundPaddingRight() - currentItemText.getLeft() - labelWidth;
                // A name wider than nameWidth is cut at the end with an ellipsis; a shorter name
                // is kept as it is.
                CharSequence subName = TextUtils.ellipsize(chatAttendee.name, paint, nameWidth, TextUtils.TruncateAt.END);
                currentItemText.setText(
                            getString(R.string.zm_webinar_txt_label_ccPanelist,
                                subName,
                                getString(R.string.zm_webinar_txt_hosts_and_panelists_245295)));
            } else {
                currentItemText.setText(
                        getString(R.string.zm_webinar_txt_label_ccPanelist,
                            chatAttendee.name,
                                getString(R.string.zm_webinar_txt_hosts_and_panelists_245295)));
            }
            chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
        } else if (chatAttendee.role == 2
                || chatAttendee.role == 1) {
            // Roles 1 and 2 get a direct-message prefix in the warning colour. The span is set
            // before the name is appended and is exclusive at both ends, so the name keeps the
            // default colour.
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.zm_webinar_txt_direct_message_label_185482));
            ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zm_txt_warn)),
                    0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.append(chatAttendee.name);
            currentItemText.setText(ssBuilder);
            chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
        } else {
            // Any other role shows the plain name; for attendees it may also lock the picker so
            // the target cannot be changed.
            if (isAttendee) {
                // nodeID 0 is the chat-to-all item built above; these branches treat 0 and 3
                // together.
                if (chatAttendee.nodeID != 0 && chatAttendee.nodeID != 3) {
                    // For any other target except nodeID 1, the picker is locked when the target
                    // is a type-1 user under privilege 3 and hasAnyPrivilegedUser returns false.
                    if (chatAttendee.nodeID != 1
                            && ConfChatHelper.isUserOfType(1, chatAttendee.nodeID)
                            && ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3
                            && !hasAnyPrivilegedUser()) {
                        currentItemText.setEnabled(false);
                        chatBuddyPanel.setEnabled(false);
                        currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } else if (ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3) {
                    currentItemText.setEnabled(false);
                    chatBuddyPanel.setEnabled(false);
                    currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (messageInput != null) {
                    // Attendees get their hint refreshed on every redraw; non-attendees get it in
                    // the lifecycle methods instead.
                    messageInput.setHint(getSendHintResId());
                }
            }
            currentItemText.setText(chatAttendee.name);
            chatBuddyPanel.setContentDescription(getString(R.string.zm_webinar_txt_send_to) + currentItemText.getText());
        }
        // With private chat off an attendee's picker stays locked, whatever the branches above decided.
        IDefaultConfContext mainContext = ConfContextHelper.getInstance().getDefaultConfContext();
        if (isAttendee && mainContext != null && mainContext.isPrivateChatOFF()) {
            currentItemText.setEnabled(false);
            chatBuddyPanel.setEnabled(false);
            currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The chosen target is saved to ChatAttendeeManager except while restoring;
        // onConfContextReady reads that saved value back when it has no target.
        if (chatAttendee != null) {
            if (!isRestoring) {
                ChatAttendeeManager.getInstance().saveChatAttendee(chatAttendee);
            }
            // The send button's spoken description follows the current target.
            sendButton.setContentDescription(chatAttendee.getSendContentDescription(getActivity()));
        }

        // The label text and its width have changed, so the parent is relaid out and redrawn.
        if (tempParent instanceof ViewGroup) {
            ((ViewGroup) tempParent).requestLayout();
            ((ViewGroup) tempParent).invalidate();
        }
    }

    @Override
    protected void refreshInputState() {
        // Read first, but only tested after the two disable checks and the moderator block below.
        IDefaultConfStatus confStatus = ConfContextHelper.getInstance().getConfStatus();
        // The DLP check comes first, then the in-meeting disable. Each one hides the send and
        // picker panels and returns, so nothing later can show them again.
        if (ConfStatusHelper.isChatDisabledByDlp()) {
            setInputEnabled(0, false);
            disabledAlertPanel.setVisibility(View.VISIBLE);
            disabledAlertText.setText(R.string.zm_chat_dlp_disable_chat_344217);
            sendPanel.setVisibility(View.GONE);
            chatBuddyPanel.setVisibility(View.GONE);
            return;
        }
        if (ConfStatusHelper.isChatDisabledInMeeting()) {
            setInputEnabled(0, false);
            disabledAlertPanel.setVisibility(View.VISIBLE);
            disabledAlertText.setText(R.string.zm_disable_in_meeting_93170);
            sendPanel.setVisibility(View.GONE);
            chatBuddyPanel.setVisibility(View.GONE);
            return;
        }
        // Hosts, co-hosts and BO moderators get all panels shown here. For them the method does
        // nothing more, since the rest applies only to attendees.
        if (ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
            disabledAlertPanel.setVisibility(View.GONE);
            sendPanel.setVisibility(View.VISIBLE);
            chatBuddyPanel.setVisibility(View.VISIBLE);
            if (messageInput != null) {
                messageInput.setHint(getSendHintResId());
            }
        }
        // Without a conference status the attendee rules below are skipped and updateAttendeeView
        // is not called.
        if (confStatus == null) {
            return;
        }
        if (isAttendee) {
            // Attendees with chat turned off get the same disabled layout as the checks above.
            if (!ConfContextHelper.getInstance().getConfContext().isAllowAttendeeOrWaitingRoomerChat()) {
                // chat is disabled for attendees
                setInputEnabled(0, false);
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(R.string.zm_webinar_txt_chat_disabled_65892);
                sendPanel.setVisibility(View.GONE);
                chatBuddyPanel.setVisibility(View.GONE);
            } else {
                disabledAlertPanel.setVisibility(View.GONE);
                sendPanel.setVisibility(View.VISIBLE);
                // A fixed chat target hides the picker, since the target cannot be chosen.
                chatBuddyPanel.setVisibility(ConfChatHelper.isFixedChatTarget() ? View.GONE : View.VISIBLE);
                // When chat is not enabled the method returns here, before the privilege rules and
                // before updateAttendeeView.
                if (!chatEnabled) {
                    return;
                }
                int privilege = ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge();
                if (ConfChatHelper.isFixedChatTarget()) {
                    // A fixed target is always reset, whatever the privilege.
                    resetChatAttendee();
                } else if (privilege == 3) {
                    // Under privilege 3 the chat-to-all item, nodeID 0, is not kept and is
                    // replaced through resetChatAttendee; a specific target stays.
                    if (chatAttendee == null || chatAttendee.nodeID == 0) {
                        resetChatAttendee();
                    }
                } else if (privilege == 2) {
                    // Under privilege 2 a missing target or nodeID 0 becomes the
                    // hosts-and-panelists item with nodeID 1 and role -1; any other target is
                    // kept.
                    if (chatAttendee == null) {
                        // default target is hosts and panelists
                        chatAttendee = new ConfChatAttendeeItem(
                                getString(R.string.zm_webinar_txt_hosts_and_panelists_245295),
                                null,
                                1L,
                                null,
                                -1);
                    } else {
                        if (chatAttendee.nodeID == 0) {
                            // modify the nodeid
                            chatAttendee.name = getString(R.string.zm_webinar_txt_hosts_and_panelists_245295);
                            chatAttendee.nodeID = 1L;
                            chatAttendee.role = -1;
                            chatAttendee.guid = null;
                        }
                    }
                } else if (privilege == 4) {
                    // Privilege 4 disables the input, but the visibility set just above is
                    // overwritten and the target is still redrawn below.
                    setInputEnabled(0, false);
                    disabledAlertPanel.setVisibility(View.VISIBLE);
                    disabledAlertText.setText(R.string.zm_webinar_txt_chat_disabled_65892);
                    sendPanel.setVisibility(View.GONE);
                    chatBuddyPanel.setVisibility(View.GONE);
                }
            }
            // Runs for attendees both when chat is allowed and when it is disabled, but not after
            // the early return above.
            updateAttendeeView(false);
        }
    }

    @Override
    public void onUserStatusUpdated() {
        // The role is worked out again on every status change, so a user who gains or loses host
        // rights moves to the other branch below.
        CmmUser myself = MyUserHelper.getMyself();
        if (myself != null) {
            isAttendee = !myself.isHost() && !myself.isCoHost() && !myself.isBOModerator();
        }
        IDefaultConfContext mainContext = ConfContextHelper.getInstance().getDefaultConfContext();
        // Without the main context the panels are not touched.
        if (mainContext == null) {
            return;
        }
        if (isAttendee) {
            // Locks the picker and removes its arrow while private chat is off.
            if (mainContext.isPrivateChatOFF()) {
                chatBuddyPanel.setEnabled(false);
                currentItemText.setEnabled(false);
                currentItemText.setCompoundDrawables(null, null, null, null);
            }
            // refreshInputState may redraw through updateAttendeeView, whose closing check locks
            // the picker again while private chat is off.
            refreshInputState();
        } else {
            // Non-attendees always get every panel shown here; refreshInputState is not called for
            // them in this method.
            disabledAlertPanel.setVisibility(View.GONE);
            sendPanel.setVisibility(View.VISIBLE);
            chatBuddyPanel.setVisibility(View.VISIBLE);

            if (messageInput != null) {
                messageInput.setHint(getSendHintResId());
            }
        }
    }

    @Override
    void onConfContextReady(IDefaultConfContext mainContext) {
        // Same role rule as onUserStatusUpdated.
        final CmmUser myself = MyUserHelper.getMyself();
        if (myself != null) {
            isAttendee = !myself.isHost() && !myself.isCoHost() && !myself.isBOModerator();
        }
        // A non-attendee with private chat on and no target takes the one passed in the fragment
        // arguments under "EXTRA_CHAT_ITEM".
        if (!isAttendee && chatAttendee == null
                && !mainContext.isPrivateChatOFF()) {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                chatAttendee = (ConfChatAttendeeItem) bundle.getSerializable("EXTRA_CHAT_ITEM");
            }
        }

        if (isAttendee) {
            // With private chat off an attendee's picker is locked and the argument target is not
            // read. Otherwise the argument target is used only when none is set yet.
            if (mainContext.isPrivateChatOFF()) {
                chatBuddyPanel.setEnabled(false);
                currentItemText.setEnabled(false);
                currentItemText.setCompoundDrawables(null, null, null, null);
            } else {
                final Bundle bundle = getArguments();
                if (bundle != null && chatAttendee == null) {
                    chatAttendee = (ConfChatAttendeeItem) bundle.getSerializable("EXTRA_CHAT_ITEM");
                }
            }
            // Falls back to the target saved by updateAttendeeView, except while restoring.
            if (chatAttendee == null && !isRestoring) {
                chatAttendee = ChatAttendeeManager.getInstance().getSavedChatAttendee();
            }
        } else {
            if (messageInput != null) {
                messageInput.setHint(getSendHintResId());
            }
        }
        // Gives non-attendees the same saved-target fallback; for attendees it repeats the attempt
        // above.
        if (chatAttendee == null && !isRestoring) {
            chatAttendee = ChatAttendeeManager.getInstance().getSavedChatAttendee();
        }
        // When chat is not enabled and there is still no target, the chat-to-all item with nodeID
        // 0 is used.
        if (!chatEnabled && chatAttendee == null) {
            chatAttendee = new ConfChatAttendeeItem(getString(
                    ChatResourceHelper.getChatToAllResId()),
                    null,
                    0L, null,
                    -1);
        }
        // Applies the panel rules once the target has been settled.
        refreshInputState();
    }

    @Override
    public void showMessageReply(final MMMessageItem item) {
        // Replying only retargets when both silentModeBlocks and chatEnabled are set, and never
        // for attendees.
        if (silentModeBlocks && chatEnabled) {
            if (isAttendee) {
                return;
            }
            ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
            if (messenger == null) {
                return;
            }
            CmmUser myUserInfo = MyUserHelper.getMyself();
            // The local user must be known and have a screen name, and the message must have a
            // sender name.
            if (myUserInfo == null || TextUtils.isEmpty(myUserInfo.getScreenName())) {
                return;
            }

            if (TextUtils.isEmpty(item.getSenderName())) {
                return;
            }
            // A reply to one's own message is ignored; the sender's JID is mapped to a meeting
            // user ID and compared with the local user's ID.
            if (myUserInfo.getScreenName() != null && StringCheckHelper.isSameString(myUserInfo.getConfUserID(), messenger.getZoomMeetUserId(item.senderJid))) {
                return;
            }

            ConfChatAttendeeItem attendee = null;
            CmmUserList userList = UserListHelper.getUserList();
            if (userList == null) {
                return;
            }
            // The sender must still be in the meeting's user list; otherwise the target stays as
            // it was.
            CmmUser user = userList.getUserByUserId(messenger.getZoomMeetUserId(item.senderJid));
            if (user != null) {
                attendee = new ConfChatAttendeeItem(user);
            }
            if (attendee != null) {
                chatAttendee = attendee;
            } else {
                return;
            }
            // The label is redrawn for the new target before the input is updated and the soft
            // keyboard is opened on messageInput.
            updateAttendeeView(false);
            setInputEnabled(0, false);
            KeyboardUtil.showSoftKeyboard(getActivity(), messageInput);
        }
    }

    @Override
    public boolean canSendMessage(MMMessageItem messageItem) {
        final IDefaultConfStatus confStatus = ConfContextHelper.getInstance().getConfStatus();
        // With no conference status nothing can be sent.
        if (confStatus == null) {
            showNoPermissionTip();
            return false;
        }

        // check attendees chat privilege
        int privilege = ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge();
        // Privilege 4 blocks non-moderators unless the target is fixed. With a message item, the
        // toast names the other party of that message.
        if (privilege == 4
                && !ConfChatHelper.isFixedChatTarget()
                && !ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
            if (messageItem != null) {
                // For an incoming message the toast names the sender.
                if (messageItem.isIncomingMessage()) {
                    ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                            messageItem.getSenderName()), Toast.LENGTH_LONG, Gravity.CENTER);
                } else {
                    // With no receiver name, the receiver is looked up by JID. If any step finds
                    // nothing, the toast falls back to the chat-to-all label.
                    if (TextUtils.isEmpty(messageItem.receiverName)) {
                        final ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
                        if (messenger != null) {
                            final CmmUserList userList = UserListHelper.getUserList();
                            if (userList != null) {
                                final CmmUser user = userList.getUserByUserId(messenger.getZoomMeetUserId(messageItem.receiverJid));
                                if (user != null) {
                                    ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                                            user.getScreenName()), Toast.LENGTH_LONG, Gravity.CENTER);
                                    return false;
                                }
                            }
                        }
                        ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                                getString(ChatResourceHelper.getChatToAllResId())), Toast.LENGTH_LONG, Gravity.CENTER);
                     } else {
                        ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                                messageItem.receiverName), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
            }
            // Refused whether or not a message item was given.
            return false;
        }
        // Under privilege 3 a non-moderator cannot reply in session type 0. In session type 3 the
        // reply is refused only when the other party is found in the user list and is not a host,
        // co-host or BO moderator; an unknown user passes.
        if (privilege == 3
                && !ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
            if (messageItem != null) {
                if (messageItem.sessionType == 0) {
                    ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                            getString(ChatResourceHelper.getChatToAllResId())), Toast.LENGTH_LONG, Gravity.CENTER);
                    return false;
                }
                if (messageItem.sessionType == 3) {
                    if (messageItem.isIncomingMessage()) {
                        if (!StringCheckHelper.isEmptyOrNull(messageItem.senderUserId)) {
                            CmmUserList userList = UserListHelper.getUserList();
                            if (userList != null) {
                                CmmUser user = userList.getUserByUserId(messageItem.senderUserId);
                                if (user != null) {
                                    if (!user.isHost()
                                            && !user.isCoHost()
                                            && !user.isBOModerator()) {
                                        ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                                                user.getScreenName()), Toast.LENGTH_LONG, Gravity.CENTER);
                                        return false;
                                    }
                                }
                            }
                        }
                    } else {
                        if (!StringCheckHelper.isEmptyOrNull(messageItem.receiverUserId)) {
                            CmmUserList userList = UserListHelper.getUserList();
                            if (userList != null) {
                                CmmUser user = userList.getUserByUserId(messageItem.receiverUserId);
                                if (user != null) {
                                    if (!user.isHost()
                                            && !user.isCoHost()
                                            && !user.isBOModerator()) {
                                        ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                                                user.getScreenName()), Toast.LENGTH_LONG, Gravity.CENTER);
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The waiting-room alert stays visible after this refusal; onSendResult hides it again
        // after a later successful send.
        if (chatAttendee != null && chatAttendee.nodeID == 2) {
            // only hosts, co-hosts and BO moderators can send to the waiting room
            if (!ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(getString(R.string.zm_webinar_txt_only_host_cohost_send_waiting_room_chat_122046));
                return false;
            }
        }

        // Applies only with a message item and when the local user is not in silent mode; the
        // other party of the message is then checked for silent mode.
        final CmmUser myUserInfo = ConfContextHelper.getInstance().getUserList().getMyself();
        if (messageItem != null && myUserInfo != null && !myUserInfo.inSilentMode()) {
            ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
            if (messenger == null) {
                // Without the messenger the message is refused.
                return false;
            }
            if (messageItem.isIncomingMessage()) {
                CmmUserList userList = ZmChatMultiInstHelper.getInstance().getUserList();
                String jid = messenger.getZoomMeetUserId(messageItem.senderJid);
                // An empty ID or a missing user list returns true at once, so the target checks
                // further down are not run for this message.
                if (StringCheckHelper.isEmptyOrNull(jid)) {
                    return true;
                }
                if (userList == null) {
                    return true;
                }
                CmmUser receiver = userList.getUserByUserId(jid);
                if (receiver != null && receiver.inSilentMode()) {
                    ToastUtils.showResToast(R.string.zm_meeting_txt_wr_msg_tip_429180, Toast.LENGTH_LONG);
                    return false;
                }
            } else {
                CmmUserList userList = ZmChatMultiInstHelper.getInstance().getUserList();
                String jid = messageItem.receiverUserId;
                // For an outgoing message the receiver's user ID is used directly, with the same
                // early return of true.
                if (StringCheckHelper.isEmptyOrNull(jid)) {
                    return true;
                }
                if (userList == null) {
                    return true;
                }
                CmmUser receiver = userList.getUserByUserId(jid);
                if (receiver != null && receiver.inSilentMode()) {
                    ToastUtils.showResToast(R.string.zm_meeting_txt_wr_msg_tip_429180, Toast.LENGTH_LONG);
                    return false;
                }
            }
        }

        // Any nodeID other than 0, 1, 2, 3 and -1 is treated as a single user and looked up by
        // that ID.
        if (chatAttendee != null
                && chatAttendee.nodeID != 0
                && chatAttendee.nodeID != 3
                && chatAttendee.nodeID != 2
                && chatAttendee.nodeID != 1
                && chatAttendee.nodeID != -1) {
            CmmUser user = ConfContextHelper.getInstance().getUserList().getUserById(chatAttendee.nodeID);
            // If either side lacks private chat support, a toast is shown 60 dp below the top of
            // the screen and the send is refused.
            if ((myUserInfo != null && !myUserInfo.isSupportPrivateChatMsg())
                    || (user != null && !user.isSupportPrivateChatMsg())) {
                String name = chatAttendee != null ? chatAttendee.name : "";
                final Context context = getContext();
                if (context != null) {
                    ToastUtils.showOffsetToast(getString(R.string.zm_webinar_msg_chat_restricted_391575, name),
                            Toast.LENGTH_LONG, Integer.valueOf(Gravity.TOP), 0, DisplayUtils.dip2px(context, 60.0f));
                }
                return false;
            }
            // The send passes only when the user exists and either cross-BO chat is allowed or the
            // user is not in a BO meeting; otherwise the alert says the user is not in the
            // session.
            if (user != null
                    && (ConfChatHelper.isCrossBOChatAllowed() || !user.isInBOMeeting())) {
            } else {
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(getString(R.string.zm_webinar_txt_chat_attendee_not_session_11380, chatAttendee.name));
                return false;
            }
        }

        // check whether an attendee may send to the selected target
        if (isAttendee) {
            // An attendee under privilege 3 cannot send to no target or to nodeID 0 or 3.
            if (chatAttendee == null
                    || chatAttendee.nodeID == 0
                    || chatAttendee.nodeID == 3) {
                if (privilege == 3) {
                    showNoPermissionTip();
                    return false;
                }
            } else {
                // Under privilege 3 any other target except nodeID 1 needs
                // isChatAllowedWithUser(1, nodeID).
                if (chatAttendee.nodeID != 1
                        && privilege == 3
                        && !ConfChatHelper.isChatAllowedWithUser(1, chatAttendee.nodeID)) {
                    showNoPermissionTip();
                    return false;
                }
            }
        }

        if (isAttendee) {
            // When the target is not fixed, privilege 5 is checked as well, but only for targets
            // that ZmChatMultiInstHelper can resolve to a user; the toast names the target. An
            // attendee who passes is allowed.
            if (!ConfChatHelper.isFixedChatTarget()) {
                if (chatAttendee != null
                        && chatAttendee.nodeID != 0
                        && chatAttendee.nodeID != 1
                        && (privilege == 3
                        || privilege == 5)
                        && ZmChatMultiInstHelper.getInstance().getUserById(chatAttendee.nodeID) != null
                        && !ConfChatHelper.isChatAllowedWithUser(1, chatAttendee.nodeID)) {
                    if (getContext() != null) {
                        ToastUtils.showGravityToast(getString(R.string.zm_webinar_msg_no_permisson_11380,
                                chatAttendee.name), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    return false;
                }
            }
            return true;
        } else {
            // A non-attendee needs a target. nodeID 0 always passes, and nodeID 3 needs
            // cc-panelist chat to be allowed.
            if (chatAttendee == null) {
                return false;
            }
            if (chatAttendee.nodeID == 0) {
                return true;
            }
            if (chatAttendee.nodeID == 3) {
                if (ConfChatHelper.isCcPanelistsChatAllowed()) {
                    return true;
                }
                disabledAlertPanel.setVisibility(View.VISIBLE);
                disabledAlertText.setText(getString(R.string.zm_webinar_txt_chat_attendee_not_session_11380, chatAttendee.name));
                return false;
            }
            // nodeIDs 1 and 2 pass; 2 has already passed the moderator check above.
            if (chatAttendee.nodeID == 2
                    || chatAttendee.nodeID == 1) {
                return true;
            }
            // nodeID -1 is refused through onSendResult(false). isAttendee is false here, so that
            // call can only show the failure toast and refresh the UI.
            if (chatAttendee.nodeID == -1) {
                onSendResult(false);
                return false;
            }
            ConfContextHelper.getInstance().getUserList().getUserById(chatAttendee.nodeID);
        }

        // Reached only by a non-attendee whose target is a specific user that passed the user
        // checks above.
        return true;
    }
}
