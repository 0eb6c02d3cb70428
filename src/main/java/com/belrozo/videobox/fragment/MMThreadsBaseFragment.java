/*
 * Hosts one chat as a `DialogFragment`: `onCreate` reads the chat's kind, ids and anchor from the
 * arguments, and `onCreateView` inflates the layout around the subclass's header. `onViewCreated`
 * then settles the session id, hands it to the list, the read-status helper and the input panel,
 * loads messages, and only then registers for engine events. The engine listener reloads the list
 * when its own session changes and is removed in `onDestroyView`. Subclasses supply the session
 * lookup, title bar, input panel and message menu through hooks, and the chosen menu action comes
 * back to `onMessageMenuItemClick`, which runs it on the session, the messenger or the platform.
 */
package com.belrozo.videobox.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.deeplink.DeepLinkViewHelper;
import com.belrozo.videobox.deeplink.DeepLinkViewModel;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.CommandEditText;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMThreadsRecyclerView;
import com.belrozo.videobox.view.mm.sticker.PMCStickerTip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.proguard.ChatFragmentListener;
import us.zoom.proguard.ChatSessionHelper;
import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.ExternalLinkOpener;
import us.zoom.proguard.FileCopyUtil;
import us.zoom.proguard.KeyboardDetector;
import us.zoom.proguard.MeetingStateHelper;
import us.zoom.proguard.MessageActionsSheet;
import us.zoom.proguard.MessageMenuItem;
import us.zoom.proguard.PersistentMeetingInfo;
import us.zoom.proguard.PhoneCallHelper;
import us.zoom.proguard.ThreadReadStatusHelper;
import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.ZmTipDialogFragment;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * The screen of one chat: a title bar that the subclass makes, the list of messages, and the input panel
 * that the subclass puts under it. It reads the chat from its arguments, finds its session, loads its
 * messages and follows the engine's changes; a long press on a message offers the subclass's menu of
 * actions, which are done here.
 */
public abstract class MMThreadsBaseFragment extends DialogFragment implements View.OnClickListener, ChatFragmentListener, ChatSessionListener {
    /**
     * The tag under which the reactions sheet and the tip dialog are shown.
     */
    private static final String TAG = "MMThreadsBaseFragment";

    /**
     * Read from the "anchorMsg" argument; when present, its session id is used instead of the
     * group id or jid.
     */
    protected MMContentMessageAnchorInfo anchorInfo;
    /** The chat's threads' read state. */
    protected ThreadReadStatusHelper readStatusHelper;
    /**
     * Set by the subclass's `initInputFragment`; every use here checks it for null first.
     */
    protected MMChatInputFragment chatInputFragment;
    /** The message being edited. */
    protected MMMessageItem currentItem;
    protected String groupId;
    /**
     * Can stay null after `onCreate`; `onViewCreated` then falls back to `groupId` or `buddyJid`.
     */
    protected String sessionId;
    protected String buddyJid;
    /** A one-to-one chat's phone number. */
    protected String buddyPhoneNumber;
    protected ZmBuddyMetaInfo buddyMetaInfo;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Picks between `groupId` and `buddyJid` in nearly every lookup below.
     */
    protected boolean isGroup;
    protected boolean isE2EChat;
    /** Messages can be pinned here. */
    protected boolean isE2EEnabled = true;
    /** The chat has no session yet: nothing was said in it. */
    protected boolean isFirstLoad;
    /** A channel whose chat is its recurring meeting's chat. */
    protected boolean isPmcChannel;
    /**
     * True only for a one-to-one chat whose jid `ChatSessionHelper.isSingleChat` accepts.
     */
    protected boolean isMyNotes;
    protected KeyboardDetector keyboardDetector;
    protected TextView noteBubble;
    protected PMCStickerTip stickerPanel;
    protected MMThreadsRecyclerView threadsRecyclerView;
    /** When each quick reaction was last tapped. */
    protected Map<CharSequence, Long> timestampMap = new HashMap<>();
    protected PhoneCallHelper phoneCallHelper = new PhoneCallHelper();
    protected DeepLinkViewModel deepLinkViewModel;

