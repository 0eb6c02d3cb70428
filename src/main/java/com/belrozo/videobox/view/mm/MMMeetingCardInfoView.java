/*
 * Renders a meeting summary card from a MeetCardSummaryInfo: title, start and end time, a row of
 * member avatars with a +N overflow count, and optional recording and chat entries. setSummaryInfo
 * stores the card and runs updateViews, which fills the text views, sets visibility and reorders
 * members so the current user sits near the front. Avatars are laid out from onMeasure because how
 * many fit depends on the measured width of the members panel. updateViews reads the message item
 * and the notes flag, so these take effect only when set before setSummaryInfo or a later
 * updateViews. A tap on the recording entry opens the card's link, and a tap on the chat entry
 * opens a file viewer for the message.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.IMainService;
import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.ExternalLinkOpener;
import us.zoom.proguard.MeetCardMember;
import us.zoom.proguard.MeetCardSummaryInfo;
import us.zoom.proguard.MessageActions;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.TimeFormatUtils;
import us.zoom.proguard.ZmCollectionUtils;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class MMMeetingCardInfoView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "MMMeetingCardInfoView";
    private TextView titleView;
    private TextView timeView;
    private LinearLayout membersPanel;
    private TextView recordView;
    private TextView chatView;
    private TextView moreCountView;
    private View divider;
    private LinearLayout avatarsPanel;
    /**
     * Read by updateViews to enable or disable the recording and chat entries; changing it alone
     * takes effect on the next updateViews.
     */
    private boolean linkClickable = true;
    private int infoMode;
    /**
     * When false, updateViews hides the members panel, recording, chat and divider.
     */
    private boolean cardVisible = true;
    private boolean myNotes = false;
    private Runnable updateTask = null;

    /**
     * Supplies the sender jid, chat type and message ids used for the title fallback, member
     * reordering and the file viewer.
     */
    private MMMessageItem messageItem;

    private MeetCardSummaryInfo cardInfo;

    public void setLinkClickable(boolean linkClickable) {
        this.linkClickable = linkClickable;
    }

    public void setMmMessageItem(MMMessageItem messageItem) {
        this.messageItem = messageItem;
    }

    public MMMeetingCardInfoView(Context context) {
        super(context);
        initViews();
    }

    public MMMeetingCardInfoView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MMMeetingCardInfoView(Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public MMMeetingCardInfoView(Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews(){
        // Inflates the card layout into this view; any lookup below yields null if the layout
        // lacks that id, and later code checks each one for null.
        View.inflate(getContext(), R.layout.zm_meeting_info_card, this);

        titleView = findViewById(R.id.txtMeetingTitle);
        timeView = findViewById(R.id.txtMeetingTime);
        membersPanel = findViewById(R.id.panelMembers);
        moreCountView = findViewById(R.id.txtMoreCount);
        recordView = findViewById(R.id.txtMeetingRecord);
        avatarsPanel = findViewById(R.id.panelAvatars);
        divider = findViewById(R.id.divider);

        chatView = findViewById(R.id.txtMeetingChat);
        // Only the recording and chat entries listen for taps; onClick tells them apart by
        // identity.
        if (recordView != null) {
            recordView.setOnClickListener(this);
        }
        if (chatView != null) {
            chatView.setOnClickListener(this);
        }

    }

    private void openFileViewer() {
        if (messageItem != null) {
            Context context = getContext();
            // The file viewer needs a ZMActivity, so nothing opens when the context is not one or
            // when the main service is unavailable.
            if (context instanceof ZMActivity) {
                IMainService iMainService = ModuleServiceManager.getInstance().getService(IMainService.class);
                if (null == iMainService) {
                    return;
                }
                iMainService.MMContentFileViewerFragment_showAsActivity((ZMActivity) context, messageItem.sessionId, messageItem.messageId, messageItem.messageXmppId, 0, null, 0);
            }
        }
    }

    private void openMeetingLink() {
        // Does nothing when the card has no link.
        if (cardInfo != null && !StringCheckHelper.isEmptyOrNull(cardInfo.link)) {
            ExternalLinkOpener.openUrl(getContext(), cardInfo.link);
        }
    }

    /**
     * Moves myself forward in the members list.
     */
    private void moveMyselfInMembers() {
        if (messageItem == null || cardInfo == null || cardInfo.members == null) {
            return;
        }
        int start = 0;
        // Lists with fewer than three members, and notes cards, keep their order.
        if (cardInfo.members.size() < 3 || myNotes) {
            return;
        } else {
            ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                return;
            }
            String myJid = myself.getJid();
            if (StringCheckHelper.isEmptyOrNull(myJid)) {
                return;
            }
            // keep the sender first when it heads the list
            if (StringCheckHelper.isSameString(messageItem.senderJid, cardInfo.members.get(0).jid)) {
                start = 1;
            } else {
                start = 0;
            }
            // The search starts at index 2, so a current user already at index 0 or 1 stays put;
            // with sender S first, [S, A, B, Me] becomes [S, Me, A, B]. The list is changed in
            // place, and later calls leave the user where it is because it then sits before index
            // 2.
            for (int i = 2; i < cardInfo.members.size(); i++) {
                if (myJid.equals(cardInfo.members.get(i).jid)) {
                    MeetCardMember tmp = cardInfo.members.remove(i);
                    cardInfo.members.add(start, tmp);
                    break;
                }
            }
        }
    }

    private void updateAvatars() {
        // Relies on the members panel's measured width, so it does nothing while that panel is not
        // shown.
        if (avatarsPanel == null || membersPanel == null || !membersPanel.isShown()) {
            return;
        }

        if (cardInfo == null || ZmCollectionUtils.isEmpty(cardInfo.members)) {
            return;
        }

        int width = membersPanel.getMeasuredWidth();
        if (width <= 0) {
            return;
        }

        // Each avatar slot is 28dp: a 24dp view plus its 4dp right margin.
        int size = DisplayUtils.dip2px(getContext(), 28.0f);

        int maxCount = width / size;
        if (maxCount > cardInfo.members.size()) {
            maxCount--;
        }
        // at most 10 avatars
        maxCount = Math.min(10, Math.min(maxCount, cardInfo.members.size()));

        // A memberCount of 0 falls back to the list size; otherwise memberCount is used, so the +N
        // label can count members not in the list.
        int totalCount = cardInfo.memberCount == 0 ? cardInfo.members.size() : cardInfo.memberCount;
        int moreCount = totalCount - maxCount;

        if (moreCountView != null && moreCountView.getPaint() != null) {
            float textWidth = moreCountView.getPaint().measureText("+" + moreCount) + DisplayUtils.dip2px(getContext(), 16.0f);
            float avatarWidth = maxCount * size;

            int removeCount = 0;

            // Drops avatars one slot at a time until the avatars plus the +N label fit the width.
            // At 1px per dp, a width of 300 gives 10 slots for 12 members, or 280px; a label
            // measured at 30px makes 310, so one avatar is removed and 9 show with +3.
            while (avatarWidth + textWidth - removeCount * size > width) {
                removeCount++;
            }

            maxCount = Math.max(0, maxCount - removeCount);
        }

        // onMeasure runs often, so the rebuild is skipped when the panel already shows this same
        // card object, compared by reference, with the same child count.
        if (this.membersPanel.getTag() == this.cardInfo && avatarsPanel.getChildCount() == maxCount) {
            return;
        }
        // Hides every avatar first; the loop below shows again only the ones it reuses, so
        // children beyond maxCount stay hidden.
        for (int index = 0; index < avatarsPanel.getChildCount(); index++) {
            avatarsPanel.getChildAt(index).setVisibility(View.GONE);
        }
        int itemSize = DisplayUtils.dip2px(getContext(), 24.0f);

        AvatarView avatarView;
        for (int i = 0; i < maxCount; i++) {
            if (avatarsPanel.getChildCount() <= i) {
                avatarView = new AvatarView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
                lp.rightMargin = DisplayUtils.dip2px(getContext(), 4.0f);
                avatarsPanel.addView(avatarView, lp);
            } else {
                avatarView = (AvatarView) avatarsPanel.getChildAt(i);
                avatarView.setVisibility(View.VISIBLE);
            }

            MeetCardMember member = cardInfo.members.get(i);
            AvatarView.AvatarParams data = null;
            // Prefers avatar data from the buddy cache by jid; when the jid is empty or unknown,
            // it builds the data from the member's own path and name, using the deactivated color
            // for members without a jid.
            if (!StringCheckHelper.isEmptyOrNull(member.jid)) {
                ZmBuddyMetaInfo metaInfo = ZMBuddySyncInstance.getInsatance().getBuddyByJid(member.jid);
                if (metaInfo != null) {
                    data = MessageActions.buildAvatarParams(metaInfo);
                }

            }
            if (data == null) {
                data = new AvatarView.AvatarParams(0, true);
                data.setPath(member.avatarPath);
                if (StringCheckHelper.isEmptyOrNull(member.jid)) {
                    data.setName(member.name, ContextCompat.getColor(getContext(), R.color.zm_v2_avatar_deactivated));
                } else {
                    data.setName(member.name, member.jid);
                }
            }
            avatarView.setAvatar(data);
        }

        // Marks the panel as drawn for this card, which feeds the skip check above.
        membersPanel.setTag(this.cardInfo);

        if (moreCountView != null) {
            // Recomputed because fitting the label may have lowered maxCount.
            moreCount = totalCount - maxCount;
            if (moreCount > 0) {
                moreCountView.setText("+" + moreCount);
                moreCountView.setVisibility(View.VISIBLE);
            } else {
                moreCountView.setVisibility(View.GONE);
            }
        }
    }

    public void setSummaryInfo(MeetCardSummaryInfo cardInfo, int mode) {
        this.cardInfo = cardInfo;
        this.infoMode = mode;
        updateViews();
    }

    public void updateViews() {
        // Logs and leaves the views unchanged when no card is set.
        if (cardInfo == null) {
            ZMLog.w(TAG, "setMeetCardSummaryInfo MeetCardSummaryInfo empty");
            return;
        }
        if (this.titleView != null) {
            String title = cardInfo.title;
            // Only an empty title with a message item falls back to a name built from the chat;
            // chat types other than 4 and 5 keep the empty title.
            if (StringCheckHelper.isEmptyOrNull(title) && this.messageItem != null) {
                ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
                if (zoomMessenger != null) {
                    switch (messageItem.getMeetChatType()) {
                        // meeting card in a group chat
                        case 4: {
                            ZoomGroup group = zoomMessenger.getGroupById(cardInfo.groupId);
                            // A group missing from the messenger falls back to the card's
                            // sessionName, as does a missing buddy below.
                            String groupName = group == null ? cardInfo.sessionName : group.getGroupDisplayName(getContext());
                            title = getResources().getString(R.string.zm_lbl_meeting2chat_title_group_218634, groupName);
                            break;
                        }
                        // meeting card in a one-to-one chat
                        case 5: {
                            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(cardInfo.buddyJid);
                            String buddyName = buddy == null ? cardInfo.sessionName : buddy.getScreenName();
                            title = getResources().getString(R.string.zm_lbl_meeting2chat_title_11_218634, buddyName);
                            break;
                        }
                    }
                }
            }
            this.titleView.setText(title);
        }

        if (this.timeView != null) {
            String startTime = TimeFormatUtils.formatStartTime(getContext(), cardInfo.startTime);
            String endTime = TimeFormatUtils.formatEndTime(getContext(), cardInfo.endTime);
            this.timeView.setText(startTime + " - " + endTime);
        }
        if (this.membersPanel != null) {
            // The members panel shows only when the card is visible and has members; updateAvatars
            // returns early while the panel is hidden.
            this.membersPanel.setVisibility(cardVisible && !ZmCollectionUtils.isEmpty(cardInfo.members) ? View.VISIBLE : View.GONE);
        }

        if (this.recordView != null) {
            if (cardVisible && cardInfo.hasRecording) {
                this.recordView.setVisibility(VISIBLE);
                this.recordView.setEnabled(linkClickable);
            } else {
                this.recordView.setVisibility(GONE);
            }
        }

        if (this.chatView != null) {
            if (cardVisible && cardInfo.hasChat) {
                this.chatView.setVisibility(VISIBLE);
                this.chatView.setEnabled(linkClickable);
            } else {
                this.chatView.setVisibility(GONE);
            }
        }
        if (divider != null) {
            if (cardVisible) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
        // Reorders the members in place; avatars are built later from onMeasure and use this order
        // whenever they are rebuilt.
        moveMyselfInMembers();
    }

    public void disableLinks() {
        // Unlike setLinkClickable, this re-renders at once, so the entries become disabled
        // immediately.
        linkClickable = false;
        updateViews();
    }

    public String getCopyString() {
        // Returns an empty string when either required view is missing.
        if (titleView == null || timeView == null) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        str.append(titleView.getText().toString());
        str.append("\n");
        str.append(timeView.getText().toString());
        // The recording and chat lines are included only when their entries are visible, each on
        // its own line.
        if (recordView != null && recordView.getVisibility() == View.VISIBLE) {
            str.append("\n");
            str.append(recordView.getText().toString());
        }
        if (chatView != null && chatView.getVisibility() == View.VISIBLE) {
            str.append("\n");
            str.append(chatView.getText().toString());
        }
        return str.toString();
    }

    @Override
    public void onClick(View v) {
        if (v == recordView) {
            openMeetingLink();
        } else if (v == chatView) {
            openFileViewer();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Avatars depend on the members panel's measured width, so they are laid out after every
        // measure pass.
        updateAvatars();
    }

    /**
     * Read by moveMyselfInMembers; notes cards keep their members in the given order.
     */
    public void setIsMyNotes(boolean isMyNotes) {
        myNotes = isMyNotes;
    }
}
