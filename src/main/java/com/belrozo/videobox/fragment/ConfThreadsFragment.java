/*
 * Runs the in-meeting chat screen: a thread list with a meeting title bar, a chat input panel,
 * per-message menus, emoji reactions, comment threads and message editing, built on
 * MMThreadsBaseFragment. startThreads packs the launch arguments and opens the fragment through
 * SimpleActivity. createHeaderView inflates the title bar and caches its views, and setupTitleBar
 * and onCheckInTeamChatResult then use those views, so the header must exist before either runs.
 * initInputFragment installs a webinar or meeting input fragment into panelActions, and the menu,
 * reply and edit paths talk to that fragment through the shared chatInputFragment field.
 * checkInTeamChat sends a team-chat check request, and onCheckInTeamChatResult stores the answer
 * in ConfContextHelper, shows or hides the jump button and may pop a sticker tip.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belrozo.videobox.MMCommentActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.chat.ZmChatMultiInstHelper;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.model.ThreadUnreadInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.zmurl.StatusSync;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.sticker.PMCStickerTip;
import com.belrozo.videobox.view.mm.sticker.PMCStickerView;

import java.util.ArrayList;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ChatHelper;
import us.zoom.proguard.ConfChatHelper;
import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.ConfLayoutHelper;
import us.zoom.proguard.ContextMenuItem;
import us.zoom.proguard.DeviceLayoutUtil;
import us.zoom.proguard.EmojiItem;
import us.zoom.proguard.EventTracker;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ThreadReadStatusHelper;
import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.UserListHelper;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Of the arguments startThreads writes, this class reads only chat_send_enable and EXTRA_CHAT_ITEM
 * itself, plus anchorMsg when it is present.
 */
public class ConfThreadsFragment extends MMThreadsBaseFragment {

    /**
     * Serves as the log tag and is also returned by getTitleText; setupTitleBar sets the title
     * that users see.
     */
    public static final String TAG = "ConfThreadsFragment";

    /**
     * The header views below stay null until createHeaderView assigns them, and several methods
     * dereference them without a null check.
     */
    private Button backButton;
    private TextView titleView;
    private TextView moderationView;
    private ImageView muteButton;
    private ImageView jumpToTeamChatButton;
    /**
     * Starts true and is replaced in initInputFragment by the chat_send_enable argument, which is
     * then forwarded to the input fragment.
     */
    private boolean chatSendEnabled = true;

    private ChatHelper chatHelper;

    /** The one the chat was opened for (its arguments' EXTRA_CHAT_ITEM); null when none. */
    protected ConfChatAttendeeItem chatTarget;

    /**
     * Returns null for every messenger, so this screen supplies no group session through this
     * hook.
     */
    @Override
    protected ZoomChatSession getGroupSession(ZoomMessenger zoomMessenger) {
        return null;
    }

    /**
     * Likewise returns null for every messenger; no buddy session comes from this class.
     */
    @Override
    protected ZoomChatSession getBuddySession(ZoomMessenger zoomMessenger) {
        return null;
    }

    /**
     * Configuration changes get no extra handling here.
     */
    @Override
    protected void applyConfiguration(Configuration newConfig) {
    }

    /**
     * Always the constant TAG.
     */
    @Override
    protected String getTitleText() {
        return TAG;
    }

    /**
     * This screen reports no title bar height and returns 0.
     */
    @Override
    protected int getTitleBarHeight() {
        return 0;
    }

    /**
     * Nothing extra is done once the view is ready.
     */
    @Override
    protected void onViewReady() {

    }

    /**
     * Open-team-chat info and open results are accepted and ignored; only updates and check-in
     * results are acted on.
     */
    @Override
    protected void onOpenTeamChatInfo(IMProtos.PMCOpenTeamChatInfo info) {

    }

    @Override
    protected void onOpenTeamChatResult(ZMsgProtos.PMCOpenTeamChatRespResult respResult) {

    }

    @Override
    protected void onTeamChatUpdated(ZMsgProtos.PMCTeamChatUpdatedInfo info) {
        // Re-sends the check-in request so that the jump button and the tips reflect the updated
        // team chat.
        checkInTeamChat();
    }

