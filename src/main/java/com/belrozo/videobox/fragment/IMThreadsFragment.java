/*
 * Runs the main chat screen for a group or one-to-one conversation. It builds and updates the
 * title bar, attaches the message input panel, routes header taps, and builds the long-press menu
 * for each message. It works through fields inherited from MMThreadsBaseFragment, chiefly groupId,
 * buddyJid, isGroup, sessionId, anchorInfo, chatInputFragment and threadsRecyclerView.
 * getGroupSession and getBuddySession resolve the session and set sessionId, and onMessagesLoaded
 * rebuilds the header from messenger state. Listeners for notification settings, SIP calls and
 * channel meetings are registered and removed in matching lifecycle callbacks. Static helpers open
 * the screen through SimpleActivity or add it to an activity under the class name as tag.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MMChatInfoActivity;
import com.belrozo.videobox.MMCommentActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.deeplink.DeepLinkViewHelper;
import com.belrozo.videobox.model.ThreadUnreadInfo;
import com.belrozo.videobox.model.ZmBuddyExtendInfo;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.ScheduleChannelMeetingUICallback;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.ZmPTApp;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZMSessionsMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.CallHistory;
import com.belrozo.videobox.sip.CallHistoryMgr;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.view.PresenceStateView;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.sticker.PMCStickerTip;
import com.belrozo.videobox.view.mm.sticker.PMCStickerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.zoom.business.buddy.IBuddyExtendInfo;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.proguard.ChatAppShortcutParam;
import us.zoom.proguard.ChatFileUtil;
import us.zoom.proguard.ChatInfoTabletFragment;
import us.zoom.proguard.ChatSessionHelper;
import us.zoom.proguard.ChatTabEvent;
import us.zoom.proguard.ConfStateHelper;
import us.zoom.proguard.ConfSwitchHelper;
import us.zoom.proguard.DeviceLayoutUtil;
import us.zoom.proguard.EmojiItem;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.IMThreadsTabletFragment;
import us.zoom.proguard.ImageCompressUtil;
import us.zoom.proguard.JumpFromChatEvent;
import us.zoom.proguard.MessageActions;
import us.zoom.proguard.MessageActionsSheet;
import us.zoom.proguard.MessageMenuItem;
import us.zoom.proguard.MucTitleHelper;
import us.zoom.proguard.NotificationSettingHelper;
import us.zoom.proguard.PersistentMeetingInfo;
import us.zoom.proguard.ReactionHelper;
import us.zoom.proguard.SignOnHelper;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ThreadReadStatusHelper;
import us.zoom.proguard.TimeFormatHelper;
import us.zoom.proguard.TipMessageHelper;
import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.WebPageLauncher;
import us.zoom.proguard.ZmCollectionUtils;
import us.zoom.proguard.ZmTipDialogFragment;
import us.zoom.proguard.ZoomContextHolder;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMDynTextSizeTextView;
import us.zoom.uicommon.widget.view.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

/**
 * Most state read here lives in MMThreadsBaseFragment and is used without being declared in this
 * class: groupId, buddyJid, isGroup, sessionId, anchorInfo, chatInputFragment,
 * threadsRecyclerView, readStatusHelper, handler, stickerPanel, noteBubble and isPmcChannel.
 * Overridden hooks such as createHeaderView, setupTitleBar, onMessagesLoaded, getGroupSession and
 * buildMenuItems are the points where this class specialises that base.
 */
public class IMThreadsFragment extends MMThreadsBaseFragment {
    /**
     * Used only as the tag for ZMLog calls. findFragment, startGroupChat and startBuddyChat use
     * IMThreadsFragment.class.getName() as the fragment tag instead, so changing this string does
     * not affect lookup.
     */
    public static final String TAG = "IMThreadsFragment";

    /**
     * The header views from here down are bound in createHeaderView and stay null until it runs.
     * setupTitleBar, onMessagesLoaded and several click handlers dereference many of them
     * directly, so those calls rely on the header having been created first.
     */
    private ImageButton infoButton;
    private ImageButton videoCallButton;
    private Button jumpButton;
    private TextView classificationLevelView;
    private ZMEllipsisTextView titleView;
    private View e2eFlagView;
    private View backButton;
    /**
     * This is the image back arrow, separate from backButton. onClickTitleBar matches it by
     * reference, not by id. On tablets in landscape it is hidden and closeButton is shown in its
     * place, by both setupTitleBar and applyConfiguration.
     */
    private ImageButton backImageButton;
    private View closeButton;
    private View titleCenterPanel;
    private PresenceStateView presenceStateView;
    private TextView accountStatusView;

    private View searchButton;
    /**
     * Holds the formatted start-to-end range of a scheduled persistent meeting.
     * applyPersistentMeetingInfo shows or hides it. showPmcBubbleTip anchors its tip here whenever
     * it is visible and falls back to titleView otherwise.
     */
    private ZMDynTextSizeTextView meetingTimeView;
    private View titleBarPanel;
    /**
     * Made visible only by updatePresenceStatus, when the buddy has presence 2 with presence
     * status 4 on a good connection. Whenever it is shown, accountStatusView is hidden so the two
     * labels do not appear together.
     */
    private TextView presenceStatusView;
    /**
     * Stays null until tipsViewStub inflates. onInvitationsSent uses this null state to decide
     * whether the stub still has to be inflated, so the stub is inflated at most once.
     */
    @Nullable
    private View tipsView;

    /**
     * Any notification-setting change for groups, channels or unread badges re-runs
     * onMessagesLoaded. That redraws the muted icon and the mute prefix in the title's
     * accessibility text. The listener is added in onStart and removed in onStop, so updates
     * arrive only while the screen is started.
     */
    private NotificationSettingUI.INotificationSettingUIListener notificationSettingListener =
            new NotificationSettingUI.SimpleNotificationSettingUIListener() {

                @Override
                public void OnMUCSettingUpdated(List<String> updatedGroups) {
                    onMessagesLoaded();
                }

                @Override
                public void OnUnreadBadgeSettingUpdated() {
                    onMessagesLoaded();
                }

                @Override
                public void OnChannelsUnreadBadgeSettingUpdated(List<String> updatedChannels) {
                    onMessagesLoaded();
                }
            };

    /**
     * Forwards channel meeting member events to the private OnMeetingMemberChanged. It is added in
     * onCreateView and removed in onDestroyView, so its lifetime follows the view rather than the
     * start/stop cycle used by the other two listeners.
     */
    private ScheduleChannelMeetingUICallback.IZoomScheduleChannelMeetingUIListener scheduleMeetingListener =
            new ScheduleChannelMeetingUICallback.SimpleScheduleChannelMeetingUIListener() {

                @Override
                public void OnMeetingMemberChanged(IMProtos.ChannelMeetingEvent event) {
                    IMThreadsFragment.this.OnMeetingMemberChanged(event);
                }
            };

    private void OnMeetingMemberChanged(IMProtos.ChannelMeetingEvent event) {
    }