    /**
     * Receives engine events from the end of `onViewCreated` until `onDestroyView`, so events only
     * reach a list that already has its session.
     */
    private final ZoomMessengerUIListenerMgr.IZoomMessengerUIListener messengerListener =
            new ZoomMessengerUIListenerMgr.SimpleZoomMessengerUIListener() {
                @Override
                public void OnNewMessage(String changedSessionId, String messageId) {
                    // A new message is handled exactly like a changed one.
                    OnMessageChanged(changedSessionId, messageId);
                }

                @Override
                public void OnMessageChanged(String changedSessionId, String messageId) {
                    // Only this chat's changes reload the list, but `onMessagesLoaded` runs for
                    // every chat's change, so the title bar is refreshed either way.
                    if (changedSessionId.equals(sessionId)) {
                        threadsRecyclerView.loadMessages();
                    }
                    onMessagesLoaded();
                }

                @Override
                public void OnCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result) {
                    // A result can arrive after the screen is detached; the hook runs only while
                    // the fragment is added.
                    if (isAdded()) {
                        onCheckInTeamChatResult(result);
                    }
                }
            };

    // ---- what the subclass makes of its chat ----

    /** A group's session. */
    protected abstract ZoomChatSession getGroupSession(ZoomMessenger messenger);

    /** A one-to-one chat's session. */
    protected abstract ZoomChatSession getBuddySession(ZoomMessenger messenger);

    /**
     * Called from `onConfigurationChanged` after the superclass has handled the change.
     */
    protected abstract void applyConfiguration(Configuration newConfig);

    protected abstract String getTitleText();

    /** The title bar's height. */
    protected abstract int getTitleBarHeight();

    protected abstract void onOpenTeamChatInfo(IMProtos.PMCOpenTeamChatInfo info);

    protected abstract void onOpenTeamChatResult(ZMsgProtos.PMCOpenTeamChatRespResult result);

    protected abstract void onTeamChatUpdated(ZMsgProtos.PMCTeamChatUpdatedInfo info);

    /**
     * The only team-chat hook called here, from the engine listener and only while the fragment is
     * added.
     */
    protected abstract void onCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result);

    /** The menu of a message, each entry with its action (see onMessageMenuItemClick). */
    protected abstract ArrayList<? extends MessageMenuItem> buildMenuItems(FragmentActivity activity, MMMessageItem item,
            ZoomMessenger messenger, ZoomBuddy myself);

    /** Puts the input panel under the list once the chat's session id is known. */
    protected abstract void initInputFragment(String sessionId);

    /**
     * Added into `panelTitle` in `onCreateView`; it is also searched for `txtNoteBubble`, and
     * `noteBubble` is null when it has no such view.
     */
    protected abstract View createHeaderView();

    /** Wires the title bar. */
    protected abstract void setupTitleBar();

    /** Back or close. */
    protected abstract void onClickBack();

    /** Brings the title bar up to date with the engine. */
    protected abstract void onMessagesLoaded();

    /**
     * Not called by the code here.
     */
    protected abstract void onAfterLoad();

    /**
     * Runs in `onViewCreated` after `setupTitleBar` and before the first `loadMessages`.
     */
    protected void onPrepareLayout() {
    }

    /**
     * Called only when the screen opens at an anchor, right after that message is focused.
     */
    protected void showJumpButton() {
    }

    protected void onToolbarStateChanged(boolean readFromGroup, PersistentMeetingInfo info) {
    }

    /** Opens the thread of the message. */
    protected void setMessageSelected(MMMessageItem item, boolean autoOpenKeyboard) {
        // The default simply forwards, so a subclass can override either name.
        openCommentThread(item, autoOpenKeyboard);
    }

    /** The meeting chat's name for setMessageSelected. */
    protected void openCommentThread(MMMessageItem item, boolean autoOpenKeyboard) {
    }

    /** A tap in the title bar. */
    protected void onClickTitleBar(View view) {
    }

    /** The meeting chat's name for onClickTitleBar(View). */
    protected void onViewClick(View view) {
    }

    /** The list and the input panel are in place. */
    protected void onViewReady() {
    }

    public void onKeyboardOpen() {
    }

    /** The screen takes actions on the message. */
    public boolean canHandleMessage(MMMessageItem item) {
        // By default no message is taken, so callers use their own handling.
        return false;
    }

    /** An action of a message's own (a reaction) for the screen to do; false when it does none. */
    public boolean handleMessageAction(View view, MMMessageItem item, String reaction) {
        return false;
    }

    public void onFragmentDisappear() {
    }

    public void setEditMode(boolean edit) {
    }

    public void onInvitationsSent(int count) {
    }

    public void updatePresenceStatus() {
    }

    /** Mentions the message's sender in the input; false when nothing was put in. */
    public boolean sendContactInfoToInput(MMMessageItem item) {
        return false;
    }

    /** The menu of actions on a message. */
    public void openMessageActions(MMMessageItem item) {
    }

    // ---- the screen ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments read as an empty bundle, so every field below takes its default of
        // false or null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        anchorInfo = (MMContentMessageAnchorInfo) args.getSerializable("anchorMsg");
        isGroup = args.getBoolean("isGroup");
        groupId = args.getString("groupId");
        buddyJid = args.getString("buddyId");
        buddyMetaInfo = (ZmBuddyMetaInfo) args.getSerializable("contact");
        // Without a serialized contact, the contact is built from the messenger's buddy for the
        // jid.
        if (buddyMetaInfo == null && buddyJid != null) {
            buddyMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(messenger.getBuddyWithJID(buddyJid));
        }
        if (anchorInfo != null) {
            // An anchor decides the session; otherwise `sessionId` stays null here.
            sessionId = anchorInfo.getSessionId();
        }
        isMyNotes = !isGroup && ChatSessionHelper.isSingleChat(buddyJid);
        // Must come after `isGroup` and `groupId` are read, since `refreshGroupInfo` uses both.
        refreshGroupInfo();
        // Scoped to this fragment, so the view model lives as long as the screen.
        deepLinkViewModel = new ViewModelProvider(this).get(DeepLinkViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_threads, container, false);
        View header = createHeaderView();
        ((ViewGroup) view.findViewById(R.id.panelTitle)).addView(header);
        noteBubble = header.findViewById(R.id.txtNoteBubble);
        threadsRecyclerView = view.findViewById(R.id.threadsRecyclerView);
        // The lambda reads `threadsRecyclerView` each time the helper asks, reloading the list.
        readStatusHelper = new ThreadReadStatusHelper(() -> threadsRecyclerView.loadMessages());
        return view;
    }

    /**
     * Finds the chat's session (a chat with neither session keeps its group's id or contact's jid), then
     * puts the input panel in, wires the title bar, loads the messages and fills the title bar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardDetector = new KeyboardDetector(view);
        stickerPanel = new PMCStickerTip(requireContext());
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (isGroup) {
            // The subclass's lookup may set `sessionId`; the returned session isn't kept here.
            getGroupSession(messenger);
        } else {
            getBuddySession(messenger);
        }
        if (sessionId == null) {
            // A chat without a session id is keyed by its group id or its contact's jid.
            sessionId = isGroup ? groupId : buddyJid;
        }
        // Records whether the engine already has a session under that id.
        isFirstLoad = messenger.getSessionById(sessionId) == null;
        isE2EChat = UrlHelper.isE2EChat(sessionId);
        // The helper and the list get the id before the input panel and title bar are built and
        // before the first load.
        readStatusHelper.setSessionId(sessionId);
        threadsRecyclerView.setSession(sessionId, isGroup, buddyMetaInfo, this, readStatusHelper);
        initInputFragment(sessionId);
        setupTitleBar();
        onPrepareLayout();
        threadsRecyclerView.loadMessages();
        if (anchorInfo != null) {
            // Focusing comes after `loadMessages`, so the anchor's message is looked up in the
            // loaded list.
            threadsRecyclerView.focusMessage(anchorInfo.getMessageId());
            showJumpButton();
        }
        onMessagesLoaded();
        // Registered only after the list has its session and first load.
        ZoomMessengerUIListenerMgr.getInstance().addListener(messengerListener);
        onViewReady();
    }

    @Override
    public void onDestroyView() {
        // Removed with the view, so later events don't reach the released list.
        ZoomMessengerUIListenerMgr.getInstance().removeListener(messengerListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause tells the subclass the screen disappeared.
        onFragmentDisappear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    @Override
    public void onClick(View view) {
        // Both hooks see every click, so a subclass can override either name.
        onClickTitleBar(view);
        onViewClick(view);
    }

    /** The screen closes: as the whole content of its activity, the activity finishes. */
    @Override
    public void dismiss() {
        // Every dismissal goes through `finishFragment` with `animate` true.
        finishFragment(true);
    }

    protected void finishFragment(boolean animate) {
        FragmentActivity activity = getActivity();
        // Shown as the activity's whole content, the screen can't be dismissed alone, so the
        // activity finishes; otherwise the dialog is dismissed, and without an activity nothing
        // happens.
        if (activity != null && getId() == android.R.id.content) {
            activity.finish();
        } else if (activity != null) {
            super.dismiss();
        }
    }

    /** 1 the manager that holds this screen, 2 this screen's own (the input panel's). */
    protected FragmentManager getFragmentManagerByType(int type) {
        // Any type other than 2, 1 or 0 for instance, gives the parent manager.
        return type == 2 ? getChildFragmentManager() : getParentFragmentManager();
    }

    /** The arguments that open a chat at the anchor's message. */
    public static Bundle buildAnchorArguments(MMContentMessageAnchorInfo anchor) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (messenger == null || anchor == null || anchor.getSessionId() == null) {
            // Null when the messenger, the anchor or its session id is missing.
            return null;
        }
        Bundle args = new Bundle();
        // An id the messenger knows as a group opens as a group; any other id is taken as a jid,
        // so an id "abc" with no group gives `isGroup` false and `buddyId` "abc", the keys
        // `onCreate` reads.
        boolean group = messenger.getGroupById(anchor.getSessionId()) != null;
        args.putSerializable("anchorMsg", anchor);
        args.putBoolean("isGroup", group);
        args.putString(group ? "groupId" : "buddyId", anchor.getSessionId());
        return args;
    }

    // ---- the chat ----

    /** Reads again what the screen keeps of the group. */
    protected void refreshGroupInfo() {
        ZoomGroup group = isGroup ? ZoomMessengerHelper.getZoomMessenger().getGroupById(groupId) : null;
        // False for a one-to-one chat, an unknown group, or a group without persistent meeting
        // info.
        isPmcChannel = group != null && group.getPersistentMeetingInfo(false) != null;
    }

    protected String getSessionTitle() {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (isGroup) {
            ZoomGroup group = messenger.getGroupById(groupId);
            return group == null ? "" : group.getGroupDisplayName(getContext());
        }
        ZoomBuddy buddy = messenger.getBuddyWithJID(buddyJid);
        // The live buddy's name comes first, then the serialized contact's, then an empty string.
        return buddy != null ? buddy.getScreenName() : buddyMetaInfo == null ? "" : buddyMetaInfo.getScreenName();
    }

    /** A group without a name: up to maxNames of its members' names (the user's left out if excludeMyself); else null. */
    protected IMProtos.MucNameList getTopicNameList(boolean excludeMyself, int maxNames) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomGroup group = isGroup ? messenger.getGroupById(groupId) : null;
        // Null for a one-to-one chat, an unknown group, or a group that has a name.
        if (group == null || !group.getGroupName().isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        int count = 0;
        // `count` takes every member not skipped, while names stop at `maxNames`; for 5 members,
        // `excludeMyself` and `maxNames` 3, the user is skipped, `count` ends at 4, and names
        // holds 3.
        for (ZoomBuddy member : group.getMembers()) {
            if (!excludeMyself || member != messenger.getMyself()) {
                count++;
                if (names.size() < maxNames) {
                    names.add(member.getScreenName());
                }
            }
        }
        return new IMProtos.MucNameList(names, count);
    }

    /** Only the owner and admins post in an announcements-only group. */
    protected boolean isGroupRestricted() {
        return isGroup && UrlHelper.isAnnouncementSession(groupId);
    }

    protected boolean isCurrentUserOwnerOrAdmin() {
        return isGroup && UrlHelper.isChannelAdmin(groupId);
    }

    protected boolean isNotRestrictedChat() {
        return UrlHelper.isChatFeatureEnabled();
    }

    /** A one-to-one chat needs a contact who can chat. */
    protected boolean isOneToOneAllowed() {
        ZoomBuddy buddy = isGroup ? null : ZoomMessengerHelper.getZoomMessenger().getBuddyWithJID(buddyJid);
        // An unknown buddy counts as allowed; only a known buddy that can't chat returns false.
        return buddy == null || buddy.isContactCanChat();
    }

    /** The user blocked the contact of the one-to-one chat. */
    protected boolean isOneToOneRestricted() {
        return !isGroup && ZoomMessengerHelper.getZoomMessenger().blockUserIsBlocked(buddyJid);
    }

    protected boolean isRobotChat() {
        ZoomBuddy buddy = isGroup ? null : ZoomMessengerHelper.getZoomMessenger().getBuddyWithJID(buddyJid);
        return buddy != null && buddy.isRobot();
    }

    protected boolean isMioEnabled() {
        return true;
    }

    /** No chat of this engine is a MIO session. */
    protected boolean isMioSession(String sessionId) {
        return false;
    }

    protected boolean isMessageMarkedUnread(MMMessageItem item) {
        ZoomChatSession session = ZoomMessengerHelper.getZoomMessenger().getSessionById(item.sessionId);
        // False when the message's chat has no session.
        return session != null && session.isMessageMarkUnread(item.unreadMarkKey);
    }

    protected boolean isPinnedMessage(MMMessageItem item) {
        ZoomChatSession session = ZoomMessengerHelper.getZoomMessenger().getSessionById(item.sessionId);
        IMProtos.PinMessageInfo pin = session == null ? null : session.getPinMessageInfo();
        // The session's single pinned message is matched by its guid against the item's message
        // id.
        return pin != null && pin.getMessage().getGuid().equals(item.messageId);
    }

    /** Bookmarked. */
    protected boolean isStarredMessage(MMMessageItem item) {
        return ZoomMessengerHelper.getZoomMessenger().isStarMessage(item.sessionId, item.messageId);
    }

    // ---- the list's callbacks ----

    /** An empty one-to-one chat: a room is met or invited, a robot asked for help, anyone else greeted. */
    @Override
    public void onClickSayHi() {
        // The buddy is looked up by `buddyJid`, so a group chat finds none and falls through to
        // sending text.
        ZoomBuddy buddy = ZoomMessengerHelper.getZoomMessenger().getBuddyWithJID(buddyJid);
        if (buddy != null && buddy.isZoomRoom()) {
            // In `MeetingStateHelper` state 2 the room is invited, and `onInvitationsSent(1)` runs
            // only when the invite returns true; in any other state a meeting is started for this
            // session.
            if (MeetingStateHelper.getState() == 2) {
                if (MeetingStateHelper.invite(buddyJid)) {
                    onInvitationsSent(1);
                }
            } else {
                MeetingStateHelper.startMeeting(sessionId, true);
            }
        } else if (chatInputFragment != null) {
            // A robot gets its command prefix plus " help", so a prefix "/x" sends "/x help";
            // anyone else gets the fixed text; with no input panel nothing is sent.
            chatInputFragment.sendText(buddy != null && buddy.isRobot() ? buddy.getRobotCmdPrefix() + " help" : "\uD83D\uDC4B",
                    null, CommandEditText.SendMsgType.MESSAGE);
        }
    }

    /** A tap on a message. */
    @Override
    public void onItemClicked(MMMessageItem item) {
    }

    /** The input does what a robot message's action link says. */
    @Override
    public void onClickActionLink(MMMessageItem item) {
        if (chatInputFragment != null) {
            // The input gets the message's own session id with the link.
            chatInputFragment.onActionLinkClick(item.sessionId, item.actionLink);
        }
    }

    /** A tap on a number or a link in a message's text; false when the screen does nothing with it. */
    @Override
    public boolean onClickText(View view, MMMessageItem item, String text) {
        return false;
    }

    /** A row shows the message; the rows need nothing more from the screen. */
    @Override
    public void onMessageItemBound(MMMessageItem item) {
    }

    @Override
    public void onClickAddReply(MMMessageItem item) {
        // Reply opens the thread with the keyboard; "more replies" below opens it without.
        setMessageSelected(item, true);
    }

    @Override
    public void onClickMoreReply(MMMessageItem item) {
        setMessageSelected(item, false);
    }

    @Override
    public boolean onLongClickAvatar(MMMessageItem item) {
        // The result says whether the press was used, which is only when the subclass put contact
        // info in.
        return sendContactInfoToInput(item);
    }

    /** A long press on a message opens its menu of actions. */
    @Override
    public void showMessageMenu(View anchor, MMMessageItem item) {
        openMessageActions(item);
    }

    @Override
    public void onMessageSent(String sessionId, String messageId) {
        threadsRecyclerView.scrollToMessage(messageId);
    }

    @Override
    public void onThreadMessageSent(String sessionId, String threadId, String messageId) {
        // A reply scrolls to its thread's root, not to the reply itself.
        threadsRecyclerView.scrollToMessage(threadId);
    }

    @Override
    public void onMentionListShown(String sessionId, int type) {
    }

    // ---- reactions ----

    /** The user already reacted to the message with the emoji. */
    protected boolean hasMatchingTemplateAction(MMMessageItem item, CharSequence emoji) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ThreadDataProvider provider = messenger.getThreadDataProvider();
        // Reactions are a map from an emoji key to the reacting jids; the emoji is first turned
        // into the provider's key, and a missing key means nobody reacted.
        Set<String> jids = provider.getMessageEmojis(item.sessionId, item.messageXmppId).get(provider.getEmojiStrKey(emoji.toString()));
        return jids != null && jids.contains(messenger.getMyself().getJid());
    }

    /** The "add reaction" chip: the reaction picker. */
    @Override
    public void onClickAddReactionLabel(View view, MMMessageItem item) {
        // A tap does the same as a long press.
        onLongClickAddReactionLabel(view, item);
    }

    /**
     * The reaction picker: the sheet of the message's quick reactions (a chosen emoji is added, or taken back
     * when the user already reacted with it) over its actions.
     */
    protected void onLongClickAddReactionLabel(View view, MMMessageItem item) {
        MessageActionsSheet.show(this, item, TAG, isGroup);
    }

    protected void showFloatingText(View view, int position, boolean isAdd) {
        // Shows "+1" for an added reaction and "-1" for one taken back.
        Toast.makeText(requireContext(), isAdd ? "+1" : "-1", Toast.LENGTH_SHORT).show();
    }

    protected void showReactionLimitDialog() {
        // Shown in this screen's own fragment manager.
        ZmTipDialogFragment.newInstance(R.string.zm_msg_reaction_limit_threads, true).show(getChildFragmentManager(), TAG);
    }

    // ---- numbers and links in messages ----

    /** A phone number: the dialer opens with it. */
    protected void handleTextAction(String phoneNumber) {
        phoneCallHelper.callNumber(this, phoneNumber);
    }

    protected void showLinkMenu(String link) {
        // Links and meeting numbers share one two-entry menu and differ only in their first
        // action.
        showTextMenu(link, R.string.zm_btn_open_link_threads, () -> ExternalLinkOpener.openUrl(requireContext(), link));
    }

    protected void showMeetingNoMenu(String meetingNumber) {
        showTextMenu(meetingNumber, R.string.zm_btn_mm_join_meeting_160566, () -> MeetingStateHelper.joinMeeting(meetingNumber));
    }

    /** A menu of the text: its action, or copying it. */
    private void showTextMenu(String text, int actionLabel, Runnable action) {
        String[] labels = {getString(actionLabel), getString(R.string.zm_btn_copy_threads)};
        new AlertDialog.Builder(requireContext()).setTitle(text).setItems(labels, (dialog, which) -> {
            // Index 0 is the action label and 1 is copying, in the order of `labels`.
            if (which == 0) {
                action.run();
            } else {
                copy(text);
            }
        }).show();
    }

    private void copy(CharSequence text) {
        ((ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    // ---- the message menu ----

    /** The entries of a message's menu, as the subclass builds them. */
    public List<? extends MessageMenuItem> getMessageMenuItems(MMMessageItem item) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // The subclass builds the menu with the messenger and the current user.
        return buildMenuItems(requireActivity(), item, messenger, messenger.getMyself());
    }

    /** Does the chosen action of a message's menu. */
    public void onMessageMenuItemClick(MMMessageItem item, MessageMenuItem menuItem) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // The session comes from the message's own session id, not from this screen's.
        ZoomChatSession session = messenger.getSessionById(item.sessionId);
        // The codes come from the items of `buildMenuItems`; paired codes share one call, and the
        // code itself sets the flag.
        switch (menuItem.getAction()) {
            case 66:
                session.resendMessage(item.messageId);
                break;
            case 21:
                copy(item.messageText);
                break;
            case 22:
                if (chatInputFragment != null) {
                    chatInputFragment.quoteMessage(item.messageText);
                }
                break;
            case 18:
                // Text is shared through the system chooser as "text/plain".
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, item.messageText.toString()), null));
                break;
            case 9:
                // The file goes out as a content uri, and `FLAG_GRANT_READ_URI_PERMISSION` lets
                // the chosen app read it.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("*/*")
                        .putExtra(Intent.EXTRA_STREAM, fileUri(item)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
                break;
            case 57:
                startActivity(new Intent(Intent.ACTION_VIEW, fileUri(item)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                break;
            case 27:
            case 30:
                // Both 27 and 30 save into the app's pictures folder.
                save(item, Environment.DIRECTORY_PICTURES);
                break;
            case 19:
                save(item, Environment.DIRECTORY_MOVIES);
                break;
            case 3:
                // Copies the file's local path as text, not the file itself.
                copy(item.localFilePath);
                break;
            case 60:
            case 63:
                // 60 passes true to `followThread` and 63 passes false.
                messenger.getThreadDataProvider().followThread(item.sessionId, item.messageId, menuItem.getAction() == 60);
                break;
            case 6:
                setMessageSelected(item, true);
                break;
            case 33:
            case 36:
                // 33 passes true to `markMessageAsUnread` and 36 passes false.
                session.markMessageAsUnread(item.messageId, menuItem.getAction() == 33);
                break;
            case 39:
                session.pinMessage(item.messageId, messenger.getMyself().getJid());
                break;
            case 42:
                session.unpinMessage(item.messageId);
                break;
            case 51:
            case 54:
                // 51 passes true to `starMessage` and 54 passes false.
                messenger.starMessage(item.sessionId, item.messageId, menuItem.getAction() == 51);
                break;
            case 24:
                onMessageFocus(item);
                break;
            case 69:
            case 72:
                // 69 and 72 both delete the message.
                session.deleteMessage(item.messageId);
                break;
            case DeepLinkViewHelper.ACTION_COPY_LINK:
                // The link comes from the fragment's deep-link view model.
                copy(deepLinkViewModel.getMessageLink(item));
                break;
            default:
                // Unknown codes do nothing.
                break;
        }
    }

    /** A picture or file of a message for another app to read. */
    private Uri fileUri(MMMessageItem item) {
        // The authority is the package name plus ".files"; `FileProvider` throws
        // `IllegalArgumentException` unless a provider with that authority covers the file's path.
        return FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".files", new File(item.localFilePath));
    }

    /** Keeps a copy of the message's picture or video in the app's folder of the kind. */
    private void save(MMMessageItem item, String kind) {
        // Nothing is copied until the file is downloaded; the copy goes to
        // `getExternalFilesDir(kind)` under the message's file name, and either a missing download
        // or a failed copy shows the failure toast.
        boolean saved = item.fileDownloaded
                && FileCopyUtil.copyFile(item.localFilePath, new File(requireContext().getExternalFilesDir(kind), item.fileName).getPath());
        Toast.makeText(requireContext(), saved ? R.string.zm_msg_saved_threads : R.string.zm_msg_save_failed_threads, Toast.LENGTH_SHORT).show();
    }
}