    /**
     * Returns null, not an empty list, when message menus are turned off. Otherwise each item
     * pairs a label with an action id. Example: a type 0 message in state 2 with copy allowed, not
     * recalled, quoting allowed in groupId, no anchor, edit and delete allowed, not E2E and not a
     * thread message yields copy (21), quote (22), edit (24) and delete (69, tinted). Reply (6) is
     * skipped because it needs isThreadMessage.
     */
    @Override
    protected ArrayList<ContextMenuItem> buildMenuItems(FragmentActivity activity,
            MMMessageItem messageItem, ZoomMessenger zoomMessenger, ZoomBuddy myself) {
        if (!ConfChatHelper.isMessageMenuEnabled()) {
            return null;
        }
        ArrayList<ContextMenuItem> menuItems = new ArrayList<>();

        // States 4, 1 and 6 are the flagged states. In every type group, a flagged message gets
        // only the untinted delete entry (72) instead of reply, edit and tinted delete.
        boolean isFileTransferFail = messageItem.messageState == 4;
        boolean isFile = messageItem.messageState == 1;
        boolean isSticker = messageItem.messageState == 6;

        // resend
        if (isFileTransferFail && messageItem.messageType != 44) {
            menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_mm_lbl_resend_message),
                    66));
        }
        boolean canDeleteMessage = ConfChatHelper.canDeleteMessage(messageItem);
        boolean isRecalledMessage = messageItem.isRecalled();

        boolean canCopyText = ConfChatHelper.canCopyText();
        boolean canReply = ConfChatHelper.canReply(messageItem);

        // E2E rules apply when the message itself is E2E or when the messenger's E2E option equals
        // 2.
        boolean isE2Efeature = messageItem.isE2EMessage || zoomMessenger.e2eGetMyOption() == 2;
        boolean canEditMessage = ConfChatHelper.canEditMessage(messageItem);
        // Three type groups. Only the first can offer copy, quote and edit; the other two offer
        // only reply and delete.
        switch (messageItem.messageType) {
            // text message
            case 0:
            case 1:
            case 59:
            case 60: {

                // copy
                if (canCopyText && !TextUtils.isEmpty(messageItem.message)) {
                    // Types 59 and 60 share this case but never get copy or quote; only types 0
                    // and 1 do.
                    if (messageItem.messageType == 1
                            || messageItem.messageType == 0) {
                        menuItems.add(new ContextMenuItem(
                                activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21));
                        // Quoting needs four conditions: the message is not recalled, quoting is
                        // enabled, no anchor message is being viewed, and the session groupId
                        // allows quotes.
                        if (!isRecalledMessage && UrlHelper.isQuoteEnabled() && anchorInfo == null) {
                            if (UrlHelper.canQuoteInSession(groupId)) {
                                menuItems.add(new ContextMenuItem(
                                        activity.getString(R.string.zm_mm_lbl_quote_text_268214),
                                        22));
                            }
                        }
                    }
                }
                if (!isFileTransferFail && !isFile && !isSticker) {
                    // reply
                    if (canReply && messageItem.isThreadMessage) {
                        menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    // edit
                    if (canEditMessage) {
                        // An E2E message is editable only if the messenger allows E2E edits and
                        // its state is 7 or 2. A non-E2E message needs only canEditMessage.
                        boolean canEdit = isE2Efeature && zoomMessenger.e2eGetCanEditMessage()
                                && (messageItem.messageState == 7
                                || messageItem.messageState == 2);
                        // Editing is also withheld whenever an anchor message is being viewed.
                        if ((!isE2Efeature || canEdit) && anchorInfo == null) {
                            menuItems.add(
                                    new ContextMenuItem(
                                            activity.getString(R.string.zm_mm_lbl_edit_message_19884),
                                            24));
                        }
                    }
                    // delete
                    if (canDeleteMessage) {
                        // The normal-path delete uses id 69 with the destructive colour; the
                        // flagged-state path below uses id 72 without a colour.
                        menuItems.add(new ContextMenuItem(
                                activity.getString(R.string.zm_lbl_delete), 69,
                                getResources().getColor(R.color.zm_v2_txt_desctructive)));
                    }
                    break;
                }
                // delete
                menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            // Reply and delete only, with the same flagged-state fallback as the text group.
            case 10:
            case 11:
            case 27:
            case 28:
            case 45:
            case 46:
            case 56:
            case 57:
                if (!isFileTransferFail && !isFile && !isSticker) {
                    // reply
                    if (canReply && messageItem.isThreadMessage) {
                        menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    // delete
                    if (canDeleteMessage) {
                        menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_delete), 69,
                                getResources().getColor(R.color.zm_v2_txt_desctructive)));
                    }
                } else {
                    // delete
                    menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_delete), 72));
                }
                break;

            // Same logic as the previous group, for a different set of types.
            case 2:
            case 3:
            case 4:
            case 5:
            case 62:
            case 63:
            case 76:
            case 77:
                if (!isFileTransferFail && !isFile && !isSticker) {
                    // reply
                    if (canReply && messageItem.isThreadMessage) {
                        menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }

                    // delete
                    if (canDeleteMessage) {
                        menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_delete), 69,
                                getResources().getColor(R.color.zm_v2_txt_desctructive)));
                    }
                } else {
                    // delete
                    menuItems.add(new ContextMenuItem(activity.getString(R.string.zm_lbl_delete), 72));
                }
                break;
            // Any other type adds nothing here, so the result may be an empty, non-null list.
            default:
                break;
        }
        return menuItems;
    }

    @Override
    protected void initInputFragment(String sessionId) {
        // The anchor is read from the anchorMsg argument only while anchorInfo is unset, so a
        // value already held is kept.
        if (anchorInfo == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                anchorInfo = (MMContentMessageAnchorInfo) bundle.getSerializable("anchorMsg");
            }
        }
        // With an anchor message, the screen gets no input panel at all.
        if (anchorInfo != null) return;
        if (isStateSaved()) return;

        // A restricted group needs an owner or admin, and an unrestricted one needs
        // isNotRestrictedChat. Failing either returns at once. Passing them still requires
        // one-to-one chat to be allowed and not restricted, and sessionId to be non-empty;
        // otherwise nothing is installed and nothing is logged.
        if ((isGroupRestricted() && !isCurrentUserOwnerOrAdmin())
                || (!isGroupRestricted() && !isNotRestrictedChat())) {
            return;
        } else if ((isOneToOneAllowed() && !isOneToOneRestricted())) {
            if (!TextUtils.isEmpty(sessionId)) {
                // Uses the base class's fragment manager of type 2; if there is none, the failure
                // is logged and no input panel is installed.
                FragmentManager fragmentManager = getFragmentManagerByType(2);
                if (fragmentManager == null) {
                    ZMLog.e(TAG, "initInputFragment failed");
                    return;
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                IDefaultConfContext defaultConfContext = ConfContextHelper.getInstance().getConfContext();
                // A webinar context gets the webinar input; no context, or a non-webinar one, gets
                // the normal meeting input.
                if (defaultConfContext != null && defaultConfContext.isWebinar()) {
                    chatInputFragment = new WebinarChatInputFragment();
                } else {
                    chatInputFragment = new MeetingNormalChatInputFragment();
                }
                // The back reference and keyboard detector are wired before the arguments are set
                // and the transaction commits.
                chatInputFragment.setThreadsFragment(this);
                chatInputFragment.setKeyboardDetector(keyboardDetector);

                Bundle bundle = getArguments();
                ConfChatAttendeeItem userItem = null;
                if (bundle != null) {
                    userItem = (ConfChatAttendeeItem) bundle.getSerializable("EXTRA_CHAT_ITEM");
                }
                // chatTarget is overwritten on each install, including with null when the argument
                // is absent. The item is copied into the input arguments only when present.
                chatTarget = userItem;
                Bundle args = new Bundle();
                if (userItem != null) {
                    args.putSerializable("EXTRA_CHAT_ITEM", userItem);
                }

                // Defaults to true when there are no arguments or the key is absent, so only an
                // explicit false disables sending. startThreads always writes the key from
                // canSendChat.
                chatSendEnabled = getArguments() == null || getArguments().getBoolean("chat_send_enable", true);
                args.putBoolean("chat_send_enable", chatSendEnabled);
                args.putString("sessionId", sessionId);
                // The input fragment receives isGroupRestricted() under the isAnnounceMent key.
                args.putBoolean("isAnnounceMent", isGroupRestricted());

                chatInputFragment.setArguments(args);
                // replace, not add, so a repeated call swaps out the earlier input fragment in
                // panelActions instead of stacking another one.
                fragmentTransaction.replace(R.id.panelActions, chatInputFragment);
                // Allowing state loss keeps the commit from throwing if state is saved between the
                // isStateSaved check and this line.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    // Shows the sticker tip at the anchor, waiting for layout if the anchor has not been measured yet
    private void positionSticker(View anchor, int titleRes, int textRes) {
        // Shows no tip when the fragment is detached. It also shows none when stickerPanel is
        // null, which happens whenever setupTitleBar did not create it because PMC was off, or
        // when the anchor is null.
        if (!isAdded()) {
            return;
        }
        if (stickerPanel == null || anchor == null) {
            return;
        }
        // A measured height above zero means the anchor has been laid out, so the tip can be
        // placed now, pointing up.
        if (anchor.getMeasuredHeight() > 0) {
            stickerPanel.show(anchor, titleRes, textRes, null, PMCStickerView.StickerDirection.UP);
        } else {
            // Otherwise the tip waits for the anchor's next layout pass.
            anchor.addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v,
                                int left,
                                int top,
                                int right,
                                int bottom,
                                int oldLeft,
                                int oldTop,
                                int oldRight,
                                int oldBottom) {
                            stickerPanel.show(anchor, titleRes, textRes, null, PMCStickerView.StickerDirection.UP);
                            // Removing itself inside the callback makes the listener fire once, so
                            // later relayouts do not show the tip again.
                            anchor.removeOnLayoutChangeListener(this);
                        }
                    });
        }
    }

    @Override
    public void showMessageMenu(View anchor, MMMessageItem mmMessageItem) {
        // A long press opens the add-reaction UI instead of a context menu; when reactions are
        // disabled for the item, nothing opens.
        if (ConfChatHelper.isReactionDisabled(mmMessageItem)) {
            return;
        }
        onLongClickAddReactionLabel(anchor, mmMessageItem);
    }

    @Override
    public void onMessageItemAction(View view, int position, MMMessageItem mmMessageItem, CharSequence charSequence) {
        // The meeting input fragment can veto the action for this item before any other check.
        if (chatInputFragment instanceof ZmMeetingChatInputFragment
                && !((ZmMeetingChatInputFragment) chatInputFragment).canSendMessage(mmMessageItem)) {
            return;
        }
        if (charSequence == null || mmMessageItem == null) {
            return;
        }
        // Debounce per emoji: timestampMap is keyed by the emoji text. Example: taps at 5000 ms
        // and 5600 ms give 600 < 1000, so the second is ignored; a tap at 6200 ms gives 1200 and
        // passes. The stamp is stored before the later checks, so an aborted attempt still starts
        // the window.
        Long timeLong = timestampMap.get(charSequence);
        if (timeLong != null && System.currentTimeMillis() - timeLong < 1000) {
            return;
        }
        timestampMap.put(charSequence, System.currentTimeMillis());
        // Adds when no matching template action exists on the item; otherwise removes.
        boolean isAddReaction = !hasMatchingTemplateAction(mmMessageItem, charSequence);
        // The limit check runs before either path, so when the limit is reached the dialog shows
        // and neither an add nor a removal is sent.
        if (mmMessageItem.isReactionLimitReached()) {
            showReactionLimitDialog();
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        // During a stream conflict, the reaction is not sent.
        if (zoomMessenger.isStreamConflict()) {
            return;
        }
        ThreadDataProvider dataProvider = zoomMessenger.getThreadDataProvider();
        if (null == dataProvider) {
            return;
        }
        // The summary is preferred. Without one, the message is cut to its first 20 characters
        // plus "...": a 25-character message becomes 23 characters, and 20 or fewer stay whole. A
        // null message leaves an empty string.
        String msgInfo = "";
        if (!TextUtils.isEmpty(mmMessageItem.messageSummary)) {
            msgInfo = mmMessageItem.messageSummary;
        } else {
            if (mmMessageItem.message != null) {
                if (mmMessageItem.message.length() > 20) {
                    msgInfo = mmMessageItem.message.subSequence(0, 20) + "...";
                } else {
                    msgInfo = mmMessageItem.message.toString();
                }
            }
        }
        String result = "";
        if (isAddReaction) {
            // The positional indexes put the summary first and the emoji key second; the removal
            // text below swaps them.
            String content = String.format("Reacted to \"%1$s\" with %2$s",
                    msgInfo, dataProvider.getEmojiStrKey(charSequence.toString()));
            result = dataProvider.addEmojiForMessage(mmMessageItem.sessionId, mmMessageItem.serverMessageId,
                    dataProvider.getEmojiStrKey(charSequence.toString()), content);
        } else {
            String content = String.format("Removed a %1$s reaction from \"%2$s\"",
                    dataProvider.getEmojiStrKey(charSequence.toString()), msgInfo);
            result = dataProvider.removeEmojiForMessage(mmMessageItem.sessionId, mmMessageItem.serverMessageId,
                    dataProvider.getEmojiStrKey(charSequence.toString()), content);
        }
        // A non-empty result counts as accepted; only then are the row refreshed and the floating
        // text shown. An empty or null result changes nothing on screen.
        if (!StringCheckHelper.isEmptyOrNull(result)) {
            threadsRecyclerView.refreshMessage(mmMessageItem, false);
            showFloatingText(view, position, isAddReaction);
        }
    }

    @Override
    public void onKeyboardOpen() {
        // Only delegates to the base class.
        super.onKeyboardOpen();
    }

    @Override
    protected View createHeaderView() {
        // Inflated with no parent, and the views are cached in fields. The mute and back listeners
        // are attached later in setupTitleBar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zm_mm_thread_titlebar_meeting, null);
        muteButton = view.findViewById(R.id.btnChatMute);
        titleView = view.findViewById(R.id.txtTitle);
        backButton = view.findViewById(R.id.btnBack);
        jumpToTeamChatButton = view.findViewById(R.id.btnChatJumpToTeamChat);
        jumpToTeamChatButton.setOnClickListener(this);
        // Joins the team-chat label and a detail description with a single space.
        jumpToTeamChatButton.setContentDescription(
                String.format("%s %s", getString(R.string.zm_tab_content_team_chat_419860),
                        getString(R.string.zm_sip_sms_session_member_item_detail_desc_137657)));
        moderationView = view.findViewById(R.id.txtModeration);
        // The moderation label is visible only while isMyDlpEnabled is true;
        // updateModerationVisibility applies the same rule afterwards.
        moderationView.setVisibility(ConfContextHelper.getInstance().getConfInst().isMyDlpEnabled() ? View.VISIBLE : View.GONE);
        // The check-in is sent as soon as the jump button exists, because onCheckInTeamChatResult
        // sets that button's visibility.
        checkInTeamChat();
        updateModerationVisibility();

        return view;
    }

    @Override
    protected void openCommentThread(MMMessageItem messageItem, boolean openKeyboard) {
        // Only thread messages open a comment thread, and only in a group. For a non-group thread
        // message the input panel is still hidden, but nothing is launched.
        if (ConfChatHelper.isCommentDisabled(messageItem)) {
            return;
        }
        if (messageItem != null && messageItem.isThreadMessage) {
            ThreadUnreadInfo info = new ThreadUnreadInfo();
            // The boolean selects the list: false gives the at-all ids and true, below, gives the
            // at-me ids, both keyed by the message id.
            info.mAtAllMsgIds = readStatusHelper.getAtAllOrMeMsgIds(messageItem.messageId, false);
            info.mAtMsgIds = readStatusHelper.getAtMsgIds(messageItem.messageId);
            info.mMarkUnreadMsgs = readStatusHelper.getMarkUnreadMsgs(messageItem.messageId);
            info.mAtMeMsgIds = readStatusHelper.getAtAllOrMeMsgIds(messageItem.messageId, true);
            info.autoOpenKeyboard = openKeyboard;
            info.deepLinkMessageId = messageItem.deepLinkMessageId;
            // Unread state is looked up by threadTime; when none exists, readTime and unreadCount
            // keep their defaults.
            ThreadReadStatusHelper.UnreadInfo unreadInfo = readStatusHelper.getUnreadInfo(messageItem.threadTime);
            if (unreadInfo != null) {
                info.readTime = unreadInfo.readTime;
                info.unreadCount = unreadInfo.getUnreadCount();
            }
            MMChatInputFragment chatInputFragment = this.chatInputFragment;
            if (chatInputFragment != null) {
                // The local copy guards against the field changing between the null check and the
                // call.
                chatInputFragment.hideInputPanel();
            }
            Intent intent = new Intent();

            if (isGroup) {
                // Launched with request code 121, and the intent carries no extras of its own.
                MMCommentActivity.showAsActivity(this, groupId, messageItem.messageId, intent,
                        info, 121);
            }

        }
    }

    @Override
    public boolean canHandleMessage(MMMessageItem messageItem) {
        // Every message is accepted.
        return true;
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        // Back goes through onClickBack, which closes the input panel and finishes the fragment.
        if (id == R.id.btnBack) {
            onClickBack();
        } else if (id == R.id.btnChatMute) {
            // Opens a confirmation dialog; the mute state changes only if the user confirms.
            toggleChatNotification();
        } else if (id == R.id.btnChatJumpToTeamChat) {
            ConfChatHelper.jumpToTeamChat();
        }
    }

    @Override
    protected void setupTitleBar() {
        // Title priority: a webinar, checked only while the meeting is connected, comes first,
        // then the waiting room, then meeting chat. With PMC on, the meeting topic replaces the
        // meeting chat title.
        boolean isWebinar = false;
        IDefaultConfInst confInst = ConfContextHelper.getInstance().getConfInst();
        boolean isConfConnected = confInst.isConfConnected();
        if (isConfConnected) {
            IDefaultConfContext defaultConfContext = ConfContextHelper.getInstance().getConfContext();
            if (defaultConfContext != null && defaultConfContext.isWebinar()) {
                isWebinar = true;
            }
        }
        if (isWebinar) {
            titleView.setText(R.string.zm_title_webinar_chat_419060);
        } else if (ConfChatHelper.isInWaitingRoom()) {
            titleView.setText(R.string.zm_lbl_in_meeting_settings_enable_waiting_room_150183);
        } else {
            titleView.setText(R.string.zm_title_meeting_chat_419060);
            if (ConfChatHelper.isPmcEnabled()) {
                String topic = confInst.getMeetingTopic();
                titleView.setText(topic);
            }
        }
        muteButton.setOnClickListener(this);
        // ConfLayoutHelper decides whether the mute button is hidden; the icon is refreshed either
        // way.
        muteButton.setVisibility(ConfLayoutHelper.shouldHideMuteButton() ? View.GONE : View.VISIBLE);
        updateMuteIcon();
        if (ConfChatHelper.isPmcEnabled()) {
            // Only created with PMC on; positionSticker shows nothing when this stays null.
            stickerPanel = new PMCStickerTip(getContext());
        }
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onClickBack() {
        MMChatInputFragment chatInputFragment = this.chatInputFragment;
        if (chatInputFragment != null) {
            // The input fragment gets its exit callback before the event is tracked and the
            // fragment finishes.
            chatInputFragment.onExit();
        }
        EventTracker.track(94,
                22, 19);
        finishFragment(true);
    }

    @Override
    protected void onMessagesLoaded() {
        // Without the bubble nothing is updated, including the back button's description.
        if (noteBubble == null) return;
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (messenger == null) return;
        // Badge = unread by setting + unread requests + marked-unread, minus this session's
        // unread. Example: 10 + 2 + 3 = 15, minus 5 in this session, shows "10". A total of 130
        // shows "99+".
        int badgeCount = messenger.getTotalUnreadMessageCountBySetting()
                + messenger.getUnreadRequestCount()
                + messenger.getTotalMarkedUnreadMsgCount();

        ZoomChatSession session = messenger.findSessionById(sessionId);
        if (session != null) {
            badgeCount -= session.getUnreadMessageCount();
        }

        // Tablet layouts never show the bubble, and a count of zero or below hides it. The back
        // button's description carries the count only when the bubble shows.
        if (badgeCount > 0 && !DeviceLayoutUtil.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            noteBubble.setVisibility(View.VISIBLE);
            String txt = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
            noteBubble.setText(txt);
            backButton.setContentDescription(getString(R.string.zm_accessibility_back_button_unread_message_179220, txt));
        } else {
            noteBubble.setVisibility(View.GONE);
            backButton.setContentDescription(getString(R.string.zm_accessibility_back_button_179220));
        }
    }

    @Override
    protected void onAfterLoad() {
        // Only the attached check remains; nothing follows it.
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onItemClicked(MMMessageItem item) {
        // A tap shows a reply only when the input is a meeting chat input fragment; otherwise it
        // is ignored.
        if (chatInputFragment != null && chatInputFragment instanceof ZmMeetingChatInputFragment) {
            ((ZmMeetingChatInputFragment) chatInputFragment).showMessageReply(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the PMC membership flag and group id in the shared ConfContextHelper;
        // onCheckInTeamChatResult sets them again.
        ConfContextHelper.getInstance().setPmcBelongTo(false);
        ConfContextHelper.getInstance().setPmcGroupId(null);
        // Adds the in-meeting PMC system message, passing type 63.
        ConfChatHelper.addSystemMessage(getString(R.string.zm_lbl_pmc_sys_msg_in_meet_chat_456610),
                63);
    }

    @Override
    public void onMessageFocus(MMMessageItem mmMessageItem) {
        // Editing needs canEditMessage, a server message id, the input fragment and the list. An
        // E2E message also needs the input fragment to allow E2E edits.
        if (!ConfChatHelper.canEditMessage(mmMessageItem)) {
            return;
        }
        if (StringCheckHelper.isEmptyOrNull(mmMessageItem.serverMessageId)) {
            return;
        }
        if (chatInputFragment == null || threadsRecyclerView == null) {
            return;
        }
        if (mmMessageItem.isE2EMessage && !chatInputFragment.canEditE2EMessage(true)) {
            return;
        }
        // Only one message is edited at a time: a different earlier item is unmarked and redrawn
        // first.
        if (currentItem != null && !StringCheckHelper.isEqual(currentItem.serverMessageId, mmMessageItem.serverMessageId)) {
            currentItem.isEditing = false;
            threadsRecyclerView.updateMessage(currentItem);
        }
        // The input enters edit mode before the item is marked and redrawn.
        chatInputFragment.startEditMessage(mmMessageItem.serverMessageId, mmMessageItem.isE2EMessage);
        currentItem = mmMessageItem;
        mmMessageItem.isEditing = true;
        threadsRecyclerView.updateMessage(mmMessageItem);
        String messageId = mmMessageItem.messageId;
        // Without a local message id the edit stays active, but the list does not scroll to it.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        // The scroll runs 300 ms later on the handler, not in the same pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                threadsRecyclerView.scrollToMessage(messageId);
            }
        }, 300);
    }

    /** The meeting turned its chat's moderation on or off. */
    public void refreshChatDisabledState() {
        // Re-applies the moderation label rule.
        updateModerationVisibility();
    }

    public void updateModerationVisibility() {
        // Returns without change until createHeaderView has assigned the view.
        if (moderationView == null) {
            return;
        }
        if (ConfContextHelper.getInstance().getConfInst().isMyDlpEnabled()) {
            moderationView.setVisibility(View.VISIBLE);
        } else {
            moderationView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessageAction(View v, MMMessageItem item, String reaction) {
        // Always returns false.
        return false;
    }

    static public void startThreads(ZMActivity activity,
            String groupId, boolean saveOpenTime, boolean pushNotification, boolean jumpToReadChatThread, Intent sendIntent,
            ConfChatAttendeeItem item, boolean canSendChat) {
        // Launches nothing when the activity or groupId is null.
        if (activity == null) {
            return;
        }
        if (groupId == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        // isGroup is always true from this entry point.
        args.putBoolean("isGroup", true);
        args.putBoolean("saveOpenTime", saveOpenTime);
        args.putParcelable("sendIntent", sendIntent);
        args.putBoolean("pushNotification", pushNotification);
        args.putBoolean("jump_to_chat_thread", jumpToReadChatThread);
        args.putBoolean("chat_send_enable", canSendChat);

        if (item != null) {
            // The chat target is written only when given; initInputFragment then sees null.
            args.putSerializable("EXTRA_CHAT_ITEM", item);
        }

        // The session type is passed as the ordinal of CONF_NORMAL, with this class's name as the
        // fragment to host.
        SimpleActivity.show(activity, ZmContextGroupSessionType.CONF_NORMAL.ordinal(), ConfThreadsFragment.class.getName(),
                args, 0, 3, false, 2);
    }

    static public void startThreadsDefault(ZMActivity activity,
            String groupId, boolean saveOpenTime, boolean pushNotification, boolean jumpToReadChatThread, Intent sendIntent,
            ConfChatAttendeeItem item) {

        // Same as startThreads with sending always enabled.
        startThreads(activity, groupId, saveOpenTime, pushNotification, jumpToReadChatThread, sendIntent, item, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; the recycler view is released and a showing tip is
        // dismissed.
        threadsRecyclerView.release();
        if (stickerPanel != null && stickerPanel.isShowing()) {
            stickerPanel.dismiss();
        }
    }

    @Override
    public void onReactionLabelClick(View view, MMMessageItem messageItem, EmojiItem reactionLabel, boolean isMyself) {
        // The reaction-disabled check runs before the null checks on the item and label.
        if (ConfChatHelper.isReactionDisabled(messageItem)) {
            return;
        }
        // Before web sign-on, the click is only logged.
        if (!ZoomMessengerHelper.isWebSignedOn()) {
            ZMLog.i(TAG, "onClickReactionLabel before web sign on, ignore");
            return;
        }

        if (messageItem == null || reactionLabel == null) {
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (zoomMessenger.isStreamConflict()) {
            return;
        }
        ThreadDataProvider dataProvider = zoomMessenger.getThreadDataProvider();
        if (null == dataProvider) {
            return;
        }
        // Same summary rule as onMessageItemAction: the summary, else the first 20 characters plus
        // "...", else empty.
        String msgInfo = "";
        if (!TextUtils.isEmpty(messageItem.messageSummary)) {
            msgInfo = messageItem.messageSummary;
        } else {
            if (messageItem.message != null) {
                if (messageItem.message.length() > 20) {
                    msgInfo = messageItem.message.subSequence(0, 20) + "...";
                } else {
                    msgInfo = messageItem.message.toString();
                }
            }
        }
        String result = "";
        // isMyself true adds the emoji and false removes it; there is no debounce or limit check
        // here.
        if (isMyself) {
            String content = String.format("Reacted to \"%1$s\" with %2$s", msgInfo,
                    dataProvider.getEmojiStrKey(reactionLabel.getEmoji()));
            result = dataProvider.addEmojiForMessage(messageItem.sessionId, messageItem.serverMessageId,
                    dataProvider.getEmojiStrKey(reactionLabel.getEmoji()), content);
        } else {
            String content = String.format("Removed a %1$s reaction from \"%2$s\"",
                    dataProvider.getEmojiStrKey(reactionLabel.getEmoji()), msgInfo);
            result = dataProvider.removeEmojiForMessage(messageItem.sessionId, messageItem.serverMessageId,
                    dataProvider.getEmojiStrKey(reactionLabel.getEmoji()), content);
        }

        // The result is checked and the outcome discarded, so unlike onMessageItemAction no row
        // refresh or floating text follows.
        StringCheckHelper.isEmptyOrNull(result);
    }

    /**
     * Toggle the chat notification mute status
     */
    private void toggleChatNotification() {
        if (getActivity() == null) {
            return;
        }
        String title;
        String message;
        String btnText;

        // The dialog texts describe the action opposite to the current state: mute wording while
        // unmuted.
        if (!StatusSync.getInstance().isChatMuted()) {
            title = getString(R.string.zm_mute_chat_notification_title_118362);
            message = getString(R.string.zm_mute_chat_notification_msg_316915);
            btnText = getString(R.string.zm_mi_mute);
        } else {
            title = getString(R.string.zm_unmute_chat_notification_title_118362);
            message = getString(R.string.zm_unmute_chat_notification_msg_316915);
            btnText = getString(R.string.zm_mi_unmute);
        }
        // Not cancelable, so the dialog closes only through its buttons; Cancel changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(btnText, (dialog, which) -> {
                    // The state is read again at confirm time and flipped, then the icon is
                    // refreshed.
                    boolean isMuted = StatusSync.getInstance().isChatMuted();
                    StatusSync.getInstance().setChatMuted(!isMuted);
                    updateMuteIcon();
                })
                .setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> {
                });

        builder.create().show();
    }

    private void updateMuteIcon() {
        // Skipped while detached, because getString and the views need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // The icon shows the current state, and the description names the action a tap offers.
        if (!StatusSync.getInstance().isChatMuted()) {
            muteButton.setImageResource(R.drawable.zm_ic_chat_notification_on);
            muteButton.setContentDescription(getString(R.string.zm_mute_chat_notification_title_118362));
        } else {
            muteButton.setImageResource(R.drawable.zm_ic_chat_notification_off);
            muteButton.setContentDescription(getString(R.string.zm_unmute_chat_notification_title_118362));
        }
    }

    private ConfChatAttendeeItem getChatAttendeeItem(MMMessageItem messageItem) {
        ConfChatAttendeeItem attendeeItem = null;
        // Type 0 gives an item labelled with the all-attendees name and -1 as its last value. Type
        // 3 resolves the sender. Any other type returns null.
        if (messageItem.meetChatType == 0) {
            return new ConfChatAttendeeItem(
                    getString(ConfChatHelper.getAllAttendeesNameRes()),
                    null,
                    0,
                    null,
                    -1
            );
        } else if (messageItem.meetChatType == 3) {
            // direct message
            ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            }
            // The session found this way must hold the message, or the result is null.
            ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(zoomMessenger.getSeesionID());
            if (zoomChatSession == null) {
                return null;
            }

            if (zoomChatSession.getMessageById(messageItem.messageId) == null) {
                return null;
            }
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                return null;
            }
            String senderId = messageItem.senderId;
            if (TextUtils.isEmpty(senderId)) {
                return null;
            }
            CmmUserList userList = UserListHelper.getUserList();
            if (userList == null) {
                return null;
            }
            // The sender id is mapped to a meeting user id before lookup; no matching user leaves
            // the result null.
            CmmUser user = userList.getUserByUserId(zoomMessenger.getZoomMeetUserId(senderId));
            if (user != null) {
                attendeeItem = new ConfChatAttendeeItem(user);
            }
        }
        return attendeeItem;
    }

    private void checkInTeamChat() {
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger != null) {
            // The account id and the PMC channel id are each set only when non-empty, so either
            // can be missing from the request.
            ZMsgProtos.PMCCheckInTeamChatReqParam.Builder builder = ZMsgProtos.PMCCheckInTeamChatReqParam.newBuilder();
            IDefaultConfContext defaultConfContext = ConfContextHelper.getInstance().getConfContext();
            if (defaultConfContext != null) {
                String myAccountId = defaultConfContext.getConfUserAccountId();
                if (!StringCheckHelper.isEmptyOrNull(myAccountId)) {
                    builder.setMyAccountId(myAccountId);
                }
            }
            String groupId = zoomMessenger.getZoomMeetPMCChannelID();
            if (!StringCheckHelper.isEmptyOrNull(groupId)) {
                builder.setGroupId(groupId);
            }
            // The return value of this call is not used here.
            zoomMessenger.isPmcUserRelevantTeamChat(builder.build());
        }
    }

    @Override
    public void onCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult respResult) {
        // Group id and membership are stored before the ConfChatHelper checks below run.
        ConfContextHelper.getInstance().setPmcGroupId(respResult.getGroupId());
        ConfContextHelper.getInstance().setPmcBelongTo(respResult.getIsBelongTo());

        // jumpToTeamChatButton is used without a null check, so the header must already exist.
        jumpToTeamChatButton.setVisibility(ConfChatHelper.canJumpToTeamChat() ? View.VISIBLE : View.GONE);

        if (threadsRecyclerView != null) {
            threadsRecyclerView.notifyPmcChanged();
        }

        // The first matching case picks the tip. A member or host, co-host or moderator gets it on
        // the jump button. A guest, a group chat or a disabled team chat gets it on the title.
        // With no match, no tip shows.
        if (ConfChatHelper.isBelongToPmcTeamChat() || ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
            positionSticker(jumpToTeamChatButton,
                    R.string.zm_lbl_pmc_continue_conversation_title_in_meet_chat_356328,
                    R.string.zm_lbl_pmc_continue_conversation_content_in_meet_chat_456610);
        } else if (ConfChatHelper.isPmcGuest()) {
            positionSticker(titleView,
                    R.string.zm_lbl_pmc_chatting_guest_title_in_meet_chat_456610,
                    R.string.zm_lbl_pmc_chatting_guest_content_in_meet_chat_456610);
        } else if (ConfChatHelper.isPmcGroupChat()) {
            positionSticker(titleView,
                    R.string.zm_lbl_pmc_chatting_guest_title_in_meet_chat_356328,
                    R.string.zm_lbl_pmc_group_chat_content_in_meet_chat_456610);
        } else if (ConfChatHelper.isPmcTeamChatDisabled()) {
            positionSticker(titleView,
                    R.string.zm_lbl_pmc_chatting_guest_title_in_meet_chat_456610,
                    R.string.zm_lbl_pmc_team_chat_disable_in_meet_chat_456610);
        }
    }
}