    /**
     * Inflates the tips stub and shows the invitations toast from the inflate callback, so
     * tipsView is set before the toast runs. The method returns without effect when the fragment
     * has no view or the stub id is no longer found.
     */
    private void inflateTipsView(final int count) {
        View fragmentView = getView();
        if (fragmentView == null) {
            return;
        }
        ViewStub tipsViewStub = fragmentView.findViewById(R.id.tipsViewStub);
        if (tipsViewStub == null) {
            return;
        }
        // The listener has to be attached before inflate(), because ViewStub invokes it during
        // that call. count is final so the anonymous callback can capture the value it was given.
        tipsViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                tipsView = view;
                showInvitationsSentToast(count);
            }
        });
        // A ViewStub removes itself from its parent when inflated, and inflating it again throws.
        // onInvitationsSent avoids a second call by checking tipsView before it comes here.
        tipsViewStub.inflate();
    }

    /**
     * Inserts the PMC system message only while isPmcChannel is set and the group asks for it.
     */
    private void insertPmcSystemMessage() {
        if (isPmcChannel) {
            ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
            if (zoomMessenger != null && !StringCheckHelper.isEmptyOrNull(groupId)) {
                ZoomGroup group = zoomMessenger.getGroupById(groupId);
                if (group != null && group.isNeedInsertPMCGroupChatSysMsg()) {
                    // The timestamp is the messenger's current time divided by 1000 with integer
                    // division, which converts milliseconds to seconds. For example, 5,250 becomes
                    // 5. The arguments 63, false and null are passed through unchanged.
                    zoomMessenger.insertSystemMessage(groupId, "", getString(R.string.zm_lbl_pmc_sys_msg_356328), (CmmTime.getMMNow() / 1000), false,
                            63, null);
                }
            }
        }
    }

    /**
     * Picks the plural form of the invitations message from count and also formats count into the
     * text. For example, 1 uses the singular form and 3 uses the plural form with 3 filled in. The
     * message appears as a tip in the activity's support fragment manager and is skipped when no
     * activity is attached.
     */
    private void showInvitationsSentToast(int count) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Resources resources = getResources();
        String text = resources.getQuantityString(R.plurals.zm_msg_invitations_sent_439129, count, count);
        TipMessageHelper.showTip(activity.getSupportFragmentManager(), text);
    }

    /**
     * Opens chat info for the current conversation. A group needs a non-empty groupId, a
     * messenger, and the user still being a member. A one-to-one chat needs a non-empty buddyJid.
     * Tablets show ChatInfoTabletFragment through getFragmentManagerByType(1), and phones start
     * MMChatInfoActivity. All four routes use request code 115. A host that is not a ZMActivity is
     * reported through ErrorReporter instead of being cast.
     */
    private void onClickInfo() {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof ZMActivity)) {
            ErrorReporter.report(new ClassCastException("IMThreadsFragment-> onClickBtnInfo: " + getActivity()));
        } else {
            ZMActivity activity = (ZMActivity) getActivity();
            if (isGroup) {
                if (StringCheckHelper.isEmptyOrNull(groupId)) {
                    return;
                }
                ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
                if (zoomMessenger == null) {
                    return;
                }
                ZoomGroup group = zoomMessenger.getGroupById(groupId);
                if (group == null || !group.amIInGroup()) {
                    return;
                }
                if (DeviceLayoutUtil.isTablet(activity)) {
                    ChatInfoTabletFragment.show(getFragmentManagerByType(1), groupId, 115, "IMThreadsFragment");
                } else {
                    MMChatInfoActivity.show(this, groupId, 115);
                }
            } else {
                if (StringCheckHelper.isEmptyOrNull(buddyJid)) {
                    return;
                }
                if (DeviceLayoutUtil.isTablet(activity)) {
                    ChatInfoTabletFragment.show(getFragmentManagerByType(1), buddyMetaInfo, buddyJid, 115, "IMThreadsFragment");
                } else {
                    MMChatInfoActivity.show(activity, buddyMetaInfo, buddyJid, 115);
                }
            }
        }
    }

    /**
     * Offers the bubble tip once per resume while isPmcChannel is set and the preference flag is
     * unset. Tapping "got" dismisses the tip and sets the flag for good.
     */
    private void showPmcBubbleTip() {
        // getResources and the layout inflater need an attached fragment, and
        // Fragment.getResources throws when the fragment is detached, so the method stops here
        // first.
        if (!isAdded()) {
            return;
        }
        // The tip needs the PMC flag, a stickerPanel from the base class, and the
        // "pmc_bubble_is_got" preference still false. An unset preference reads as false, so the
        // tip keeps being offered on each resume until the flag is saved.
        if (isPmcChannel && stickerPanel != null && !PreferenceUtil.readBooleanValue("pmc_bubble_is_got", false)) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.zm_pmc_bubble_bottom_view, null);
            Button btnLearnMore = contentView.findViewById(R.id.btnLearnMore);
            Button btnGot = contentView.findViewById(R.id.btnGot);
            // The Learn more link is URL type 52 from the context holder's URL provider. When the
            // provider returns null or an empty string, tapping the button does nothing.
            String learnMoreLink = ZoomContextHolder.getInstance().getUrlProvider().getURLByType(52);
            String learnMoreLabel = getResources().getString(R.string.zm_mm_msg_timed_chat_learn_more_33479);
            if (btnLearnMore != null) {
                btnLearnMore.setOnClickListener(view -> {
                    if (!StringCheckHelper.isEmptyOrNull(learnMoreLink)) {
                        WebPageLauncher.open(IMThreadsFragment.this, learnMoreLink, learnMoreLabel);
                    }
                });
            }
            if (btnGot != null) {
                btnGot.setOnClickListener(view -> {
                    stickerPanel.dismiss();
                    PreferenceUtil.saveBooleanValue("pmc_bubble_is_got", true);
                });
            }
            // The tip points at whichever header line is on screen. It uses the meeting time line
            // when that is visible and the title otherwise.
            final View anchor;
            if (meetingTimeView.getVisibility() == View.VISIBLE) {
                anchor = meetingTimeView;
            } else {
                anchor = titleView;
            }
            if (anchor != null) {
                // The tip is shown from a layout-change callback so the anchor has real bounds
                // when the tip is positioned. The listener removes itself after its first run, so
                // each call of this method attempts the tip once. If the tip actually shows, the
                // flag is saved at once, so it is not offered again even if "got" is never tapped.
                anchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        stickerPanel.show(anchor, R.string.zm_meeting_txt_pmc_tip_title_356334, R.string.zm_lbl_pmc_team_chat_bubble_356328, contentView,
                                PMCStickerView.StickerDirection.UP);
                        if (stickerPanel.isShowing()) {
                            PreferenceUtil.saveBooleanValue("pmc_bubble_is_got", true);
                        }
                        anchor.removeOnLayoutChangeListener(this);
                    }
                });
            }
        }
    }

    /**
     * Attaches MMChatSendFragment to panelActions only when every gate passes. There must be no
     * anchor, the instance state must not yet be saved, the user must be allowed to post,
     * one-to-one chat must be allowed and not restricted, and sessionId must be non-empty. When
     * any gate fails, chatInputFragment stays as it was, and callers such as startVideoCall then
     * do nothing beyond their logging.
     */
    @Override
    protected void initInputFragment(String sessionId) {
        // anchorInfo is read lazily from the "anchorMsg" argument, so a screen opened with an
        // anchor is recognised even when the base class has not set the field yet. Such a screen
        // never gets an input panel.
        if (anchorInfo == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                anchorInfo = (MMContentMessageAnchorInfo) bundle.getSerializable("anchorMsg");
            }
        }
        if (anchorInfo != null) {
            return;
        }
        if (isStateSaved()) {
            return;
        }
        // Posting rule: in a restricted group only an owner or admin passes, and otherwise
        // isNotRestrictedChat must be true. For example, a restricted group with a plain member
        // returns here, and an unrestricted chat with isNotRestrictedChat false also returns. An
        // unrestricted chat where it is true continues.
        if ((isGroupRestricted() && !isCurrentUserOwnerOrAdmin()) || !isGroupRestricted() && !isNotRestrictedChat()) {
            return;
        }

        if (isOneToOneAllowed() && !isOneToOneRestricted() && !TextUtils.isEmpty(sessionId)) {
            // Fragment manager type 2 is resolved by the base class. When it is null, a failure is
            // logged and no panel is attached.
            FragmentManager fManager = getFragmentManagerByType(2);
            if (fManager == null) {
                ZMLog.e(TAG, "initInputFragment failed");
                return;
            }
            FragmentTransaction transaction = fManager.beginTransaction();
            MMChatSendFragment sendFragment = new MMChatSendFragment();
            // The field is set before the transaction commits, so startVideoCall, startAudioCall,
            // onMessageFocus and onClickBack reach the new panel even before it is attached.
            chatInputFragment = sendFragment;
            sendFragment.setHost(this);
            chatInputFragment.setKeyboardDetector(this.keyboardDetector);

            Bundle args = new Bundle();
            args.putString("sessionId", sessionId);
            // The isAnnounceMent argument carries the group-restricted flag. Because of the
            // posting gate above, true here always means an owner or admin in a restricted group.
            args.putBoolean("isAnnounceMent", isGroupRestricted());
            chatInputFragment.setArguments(args);
            transaction.replace(R.id.panelActions, chatInputFragment);

            // commitAllowingStateLoss avoids the exception a plain commit would throw if state is
            // saved between the isStateSaved check and this point.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs only for chats with a non-empty groupId and a resolvable group, so one-to-one chats
     * leave the video button untouched here. It uses the group's cached persistent meeting info.
     * If meetings are enabled, the button shows and the time line is applied. Otherwise the button
     * hides, and getPersistentMeetingInfo(true) is called with its return value discarded.
     */
    @Override
    protected void onPrepareLayout() {
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (StringCheckHelper.isEmptyOrNull(groupId)) {
            return;
        }
        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group != null) {
            PersistentMeetingInfo persistentMeetingInfo = group.getPersistentMeetingInfo(false);
            if (persistentMeetingInfo != null && persistentMeetingInfo.isMeetingEnabled()) {
                videoCallButton.setVisibility(View.VISIBLE);
                onToolbarStateChanged(false, persistentMeetingInfo);
            } else {
                videoCallButton.setVisibility(View.GONE);
                group.getPersistentMeetingInfo(true);
            }
        }
    }

    /**
     * Inflates zm_mm_thread_titlebar_im with a null parent, so the root's layout_ attributes are
     * not applied until the view is added somewhere. Every header field except tipsView is bound
     * here, and the later methods depend on these bindings.
     */
    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zm_mm_thread_titlebar_im, null);

        titleBarPanel = view.findViewById(R.id.panelTitleBar);
        presenceStatusView = view.findViewById(R.id.presence_status_sharing_screen_view);
        searchButton = view.findViewById(R.id.btnSearch);
        classificationLevelView = view.findViewById(R.id.txt_default_classification_level);
        meetingTimeView = view.findViewById(R.id.txt_pmc_meeting_time);
        titleView = view.findViewById(R.id.txtTitle);
        presenceStateView = view.findViewById(R.id.imgPresence);
        e2eFlagView = view.findViewById(R.id.imgE2EFlag);
        titleCenterPanel = view.findViewById(R.id.panelTitleCenter);
        jumpButton = view.findViewById(R.id.btnJump);
        infoButton = view.findViewById(R.id.btnInfo);
        videoCallButton = view.findViewById(R.id.btnVideoCall);
        backImageButton = view.findViewById(R.id.imageBack);
        closeButton = view.findViewById(R.id.btnClose);
        backButton = view.findViewById(R.id.btnBack);
        accountStatusView = view.findViewById(R.id.account_status_view);

        return view;
    }

    /**
     * A plain tap on the add-reaction label takes the same path as a long tap. This happens only
     * when reactions are not disabled for this message and the user is signed on. Otherwise the
     * tap is ignored, with a log line in the signed-off case.
     */
    @Override
    public void onClickAddReactionLabel(View view, MMMessageItem messageItem) {
        if (ReactionHelper.isReactionDisabled(messageItem)) {
            return;
        }

        if (!SignOnHelper.isSignedOn()) {
            ZMLog.i(TAG, "onClickAddReactionLabel before web sign on, ignore");
            return;
        }
        onLongClickAddReactionLabel(view, messageItem);
    }

    /**
     * Dispatches header clicks by view id. backImageButton is matched by reference, and back or
     * close both end in onClickBack.
     */
    @Override
    protected void onClickTitleBar(View view) {
        int id = view.getId();
        if (id == R.id.btnBack || view == backImageButton || id == R.id.btnClose) {
            onClickBack();
        } else if (id == R.id.btnJump) {
            onClickJump();
        } else if (id == R.id.btnSearch) {
            onClickSearch();
        } else if (id == R.id.btnPhoneCall) {
            startAudioCall();
        } else if (id == R.id.btnVideoCall) {
            startVideoCall();
        } else if (id == R.id.btnInfo || id == R.id.panelTitleCenter) {
            onClickInfo();
        }
    }

    /**
     * Returns 0 before the header is bound, and also before the first layout pass, because
     * View.getHeight is 0 until the view is measured.
     */
    @Override
    protected int getTitleBarHeight() {
        if (titleBarPanel == null) {
            return 0;
        }
        return titleBarPanel.getHeight();
    }

    /**
     * On tablets the bar is recolored for a white background with tablet icons, and closeButton
     * gets its listener. Back and close swap only in landscape; portrait keeps the layout defaults
     * until applyConfiguration sets both explicitly. On phones the presence icon switches to dark
     * mode instead. The controls below get this fragment as their click listener on both layouts.
     */
    @Override
    protected void setupTitleBar() {
        // layout of tablet different from phone
        if (DeviceLayoutUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            presenceStatusView.setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            titleBarPanel.setBackgroundColor(getResources().getColor(R.color.zm_white));
            searchButton.setBackground(getResources().getDrawable(R.drawable.zm_search_bar_rounded_bg_tablet));
            titleView.setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            meetingTimeView.setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            videoCallButton.setImageDrawable(getResources().getDrawable(R.drawable.zm_ic_video_tablet));
            infoButton.setImageDrawable(getResources().getDrawable(R.drawable.zm_ic_info_tablet));
            jumpButton.setTextColor(getResources().getColor(R.color.zm_v2_btn_black_text_color));
            // closeButton gets a listener only on tablets, the only layout where it can become
            // visible.
            closeButton.setOnClickListener(this);
            backImageButton.setImageDrawable(getResources().getDrawable(R.drawable.zm_ic_back_tablet));
            accountStatusView.setTextColor(getResources().getColor(R.color.zm_v2_txt_secondary));
            // Landscape tablets hide the back arrow and show close. applyConfiguration repeats
            // this decision on rotation and also restores the portrait state.
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                closeButton.setVisibility(View.VISIBLE);
                backImageButton.setVisibility(View.GONE);
            }
        }
        if (!DeviceLayoutUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            presenceStateView.setDarkMode(true);
        }
        videoCallButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backImageButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        titleCenterPanel.setOnClickListener(this);
        titleBarPanel.findViewById(R.id.btnPhoneCall).setOnClickListener(this);
    }

    /**
     * The first call inflates the stub, and the toast then appears from the inflate callback.
     * Later calls find tipsView set and show the toast directly. If inflation finds no view or
     * stub, tipsView stays null and the next call tries again.
     */
    @Override
    public void onInvitationsSent(int count) {
        if (tipsView == null) {
            inflateTipsView(count);
        } else {
            showInvitationsSentToast(count);
        }
    }

    /**
     * A missing messenger or buddy leaves the status line as it was. With a good connection the
     * line shows only for presence 2 together with presence status 4, for example 2 and 3 hides
     * it. A poor connection always hides it.
     */
    @Override
    public void updatePresenceStatus() {
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
        if (buddy == null) {
            return;
        }
        if (zoomMessenger.isConnectionGood()) {
            ZMLog.d(TAG, "presenceStatus.getPresence()==" + buddy.getPresence()
                    + "presenceStatus.getPresenceStatus()==" + buddy.getPresenceStatus());
            if (buddy.getPresence() == 2 && buddy.getPresenceStatus() == 4) {
                this.presenceStatusView.setVisibility(View.VISIBLE);
                // When the status line is shown, the account status label is hidden so the two
                // texts do not overlap in the title area.
                this.accountStatusView.setVisibility(View.GONE);
            } else {
                this.presenceStatusView.setVisibility(View.GONE);
            }
        } else {
            this.presenceStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Works only in group chats. It inserts the contact from the message into the input panel and
     * returns true, skipping contacts whose type is 1073741824. It returns false for one-to-one
     * chats, no contact, that type, or a missing input panel.
     */
    @Override
    public boolean sendContactInfoToInput(MMMessageItem item) {
        if (isGroup) {
            ZmBuddyMetaInfo entity = MessageActions.getContactInfo(item);
            if (entity != null && entity.getContactType() != 1073741824) {
                if (chatInputFragment != null) {
                    chatInputFragment.insertContact(entity);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the header after messages load and on any notification-setting change. It sets the
     * presence icon, hides search where needed, sets title ellipsizing and the E2E flag, updates
     * the back badge, sets the title text or connecting text, the account label and the
     * classification. Last come the video and info buttons and the mute marker. Later steps can
     * override earlier ones; for example, the MIDDLE ellipsize set for notes is reset to END when
     * the connection state is -1, 0 or 1.
     */
    @Override
    protected void onMessagesLoaded() {
        if (!isAdded()) {
            return;
        }

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();

        // Groups and personal notes never show the presence icon. In a one-to-one chat a buddy
        // that cannot chat hides it, and a missing messenger or buddy leaves it as it was.
        if (isGroup || isMyNotes) {
            // group
            presenceStateView.setVisibility(View.GONE);
        } else {
            // one to one
            if (zoomMessenger != null) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
                if (buddy != null) {
                    if (buddy.isContactCanChat()) {
                        presenceStateView.setVisibility(View.VISIBLE);
                        ZmBuddyMetaInfo buddyInfo = ZmBuddyMetaInfo.fromZoomBuddy(buddy);
                        presenceStateView.setState(buddyInfo);
                        presenceStateView.refresh();
                    } else {
                        presenceStateView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Search is hidden when the messenger is missing, its chat option is 2, chat search is
        // disabled, or the chat is with a robot. This method only ever hides the button and never
        // shows it again.
        boolean hideSearch = zoomMessenger == null || zoomMessenger.imChatGetOption() == 2;
        if (!ZoomMessengerHelper.isChatSearchEnabled() || hideSearch || isRobotChat()) {
            searchButton.setVisibility(View.GONE);
        }
        if (isMyNotes) {
            // my notes
            if (titleView != null) {
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
        } else {
            if (titleView != null) {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        if (isE2EChat) {
            e2eFlagView.setVisibility(View.VISIBLE);
        } else {
            e2eFlagView.setVisibility(View.GONE);
        }

        // The back-button badge is refreshed here, before the connection-state check, so it
        // updates even while the title shows the connecting text.
        onAfterLoad();

        // Connection states -1, 0 and 1 take the normal title path. State 2 shows the connecting
        // title and hides the classification label. Any other value leaves the title and labels
        // untouched.
        int connectState = ZoomMessengerUIListenerMgr.getInstance().getConnectionStatus();
        if (connectState != -1 && connectState != 0 && connectState != 1) {
            if (connectState == 2) {
                // is connecting now
                if (titleView != null) {
                    titleView.setText(R.string.zm_mm_title_chats_connecting);
                }
                if (classificationLevelView != null) {
                    classificationLevelView.setVisibility(View.GONE);
                }
            }
        } else {
            if (titleView != null) {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                String title = getSessionTitle();
                if (zoomMessenger != null) {
                    ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
                    if (buddy != null) {
                        // The account label checks run in order and the first match wins: status
                        // 1, then status 2, then external contact, then room contact. A buddy that
                        // matches none of them hides the label. Each label also gets a matching
                        // accessibility description.
                        if (buddy.getAccountStatus() == 1) {
                            accountStatusView.setText(R.string.zm_lbl_icon_deactivated_147326);
                            accountStatusView.setContentDescription(this.getString(R.string.zm_lbl_deactivated_acc_147326));
                            accountStatusView.setVisibility(View.VISIBLE);
                        } else if (buddy.getAccountStatus() == 2) {
                            accountStatusView.setText(R.string.zm_lbl_icon_deleted_147326);
                            accountStatusView.setContentDescription(this.getString(R.string.zm_lbl_deleted_acc_147326));
                            accountStatusView.setVisibility(View.VISIBLE);
                        } else if (buddy.isExternalContact()) {
                            accountStatusView.setText(R.string.zm_lbl_external_128508);
                            accountStatusView.setContentDescription(this.getString(R.string.zm_lbl_external_acc_128508));
                            accountStatusView.setVisibility(View.VISIBLE);
                        } else if (buddy.isZoomRoom()) {
                            accountStatusView.setText(R.string.zm_lbl_zoom_room_194181);
                            accountStatusView.setContentDescription(this.getString(R.string.zm_lbl_zoom_room_194181));
                            accountStatusView.setVisibility(View.VISIBLE);
                        } else {
                            this.accountStatusView.setVisibility(View.GONE);
                        }
                    }
                }

                updateClassificationLabel();
                // When getTopicNameList(true, 3) returns members, the title switches to full-width
                // layout params and MucTitleHelper renders it from those names. Otherwise the
                // plain session title is used. A list with 2 members passes 2 as the count.
                IMProtos.MucNameList mucNameList = getTopicNameList(true, 3);
                if (mucNameList != null && mucNameList.getMembersCount() > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    this.titleView.setLayoutParams(layoutParams);
                    MucTitleHelper.setMucTitle(mucNameList, mucNameList.getMembersCount(), this.titleView, mucNameList.getMembersList(), true, null);
                } else {
                    titleView.setText(title);
                }
            }
        }

        // This runs after the account status label is set above, because updatePresenceStatus may hide
        // that label again.
        if (!isGroup && !isMyNotes) {    //one to one
            if (zoomMessenger != null) {
                ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(buddyJid);
                if (zoomBuddy != null) {
                    updatePresenceStatus();
                }
            }
        }

        // Asks for a new layout pass after the title's text, drawables or layout params may have
        // changed above.
        if (titleView != null) {
            titleView.requestLayout();
        }
        // Without the centre panel nothing below runs. With an anchor, the video button is always
        // hidden and the button and mute updates are skipped.
        if (titleCenterPanel == null) {
            return;
        }
        if (anchorInfo != null) {
            videoCallButton.setVisibility(View.GONE);
            return;
        }

        if (isGroup) { // group
            if (zoomMessenger == null) {
                return;
            }

            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null) {
                return;
            }

            // While isPmcChannel is set, the toolbar follows the group's persistent meeting info
            // instead of the membership rules.
            if (isPmcChannel) {
                onToolbarStateChanged(true, null);
            } else if (group.amIInGroup() && !isGroupRestricted() && isNotRestrictedChat() && (!ConfStateHelper.isInConf() || ConfSwitchHelper.canSwitchConf())) {
                // Outside PMC channels, the video button needs membership, an unrestricted group,
                // isNotRestrictedChat true, and either not being in a meeting or
                // ConfSwitchHelper.canSwitchConf returning true.
                videoCallButton.setVisibility(View.VISIBLE);
            } else {
                videoCallButton.setVisibility(View.GONE);
            }

            // Info is offered only to members. onClickInfo checks membership again before opening
            // anything.
            infoButton.setVisibility(group.amIInGroup() ? View.VISIBLE : View.GONE);

            NotificationSettingMgr notificationSettingMgr = NotificationSettingHelper.getNotificationSettingMgr();
            if (notificationSettingMgr != null) {
                // A muted session prefixes the title's accessibility text with a channel or group
                // mute phrase, chosen by isRoom, and draws a notifications-off icon at the title's
                // start. When unmuted, the icon is cleared by passing 0, and the description is
                // left as it was. Without a settings manager, neither is touched.
                boolean isMuted = notificationSettingMgr.isMutedSession(sessionId);
                if (isMuted) {
                    String prefix = getResources().getString(
                            group.isRoom() ? R.string.zm_accessibility_mute_channel_177633 : R.string.zm_accessibility_mute_muc_177633);
                    titleView.setContentDescription(new StringBuilder(prefix)
                            .append(" ").append(titleView.getText()).toString());
                }
                titleView.setCompoundDrawablesWithIntrinsicBounds(isMuted ? R.drawable.zm_notifications_off_ondark : 0, 0, 0, 0);
            }
        } else { // one to one
            // In one-to-one chats the video button hides for notes, the first load, a blocked
            // buddy, account status 1 or 2, disallowed one-to-one chat, or being in a meeting that
            // cannot be switched. In all other cases it shows.
            boolean isBlocked =
                    zoomMessenger != null && zoomMessenger.blockUserIsBlocked(buddyJid);
            boolean isDeactivatedOrDeleted = false;
            if (zoomMessenger != null) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
                if (buddy != null) {
                    boolean isDeactivated = buddy.getAccountStatus() == 1;
                    boolean isDeleted = buddy.getAccountStatus() == 2;
                    isDeactivatedOrDeleted = isDeactivated || isDeleted;
                }
            }
            if (isMyNotes || isFirstLoad || isBlocked || isDeactivatedOrDeleted || !isOneToOneAllowed() || (ConfStateHelper.isInConf() && !ConfSwitchHelper.canSwitchConf())) {
                videoCallButton.setVisibility(View.GONE);
            } else {
                videoCallButton.setVisibility(View.VISIBLE);
            }

            // The title centre stays tappable only for a known buddy that is not a room contact.
            // Otherwise the listener is removed, so tapping the title opens nothing.
            titleCenterPanel.setOnClickListener(buddyMetaInfo != null && !buddyMetaInfo.isZoomRoomContact() ? this : null);
            if (isMyNotes) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Registers the schedule-meeting listener before the base class builds the view. The
     * registration is removed in onDestroyView, so each view lifetime adds and removes it once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScheduleChannelMeetingUICallback.getInstance().addListener(scheduleMeetingListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A PMC tip that is still showing is dismissed so it does not stay on screen after its anchor
     * views are gone. The meeting listener added in onCreateView is then removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PMCStickerTip stickerTip = this.stickerPanel;
        if (stickerTip != null && stickerTip.isShowing()) {
            this.stickerPanel.dismiss();
        }
        ScheduleChannelMeetingUICallback.getInstance().removeListener(scheduleMeetingListener);
    }

    /**
     * Walks the child fragments and calls releaseParams on each visible MMChatSendFragment. Null
     * entries, other types and hidden panels are skipped, and an empty or null list returns
     * straight away.
     */
    @Override
    public void onFragmentDisappear() {
        super.onFragmentDisappear();
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (ZmCollectionUtils.isEmpty(fragments)) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || !(fragment instanceof MMChatSendFragment) || !fragment.isVisible()) {
                continue;
            }
            // release other params
            ((MMChatSendFragment) fragment).releaseParams();
        }
    }

    /**
     * Offers the PMC tip on every resume. The preference flag checked inside showPmcBubbleTip
     * stops it once the tip has shown or "got" was tapped.
     */
    @Override
    public void onResume() {
        super.onResume();
        showPmcBubbleTip();
    }

    /**
     * Adds the SIP and notification-setting listeners and clears any system notification for this
     * session. onStop removes the same two listeners and clears the notification again, so
     * notifications that arrived while started are dropped too.
     */
    @Override
    public void onStart() {
        super.onStart();
        SIPCallEventListenerUI.getInstance().addListener(sipCallListener);
        NotificationMgr.removeMessageNotification(getActivity(), sessionId);
        NotificationSettingUI.getInstance().addListener(notificationSettingListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        SIPCallEventListenerUI.getInstance().removeListener(sipCallListener);
        NotificationMgr.removeMessageNotification(getActivity(), sessionId);
        NotificationSettingUI.getInstance().removeListener(notificationSettingListener);
    }

    /**
     * The PMC system message is inserted before the base onViewCreated runs, so whatever the base
     * class does there already finds it in the messenger.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        insertPmcSystemMessage();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The back-button badge shows unread activity outside this chat. It is total unread by
     * setting, plus unread requests, plus marked-unread messages, minus this session's own unread.
     * For example, 10 + 2 + 1 - 4 gives 9 and shows "9". Tablets always hide the badge. The same
     * count text goes into the back button's accessibility description.
     */
    @Override
    protected void onAfterLoad() {
        // noteBubble comes from the base class. Without it, neither the badge nor the back
        // button's description changes.
        if (noteBubble == null) {
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        int count = 0;
        int mucUnread = zoomMessenger.getTotalUnreadMessageCountBySetting();
        int buddyUnread = zoomMessenger.getUnreadRequestCount();
        count += mucUnread;
        count += buddyUnread;
        int markUnreadCount = zoomMessenger.getTotalMarkedUnreadMsgCount();
        count += markUnreadCount;
        ZoomChatSession zoomchatSession = zoomMessenger.findSessionById(sessionId);
        if (zoomchatSession != null) {
            count -= zoomchatSession.getUnreadMessageCount();
        }
        if (count > 0 && !DeviceLayoutUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            noteBubble.setVisibility(View.VISIBLE);
            // Counts above 99 display as "99+". For example, 100 shows "99+" and 99 shows "99". A
            // result of 0 or below hides the badge.
            String countStr = count > 99 ? "99+" : String.valueOf(count);
            noteBubble.setText(countStr);
            backButton.setContentDescription(getString(R.string.zm_accessibility_back_button_unread_message_179220, countStr));
        } else {
            noteBubble.setVisibility(View.GONE);
            backButton.setContentDescription(getString(R.string.zm_accessibility_back_button_179220));
        }
    }

    /**
     * Moves reply focus to a message. It needs a message xmpp id, an input panel and the list. For
     * an E2E message, the panel's E2E readiness check must also pass. A different previously
     * focused item is cleared and redrawn first; refocusing the same item skips that step.
     */
    @Override
    public void onMessageFocus(MMMessageItem item) {
        if (StringCheckHelper.isEmptyOrNull(item.messageXmppId) || chatInputFragment == null) {
            return;
        }
        if (threadsRecyclerView == null) {
            return;
        }
        if (item.isE2E && !chatInputFragment.checkE2EReady(true)) {
            return;
        }
        if (currentItem != null && !StringCheckHelper.isSameString(currentItem.messageXmppId, item.messageXmppId)) {
            //clear the previous one's status first
            currentItem.isFocused = false;
            threadsRecyclerView.updateMessage(currentItem);
        }
        // The input panel is given the focused xmpp id and E2E flag before currentItem changes and
        // the list redraws the item.
        chatInputFragment.setFocusedMessage(item.messageXmppId, item.isE2E);
        currentItem = item;
        //set current one's status
        item.isFocused = true;
        threadsRecyclerView.updateMessage(item);

        // Scrolling uses messageId, not messageXmppId. When messageId is empty, focus is still
        // applied but the list does not scroll.
        final String messageId = item.messageId;
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        // scroll to the focused message after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                threadsRecyclerView.scrollToMessage(messageId);
            }
        }, 300);
    }

    /**
     * A newly generated call makes the read status helper refresh. It is registered between onStart and
     * onStop.
     */
    private SIPCallEventListenerUI.ISIPCallEventListener sipCallListener = new SIPCallEventListenerUI.SimpleSIPCallEventListener() {
        @Override
        public void OnNewCallGenerate(String callId, int isComingCall) {
            readStatusHelper.onNewCallGenerated();
        }
    };

    /**
     * Opens the full chat for sessionId and then closes this screen. sessionId is tried first as a
     * group id and then as a buddy jid. Tablets send the same route bundle under two
     * fragment-result keys; phones start MMChatActivity. 500 ms later, if the fragment is still
     * added, an event-bus event is posted and the fragment finishes.
     */
    protected void onClickJump() {
        if (getActivity() == null) {
            return;
        }

        if (!(getActivity() instanceof ZMActivity)) {
            ErrorReporter.report(new ClassCastException(
                    "IMThreadsFragment-> onClickBtnJump: " + getActivity()));
            return;
        }

        ZMActivity activity = (ZMActivity) getActivity();

        if (StringCheckHelper.isEmptyOrNull(sessionId)) {
            return;
        }

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomGroup group = zoomMessenger.getGroupById(sessionId);

        FragmentManager fragmentManager = getFragmentManagerByType(1);
        Bundle args = getArguments();
        // The "show_from_chat" argument is read now and captured by the delayed task. It decides
        // whether ChatTabEvent(0) or JumpFromChatEvent is posted.
        boolean fromChat = args != null && args.getBoolean("show_from_chat");
        if (group != null) {
            String groupId = group.getGroupID();
            if (StringCheckHelper.isEmptyOrNull(groupId)) {
                ZMLog.e(TAG, "onClickBtnJump, group ID invalid");
                return;
            }

            // If the user is no longer in the group, a removed-by-owner dialog shows and the local
            // session is deleted. The method then returns, so there is no jump and no delayed
            // finish.
            if (!group.amIInGroup()) {
                ZmTipDialogFragment.newInstance(R.string.zm_mm_group_removed_by_owner_59554, true)
                        .show(getFragmentManager(), "SimpleMessageDialog");

                zoomMessenger.deleteSession(sessionId);
                return;
            }
            if (DeviceLayoutUtil.isTablet(activity)) {
                if (fragmentManager != null) {
                    // jump to group
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isGroup", true);
                    bundle.putString("groupId", groupId);
                    bundle.putBoolean("pushNotification", false);
                    bundle.putBoolean("jump_to_chat_thread", true);
                    bundle.putString("route_classname", IMThreadsFragment.class.getName());
                    bundle.putString("route_action", "fragment_route_open");
                    bundle.putBoolean("fragment_route_args_returnable", true);
                    bundle.putBoolean("fragment_route_args_clear_all_stack", true);
                    // Both result keys carry the same bundle, so a host listening under either key
                    // can handle the open. The bundle asks for a returnable route that clears the
                    // whole stack and jumps to the chat thread.
                    fragmentManager.setFragmentResult("TABLET_IM_SEARCH_FRAGMENT_ROUTE", bundle);
                    fragmentManager.setFragmentResult("tablet_chats_fragment_route", bundle);
                }
            } else {
                MMChatActivity.show(activity,
                        groupId, null, false, true);
            }
        } else {
            // A sessionId that is not a group must resolve to a buddy. Otherwise the failure is
            // logged and the screen stays open.
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (buddy == null) {
                ZMLog.e(TAG, "onClickBtnJump, cannot get session buddy");
                return;
            }
            if (DeviceLayoutUtil.isTablet(activity)) {
                if (fragmentManager != null) {
                    // jump to one to one chat
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isGroup", false);
                    bundle.putString("buddyId", buddy.getJid());

                    bundle.putBoolean("pushNotification", false);
                    bundle.putBoolean("jump_to_chat_thread", true);
                    bundle.putString("route_classname", IMThreadsFragment.class.getName());
                    bundle.putString("route_action", "fragment_route_open");
                    bundle.putBoolean("fragment_route_args_returnable", true);
                    bundle.putBoolean("fragment_route_args_clear_all_stack", true);
                    fragmentManager.setFragmentResult("TABLET_IM_SEARCH_FRAGMENT_ROUTE", bundle);
                    fragmentManager.setFragmentResult("tablet_chats_fragment_route", bundle);
                }
            } else {
                MMChatActivity.show(activity, buddy, null, false, true);
            }
        }
        // The isAdded check inside the delayed task covers the case where the fragment was removed
        // during the 500 ms wait. In that case no event is posted and finishFragment is not
        // called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (!fromChat) {
                    EventBus.getDefault().post(new ChatTabEvent(0));
                } else {
                    EventBus.getDefault().post(new JumpFromChatEvent());
                }
                finishFragment(false);
            }
        }, 500);
    }

    /**
     * Acts only while the search button is shown and its alpha is not 0. setEditMode fades it to
     * alpha 0 without hiding it, so this check ignores taps on the invisible button. It also needs
     * web sign-on and a fragment manager before it logs the event and opens chat search with 0.
     */
    protected void onClickSearch() {
        if (searchButton != null && searchButton.isShown() && searchButton.getAlpha() != 0) {
            if (!ZoomMessengerHelper.isWebSignedOn()) {
                return;
            }

            if (getFragmentManager() == null) {
                return;
            }

            ZoomLogEventTracking.eventTrackChatSearch(sessionId);

            MessageActions.showChatSearch(this, 0, sessionId);
        }
    }

    /**
     * Swaps search for the jump button. onClickTitleBar then sends btnJump taps to onClickJump.
     */
    @Override
    protected void showJumpButton() {
        searchButton.setVisibility(View.GONE);
        jumpButton.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the header video-call event with sessionId, then delegates to the input panel. When
     * initInputFragment attached no panel, for example in a restricted chat, only the event is
     * logged.
     */
    public void startVideoCall() {
        ZoomLogEventTracking.eventTrackChatHeaderVideoCall(sessionId);
        if (chatInputFragment != null) {
            chatInputFragment.startVideoCall();
        }
    }

    /**
     * Entering edit mode hides the title centre with INVISIBLE, which keeps its space, and fades
     * search in over 300 ms. Leaving reverses both. The centre panel is changed only when its
     * shown state equals edit, meaning it is in the wrong state. Unbound views, an anchor or a
     * robot chat leave everything untouched.
     */
    @Override
    public void setEditMode(boolean edit) {
        if (searchButton == null) {
            return;
        }

        if (anchorInfo != null) {
            return;
        }
        if (titleCenterPanel == null) {
            return;
        }
        if (isRobotChat()) {
            return;
        }

        ViewPropertyAnimator animator = this.searchButton.animate();
        boolean shown = this.titleCenterPanel.isShown();
        if (edit == shown) {
            this.titleCenterPanel.setVisibility(edit ? View.INVISIBLE : View.VISIBLE);
        }
        if (animator == null) {
            if (edit == this.searchButton.isShown()) {
                return;
            }
            this.searchButton.setVisibility(edit ? View.VISIBLE : View.GONE);
            return;
        }
        // Only alpha is animated and visibility stays as it is. That is why onClickSearch also
        // checks alpha to ignore taps on a faded-out button.
        animator.alpha(edit ? 1 : 0).setDuration(300).start();
    }

    /**
     * The back, image back and close buttons all end here. The keyboard is hidden through the
     * input panel, when one exists, before the dialog fragment dismisses.
     */
    @Override
    protected void onClickBack() {
        if (chatInputFragment != null) {
            chatInputFragment.hideKeyboard();
        }
        // Close IMThreads fragment
        dismiss();
    }

    /**
     * Unlike startVideoCall, the tracking event is logged with isGroup rather than sessionId. The
     * call is then delegated to the input panel when it exists.
     */
    public void startAudioCall() {
        ZoomLogEventTracking.eventTrackChatHeaderAudioCall(isGroup);
        if (chatInputFragment != null) {
            chatInputFragment.startAudioCall();
        }
    }

    /**
     * Shows the group's classification name on a background color from
     * UrlHelper.getClassificationColor. For a one-to-one chat, or when any piece is missing (view,
     * group id, messenger, group, info or name), it returns without touching the view, so a label
     * shown earlier keeps its state.
     */
    protected void updateClassificationLabel() {
        if (classificationLevelView == null) {
            return;
        }

        if (!isGroup) {
            // Don't show classification label for one-to-one
            return;
        }

        if (StringCheckHelper.isEmptyOrNull(groupId)) {
            return;
        }

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return;
        }

        IMProtos.ChatClassificationInfo classificationInfo = zoomMessenger.getClassificationLevel(group.getGroupClassificationID());
        if (classificationInfo == null) {
            return;
        }

        String name = classificationInfo.getName();
        if (StringCheckHelper.isEmptyOrNull(name)) {
            return;
        }

        classificationLevelView.setText(name);
        classificationLevelView.setBackgroundColor(getResources().getColor(UrlHelper.getClassificationColor(classificationInfo.getColor(), true)));
        classificationLevelView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the fragment added under the class-name tag, the tag used by startGroupChat and
     * startBuddyChat. It returns null for a null manager, no match, or a fragment that is not an
     * MMThreadsBaseFragment.
     */
    public static MMThreadsBaseFragment findFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        Fragment f = fragmentManager.findFragmentByTag(IMThreadsFragment.class.getName());
        if (f instanceof MMThreadsBaseFragment) {
            return (MMThreadsBaseFragment) f;
        }
        return null;
    }

    @Override
    public boolean onClickText(View view, MMMessageItem messageItem, String text) {
        if (StringCheckHelper.isEmptyOrNull(text)) {
            return false;
        }
        // Dashes and spaces are stripped before the checks, so "12-34 56" becomes "123456". The
        // link menu still receives the original text.
        String link = text.replace("-", "").replace(" ", "");
        // The checks run phone, then SIP, then meeting number, and the first match wins. Unmatched
        // text goes to the link menu unchanged. Any non-empty text returns true, even when
        // phoneCallHelper is null.
        if (UrlHelper.isPhoneNumber(link)) {
            handleTextAction(link);
        } else if (UrlHelper.isSipNumber(link)) {
            if (phoneCallHelper != null) {
                phoneCallHelper.callNumber(this, link);
            }
        } else if (UrlHelper.isMeetingNumber(link)) {
            showMeetingNoMenu(link);
        } else {
            showLinkMenu(text);
        }
        return true;
    }

    /**
     * Resolves the one-to-one session by buddyJid, sets sessionId from it, and passes unread count
     * and read time to the list once the sessions manager reports counts ready. With an anchor, no
     * lookup is made and null is returned. It needs threadsRecyclerView and videoCallButton to be
     * bound.
     */
    @Override
    protected ZoomChatSession getBuddySession(ZoomMessenger zoomMessenger) {
        ZoomChatSession session = null;
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
        if (buddy != null) {
            // buddyPhoneNumber comes from the buddy's phone number, or else from the normalized
            // number at index 0 of the extended info. It is left unchanged if neither is
            // available.
            buddyPhoneNumber = buddy.getPhoneNumber();
        } else if (buddyMetaInfo != null) {
            IBuddyExtendInfo buddyExtendInfo = buddyMetaInfo.getBuddyExtendInfo();
            if (buddyExtendInfo instanceof ZmBuddyExtendInfo) {
                buddyPhoneNumber = ((ZmBuddyExtendInfo) buddyExtendInfo).getNormalizedPhoneNumber(0);
            }
        }
        // When the messenger reports a large buddy group, presence for this buddy is subscribed
        // explicitly with a one-element list.
        if (zoomMessenger.isAnyBuddyGroupLarge()) {
            ArrayList<String> list = new ArrayList<>();
            list.add(buddyJid);
            zoomMessenger.subBuddyTempPresence(list);
        }

        if (anchorInfo == null) {
            session = zoomMessenger.getSessionById(buddyJid);
            if (session != null) {
                sessionId = session.getSessionId();
                if (ZMSessionsMgr.getInstance().isSessionUnreadCountReady()) {
                    threadsRecyclerView.setUnreadInfo(session.getUnreadMessageCount(), session.getReadedMsgTime());
                }
            }
        }

        // The video button's accessibility label depends on chat type: zm_btn_video_call here,
        // zm_mm_opt_video_call in getGroupSession.
        videoCallButton.setContentDescription(getResources().getString(R.string.zm_btn_video_call));

        return session;
    }

    /**
     * Opens the actions sheet for a message. The tag is the base class name, except in
     * IMThreadsTabletFragment, which uses the literal "IMThreadsFragment". isGroup is passed
     * through to the sheet.
     */
    @Override
    public void openMessageActions(MMMessageItem item) {
        String tag = MMThreadsBaseFragment.class.getName();
        if (this instanceof IMThreadsTabletFragment) {
            tag = "IMThreadsFragment";
        }
        MessageActionsSheet.show(this, item, tag, isGroup);
    }

    /**
     * With readFromGroup true, the info is re-read from the group by groupId. With false, the
     * given info is applied, and null changes nothing.
     */
    @Override
    protected void onToolbarStateChanged(boolean readFromGroup, @Nullable PersistentMeetingInfo meetingInfo) {
        if (readFromGroup) {
            ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            if (StringCheckHelper.isEmptyOrNull(groupId)) {
                return;
            }

            ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
            if (zoomGroup != null) {
                applyPersistentMeetingInfo(zoomGroup.getPersistentMeetingInfo(false));
            }
        } else {
            applyPersistentMeetingInfo(meetingInfo);
        }
    }

    /**
     * Both start and end times are needed; if either is null, the views stay as they were. Times
     * are multiplied by 1000 before formatting, so 3600 becomes 3,600,000. Disabled meetings hide
     * the button and the time line. Enabled meetings show the button, and show the time range only
     * when the meeting is not instant and has not ended.
     */
    private void applyPersistentMeetingInfo(PersistentMeetingInfo persistentMeetingInfo) {
        if (persistentMeetingInfo == null) {
            return;
        }

        Long startTs = persistentMeetingInfo.getStartTime();
        Long endTs = persistentMeetingInfo.getEndTime();
        if (startTs != null && endTs != null) {
            startTs = startTs * 1000;
            endTs = endTs * 1000;
            if (persistentMeetingInfo.isMeetingEnabled()) {
                videoCallButton.setVisibility(View.VISIBLE);
                if (persistentMeetingInfo.isInstantMeeting()) {
                    meetingTimeView.setVisibility(View.GONE);
                } else {
                    if (persistentMeetingInfo.isMeetingEnded()) {
                        meetingTimeView.setVisibility(View.GONE);
                    } else {
                        meetingTimeView.setVisibility(View.VISIBLE);
                        meetingTimeView.setText(TimeFormatHelper.formatTimeRange(getContext(), startTs, endTs));
                    }
                }
            } else {
                meetingTimeView.setVisibility(View.GONE);
                videoCallButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setMessageSelected(MMMessageItem item, boolean autoOpenKeyboard) {
        if (item != null && item.isThread) {
            ThreadUnreadInfo unreadMessage = new ThreadUnreadInfo();
            // getAtAllOrAtMeMsgIds is called twice: with false it fills mAtAllMsgIds, and with
            // true (further down) it fills mAtMeMsgIds.
            unreadMessage.mAtAllMsgIds = readStatusHelper.getAtAllOrAtMeMsgIds(item.messageId, false);
            unreadMessage.mAtMsgIds = readStatusHelper.getAtMsgIds(item.messageId);
            unreadMessage.mMarkUnreadMsgs = readStatusHelper.getMarkUnreadMsgIds(item.messageId);
            unreadMessage.mAtMeMsgIds = readStatusHelper.getAtAllOrAtMeMsgIds(item.messageId, true);
            unreadMessage.autoOpenKeyboard = autoOpenKeyboard;
            unreadMessage.deepLinkMessageId = item.deepLinkMessageId;
            // readTime and unreadCount are set only when the read status helper returns a state. Otherwise
            // ThreadUnreadInfo keeps its defaults.
            ThreadReadStatusHelper.ThreadReadState status = readStatusHelper.getThreadReadState(item.serverSideTime);
            if (status != null) {
                unreadMessage.readTime = status.readTime;
                unreadMessage.unreadCount = status.getUnreadCount();
            }
            if (chatInputFragment != null) {
                chatInputFragment.prepareToLeave();
            }
            if (this instanceof IMThreadsTabletFragment) {
                if (isGroup) {
                    IMThreadsTabletFragment.showComment(getFragmentManagerByType(1), groupId, item.messageId, unreadMessage);
                } else {
                    IMThreadsTabletFragment.showComment(getFragmentManagerByType(1), buddyMetaInfo, buddyJid, item.messageId, unreadMessage);
                }
                finishFragment(true);
            } else {
                if (isGroup) {
                    MMCommentActivity.show(this, groupId, item.messageId, null, unreadMessage, 121);
                } else {
                    MMCommentActivity.show(this, buddyMetaInfo, buddyJid, item.messageId, unreadMessage, 121);
                }
            }
        }
    }

    /**
     * Defaults requestCode to 0. The next overload defaults openFromComment to false, so every
     * path ends in the four-argument version.
     */
    public static void openAnchorMessage(Fragment fragment, MMContentMessageAnchorInfo anchorInfo) {
        openAnchorMessage(fragment, anchorInfo, 0);
    }

    public static void openAnchorMessage(Fragment fragment, MMContentMessageAnchorInfo anchorInfo, int requestCode) {
        openAnchorMessage(fragment, anchorInfo, false, requestCode);
    }

    /**
     * A null fragment or anchor does nothing. Tablets show the anchored message through
     * IMThreadsTabletFragment in the caller's parent fragment manager. Phones build anchor
     * arguments, stop if they are null, and start SimpleActivity hosting this class with the given
     * request code.
     */
    public static void openAnchorMessage(Fragment fragment, MMContentMessageAnchorInfo anchorInfo, boolean openFromComment, int requestCode) {
        if (fragment == null || anchorInfo == null) {
            return;
        }
        if (DeviceLayoutUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            IMThreadsTabletFragment.showAnchorMessage(fragment.getParentFragmentManager(), anchorInfo, openFromComment, requestCode);
            return;
        }
        Bundle args = MMThreadsBaseFragment.buildAnchorArguments(anchorInfo);
        if (args == null) {
            return;
        }
        SimpleActivity.show(fragment, IMThreadsFragment.class.getName(), args, requestCode);
    }

    /**
     * This activity variant has no tablet branch. It always goes through SimpleActivity with
     * request code 0 after building anchor arguments.
     */
    public static void openAnchorMessage(ZMActivity activity, MMContentMessageAnchorInfo anchorInfo) {
        if (activity == null || anchorInfo == null) {
            return;
        }

        Bundle args = MMThreadsBaseFragment.buildAnchorArguments(anchorInfo);
        if (args == null) {
            return;
        }

        SimpleActivity.show(activity, IMThreadsFragment.class.getName(), args, 0);
    }

    /**
     * Adds a new instance over android.R.id.content, tagged with the class name so findFragment
     * can locate it. A null activity or groupId does nothing. The plain commit() throws if the
     * activity's state has already been saved.
     */
    public static void startGroupChat(ZMActivity activity, String groupId, boolean saveOpenTime, boolean isFromPush, boolean jumpToChatThread, Intent intent) {
        if (activity == null || groupId == null) {
            return;
        }

        DialogFragment fragment = new IMThreadsFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putBoolean("isGroup", true);
        args.putBoolean("saveOpenTime", saveOpenTime);
        args.putParcelable("sendIntent", intent);
        args.putBoolean("pushNotification", isFromPush);
        args.putBoolean("jump_to_chat_thread", jumpToChatThread);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, IMThreadsFragment.class.getName()).commit();
    }

    /**
     * Mirrors startGroupChat for a buddy. It keys on buddyId, stores buddyInfo as a serializable
     * under "contact", and sets isGroup to false. Only activity and buddyId are null-checked, so
     * buddyInfo may be null.
     */
    public static void startBuddyChat(ZMActivity activity, ZmBuddyMetaInfo buddyInfo, String buddyId, boolean saveOpenTime, boolean isFromPush, boolean jumpToChatThread, Intent intent) {
        if (activity == null || buddyId == null) {
            return;
        }

        DialogFragment fragment = new IMThreadsFragment();
        Bundle args = new Bundle();
        args.putSerializable("contact", buddyInfo);
        args.putString("buddyId", buddyId);
        args.putBoolean("isGroup", false);
        args.putBoolean("saveOpenTime", saveOpenTime);
        args.putParcelable("sendIntent", intent);
        args.putBoolean("pushNotification", isFromPush);
        args.putBoolean("jump_to_chat_thread", jumpToChatThread);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, IMThreadsFragment.class.getName()).commit();
    }

    @Override
    protected void onOpenTeamChatInfo(IMProtos.PMCOpenTeamChatInfo info) {

    }

    @Override
    protected void onCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result) {

    }

    @Override
    protected void onOpenTeamChatResult(ZMsgProtos.PMCOpenTeamChatRespResult result) {

    }

    @Override
    protected void onTeamChatUpdated(ZMsgProtos.PMCTeamChatUpdatedInfo info) {

    }

    /**
     * Group counterpart of getBuddySession. It resolves the session by groupId, sets sessionId,
     * and passes unread info to the list once counts are ready. With an anchor, it still resets
     * and refreshes the group state but returns null.
     */
    @Nullable
    @Override
    protected ZoomChatSession getGroupSession(ZoomMessenger zoomMessenger) {
        ZoomChatSession session = null;
        // A missing group returns null before the read status helper is reset.
        ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
        if (zoomGroup == null) {
            return null;
        }
        // The read status helper is reset and the group info refreshed before the session lookup.
        readStatusHelper.reset();
        refreshGroupInfo();

        if (anchorInfo == null) {
            session = zoomMessenger.getSessionById(groupId);
            if (session != null) {
                sessionId = session.getSessionId();
                if (ZMSessionsMgr.getInstance().isSessionUnreadCountReady()) {
                    threadsRecyclerView.setUnreadInfo(session.getUnreadMessageCount(), session.getReadedMsgTime());
                }
            }
        }

        videoCallButton.setContentDescription(getResources().getString(R.string.zm_mm_opt_video_call));

        return session;
    }

    /**
     * Builds the destructive menu item with id 69. It is labelled delete when canDelete is true
     * and remove otherwise. Callers add it only when the user may delete or is a channel admin, so
     * the remove label marks the admin-only case. The last argument is the inverse of canDelete.
     */
    private MessageMenuItem createDeleteOption(FragmentActivity activity, boolean canDelete) {
        return new MessageMenuItem(
                activity.getString(canDelete ? R.string.zm_lbl_delete : R.string.zm_btn_remove),
                69,
                getResources().getColor(R.color.zm_v2_txt_desctructive),
                !canDelete);
    }

    /**
     * Builds the long-press menu for one message. It first derives shared flags, then adds general
     * share and save items, then thread items for comments, and finally lets the switch on
     * messageType append the type's own items. Message states 4, 1 and 6 feed the sending,
     * downloading and waiting flags, and most types then fall back to a single delete entry with
     * id 72.
     */
    @Override
    protected ArrayList<MessageMenuItem> buildMenuItems(FragmentActivity context, final MMMessageItem messageItem, ZoomMessenger zoomMessenger, ZoomBuddy myself) {
        final ArrayList<MessageMenuItem> items = new ArrayList<>();
        int messageState = messageItem.messageState;
        boolean sending = messageState == 4;
        boolean downloading = messageState == 1;
        boolean waiting = messageState == 6;
        boolean groupRestricted = isGroupRestricted();
        // Resend (66) is offered for any message in the sending state except type 44.
        if (sending && messageItem.messageType != 44) {
            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_resend_message), 66));
        }

        boolean activeAccount = true;
        boolean isZoomRoomContact = false;
        // activeAccount starts true and isZoomRoomContact starts false, so groups and unresolvable
        // buddies count as active. Only account status 0 counts as active for a known buddy.
        if (!isGroup) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
            if (buddy != null) {
                activeAccount = buddy.getAccountStatus() == 0;
                isZoomRoomContact = buddy.isZoomRoom();
            }
        }

        boolean bBlocked = false;
        if (!isGroup) {
            bBlocked = zoomMessenger.blockUserIsBlocked(buddyJid);
        }
        //Restrict chat for non-active accounts or blocked users
        boolean canReply = activeAccount && !bBlocked && messageItem.isSentByMe(sessionId) && isOneToOneAllowed() && isNotRestrictedChat();

        //Channel Admin could delete message
        boolean canChannelAdminDelete = activeAccount && !bBlocked && (zoomMessenger.IsEnableChannelAdminDeleteMsg()) && (UrlHelper.isChannelAdmin(groupId)) && (UrlHelper.isChannel(sessionId));

        // True for an E2E message or when the user's E2E option is 2. It blocks text-file sharing,
        // emoji saving and most edits further down.
        boolean e2eChatOption = messageItem.isE2E || zoomMessenger.e2eGetMyOption() == 2;

        boolean isRecalled = messageItem.isRecalled();

        // Copying needs msgCopyGetOption to return 1, and file sharing needs
        // getFileAndTextMsgOption to return 1. Any other value turns them off.
        boolean canCopy = (zoomMessenger.msgCopyGetOption() == 1);
        boolean canShareFile = (zoomMessenger.getFileAndTextMsgOption() == 1);
        //Restrict reply for deactivated account
        boolean canAddReply = UrlHelper.isThreadReplyEnabled() && !isGroupRestricted() && isOneToOneAllowed() && isNotRestrictedChat() && !bBlocked && activeAccount && !isZoomRoomContact;

        // A serverSideTime of 0 means the message has no thread time, which keeps comment items
        // from getting reply and follow below.
        boolean hasThreadTime = messageItem.serverSideTime != 0;
        // This is the same permission rule that initInputFragment uses to decide whether to
        // attach the input panel. Keep the two in step.
        boolean hasPrivateMessagePermission = (isGroupRestricted() && isCurrentUserOwnerOrAdmin()) || (!isGroupRestricted() && isNotRestrictedChat());
        // Pinning needs isE2EEnabled, one-to-one allowed, posting permission, an unblocked active
        // buddy that is not a room contact, and a message that has not been recalled.
        boolean canPin = isE2EEnabled && isOneToOneAllowed() && hasPrivateMessagePermission && !bBlocked
                && activeAccount && !isZoomRoomContact && !isRecalled;
        boolean isSystemSession = ChatSessionHelper.isSystemSession(messageItem.sessionId);
        // Shortcuts count as enabled whenever the messenger returns a shortcut object. The text
        // case calls the getter again to build the items.
        boolean enableChatAppShortcuts = zoomMessenger.getChatAppMessageShortcuts() != null;
        DeepLinkViewHelper.Companion deepLinkHelper = DeepLinkViewHelper.Companion;
        // The copy-link item is built once and shared by several cases. It may be null, and every
        // case checks that before adding it.
        MessageMenuItem item = deepLinkHelper.createCopyLinkItem(R.string.zm_msg_copy_link_to_message_314715, getActivity(), deepLinkViewModel);

        // Outside the sending state, types other than 37 and 38 can get Share (9) and Save emoji
        // (30). This needs a non-E2E message, an E2E option other than 2, a type other than 62,
        // 63, 64 or 66, and state 2 or 3. Types 37 and 38 get Share instead when not E2E and code
        // snippets are not disabled.
        if (!sending) {
            int type = messageItem.messageType;
            if (type != 37 && type != 38) {
                if (!messageItem.isE2E && zoomMessenger.e2eGetMyOption() != 2) {
                    int fileType = messageItem.messageType;
                    if (fileType != 63 && fileType != 62 && fileType != 64 && fileType != 66) {
                        int state = messageItem.messageState;
                        if (state == 3 || state == 2) {
                            // Don't allow save and share file option when downloads are restricted
                            boolean downloadAllowed = !ZoomMessengerHelper.isFileDownloadRestricted();
                            // Share needs a shareable item, plus either an external file with
                            // external sharing on, or an internal file with downloads allowed.
                            if (messageItem.isShareable() && ((messageItem.isExternalFile() && UrlHelper.isExternalFileShareEnabled()) || (!messageItem.isExternalFile() && downloadAllowed))) {
                                items.add(new MessageMenuItem(
                                        context.getString(R.string.zm_btn_share), 9));
                            }
                            // Save emoji also needs downloads allowed and either a local file path
                            // or an existing preview file.
                            if (messageItem.isEmojiSavable() && downloadAllowed && (!TextUtils.isEmpty(messageItem.localFilePath) || ImageCompressUtil.isFileExists(messageItem.previewPath))) {
                                items.add(new MessageMenuItem(
                                        context.getString(R.string.zm_mm_lbl_save_emoji_160566), 30));
                            }
                        }
                    }
                }
            } else if (!messageItem.isE2E && !zoomMessenger.isCodeSnippetDisabled()) {
                items.add(new MessageMenuItem(
                        context.getString(R.string.zm_btn_share), 9));
            }
        }

        // Comments and comment replies that have a thread time get Add reply (6). Outside system
        // sessions and restricted groups, they also get follow (60) or unfollow (63).
        // Type-specific items from the switch below are appended after these.
        if (canAddReply && (messageItem.isComment || messageItem.isCommentReply) && hasThreadTime) {
            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
            ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
            if (!isSystemSession && threadDataProvider != null && !groupRestricted) {
                if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                } else {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                }
            }
            if (canPin && !messageItem.isComment && !messageItem.isCommentReply) {
                if (isPinnedMessage(messageItem)) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                } else {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                }
            }
            if (!messageItem.isE2E && !messageItem.isComment && !messageItem.isCommentReply && !messageItem.isUnsupported()) {
                if (isStarredMessage(messageItem)) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                } else {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                }
            }
        }

        // Each case appends items in a fixed order, so the order in the code is the order in the
        // list. Fall-through labels group message types that share a block, and unlisted types add
        // nothing.
        int messageType = messageItem.messageType;
        switch (messageType) {
            case MMMessageItem.TYPE_TEXT:
            case MMMessageItem.TYPE_TEXT + 1:
            case 34:
            case 35:
            case 59:
            case 60:
            case 67:
            case 68: {
                // Types 67 and 68 skip copy, quote, text share and edit, but keep follow, reply,
                // read state, pin, bookmark, delete and copy link.
                boolean skipTextActions = messageType == 68 || messageType == 67;
                if (canCopy && !TextUtils.isEmpty(messageItem.messageText)) {
                    int textType = messageItem.messageType;
                    // Types 59 and 60 use the copy text and quote text labels; other text types
                    // use copy message and quote message. Both variants use ids 21 and 22.
                    if (textType != 60 && textType != 59) {
                        if (!skipTextActions) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_copy_message), 21));
                            // Quote needs the list to have finished its first load, a message that
                            // was not recalled, an active unblocked buddy, posting permission,
                            // quoting enabled and no anchor. It also needs either group quote
                            // permission in a group or one-to-one allowed otherwise.
                            if (!isFirstLoad && !isRecalled && !bBlocked && activeAccount && hasPrivateMessagePermission && UrlHelper.isQuoteEnabled() && anchorInfo == null
                                    && (isGroup && UrlHelper.canQuoteInGroup(groupId) || !isGroup && isOneToOneAllowed())) {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_quote_message_268214), 22));
                            }
                        }
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_copy_text_137127), 21));
                        if (!isFirstLoad && !isRecalled && !bBlocked && activeAccount && hasPrivateMessagePermission && UrlHelper.isQuoteEnabled() && anchorInfo == null
                                && (isGroup && UrlHelper.canQuoteInGroup(groupId) || !isGroup && isOneToOneAllowed())) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_quote_text_268214), 22));
                        }
                    }
                }
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && !isZoomRoomContact && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled) {
                        if (canCopy) {
                            int textType = messageItem.messageType;
                            if (textType != 60 && textType != 59) {
                                if (!skipTextActions) {
                                    // Text share (18) needs copy permission. For types 59 and 60
                                    // it also needs a non-E2E chat, file sharing on and
                                    // unrestricted downloads.
                                    items.add(new MessageMenuItem(context.getString(R.string.zm_btn_share), 18));
                                }
                            } else if (!e2eChatOption && canShareFile && !ZoomMessengerHelper.isFileDownloadRestricted()) {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_btn_share), 18));
                            }
                        }
                        if (!ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                            if (isMessageMarkedUnread(messageItem)) {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                            } else {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                            }
                        }
                        if (canPin) {
                            if (isPinnedMessage(messageItem)) {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                            } else {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                            }
                        }
                        if (!messageItem.isE2E) {
                            if (isStarredMessage(messageItem)) {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                            } else {
                                items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                            }
                        }
                    }
                    // Edit rights combine active account, unblocked, isDeletable, one-to-one
                    // allowed and the posting rule. A session where isMioSession is true while
                    // isMioEnabled is false is never editable.
                    boolean canEdit = activeAccount && !bBlocked && messageItem.isDeletable() && isOneToOneAllowed()
                            && ((!isGroupRestricted() && isNotRestrictedChat()) || (isGroupRestricted() && isCurrentUserOwnerOrAdmin()));
                    if (isMioSession(sessionId) && !isMioEnabled()) {
                        canEdit = false;
                    }
                    if (canEdit || canChannelAdminDelete) {
                        // In an E2E chat, editing also needs the messenger to allow E2E edits and
                        // a message state of 7 or 2. System sessions skip this E2E check.
                        boolean e2eEditable = false;
                        if (e2eChatOption && zoomMessenger.e2eGetCanEditMessage()) {
                            int state = messageItem.messageState;
                            e2eEditable = state == 7 || state == 2;
                        }
                        if (canEdit && (!e2eChatOption || ChatSessionHelper.isSystemSession(messageItem.sessionId) || e2eEditable) && anchorInfo == null && !skipTextActions) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_edit_message_19884), 24));
                        }
                        // Delete or remove is added when the user may edit or is a channel admin.
                        // createDeleteOption picks the label from canEdit.
                        items.add(createDeleteOption(context, canEdit));
                    }
                    if (item != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(item);
                    }
                } else {
                    // A sending, downloading or waiting text message gets only delete (72), plus
                    // any shortcuts added below.
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                }
                // One item with id 78 is added per shortcut of every app, after the chat-app
                // context is set to this session, message and thread. The type is 12 in groups and
                // 11 otherwise. A missing icon path falls back to the robot buddy's local picture.
                if (enableChatAppShortcuts) {
                    ZMsgProtos.ChatAppsMessageShortcuts messageShortcuts = zoomMessenger.getChatAppMessageShortcuts();
                    zoomMessenger.setChatAppContext(sessionId, messageItem.messageId, messageItem.threadId);
                    for (ZMsgProtos.OneChatAppShortcuts appShortcuts : messageShortcuts.getMessageShortcutsList()) {
                        for (ZMsgProtos.OneChatAppShortcut shortcut : appShortcuts.getShortcutsList()) {
                            ChatAppShortcutParam param = new ChatAppShortcutParam();
                            param.setRobotJid(appShortcuts.getRobotJid());
                            param.setZoomAppId(shortcut.getZoomappId());
                            param.setLink(shortcut.getLink());
                            param.setType(isGroup ? 12 : 11);
                            param.setSessionId(sessionId);
                            param.setMessageId(messageItem.messageId);
                            param.setThreadId(messageItem.threadId);
                            param.setTriggerType(1);
                            param.setActionId(shortcut.getActionId());
                            param.setTitle(shortcut.getTitle());
                            param.setLabel(shortcut.getLabel());
                            param.setAction(shortcut.getAction());
                            param.setHideApp(shortcut.getIsHideApp());
                            param.setHideTitle(shortcut.getIsHideTitle());
                            String iconLocalPath = shortcut.getIconLocalPath();
                            if (StringCheckHelper.isEmptyOrNull(iconLocalPath)) {
                                ZoomBuddy robot = zoomMessenger.getBuddyWithJID(appShortcuts.getRobotJid());
                                if (robot != null) {
                                    iconLocalPath = robot.getLocalPicturePath();
                                }
                            }
                            MessageMenuItem shortcutItem = new MessageMenuItem(shortcut.getLabel(), 78, iconLocalPath, param);
                            shortcutItem.setSingleLine(true);
                            items.add(shortcutItem);
                        }
                    }
                }
                break;
            }
            // Types 2, 3, 56 and 57 follow without the room-contact and restricted-group checks
            // that text uses. Delete depends on canReply (sent by me) rather than canEdit.
            case 2:
            case 3:
            case 56:
            case 57: {
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && threadDataProvider != null) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canPin) {
                        if (isPinnedMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                        }
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                    if (canReply || canChannelAdminDelete) {
                        items.add(createDeleteOption(context, canReply));
                    }
                    if (item != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(item);
                    }
                    break;
                }
                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            // Image types add Save image (27) whenever downloads are not restricted, both on the
            // normal path and on the busy path before delete (72).
            case MMMessageItem.TYPE_IMAGE:
            case MMMessageItem.TYPE_IMAGE + 1:
            case 27:
            case 28: {
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && !isZoomRoomContact && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canPin) {
                        if (isPinnedMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                        }
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                    if (!ZoomMessengerHelper.isFileDownloadRestricted()) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_btn_save_image), 27));
                    }
                    if (canReply || canChannelAdminDelete) {
                        items.add(createDeleteOption(context, canReply));
                    }
                    if (item != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(item);
                    }
                    break;
                }
                if (!ZoomMessengerHelper.isFileDownloadRestricted()) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mm_btn_save_image), 27));
                }
                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            // Types 6 and 7 get only the copy-link item, and only when the message is not busy.
            case 6:
            case 7:
                if (item != null && !sending && !downloading && !waiting
                        && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                    items.add(item);
                }
                break;
            // File types add Save video (19) for video file names, Copy link (3) for external
            // files, and Open with app (57) for downloaded internal files, each in that order.
            case MMMessageItem.TYPE_FILE:
            case MMMessageItem.TYPE_FILE + 1:
            case MMMessageItem.TYPE_EXTERNAL_FILE:
            case MMMessageItem.TYPE_EXTERNAL_FILE + 1: {
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && !isZoomRoomContact && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canPin) {
                        if (isPinnedMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                        }
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                    if (ChatFileUtil.isVideoType(ChatFileUtil.getFileType(messageItem.fileName))) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_btn_save_video_315835), 19));
                    }
                    int fileType = messageItem.messageType;
                    if (fileType == MMMessageItem.TYPE_EXTERNAL_FILE + 1 || fileType == MMMessageItem.TYPE_EXTERNAL_FILE) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_copy_link_68764), 3));
                    }
                    if (messageItem.fileDownloaded) {
                        int downloadedType = messageItem.messageType;
                        if (downloadedType == MMMessageItem.TYPE_FILE || downloadedType == MMMessageItem.TYPE_FILE + 1) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_btn_open_with_app_14906), 57));
                        }
                    }
                    if (canReply || canChannelAdminDelete) {
                        items.add(createDeleteOption(context, canReply));
                    }
                    if (item != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(item);
                    }
                    break;
                }
                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            // Call-history types need a history entry for messageXmppId that has a number.
            // Otherwise the case breaks and keeps only the items added before the switch. With an
            // entry, they get copy url (12) when copying is allowed, join (75), and pin or unpin.
            case 21:
            case 22:
            case 23:
            case 40:
            case 43:
            case 44: {
                CallHistoryMgr callHistoryMgr = ZmPTApp.getInstance().getSipApp().getCallHistoryMgr();
                if (callHistoryMgr == null) {
                    break;
                }

                CallHistory callInfo = callHistoryMgr.getCallHistoryById(messageItem.messageXmppId);
                if (callInfo == null || TextUtils.isEmpty(callInfo.getNumber())) {
                    break;
                }

                if (canCopy) {
                    items.add(new MessageMenuItem(
                            context.getString(R.string.zm_lbl_copy_url_160566), 12));
                }

                items.add(new MessageMenuItem(
                        context.getString(R.string.zm_btn_mm_join_meeting_160566), 75));
                if (canPin) {
                    if (isPinnedMessage(messageItem)) {
                        items.add(new MessageMenuItem(
                                context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                    } else {
                        items.add(new MessageMenuItem(
                                context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                    }
                }
                break;
            }
            // Type 29 gets only bookmark or unbookmark, and only when the message is not E2E.
            case 29:
                if (!messageItem.isE2E) {
                    if (isStarredMessage(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                    }
                }
                break;
            // Types 32 and 33 add Save emoji (30) outside E2E chats and Save image (27) when
            // downloads are allowed. Pin is not offered for these types.
            case 32:
            case 33: {
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                    if (!e2eChatOption && !ZoomMessengerHelper.isFileDownloadRestricted()) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_save_emoji_160566), 30));
                    }
                    if (!ZoomMessengerHelper.isFileDownloadRestricted()) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_btn_save_image), 27));
                    }
                    if (canReply || canChannelAdminDelete) {
                        items.add(createDeleteOption(context, canReply));
                    }
                    if (item != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(item);
                    }
                    break;
                }
                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            // Types 37 and 38 build their items regardless of message state. Only the copy-link
            // item checks that the message is not sending, downloading or waiting.
            case 37:
            case 38: {
                ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                if (!isSystemSession && threadDataProvider != null) {
                    if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                    }
                }
                if (canAddReply && messageItem.isThread) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                }
                if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                    if (isMessageMarkedUnread(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                    }
                }
                if (canPin) {
                    if (isPinnedMessage(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                    }
                }
                if (!messageItem.isE2E) {
                    if (isStarredMessage(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                    }
                }
                if (canReply || canChannelAdminDelete) {
                    items.add(createDeleteOption(context, canReply));
                }
                if (item != null && !sending && !downloading && !waiting
                        && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                    items.add(item);
                }
                break;
            }
            // Type 39 gets only Share (9) here, on top of anything added before the switch.
            case 39:
                items.add(new MessageMenuItem(context.getString(R.string.zm_btn_share), 9));
                break;
            // Type 41 needs a message that was not recalled. Reply also needs replyEnabled, and
            // copy (21) needs copy permission. Follow here checks the restricted group but not
            // system sessions.
            case 41:
                if (!isRecalled) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (threadDataProvider != null && !isGroupRestricted()) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (messageItem.isThread && canAddReply && messageItem.replyEnabled) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canCopy) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_copy_message), 21));
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                }
                break;
            // Types 62 and 63 follow the common pattern but never get a copy-link item.
            case 62:
            case 63: {
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canPin) {
                        if (isPinnedMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                        }
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                    if (canReply || canChannelAdminDelete) {
                        items.add(createDeleteOption(context, canReply));
                    }
                    break;
                }
                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            // Type 64 offers mark read or unread and bookmark without state, E2E or system-session
            // checks, plus delete when allowed.
            case 64: {
                if (isMessageMarkedUnread(messageItem)) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                } else {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                }
                if (isStarredMessage(messageItem)) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                } else {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                }
                if (canReply || canChannelAdminDelete) {
                    items.add(createDeleteOption(context, canReply));
                }
                break;
            }
            // Type 66 ignores message state and restricted groups, and lists follow after
            // bookmarks rather than first.
            case 66: {
                if (canAddReply && messageItem.isThread) {
                    items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                }
                if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                    if (isMessageMarkedUnread(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                    }
                }
                if (canPin) {
                    if (isPinnedMessage(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                    }
                }
                if (!messageItem.isE2E) {
                    if (isStarredMessage(messageItem)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                    }
                }
                ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                if (!isSystemSession && threadDataProvider != null) {
                    if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                    } else {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                    }
                }
                break;
            }
            // Types 69 and 70 add nothing at all when busy, not even delete.
            case 69:
            case 70:
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canPin) {
                        if (isPinnedMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                        }
                    }
                    if (!messageItem.isE2E) {
                        if (isStarredMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mme_menu_bookmark_274700), 51));
                        }
                    }
                    if (item != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(item);
                    }
                }
                break;
            // Meeting cards build their own copy-link item with a meeting-chat label when needed,
            // instead of the shared one, and get no bookmark.
            case MMMessageItem.TYPE_MEETING_CARD:
            case MMMessageItem.TYPE_MEETING_CARD + 1: {
                if (!sending && !downloading && !waiting) {
                    ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                    if (!isSystemSession && threadDataProvider != null && !groupRestricted) {
                        if (threadDataProvider.isThreadFollowed(sessionId, messageItem.messageId)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unfollow_thread_88133), 63));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_follow_thread_88133), 60));
                        }
                    }
                    if (canAddReply && messageItem.isThread) {
                        items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_add_reply_88133), 6));
                    }
                    if (!isRecalled && !ChatSessionHelper.isSystemSession(messageItem.sessionId)) {
                        if (isMessageMarkedUnread(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_read_14491), 36));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_mm_lbl_mark_as_unread_95574), 33));
                        }
                    }
                    if (canPin) {
                        if (isPinnedMessage(messageItem)) {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_unpin_thread_196619), 42));
                        } else {
                            items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_pin_thread_196619), 39));
                        }
                    }
                    if (canReply || canChannelAdminDelete) {
                        items.add(createDeleteOption(context, canReply));
                    }
                    MessageMenuItem copyMsgLink = deepLinkHelper.createCopyLinkItem(R.string.zm_mm_lbl_copy_meeting_chat_377277, getActivity(), deepLinkViewModel);
                    if (copyMsgLink != null && deepLinkHelper.canCopyLink(messageItem, groupId, buddyJid, isFirstLoad, hasPrivateMessagePermission)) {
                        items.add(copyMsgLink);
                    }
                    break;
                }
                items.add(new MessageMenuItem(context.getString(R.string.zm_lbl_delete), 72));
                break;
            }
            default:
                break;
        }
        return items;
    }

    /**
     * On a configuration change, tablets in landscape show close and hide the back arrow; every
     * other case shows the arrow and hides close. Nothing happens until both views are bound.
     */
    @Override
    protected void applyConfiguration(Configuration newConfig) {
        if (backImageButton != null && closeButton != null) {
            boolean isTablet = DeviceLayoutUtil.isTablet(getContext());
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isTablet && isLandscape) {
                backImageButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                backImageButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds or removes the tapped emoji reaction through the thread data provider, using the
     * provider's string key for the emoji. It stops without web sign-on, on null input, without a
     * messenger or provider, or during a stream conflict. The provider's return value is not used
     * here.
     */
    @Override
    public void onReactionLabelClick(View view, MMMessageItem messageItem, EmojiItem emoji, boolean addEmoji) {
        if (!ZoomMessengerHelper.isWebSignedOn()) {
            ZMLog.i(TAG, "onClickReactionLabel before web sign on, ignore");
            return;
        }

        if (messageItem == null || emoji == null) {
            return;
        }

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        if (zoomMessenger.isStreamConflict()) {
            return;
        }

        ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
        if (threadDataProvider == null) {
            return;
        }

        if (addEmoji) {
            threadDataProvider.addEmojiForMessage(messageItem.sessionId, messageItem.messageXmppId,
                    threadDataProvider.getEmojiStrKey(emoji.getEmoji()), null);
        } else {
            threadDataProvider.removeEmojiForMessage(messageItem.sessionId, messageItem.messageXmppId,
                    threadDataProvider.getEmojiStrKey(emoji.getEmoji()), null);
        }
    }

    /**
     * Toggles a reaction from the more-actions row. Repeat taps on the same action within 1000 ms
     * are dropped: taps at 0 and 800 ms keep only the first, while a tap at 1200 ms goes through.
     * The action removes when a matching template action exists and adds otherwise. A non-empty
     * result refreshes the item and shows floating text.
     */
    @Override
    public void onMessageItemAction(View item, int position, MMMessageItem messageItem, CharSequence moreAction) {
        if (moreAction == null || messageItem == null) {
            return;
        }
        Long lastClickTime = timestampMap.get(moreAction);
        if (lastClickTime != null) {
            if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                return;
            }
        }
        // The timestamp is stored before the limit and messenger checks, so an attempt that fails
        // later still starts a new 1000 ms window.
        timestampMap.put(moreAction, System.currentTimeMillis());

        boolean isAdd = !hasMatchingTemplateAction(messageItem, moreAction);
        // if greater than max number of added emoji, display tips
        if (messageItem.isReactionLimitReached()) {
            showReactionLimitDialog();
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        if (zoomMessenger.isStreamConflict()) {
            return;
        }

        ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
        if (threadDataProvider == null) {
            return;
        }

        String result;
        if (isAdd) {
            result = threadDataProvider.addEmojiForMessage(messageItem.sessionId, messageItem.messageXmppId,
                    threadDataProvider.getEmojiStrKey(moreAction.toString()), null);
        } else {
            result = threadDataProvider.removeEmojiForMessage(messageItem.sessionId, messageItem.messageXmppId,
                    threadDataProvider.getEmojiStrKey(moreAction.toString()), null);
        }

        if (!StringCheckHelper.isEmptyOrNull(result)) {
            threadsRecyclerView.refreshMessage(messageItem, false);
            showFloatingText(item, position, isAdd);
        }
    }

    /**
     * Returns the class-name string as the title text, separate from the chat title that
     * onMessagesLoaded writes into titleView.
     */
    @Override
    protected String getTitleText() {
        return "IMThreadsFragment";
    }
}
