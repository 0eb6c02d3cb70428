/*
 * Feeds a RecyclerView with the rows of one chat session. The raw messages live in messageItems,
 * and the shown rows live in displayItems, which adds a header, time markers, an anchor with its
 * own marker, a tail time row and a block of failed-send messages at the end. Mutators mostly
 * change messageItems or flags only. The data observer registered in the constructor rebuilds
 * displayItems through syncFailedMessages, buildItemList and sortFailedItems on every
 * notifyDataSetChanged, and recomputes read counters on ranged item changes. View types encode the
 * row kind together with the message type, and created views route their clicks to one
 * ChatFragmentListener. While the session has no rows and the FTE conditions hold, a single FTE
 * row replaces the list and may post an AutoSendTask.
 */
package com.belrozo.videobox.view.mm;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ZoomBuddyNameHelper;
import us.zoom.proguard.MessageActions;
import us.zoom.proguard.ZoomContextHolder;
import us.zoom.proguard.FileCancelHelper;
import us.zoom.proguard.ThreadReplyPolicy;
import us.zoom.proguard.ThreadReadStatusHelper;
import us.zoom.proguard.MeetingStateHelper;
import us.zoom.proguard.SmartMessageConfig;
import us.zoom.proguard.ListUtils;
import us.zoom.proguard.StringJoinHelper;
import us.zoom.proguard.ChatFragmentListener;
import us.zoom.proguard.ZmCollectionUtils;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * Rows are ThreadItem wrappers. getItemCount, getItemViewType and onBindViewHolder all treat
 * position 0 as the FTE row while shouldShowFte is true, and shouldShowFte can only be true while
 * displayItems is empty.
 */
public class MMThreadAdapter extends RecyclerView.Adapter<MMThreadAdapter.ThreadViewHolder> {

    /**
     * A message row's view type is TYPE_MESSAGE_BASE plus its messageType, and a reply row's is
     * TYPE_REPLY_BASE plus the reply's messageType. For example, messageType 5 gives 10005 or
     * 10000005. The fixed types 2 and 3 and the FTE type 51 are below TYPE_MESSAGE_BASE, so they
     * stay outside the encoded ranges.
     */
    public static final int TYPE_MESSAGE_BASE = 10000;
    public static final int TYPE_REPLY_BASE = 10000000;
    public static final int TYPE_MORE_REPLY = 2;
    public static final int TYPE_ADD_REPLY = 3;

    /**
     * Delayed task posted on the FTE view. It reaches the adapter only through a WeakReference, so
     * a pending post does not keep a discarded adapter reachable. The id it carries is the buddy
     * jid from scheduleFteHint, not the adapter's sessionId field.
     */
    private static class AutoSendTask implements Runnable {
        private final WeakReference<MMThreadAdapter> adapterRef;
        private final String sessionId;

        /**
         * Does nothing when the message template or the adapter is gone. With a non-blank id, it
         * asks the template to show the welcome message for that id and refreshes only when that
         * call returns false. With a blank id, it refreshes directly. The notify reaches the
         * constructor's observer, so the rows are rebuilt.
         */
        @Override
        public void run() {
            ZMLog.e("MMThreadAdapter", "AutoSendMessageTaskOnFTE");
            ZoomMessageTemplate zoomMessageTemplate = ZoomMessengerHelper.getMessageTemplate();
            if (zoomMessageTemplate == null) {
                return;
            }

            MMThreadAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // send welcome button
            if (!StringCheckHelper.isEmptyOrBlank(sessionId)) {
                if (!zoomMessageTemplate.setChatAppShowWelcomeMessage(sessionId)) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        private AutoSendTask(MMThreadAdapter adapter, String sessionId) {
            this.adapterRef = new WeakReference<>(adapter);
            this.sessionId = sessionId;
        }
    }

    private static final boolean assertionsOff = true;
    /**
     * Copied onto the newest E2e item as showE2eHint each time buildItemList runs. No other item
     * has its hint set by this class.
     */
    private boolean hasFirstE2e;

    private String sessionId;
    private Context context;

    /**
     * When true, buildItemList leaves items of TYPE_SYSTEM out of the rows. They remain in
     * messageItems and in every lookup over it.
     */
    private boolean hideSystemMessages;

    /**
     * Source messages, kept in ascending time order by insertItem and addItems. displayItems is
     * derived from this list, so changes here become visible only after a data-set notification.
     */
    private List<MMMessageItem> messageItems = new ArrayList<MMMessageItem>();
    /**
     * Derived rows. Positions passed to notifyItemChanged, and every index returned by the indexOf
     * methods, refer to this list, not to messageItems.
     */
    private List<ThreadItem> displayItems = new ArrayList<ThreadItem>();
    private ChatFragmentListener actionListener;

    private ZmBuddyMetaInfo buddyMetaInfo;

    /**
     * Whether the list is scrolled to the newest messages. It is one of the conditions for showing
     * the anchor, and it stops insertItem from prepending an item older than everything loaded.
     */
    private boolean isAtLatest = false;
    /**
     * Anchor row made by setAnchorTime. Its serverSideTime decides where buildItemList places it.
     * checkAnchorItem and setAtLatest drop it when it is newer than the latest loaded message.
     */
    private MMMessageItem anchorItem;

    /**
     * When set, buildItemList ends the rows with a tail time item that carries the last message's
     * visibleTime.
     */
    private boolean showTailTime = false;

    /**
     * Id of the message to highlight. The bind methods set isHighlighted on the matching item and
     * clear it on every other item they bind.
     */
    public String focusMessageId;

    /**
     * Cleared by bindMessageItem on the first bind of the matching row, so the background flash
     * runs once for each id set.
     */
    public String deepLinkMessageId;

    private IMProtos.PinMessageInfo pinMessageInfo;

    /**
     * Wall-clock millis of the first bind of the focused message, or 0 while none has been bound.
     * setFocusMessageId and clearHighlight reset it.
     */
    public long highlightTime;


    // message id -> item
    private Map<String, MMMessageItem> failedMessageMap = new HashMap<>();
    /**
     * Maps thread id to a map of reply id to item, for replies that failed to send.
     * syncFailedMessages also stores each such thread's parent in failedMessageMap under the
     * thread id. Both maps are rebuilt on every refresh.
     */
    private Map<String, Map<String, MMMessageItem>> threadReplyFailedMap = new HashMap<>();

    /**
     * Set through setSession. While it is false, isBroadcastSession reports false and
     * scheduleFteHint may post the welcome task for a bot. It is also passed to
     * initWithZoomMessage when failed items are built.
     */
    private boolean isLoaded;
    /**
     * Source of the mark-unread and at-mention counts. While it is null, addItem and
     * refreshReadStatus leave those counters on the items unchanged.
     */
    private ThreadReadStatusHelper readStatusHelper;
    /**
     * Read once in the constructor when a messenger exists, otherwise left at 0. With 0, every
     * failed message is moved to the failed block at the end. With any other value, a parent with
     * failed replies keeps its timeline place. insertItem replaces in place only when the value is
     * 1.
     */
    private int replyMode;

    /**
     * One of the conditions checked by shouldShowFte; set through setShowFte.
     */
    private boolean showFte;
    /**
     * Created on the first qualifying FTE bind and then reused, so removeCallbacks can find and
     * cancel an earlier post. It therefore keeps the jid passed on that first call.
     */
    private AutoSendTask autoSendTask;
    /**
     * When set, buildItemList places it as the first row before any message.
     */
    private MMMessageItem headerItem;

    /**
     * setHasStableIds must run before any observer is registered, because RecyclerView rejects the
     * change once the adapter has observers. That is why it comes before
     * registerAdapterDataObserver.
     */
    public MMThreadAdapter(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
        setHasStableIds(true);

        // Ties notifications to the row model. Every notifyDataSetChanged rebuilds displayItems
        // through refreshItems, and every notifyItemChanged or ranged change recomputes the read
        // counters for the rows in that range.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshItems();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshReadStatus(positionStart, itemCount);
            }
        });
        // When no messenger is available at construction, replyMode stays at its default of 0.
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        replyMode = ThreadReplyPolicy.getReplyMode();
    }

    /**
     * Only stores the values. Nothing is rebuilt or notified, so the caller has to notify
     * afterwards for the rows to change.
     */
    void setSession(String sessionId, boolean isLoaded, ZmBuddyMetaInfo buddyMetaInfo) {
        this.sessionId = sessionId;
        this.isLoaded = isLoaded;
        this.buddyMetaInfo = buddyMetaInfo;
    }

    /**
     * Rebuilds displayItems in passes: header, E2e flags, a main walk that applies grouping, the
     * anchor and time markers, then an optional tail row. If the messenger or the session cannot
     * be found, the list keeps only the header, if there is one.
     */
    private void buildItemList() {
        displayItems.clear();
        if (headerItem != null) {
            displayItems.add(new MessageItem(headerItem));
        }

        // anchorAdded starts true when there is no anchor, so the anchor branch in the loop never
        // fires.
        boolean anchorAdded = (anchorItem == null);

        // The anchor is shown if it has no time, if the list is not at the latest, or if the first
        // message is not newer than the anchor. Example: with the list at latest, an anchor at 500
        // and a first message at 400, 400 <= 500 holds, so the anchor is shown before the first
        // message later than 500.
        boolean shouldDisplayAnchor = anchorItem != null &&
                (anchorItem.serverSideTime == 0L || !isAtLatest || messageItems.size() > 0
                        && messageItems.get(0).visibleTime <= anchorItem.serverSideTime);

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId);
        if (chatSession == null) {
            return;
        }

        // Walks from newest to oldest, so the first E2e item met is the newest one. Only that item
        // gets isLatestE2e true and showE2eHint from hasFirstE2e; every other item gets
        // isLatestE2e false. Example: with E2e items at indexes 2 and 5, only index 5 is flagged.
        boolean latestE2eFound = false;
        for (int i = messageItems.size() - 1; i >= 0; i--) {
            MMMessageItem item = messageItems.get(i);
            if (item == null) {
                continue;
            }
            if (!item.isE2eItem()) {
                item.isLatestE2e = false;
                continue;
            }
            if (!latestE2eFound) {
                item.isLatestE2e = true;
                item.showE2eHint = hasFirstE2e;
                latestE2eFound = true;
            } else {
                item.isLatestE2e = false;
            }
        }
        // Walks oldest to newest. Each surviving item reaches addItem, which may place a time
        // marker before it.
        for (int i = 0; i < messageItems.size(); i++) {
            MMMessageItem item = messageItems.get(i);
            // Failed messages are held back here and appended by sortFailedItems after this pass.
            // With a nonzero replyMode, a parent whose thread has failed replies stays in its
            // place instead, and sortFailedItems skips it.
            if (failedMessageMap.containsKey(item.messageId)
                    && (replyMode == 0 || !threadReplyFailedMap.containsKey(item.messageId))) {
                continue;
            }
            // Hidden system messages are skipped before grouping and before the anchor check. They
            // get no time marker and are never the item the anchor is placed in front of.
            if (hideSystemMessages && item.messageType == MMMessageItem.TYPE_SYSTEM) {
                continue;
            }
            // The first item never groups. For the others, groupedWithPrevious is reset, set only
            // when the sender checks pass, and then forced off by the later rules.
            if (i == 0) {
                item.groupedWithPrevious = false;
            } else {
                item.groupedWithPrevious = false;
                MMMessageItem previousItem = messageItems.get(i - 1);
                // group by sender
                boolean groupBySender = TextUtils.equals(previousItem.fromJid, item.fromJid) && //
                        !previousItem.isSystemNotice() && previousItem.commentsCount == 0 && //
                        previousItem.messageType != 48 &&
                        previousItem.messageType != 50;
                // With the new-chat flag, grouping also needs neither item to be marked unread,
                // the same direction, and equal non-null sender display text. Without the flag,
                // only the two unread checks apply on top of the sender match.
                if (groupBySender) {
                    if (ZoomContextHolder.getInstance().isNewChatEnabled()) {
                        boolean shouldGroup = !chatSession.isMessageMarkUnread(item.unreadMarkKey) && // 非 mark unread 消息
                                !chatSession.isMessageMarkUnread(previousItem.unreadMarkKey) && //
                                StringCheckHelper.isSameString(item.fromJid, previousItem.fromJid) && //
                                item.messageDirection == previousItem.messageDirection && //
                                item.getSenderDisplay() != null && previousItem.getSenderDisplay() != null && //
                                StringCheckHelper.isSameString(item.getSenderDisplay().toString(),
                                        previousItem.getSenderDisplay().toString());
                        if (shouldGroup) {
                            item.groupedWithPrevious = true;
                        }
                    } else {
                        if (!chatSession.isMessageMarkUnread(item.unreadMarkKey) &&
                                !chatSession.isMessageMarkUnread(previousItem.unreadMarkKey)) {
                            item.groupedWithPrevious = true;
                        }
                    }
                }
                // An item after a displayed row whose hasCommentsOdds is 1 is never grouped, and
                // neither is an item whose own hasCommentsOdds is 1. groupedWithPrevious therefore
                // stays false on both sides of such a row.
                if (displayItems.size() > 0) {
                    MMMessageItem lastDisplay = ListUtils.getFromEnd(displayItems, 1).message;
                    if (lastDisplay != null && lastDisplay.hasCommentsOdds == 1) {
                        item.groupedWithPrevious = false;
                    }
                }
                if (item.hasCommentsOdds == 1) {
                    item.groupedWithPrevious = false;
                }

                // A standalone item breaks grouping on both sides, whatever the sender checks
                // decided.
                if (item.isStandalone() || previousItem.isStandalone()) {
                    item.groupedWithPrevious = false;
                }
            }

            // Reset on every rebuild. addItem sets it again when this message's thread has failed
            // replies recorded.
            item.hasFailedReplies = false;
            // The anchor goes before the first shown item newer than it, followed by a time marker
            // with that item's time, and the item is ungrouped. Because the marker's visibleTime
            // equals the item's, the gap check in addItem sees 0 ms and adds no second marker.
            if (!anchorAdded && shouldDisplayAnchor && item.visibleTime > anchorItem.serverSideTime) {
                anchorAdded = true;
                displayItems.add(new MessageItem(anchorItem));

                MMMessageItem timeMsg = new MMMessageItem();
                timeMsg.sessionId = sessionId;
                timeMsg.messageTime = item.visibleTime;
                timeMsg.serverSideTime = item.visibleTime;
                timeMsg.visibleTime = item.visibleTime;
                timeMsg.messageType = MMMessageItem.TYPE_TIME;
                // Time rows get an id built from the text time and the millis. getItemId hashes
                // that id, so a marker keeps the same stable id across rebuilds.
                timeMsg.messageId = LogMessageBuilder.newBuilder("time").append(item.visibleTime).toString();

                item.groupedWithPrevious = false;
                displayItems.add(new MessageItem(timeMsg));
            }
            // With the new-chat flag, items with messageType 12 through 16 are left out of the
            // rows but stay in messageItems.
            if (ZoomContextHolder.getInstance().isNewChatEnabled()) {
                if (item.messageType != 12 && item.messageType != 13
                        && item.messageType != 14 && item.messageType != 15
                        && item.messageType != 16) {
                    addItem(item, true);
                }
            } else {
                addItem(item, true);
            }
        }

        // The tail time row uses the visibleTime of the last element of messageItems, even when
        // that element was not shown.
        if (showTailTime && messageItems.size() > 0) {
            displayItems.add(new MessageItem(MMMessageItem.createTailTimeItem(
                    ListUtils.getFromEnd(messageItems, 1).visibleTime)));
        }
    }

    /**
     * Takes effect on the next rebuild, when the newest E2e item receives the value as
     * showE2eHint.
     */
    public void setHasFirstE2e(boolean hasFirstE2e) {
        this.hasFirstE2e = hasFirstE2e;
    }

    /**
     * Drops the anchor when no messages are loaded or when it is newer than the latest one.
     * Example: with a latest visibleTime of 800, an anchor at 900 is dropped and one at 800 is
     * kept. Nothing is notified.
     */
    public void checkAnchorItem() {
        if (anchorItem != null) {
            if (!ZmCollectionUtils.isEmpty(messageItems)) {
                MMMessageItem latestItem = ListUtils.getFromEnd(messageItems, 1);
                if (anchorItem.serverSideTime > latestItem.visibleTime) {
                    anchorItem = null;
                }
            } else {
                anchorItem = null;
            }
        }
    }

    /**
     * Only messageItems is cleared. The rows stay until the next data-set notification rebuilds
     * them.
     */
    void clearItems() {
        messageItems.clear();
    }

    /**
     * Replaces the contents with the elements of the given list, which is copied into the existing
     * list. A null argument leaves the list empty.
     */
    public void setItems(List<MMMessageItem> newItems) {
        messageItems.clear();
        if (newItems != null) {
            messageItems.addAll(newItems);
        }
    }

    public void clearShowTailTime() {
        this.showTailTime = false;
    }

    /**
     * Acts only while the focused message is still in messageItems. It then clears the item's flag
     * and highlightTime, drops the focus id, and refreshes that row if it is displayed.
     */
    public void clearHighlight() {
        if (!StringCheckHelper.isEmptyOrNull(focusMessageId)) {
            MMMessageItem item = findMessageById(focusMessageId);
            if (item != null) {
                item.isHighlighted = false;
                // The row index is looked up before focusMessageId is nulled, because
                // indexOfMessageId searches by that id.
                int index = indexOfMessageId(focusMessageId);
                highlightTime = 0;
                focusMessageId = null;
                if (index != -1) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Looks only at message rows, unlike indexOfMessageId, which also matches the reply inside
     * reply rows. Returns -1 when there is no match.
     */
    int indexOfItemId(String itemId) {
        for (int i = 0; i < displayItems.size(); i++) {
            ThreadItem threadItem = displayItems.get(i);
            if (threadItem instanceof MessageItem) {
                MMMessageItem item = threadItem.message;
                if (item != null && TextUtils.equals(itemId, item.messageId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The FTE row replaces the list, so the count is 1 while shouldShowFte holds. Otherwise it is
     * the number of derived rows.
     */
    @Override
    public int getItemCount() {
        if (shouldShowFte()) {
            return 1;
        }
        return displayItems == null ? 0 : displayItems.size();
    }

    /**
     * Base row wrapper. message holds the row's main item, or the parent comment for the reply,
     * more-reply and add-reply rows.
     */
    static class ThreadItem {
        MMMessageItem message;
    }

    public static class MessageItem extends ThreadItem {
        MessageItem(MMMessageItem itemInfo) {
            this.message = itemInfo;
        }
    }

    /**
     * Reply row. message is the parent comment and replyItem is the reply shown. Ids, view types
     * and the time, id and ext-id lookups use replyItem.
     */
    public static class ReplyItem extends ThreadItem {
        MMMessageItem replyItem;

        ReplyItem(MMMessageItem comment, MMMessageItem reply) {
            this.message = comment;
            this.replyItem = reply;
        }
    }

    /**
     * Row that opens the rest of a thread. bindMoreReplyHolder fills it from the parent's
     * counters.
     */
    static class MoreReplyItem extends ThreadItem {
        MoreReplyItem(MMMessageItem comment) {
            this.message = comment;
        }
    }

    /**
     * Row that starts a reply. Clicking it passes message to onClickAddReply.
     */
    static class AddReplyItem extends ThreadItem {
        AddReplyItem(MMMessageItem comment) {
            this.message = comment;
        }
    }

    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        private ThreadItem threadItem;

        public ThreadViewHolder(View view) {
            super(view);
        }

        public ThreadItem getThreadItem() {
            return threadItem;
        }

        public void setThreadItem(ThreadItem threadItem) {
            this.threadItem = threadItem;
        }
    }

    /**
     * Stable ids come from the hash of the message id, or of the reply's id for reply rows, so a
     * row keeps its id across rebuilds while its message id is unchanged. Out-of-range positions,
     * including the FTE row over an empty list, get NO_ID. Other rows fall back to the default,
     * which is also NO_ID.
     */
    @Override
    public long getItemId(int position) {
        if (position < 0 || position > displayItems.size() - 1) {
            return RecyclerView.NO_ID;
        }

        ThreadItem threadItem = displayItems.get(position);
        if (threadItem == null) {
            return super.getItemId(position);
        }
        if (threadItem instanceof MessageItem) {
            MMMessageItem item = threadItem.message;
            if (item != null && item.messageId != null) {
                return item.messageId.hashCode();
            }
        } else if (threadItem instanceof ReplyItem) {
            ReplyItem replyItem = (ReplyItem) threadItem;
            if (replyItem.replyItem != null && replyItem.replyItem.messageId != null) {
                return replyItem.replyItem.messageId.hashCode();
            }
        }
        return super.getItemId(position);
    }

    /**
     * Position 0 in the FTE state is type 51. Otherwise the type comes from the row's class.
     * Unknown classes and positions beyond displayItems fall through to TYPE_ADD_REPLY.
     */
    @Override
    public int getItemViewType(int position) {
        if (shouldShowFte() && position == 0) {
            return 51;
        }
        ThreadItem threadItem = getThreadItem(position);
        if (threadItem instanceof MessageItem) {
            return TYPE_MESSAGE_BASE + threadItem.message.messageType;
        } else if (threadItem instanceof ReplyItem) {
            return TYPE_REPLY_BASE + ((ReplyItem) threadItem).replyItem.messageType;
        } else if (threadItem instanceof MoreReplyItem) {
            return TYPE_MORE_REPLY;
        } else if (threadItem instanceof AddReplyItem) {
            return TYPE_ADD_REPLY;
        } else {
            return TYPE_ADD_REPLY;
        }
    }

    /**
     * Order matters: reply types are also above TYPE_MESSAGE_BASE, so they must be tested first.
     * For example, 10000005 takes the reply branch and is decoded as reply messageType 5. Types
     * that match no branch get a blank View.
     */
    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == MMThreadAdapter.TYPE_ADD_REPLY) {
            return createAddReplyHolder();
        } else if (viewType == 51) {
            return createFteHolder();
        } else if (viewType == MMThreadAdapter.TYPE_MORE_REPLY) {
            return createMoreReplyHolder();
        } else if (viewType >= MMThreadAdapter.TYPE_REPLY_BASE) {
            return createReplyHolder(viewType);
        } else if (viewType >= TYPE_MESSAGE_BASE) {
            return createMessageHolder(viewType);
        } else {
            // return an empty holder
            View itemView = new View(context);
            return new ThreadViewHolder(itemView);
        }
    }

    /**
     * The click handler reads actionListener at click time, so a listener set after the holder was
     * created is still used.
     */
    private ThreadViewHolder createAddReplyHolder() {
        MMCommentAddReplyView addReplyView = new MMCommentAddReplyView(context);
        addReplyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (addReplyView.messageItem != null) {
                    actionListener.onClickAddReply(addReplyView.messageItem);
                }
            }
        });
        return new ThreadViewHolder(addReplyView);
    }

    /**
     * The FTE view is the only row in its state, so it is made to fill the RecyclerView in both
     * directions.
     */
    private ThreadViewHolder createFteHolder() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View itemView = View.inflate(context, R.layout.zm_mm_chat_session_fte_view, null);
        itemView.setLayoutParams(params);
        return new ThreadViewHolder(itemView);
    }

    /**
     * As with the add-reply row, the clicked parent item is read from the view, which
     * bindMoreReplyHolder fills on each bind.
     */
    private ThreadViewHolder createMoreReplyHolder() {
        MMCommentMoreReplyView moreReplyView = new MMCommentMoreReplyView(context);
        moreReplyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreReplyView.messageItem != null) {
                    actionListener.onClickMoreReply(moreReplyView.messageItem);
                }
            }
        });
        return new ThreadViewHolder(moreReplyView);
    }

    /**
     * Subtracts the base to get the messageType passed to createMessageView. A negative type or a
     * null view yields a blank placeholder. Each listener receives the current actionListener
     * value here, so setActionListener must be called before holders are created, or these views
     * keep the older value.
     */
    private ThreadViewHolder createMessageHolder(int viewType) {
        int type = viewType - TYPE_MESSAGE_BASE;
        if (type < 0) {
            View itemView = new View(context);
            return new ThreadViewHolder(itemView);
        }

        AbsMessageView messageView = MMMessageItem.createMessageView(context, type);
        if (messageView == null) {
            View itemView = new View(context);
            return new ThreadViewHolder(itemView);
        }

        ThreadViewHolder holder = new ThreadViewHolder(messageView);

        messageView.setOnShowContextMenuListener(actionListener);
        messageView.setOnClickWhiteboardPreviewLinkListener(actionListener);
        messageView.setOnClickMessageListener(actionListener);
        messageView.setOnClickStatusImageListener(actionListener);
        messageView.setOnClickAvatarListener(actionListener);
        messageView.setOnClickCancelListenter(actionListener);
        messageView.setOnLongClickAvatarListener(actionListener);
        messageView.setOnClickAddonListener(actionListener);
        messageView.setOnClickMeetingNOListener(actionListener);
        messageView.setOnClickDeepLinkListener(actionListener);
        messageView.setmOnClickActionListener(actionListener);
        messageView.setmOnClickActionMoreListener(actionListener);
        messageView.setOnClickLinkPreviewListener(actionListener);
        messageView.setOnScheduleActionListener(actionListener);
        messageView.setmOnClickGiphyBtnListener(actionListener);
        messageView.setmOnClickTemplateActionMoreListener(actionListener);
        messageView.setOnClickAppShortcutsActionListener(actionListener);
        messageView.setmOnClickTemplateListener(actionListener);
        messageView.setOnClickReactionLabelListener(actionListener);
        messageView.setOnClickMeetToChatBtnListener(actionListener);
        return holder;
    }

    /**
     * Uses the same decoding as createMessageHolder, but with TYPE_REPLY_BASE and
     * createCommentView. It wires the same listener set from the current actionListener.
     */
    private ThreadViewHolder createReplyHolder(int viewType) {
        int type = viewType - TYPE_REPLY_BASE;
        if (type < 0) {
            View itemView = new View(context);
            return new ThreadViewHolder(itemView);
        }

        AbsMessageView replyView = MMMessageItem.createCommentView(context, type);

        replyView.setOnShowContextMenuListener(actionListener);
        replyView.setOnClickWhiteboardPreviewLinkListener(actionListener);
        replyView.setOnClickMessageListener(actionListener);
        replyView.setOnClickStatusImageListener(actionListener);
        replyView.setOnClickAvatarListener(actionListener);
        replyView.setOnClickCancelListenter(actionListener);
        replyView.setOnLongClickAvatarListener(actionListener);
        replyView.setOnClickAddonListener(actionListener);
        replyView.setOnClickMeetingNOListener(actionListener);
        replyView.setOnClickDeepLinkListener(actionListener);
        replyView.setmOnClickActionListener(actionListener);
        replyView.setmOnClickActionMoreListener(actionListener);
        replyView.setOnClickLinkPreviewListener(actionListener);
        replyView.setmOnClickGiphyBtnListener(actionListener);
        replyView.setmOnClickTemplateActionMoreListener(actionListener);
        replyView.setOnClickAppShortcutsActionListener(actionListener);
        replyView.setmOnClickTemplateListener(actionListener);
        replyView.setOnClickReactionLabelListener(actionListener);
        replyView.setOnClickMeetToChatBtnListener(actionListener);
        replyView.setOnScheduleActionListener(actionListener);
        return new ThreadViewHolder(replyView);
    }

    /**
     * The FTE case is tested on the holder's own type first, because in that state displayItems is
     * empty and getThreadItem(0) would return null. Other rows dispatch on the same ranges as
     * onCreateViewHolder, with replies checked before messages.
     */
    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position) {
        if (holder.getItemViewType() == 51) {
            bindFteView(holder.itemView);
            return;
        }
        ThreadItem threadItem = getThreadItem(position);
        if (threadItem == null) {
            return;
        }
        int viewType = getItemViewType(position);
        if (viewType == MMThreadAdapter.TYPE_ADD_REPLY) {
            bindAddReplyHolder(holder, threadItem);
        } else if (viewType == MMThreadAdapter.TYPE_MORE_REPLY) {
            bindMoreReplyHolder(holder, threadItem);
        } else if (viewType >= MMThreadAdapter.TYPE_REPLY_BASE) {
            bindReplyHolder(holder, threadItem);
        } else if (viewType >= MMThreadAdapter.TYPE_MESSAGE_BASE) {
            bindMessageItem(holder, threadItem);
        }
    }

    /**
     * Only stores the parent item on the view. The click handler from createAddReplyHolder reads
     * it back.
     */
    private void bindAddReplyHolder(ThreadViewHolder holder, ThreadItem threadItem) {
        MMCommentAddReplyView addReplyView = ((MMCommentAddReplyView) holder.itemView);
        addReplyView.messageItem = threadItem.message;
    }

    /**
     * Fills the FTE prompt from the session's buddy, found by using sessionId as a jid. A buddy
     * flagged as a room gets meeting wording chosen by MeetingStateHelper.getState(). A bot gets
     * help wording with its command prefix. Anyone else, including an unknown buddy with an empty
     * name, gets the greeting text.
     */
    private void bindFteView(View view) {
        if (view == null) {
            return;
        }

        // These defaults stand when no messenger or buddy is found: not a room, not a bot, a null
        // jid and empty text arguments.
        String buddyName = "";
        boolean isZoomRoom = false;
        boolean isRobot = false;
        String jid = null;
        String robotCmdPrefix = "";
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (buddy != null) {
                buddyName = ZoomBuddyNameHelper.getBuddyDisplayName(buddy, null);
                isZoomRoom = buddy.isZoomRoom();
                isRobot = buddy.isRobot();
                jid = buddy.getJid();
                if (isRobot) {
                    robotCmdPrefix = buddy.getRobotCmdPrefix();
                }
            }
        }

        Context context = view.getContext();
        TextView txtMessage = view.findViewById(R.id.txtMessage);
        TextView btnSayHi = view.findViewById(R.id.btnSayHi);
        if (isZoomRoom) {
            if (MeetingStateHelper.getState() == 2) {
                txtMessage.setText(context.getString(//
                        R.string.zm_lbl_invite_somebody_to_meeting_194181, buddyName));
                btnSayHi.setText(context.getString(R.string.zm_btn_invite));
            } else {
                txtMessage.setText(context.getString(//
                        R.string.zm_lbl_meet_with_somebody_194181, buddyName));
                btnSayHi.setText(context.getString(R.string.zm_btn_meet_109011));
            }
        } else if (isRobot) {
            txtMessage.setText(Html.fromHtml(this.context.getString(//
                    R.string.zm_lbl_say_help_to_bot_278900, robotCmdPrefix)));
            btnSayHi.setText(this.context.getString(R.string.zm_lbl_say_help_278900, robotCmdPrefix));
        } else {
            txtMessage.setText(Html.fromHtml(this.context.getString(//
                    R.string.zm_lbl_say_hi_to_somebody_278900, buddyName)));
            btnSayHi.setText(context.getString(R.string.zm_lbl_say_hi_79032));
        }
        // Runs on every bind, so a rebind can cancel or re-post the auto-send task depending on
        // whether the bot has written yet.
        scheduleFteHint(view, isRobot, jid);
        // The button passes the click to the action listener and does nothing while none is set.
        btnSayHi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickSayHi();
                }
            }
        });
    }

    /**
     * Applies only to a bot session that is not yet loaded. The FTE view is hidden, and if no
     * message from the bot is present, the task is posted to run after 1200 ms. Removing callbacks
     * first means repeated binds queue at most one run. If the bot has already written, any
     * pending run is cancelled.
     */
    private void scheduleFteHint(View view, boolean isRobot, String jid) {
        // send welcome button
        if (!isLoaded && isRobot) {
            view.setVisibility(View.GONE);
            if (autoSendTask == null) {
                autoSendTask = new AutoSendTask(this, jid);
            }
            boolean findIt = containsMessageFrom(jid);
            if (!findIt) {
                view.removeCallbacks(autoSendTask);
                view.postDelayed(autoSendTask, 1200);
            } else {
                view.removeCallbacks(autoSendTask);
            }
        }
    }

    /**
     * Checks top-level senders first, then each item's loaded comments, so a bot message inside a
     * thread also counts. An empty or null jid returns false.
     */
    public boolean containsMessageFrom(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return false;
        }
        for (MMMessageItem item : messageItems) {
            if (jid.equals(item.fromJid)) {
                return true;
            }
            List<MMMessageItem> replies = item.getComments();
            if (ZmCollectionUtils.isEmpty(replies)) {
                continue;
            }
            for (MMMessageItem reply : replies) {
                if (jid.equals(reply.fromJid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputes per-bind state on the shared item before the item binds itself: the pin flag
     * against the pinned message guid, the highlight against focusMessageId, and a one-time
     * deep-link flash. The listener is then told the item was bound.
     */
    private void bindMessageItem(ThreadViewHolder holder, ThreadItem threadItem) {
        MMMessageItem item = threadItem.message;

        if (pinMessageInfo != null) {
            item.isPinned = StringCheckHelper.isSameText(item.messageId, pinMessageInfo.getMessage().getGuid());
            if (item.isPinned) {
                item.pinner = pinMessageInfo.getPinner();
            }
        }

        // The first bind of the focused message stamps highlightTime. Later binds keep the stamp,
        // because it is only written while it is 0.
        if (!StringCheckHelper.isEmptyOrBlank(focusMessageId)
                && StringCheckHelper.isSameString(focusMessageId, item.messageId)) {
            item.isHighlighted = true;
            if (highlightTime == 0) {
                highlightTime = System.currentTimeMillis();
            }
        } else {
            item.isHighlighted = false;
        }

        // deepLinkMessageId is cleared first so the flash runs once. The row starts in the
        // highlight color, and the animator fades it to the normal color over 500 ms after a 1500
        // ms delay.
        if (deepLinkMessageId != null && deepLinkMessageId.equals(item.messageId)) {
            deepLinkMessageId = null;
            WeakReference<ThreadViewHolder> holderRef = new WeakReference<>(holder);
            int highlightColor = context.getResources().getColor(R.color.zm_deep_link_highlight_background_color);
            int defaultColor = context.getResources().getColor(R.color.zm_deep_link_normal_background_color);
            // 'itemView' returns the whole viewholder element
            holder.itemView.setBackgroundColor(highlightColor);
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), highlightColor, defaultColor);
            anim.setDuration(500);
            anim.setStartDelay(1500);
            // The update listener and the attach listener reach the holder and the animator only
            // through weak references.
            anim.addUpdateListener(animation -> {
                ThreadViewHolder viewHolder = holderRef.get();
                if (viewHolder != null) {
                    viewHolder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            WeakReference<ValueAnimator> animRef = new WeakReference<>(anim);
            // The animator starts when the view is attached to a window. The listener then removes
            // itself, so later attach cycles do not restart it.
            holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ValueAnimator animator = animRef.get();
                    if (animator != null) {
                        animator.start();
                    }
                    ThreadViewHolder viewHolder = holderRef.get();
                    if (viewHolder != null) {
                        viewHolder.itemView.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        item.bindViewHolder(holder);
        if (actionListener != null) {
            actionListener.onMessageItemBound(item);
        }
    }

    /**
     * Applies the same pin and highlight rules as bindMessageItem to replyItem, without the
     * deep-link flash. It then notifies the listener in the same way.
     */
    private void bindReplyHolder(ThreadViewHolder holder, ThreadItem threadItem) {
        MMMessageItem item = ((ReplyItem) threadItem).replyItem;

        if (pinMessageInfo != null) {
            item.isPinned = StringCheckHelper.isSameText(item.messageId, pinMessageInfo.getMessage().getGuid());

            if (item.isPinned) {
                item.pinner = pinMessageInfo.getPinner();
            }
        }

        if (!StringCheckHelper.isEmptyOrBlank(focusMessageId)
                && StringCheckHelper.isSameString(focusMessageId, item.messageId)) {
            item.isHighlighted = true;
            if (highlightTime == 0) {
                highlightTime = System.currentTimeMillis();
            }
        } else {
            item.isHighlighted = false;
        }
        item.bindViewHolder(holder);

        // The params are replaced after bindViewHolder, so they override any set during the item's
        // binding. The 48 dp start margin is converted to pixels for the current density and
        // indents the reply.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        params.setMarginStart(DisplayUtils.dip2px(context, 48.0F));
        holder.itemView.setLayoutParams(params);
        if (actionListener != null) {
            actionListener.onMessageItemBound(item);
        }
    }

    /**
     * The reply count prefers commentsCount and falls back to the locally loaded comments. When
     * both are 0, a label without a number is shown. Example: commentsCount 0 with 3 loaded
     * comments gives the plural text with quantity 3.
     */
    private void bindMoreReplyHolder(ThreadViewHolder holder, ThreadItem threadItem) {
        MMCommentMoreReplyView moreView = ((MMCommentMoreReplyView) holder.itemView);
        moreView.messageItem = threadItem.message;
        int replies = (int) threadItem.message.commentsCount;
        if (replies == 0) {
            // fall back to the locally loaded replies
            replies = threadItem.message.getComments().size();
        }
        if (replies == 0) {
            moreView.txtReplyCount.setText(R.string.zm_lbl_reply_nosure_count_88133);
        } else {
            String replyText = context.getResources().getQuantityString(//
                    R.plurals.zm_lbl_comment_more_reply_439129, replies, replies);
            moreView.txtReplyCount.setText(replyText);
        }

        // The new-reply view is hidden in both branches. The unread view shows only when
        // unreadReplyTime is positive.
        if (moreView.unreadReplyView != null) {
            if (threadItem.message.unreadReplyTime > 0) {
                moreView.newReplyView.setVisibility(View.GONE);
                moreView.unreadReplyView.setVisibility(View.VISIBLE);
            } else {
                moreView.newReplyView.setVisibility(View.GONE);
                moreView.unreadReplyView.setVisibility(View.GONE);
            }

        }

        // Each badge shows its count, filled by addItem or refreshReadStatus, when that count is
        // above 0, and is hidden otherwise. Each badge view is touched only when present.
        if (moreView.txtMarkUnread != null) {
            if (threadItem.message.markUnreadCount > 0) {
                moreView.txtMarkUnread.setText(//
                        context.getResources().getString(//
                                R.string.zm_lbl_comment_mark_unread_88133, threadItem.message.markUnreadCount));
                moreView.txtMarkUnread.setVisibility(View.VISIBLE);
            } else {
                moreView.txtMarkUnread.setVisibility(View.GONE);
            }
        }

        if (moreView.txtAtAll != null) {
            if (threadItem.message.atAllCount > 0) {
                moreView.txtAtAll.setText(//
                        context.getResources().getString(//
                                R.string.zm_lbl_comment_at_all_88133, threadItem.message.atAllCount));
                moreView.txtAtAll.setVisibility(View.VISIBLE);
            } else {
                moreView.txtAtAll.setVisibility(View.GONE);
            }
        }

        if (moreView.txtAtMe != null) {
            if (threadItem.message.atMeCount > 0) {
                moreView.txtAtMe.setText(//
                        context.getResources().getString(//
                                R.string.zm_lbl_comment_at_me_88133, threadItem.message.atMeCount));
                moreView.txtAtMe.setVisibility(View.VISIBLE);
            } else {
                moreView.txtAtMe.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A time of 0 removes the anchor; any other value creates a new anchor item. The notify
     * rebuilds the rows, placing the anchor before the first message later than that time.
     */
    public void setAnchorTime(long time) {
        if (time == 0) {
            anchorItem = null;
        } else {
            anchorItem = MMMessageItem.createAnchorItem(time);
        }

        notifyDataSetChanged();
    }

    /**
     * Leaving the latest view drops an anchor newer than the last loaded message, as
     * checkAnchorItem does. Entering the latest view keeps the anchor. No notification is sent.
     */
    public void setAtLatest(boolean atLatest) {
        isAtLatest = atLatest;
        if (!isAtLatest && this.anchorItem != null && !ZmCollectionUtils.isEmpty(messageItems)) {
            MMMessageItem latestMmMessageItem = ListUtils.getFromEnd(messageItems, 1);
            if (anchorItem.serverSideTime > latestMmMessageItem.visibleTime) {
                anchorItem = null;
            }
        }
    }

    void setActionListener(ChatFragmentListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Places a pending item by time and ignores anything that is not pending. An item with the
     * same id is replaced in place when replyMode is 1. Otherwise the old item is removed and the
     * new one is placed by time.
     */
    void insertItem(MMMessageItem beInsertItem) {
        if (beInsertItem == null || !beInsertItem.isPending) {
            return;
        }
        boolean inserted = false;

        for (int i = 0; i < messageItems.size(); i++) {
            MMMessageItem item = messageItems.get(i);
            if (TextUtils.equals(item.messageId, beInsertItem.messageId)) {
                if (replyMode == 1) {
                    messageItems.set(i, beInsertItem);
                    return;
                }
                messageItems.remove(i);
                inserted = false;
                break;
            }
        }

        // Scans from the newest end, using visibleTime or messageTime when visibleTime is 0, and
        // inserts after the first item that is older. On equal times it inserts after an item
        // whose serverSideTime is not larger. Example: with times 100, 200 and 300, a new item at
        // 250 lands between 200 and 300.
        for (int i = messageItems.size() - 1; i >= 0; i--) {
            MMMessageItem item = messageItems.get(i);
            long beInsertItemTime = beInsertItem.visibleTime;
            if (beInsertItemTime == 0L) {
                beInsertItemTime = beInsertItem.messageTime;
            }
            long itemTime = item.visibleTime;
            if (itemTime == 0L) {
                itemTime = item.messageTime;
            }
            if (itemTime < beInsertItemTime) {
                inserted = true;
                messageItems.add(i + 1, beInsertItem);
                break;
            } else if (itemTime == beInsertItemTime) {
                if (item.serverSideTime > beInsertItem.serverSideTime) {
                    continue;
                }
                inserted = true;
                messageItems.add(i + 1, beInsertItem);
                break;
            } else {
                continue;
            }
        }

        // When no loaded item is older, the item goes to the front only while the list is not at
        // latest. At latest, this path adds nothing.
        if (!inserted && !isAtLatest) {
            messageItems.add(0, beInsertItem);
        }
    }

    /**
     * Adds the item to the display list, preceded by a time marker when needed,
     * and fills in its comment counters.
     */
    private void addItem(MMMessageItem item, boolean addTimeItem) {
        if (addTimeItem) {
            MMMessageItem lastTimeItem = null;
            if (displayItems.size() > 0) {
                // The last marker is found by scanning back through displayItems, so the gap is
                // measured from the start of the current time block, not from the previous
                // message.
                int lastTimeItemIndex = findLastTimeMarkIndex();
                if (lastTimeItemIndex >= 0) {
                    lastTimeItem = displayItems.get(lastTimeItemIndex).message;
                }
            }
            long messageTime = item.visibleTime;
            if (messageTime == 0L) {
                messageTime = item.messageTime;
            }
            // A marker is added when no marker exists yet, when the message is more than 5 minutes
            // after the last marker, or when it is more than 999 ms before it. Example: with the
            // last marker at 600000, a message at 900001 is 300001 ms later, above 300000, so a
            // marker is added; at 900000 none is added.
            if (lastTimeItem == null || messageTime - lastTimeItem.visibleTime > 1000L * 60 * 5
                    || messageTime + 999L < lastTimeItem.visibleTime) {
                MMMessageItem timeMsg = new MMMessageItem();
                timeMsg.sessionId = sessionId;
                timeMsg.messageTime = messageTime;
                timeMsg.visibleTime = messageTime;
                timeMsg.messageType = MMMessageItem.TYPE_TIME;
                timeMsg.serverSideTime = messageTime;
                timeMsg.messageId = StringJoinHelper.join("time", messageTime);

                // A message with the id TIMED_CHAT_MSG_ID never gets a marker row, but it is still
                // ungrouped as if one had been added.
                if (!"TIMED_CHAT_MSG_ID".equals(item.messageId)) {
                    displayItems.add(new MessageItem(timeMsg));
                }

                item.groupedWithPrevious = false;
            }
        }
        displayItems.add(new MessageItem(item));

        // Marks the item when its thread has at least one failed reply recorded by
        // syncFailedMessages.
        Map<String, MMMessageItem> commentReplyFailed = threadReplyFailedMap.get(item.messageId);
        if (commentReplyFailed != null && commentReplyFailed.size() > 0) {
            item.hasFailedReplies = true;
        }

        if (item.hasCommentsOdds != 1 && item.commentsCount <= 0
                && ZmCollectionUtils.isEmpty(item.getComments())) {
            //没有reply或者不是主评论的消息不需要set comment回复数据
            return;
        }
        // Without a read-status helper, the counters keep whatever values they last held.
        if (readStatusHelper == null) {
            return;
        }
        ArrayList<String> pendingUsers = readStatusHelper.getAtJids(item.messageId);
        // At-mention jids are deduplicated with a set. Each one counts as at-me when isAtMe holds
        // and as at-all otherwise. Example: jids a, b and a, with only a at-me, give atMeCount 1
        // and atAllCount 1. Math.max keeps the stored counts non-negative.
        HashSet<String> atUserIds = new HashSet<>();
        if (pendingUsers != null) {
            atUserIds.addAll(pendingUsers);
        }
        int numUnread = readStatusHelper.getMarkUnreadCount(item.messageId);
        int numAtMe = 0;
        int numAtAll = 0;
        for (String user : atUserIds) {
            boolean status = readStatusHelper.isAtMe(user);
            if (status) {
                numAtMe++;
            } else {
                numAtAll++;
            }
        }
        item.markUnreadCount = Math.max(numUnread, 0);
        item.atAllCount = Math.max(numAtAll, 0);
        item.atMeCount = Math.max(numAtMe, 0);
        item.commentReadState = ThreadReadStatusHelper.getCommentReadState(sessionId, item.messageId);
    }

    private boolean canGroupItems(MMMessageItem from, MMMessageItem to) {
        boolean canGroup = true;

        boolean canForwardSmartMsgs = ZoomContextHolder.getInstance().isNewChatEnabled()
                ? SmartMessageConfig.isEnabled()
                : FileCancelHelper.isSmartMessageEnabled(sessionId);

        if (canForwardSmartMsgs && (from.messageType == 78
                || from.messageType == 79
                || from.messageType == 82
                || from.messageType == 80
                || from.messageType == 81
                || to.messageType == 78
                || to.messageType == 79
                || to.messageType == 82
                || to.messageType == 80
                || to.messageType == 81)) {
            canGroup = false;
        }
        return canGroup;
    }

    /**
     * Asks the messenger to try decoding the top pinned message when it is not hidden and
     * isE2eDecodable accepts it. Returns without action when there is no pin info, session id,
     * messenger or session.
     */
    public void tryDecodePinnedMessage() {
        if (pinMessageInfo == null || StringCheckHelper.isEmptyOrNull(sessionId)) {
            return;
        }

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomChatSession session = zoomMessenger.findSessionById(sessionId);
        if (session == null) {
            return;
        }

        if (pinMessageInfo != null && pinMessageInfo.getIsTopPin() && !session.isNeedHideTopPinMessage()) {
            IMProtos.MessageInfo messageInfo = pinMessageInfo.getMessage();
            if (messageInfo != null && !StringCheckHelper.isEmptyOrBlank(messageInfo.getGuid())) {
                ZoomMessage msg = session.getMessageById(messageInfo.getGuid());
                if (isE2eDecodable(msg)) {
                    zoomMessenger.e2eTryDecodeMessage(sessionId, messageInfo.getGuid());
                    return;
                }
            }
        }
    }

    /**
     * Accepts only an existing E2e message whose state is not 7, 8 or 9.
     */
    private boolean isE2eDecodable(ZoomMessage msg) {
        if (msg == null) {
            return false;
        }
        if (!msg.isE2EMessage()) {
            return false;
        }
        return msg.getMessageState() != 7
                && msg.getMessageState() != 8
                && msg.getMessageState() != 9;
    }

    /**
     * The FTE row appears only when all of these hold: the rows are empty, a non-group session's
     * buddy does not have account status 1, FTE is supported for the session, the session is not a
     * loaded broadcast group, and showFte is set. Group sessions skip the account check.
     */
    public boolean shouldShowFte() {
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        boolean bBlocked = false;
        if (zoomMessenger != null) {
            ZoomChatSession session = zoomMessenger.findSessionById(sessionId);
            if (session != null && !session.isGroup()) {
                ZoomBuddy buddy = session.getSessionBuddy();
                if (buddy != null && buddy.getAccountStatus() == 1) {
                    bBlocked = true;
                }
            }
        }
        if (!bBlocked
                && MessageActions.isFteSupported(sessionId)
                && !isBroadcastSession()
                && showFte) {
            return displayItems == null || displayItems.size() == 0;
        } else {
            return false;
        }
    }

    /**
     * Reports false until the session is loaded and whenever no messenger is available. Otherwise
     * it checks whether a group with this id exists and is broadcast.
     */
    private boolean isBroadcastSession() {
        if (!isLoaded) {
            return false;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomGroup group = zoomMessenger.getGroupById(sessionId);
        return group != null && group.isBroadcast();
    }

    /**
     * Scans backwards for the last TYPE_TIME message row. getItemCount matches displayItems.size
     * here, because the empty case returns early and the FTE count of 1 applies only when
     * displayItems is empty.
     */
    private int findLastTimeMarkIndex() {
        if (displayItems.size() == 0) {
            return -1;
        }
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ThreadItem threadItem = displayItems.get(i);
            if (threadItem instanceof MessageItem
                    && threadItem.message != null
                    && threadItem.message.messageType == MMMessageItem.TYPE_TIME) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Brings both failed maps in line with the messenger's current send-failed ids. It first
     * prunes entries that are no longer failing, then builds items for the new ones from the
     * session's messages.
     */
    private void syncFailedMessages() {
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
        if (threadDataProvider == null) {
            return;
        }

        // message id
        List<String> failedMessages = zoomMessenger.getSendFailedMessages(sessionId);
        // An empty or null result clears both maps, so items that failed earlier go back to their
        // timeline positions on this rebuild.
        if (ZmCollectionUtils.isEmpty(failedMessages)) {
            threadReplyFailedMap.clear();
            failedMessageMap.clear();
            return;
        }

        Set<String> thisRoundFailedMessages = new HashSet<>(failedMessages);
        if (ZmCollectionUtils.isEmpty(thisRoundFailedMessages)) {
            return;
        }

        // clear not in range
        for (String threadId : threadReplyFailedMap.keySet()) {
            Map<String, MMMessageItem> failedReplies = threadReplyFailedMap.get(threadId);
            if (failedReplies == null) {
                continue;
            }

            for (String messageId : new ArrayList<>(failedReplies.keySet())) {
                if (!thisRoundFailedMessages.contains(messageId)) {
                    failedReplies.remove(messageId);
                }
            }
            if (failedReplies.isEmpty()) {
                failedMessageMap.remove(threadId);
            }
        }

        // 1. 移除各种原因不相符合的失败记录
        for (String key : new ArrayList<>(failedMessageMap.keySet())) {
            // message id
            if (!thisRoundFailedMessages.contains(key) && !threadReplyFailedMap.containsKey(key)) {
                // A top-level entry survives when its id is still failing or when it is a thread
                // key, which covers the parents of failed replies.
                failedMessageMap.remove(key);
            }
        }

        ZoomChatSession session = zoomMessenger.findSessionById(sessionId);
        if (session == null) {
            return;
        }

        MMFileContentMgr mmFileContentMgr = ZoomMessengerHelper.getFileContentMgr();

        // Builds new entries, skipping ids already in failedMessageMap and messages the session
        // cannot find. A failed reply goes into its thread's map and brings in its parent, tagged
        // with hasCommentsOdds from the thread data provider. A failed top-level message goes
        // straight into failedMessageMap.
        for (String messageId : thisRoundFailedMessages) {
            if (failedMessageMap.containsKey(messageId)) {
                continue;
            }
            ZoomMessage zoomMessage = session.getMessageById(messageId);
            if (zoomMessage == null) {
                continue;
            }
            if (zoomMessage.isComment()) {
                String threadId = zoomMessage.getThreadID();
                // sub-msg
                if (!StringCheckHelper.isEmptyOrNull(threadId)) {
                    Map<String, MMMessageItem> failedReplies = threadReplyFailedMap.get(threadId);
                    if (failedReplies == null) {
                        failedReplies = new HashMap<>();
                        threadReplyFailedMap.put(threadId, failedReplies);
                    }
                    // update rich text
                    if (!failedReplies.containsKey(messageId)) {
                        MMMessageItem newItem = MMMessageItem.initWithZoomMessage(
                                zoomMessage, sessionId, zoomMessenger, isLoaded, true,
                                context, buddyMetaInfo, mmFileContentMgr);
                        if (newItem != null) {
                            failedReplies.put(messageId, newItem);
                        }
                    }
                    // parent
                    if (!failedMessageMap.containsKey(threadId)) {
                        ZoomMessage parent = session.getMessageById(threadId);
                        if (parent != null) {
                            MMMessageItem newParent = MMMessageItem
                                    .initWithZoomMessage(parent, sessionId, zoomMessenger, isLoaded, true,
                                            context, buddyMetaInfo, mmFileContentMgr);
                            if (newParent != null) {
                                newParent.hasCommentsOdds = threadDataProvider.threadHasCommentsOdds(parent);
                                failedMessageMap.put(threadId, newParent);

                            }
                        }
                    }
                }
            } else {
                MMMessageItem newItem = MMMessageItem.initWithZoomMessage(
                        zoomMessage, sessionId, zoomMessenger, isLoaded, true,
                        context, buddyMetaInfo, mmFileContentMgr);
                if (newItem != null) {
                    failedMessageMap.put(messageId, newItem);
                }
            }
        }
    }

    public void setHeaderItem(MMMessageItem headerItem) {
        this.headerItem = headerItem;
    }

    public void setShowFte(boolean showFte) {
        this.showFte = showFte;
    }

    /**
     * Runs insertItem again with the stored instance, which moves it to its place by time.
     * insertItem ignores items that are not pending, so those stay where they are.
     */
    void refreshItemById(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        MMMessageItem item = null;
        for (MMMessageItem target : messageItems) {
            if (TextUtils.equals(target.messageId, messageId)) {
                item = target;
                break;
            }
        }
        if (item == null) {
            return;
        }
        insertItem(item);
    }

    public void setReadStatusHelper(ThreadReadStatusHelper readStatusHelper) {
        this.readStatusHelper = readStatusHelper;
    }

    /**
     * Order matters. The failed maps are synced first because buildItemList uses them to hold
     * failed items back. sortFailedItems then appends those items after the rebuilt rows.
     */
    private void refreshItems() {
        syncFailedMessages();
        buildItemList();
        sortFailedItems();
    }

    /**
     * Appends failed items sorted by ascending messageTime, without time markers. With a nonzero
     * replyMode, parents with failed replies are skipped, because buildItemList already kept them
     * in place.
     */
    private void sortFailedItems() {
        List<MMMessageItem> failedItems = new ArrayList<>(failedMessageMap.values());
        if (ZmCollectionUtils.isEmpty(failedItems)) {
            return;
        }
        Collections.sort(failedItems, new Comparator<MMMessageItem>() {
            @Override
            public int compare(MMMessageItem lhs, MMMessageItem rhs) {
                // Compares with explicit branches instead of subtracting the longs, so large
                // differences cannot overflow the int result.
                if (lhs.messageTime < rhs.messageTime) {
                    return -1;
                } else {
                    return lhs.messageTime > rhs.messageTime ? 1 : 0;
                }
            }
        });
        for (MMMessageItem item : failedItems) {
            if (replyMode != 0 && threadReplyFailedMap.containsKey(item.messageId)) {
                continue;
            }
            addItem(item, false);
        }
    }

    public void setHideSystemMessages(boolean hide) {
        hideSystemMessages = hide;
    }

    /**
     * Returns a new list, which is empty for an empty id or when nothing matches.
     */
    public List<MMMessageItem> findByReferenceId(String referenceId) {
        ArrayList<MMMessageItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(referenceId)) {
            return items;
        }
        for (int i = 0; i < messageItems.size(); i++) {
            MMMessageItem item = messageItems.get(i);
            if (item != null && TextUtils.equals(referenceId, item.referenceId)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Removes only the first match and returns it. The rows change after the next data-set
     * notification.
     */
    public MMMessageItem removeItemById(String messageId) {
        if (messageId == null) {
            return null;
        }
        for (int i = 0; i < messageItems.size(); i++) {
            MMMessageItem item = messageItems.get(i);
            if (messageId.equals(item.messageId)) {
                return messageItems.remove(i);
            }
        }
        return null;
    }

    /**
     * Matches serverSideTime on message rows and on the reply of reply rows. Time markers also
     * carry a serverSideTime, so a marker row can match. Non-positive times give -1.
     */
    public int indexOfTime(long time) {
        if (time <= 0) {
            return -1;
        }
        for (int index = 0; index < displayItems.size(); index++) {
            ThreadItem t = displayItems.get(index);
            if (t instanceof MessageItem) {
                MMMessageItem msg = t.message;
                if (time == msg.serverSideTime) {
                    return index;
                }
            } else if (t instanceof ReplyItem) {
                ReplyItem replyItem = (ReplyItem) t;
                MMMessageItem msg = replyItem.replyItem;
                if (time == msg.serverSideTime) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the row index used with notifyItemChanged. For reply rows it matches the reply's id,
     * not the parent's.
     */
    public int indexOfMessageId(String messageId) {
        if (messageId == null) {
            return -1;
        }

        for (int i = 0; i < displayItems.size(); i++) {
            ThreadItem t = displayItems.get(i);
            if (t instanceof MessageItem) {
                MMMessageItem msg = t.message;
                if (TextUtils.equals(messageId, msg.messageId)) {
                    return i;
                }
            } else if (t instanceof ReplyItem) {
                ReplyItem replyItem = (ReplyItem) t;
                MMMessageItem msg = replyItem.replyItem;
                if (TextUtils.equals(messageId, msg.messageId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Swaps in a pending item at the same index without reordering. A non-pending item or an
     * unknown id changes nothing.
     */
    void replaceItem(MMMessageItem newItem) {
        if (newItem == null || !newItem.isPending) {
            return;
        }
        for (int i = 0; i < messageItems.size(); i++) {
            MMMessageItem item = messageItems.get(i);
            if (TextUtils.equals(item.messageId, newItem.messageId)) {
                messageItems.set(i, newItem);
                break;
            }
        }
    }

    /**
     * Removes only items strictly earlier than t; an item at exactly t stays.
     */
    public void removeItemsBefore(long t) {
        Iterator<MMMessageItem> it = messageItems.iterator();
        while (it.hasNext()) {
            if (it.next().visibleTime < t) {
                it.remove();
            }
        }
    }

    /**
     * Matches the pending id against each item's fileId and removes every match, not just the
     * first.
     */
    public void removeByPendingId(String pendingId) {
        if (StringCheckHelper.isEmptyOrNull(pendingId)) {
            return;
        }

        Iterator<MMMessageItem> it = messageItems.iterator();
        while (it.hasNext()) {
            String itemId = it.next().fileId;
            if (!StringCheckHelper.isSameString(itemId, pendingId)) {
                continue;
            }
            it.remove();
        }
    }

    public void append(MMMessageItem item) {
        upsertItem(-1, item);
    }

    /**
     * Replaces the item with the same id wherever it sits. Otherwise it appends when pos is
     * negative or inserts at pos; append passes -1.
     */
    private void upsertItem(int pos, MMMessageItem newItem) {
        if (!assertionsOff && newItem == null) {
            throw new AssertionError();
        }
        int index = messageItems.indexOf(findItemById(newItem.messageId));
        if (index >= 0) {
            messageItems.set(index, newItem);
        } else if (pos < 0) {
            messageItems.add(newItem);
        } else {
            messageItems.add(pos, newItem);
        }
    }

    public void setShowTailTime() {
        this.showTailTime = true;
    }

    public void setDeepLinkMessageId(String deepLinkMessageId) {
        this.deepLinkMessageId = deepLinkMessageId;
    }

    /**
     * Resets highlightTime so the next bind restamps it, and refreshes the row if it is displayed.
     * A blank id only clears the focus.
     */
    public void setFocusMessageId(String focusMessageId) {
        this.focusMessageId = focusMessageId;
        highlightTime = 0;
        if (StringCheckHelper.isEmptyOrBlank(focusMessageId)) {
            return;
        }
        int index = indexOfMessageId(focusMessageId);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Returns true only when the message is both loaded and displayed, in which case a row change
     * is sent. That change also refreshes the row's read counters through the observer.
     */
    public boolean refreshMessageById(String messageId) {
        if (StringCheckHelper.isEmptyOrNull(messageId)) {
            return false;
        }
        MMMessageItem messageItem = findMessageById(messageId);
        if (messageItem == null) {
            return false;
        }
        int index = indexOfMessageId(messageId);
        if (index == -1) {
            return false;
        }
        notifyItemChanged(index);
        return true;
    }

    /**
     * A new list holding the same item instances.
     */
    public List<MMMessageItem> getItemsCopy() {
        return new ArrayList<>(messageItems);
    }

    /**
     * Turns rows into items, including the header, anchor and time markers. Reply rows contribute
     * their reply item.
     */
    public List<MMMessageItem> getDisplayMessages() {
        ArrayList<MMMessageItem> items = new ArrayList<>();
        for (ThreadItem threadItem : displayItems) {
            if (threadItem instanceof MessageItem) {
                items.add(threadItem.message);
                continue;
            }
            if (threadItem instanceof ReplyItem) {
                items.add(((ReplyItem) threadItem).replyItem);
            }
        }
        return items;
    }

    /**
     * Pin flags are recomputed at bind time, so a full notify is sent whenever messages are
     * loaded.
     */
    public void setPinMessageInfo(IMProtos.PinMessageInfo pinMessageInfo) {
        this.pinMessageInfo = pinMessageInfo;
        if (!ZmCollectionUtils.isEmpty(messageItems)) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for an empty list or when every item is a system notice, and false as soon as
     * one item is not.
     */
    public boolean isAllDelivered() {
        if (messageItems.isEmpty()) {
            return true;
        }

        for (MMMessageItem item : messageItems) {
            if (!item.isSystemNotice()) {
                return false;
            }
        }

        return true;
    }

    public boolean isEmpty() {
        return ZmCollectionUtils.isEmpty(messageItems);
    }

    /**
     * Compares against the pending item with the largest visibleTime. Returns false when nothing
     * is pending.
     */
    public boolean isLatestMessageId(String messageId) {
        MMMessageItem mmMessageItem = findLatestPending();
        if (mmMessageItem == null) {
            return false;
        }
        return StringCheckHelper.isSameString(messageId, mmMessageItem.messageId);
    }

    /**
     * Items of type 59 or 60 match when any FileID has an equal fileWebID, and each is added at
     * most once. Other items match on fileId. Returns null for an empty id, and otherwise a list
     * that may be empty.
     */
    public List<MMMessageItem> findByFileId(String fileId) {
        if (StringCheckHelper.isEmptyOrNull(fileId)) {
            return null;
        }
        List<MMMessageItem> items = new ArrayList<>();
        for (int i = 0; i < messageItems.size(); i++) {
            MMMessageItem item = messageItems.get(i);
            if (item.messageType == 59 || item.messageType == 60) {
                if (ZmCollectionUtils.isEmpty(item.fileIds)) {
                    continue;
                }

                for (ZoomMessage.FileID fileIdObj : item.fileIds) {
                    if (fileId.equals(fileIdObj.fileWebID)) {
                        items.add(item);
                        break;
                    }
                }
            } else if (fileId.equals(item.fileId)) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Linear search returning the first item whose id equals messageId. TextUtils.equals treats
     * two null ids as equal.
     */
    MMMessageItem findItemById(String messageId) {
        for (MMMessageItem item : messageItems) {
            if (TextUtils.equals(messageId, item.messageId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Behaves the same as findItemById, as a public entry point.
     */
    public MMMessageItem findMessageById(String messageId) {
        for (MMMessageItem item : messageItems) {
            if (TextUtils.equals(messageId, item.messageId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first loaded item with that serverSideTime, or null.
     */
    public MMMessageItem findByServerTime(long time) {
        for (MMMessageItem item : messageItems) {
            if (time == item.serverSideTime) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the pending item with the smallest visibleTime; on ties, the earlier list position
     * wins.
     */
    MMMessageItem findEarliestPending() {
        MMMessageItem item = null;
        for (MMMessageItem message : messageItems) {
            if (!message.isPending) {
                continue;
            }
            if (item == null || message.visibleTime < item.visibleTime) {
                item = message;
            }
        }
        return item;
    }

    /**
     * Returns the pending item with the largest visibleTime; on ties, the one found first is kept.
     */
    MMMessageItem findLatestPending() {
        MMMessageItem pendingItem = null;
        for (MMMessageItem item : messageItems) {
            if (!item.isPending) {
                continue;
            }

            if (pendingItem == null) {
                pendingItem = item;
            } else if (item.visibleTime > pendingItem.visibleTime) {
                pendingItem = item;
            }
        }
        return pendingItem;
    }

    /**
     * Unlike indexOfTime, this skips time markers and system notices in message rows. Reply rows
     * match on the reply's serverSideTime.
     */
    public MMMessageItem findByTimestamp(long time) {
        if (time <= 0) {
            return null;
        }

        for (int i = 0; i < displayItems.size(); i++) {
            ThreadItem t = displayItems.get(i);
            MMMessageItem message = t.message;
            if (t instanceof MessageItem && message != null && time == message.serverSideTime
                    && !message.isSystemNotice() && message.messageType != MMMessageItem.TYPE_TIME) {
                //message for time markers, don't return these
                return message;
            } else if (t instanceof ReplyItem) {
                MMMessageItem replyitem = ((ReplyItem) t).replyItem;
                if (time == replyitem.serverSideTime) {
                    return replyitem;
                }
            }
        }
        return null;
    }

    public void removeItemsWithIds(Set<String> itemIds) {
        if (ZmCollectionUtils.isEmpty(itemIds)) {
            return;
        }

        Iterator<MMMessageItem> it = messageItems.iterator();
        while (it.hasNext()) {
            MMMessageItem item = it.next();
            if (itemIds.contains(item.messageId)) {
                it.remove();
            }
        }
    }

    /**
     * Inclusive: a message at exactly the anchor time counts as after it.
     */
    public boolean isAfterAnchor(long messageTime) {
        if (!hasAnchor()) { // no anchor set
            return false;
        }
        return messageTime >= anchorItem.serverSideTime;
    }

    public boolean hasAnchor() {
        return anchorItem != null;
    }

    /**
     * Puts the batch in ascending time order by comparing its two ends, then prepends it for
     * refreshType 1 or appends it for 2; other types add nothing. Example: times 300, 200 and 100
     * are reversed to 100, 200 and 300. The caller's list itself may be reversed.
     */
    public void addItems(List<MMMessageItem> newItems, int refreshType) {
        if (ZmCollectionUtils.isEmpty(newItems)) {
            return;
        }

        if (newItems.size() > 1) {
            long preItemTime = (newItems.get(0).visibleTime == 0L
                    ? newItems.get(0).messageTime : newItems.get(0).visibleTime);
            MMMessageItem lastItem = ListUtils.getFromEnd(newItems, 1);
            long lastItemTime = (lastItem.visibleTime == 0L ? lastItem.messageTime : lastItem.visibleTime);
            if (preItemTime > lastItemTime) {
                Collections.reverse(newItems);
            }
        }

        switch (refreshType) {
            case 1:
                messageItems.addAll(0, newItems);
                break;
            case 2:
                messageItems.addAll(newItems);
                break;
            default:
                break;
        }
    }

    /**
     * Searches the displayed rows, not messageItems, matching extId on message rows and on the
     * reply of reply rows.
     */
    public MMMessageItem findByExtId(String messageExtId) {
        if (TextUtils.isEmpty(messageExtId)) {
            return null;
        }

        for (int i = 0; i < displayItems.size(); i++) {
            ThreadItem t = displayItems.get(i);

            if (t instanceof MessageItem) {
                MMMessageItem msg = t.message;
                if (TextUtils.equals(messageExtId, msg.extId)) {
                    return t.message;
                }
            } else if (t instanceof ReplyItem) {
                ReplyItem replyItem = (ReplyItem) t;
                MMMessageItem msg = replyItem.replyItem;
                if (TextUtils.equals(messageExtId, msg.extId)) {
                    return replyItem.replyItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for the FTE row and for out-of-range positions.
     */
    public MMMessageItem getItemAt(int position) {
        if (shouldShowFte() && position == 0) {
            return null;
        }
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return displayItems.get(position).message;
    }

    /**
     * Returns null for any position outside displayItems, which also covers the FTE state.
     */
    public ThreadItem getThreadItem(int position) {
        if (displayItems == null) {
            return null;
        }
        return position < 0 || position >= displayItems.size() ? null : displayItems.get(position);
    }

    /**
     * Runs on ranged change notifications. It recomputes the same counters as addItem for the
     * message rows in the range and skips positions past the end of the list. A message row
     * holding a null item ends the pass.
     */
    private void refreshReadStatus(int positionStart, int itemCount) {
        if (positionStart < 0 || positionStart >= displayItems.size() || itemCount <= 0 || readStatusHelper == null) {
            return;
        }

        for (int i = 0; i < itemCount; i++) {
            int pos = positionStart + i;
            if (pos >= displayItems.size()) {
                continue;
            }
            ThreadItem threadItem = displayItems.get(pos);
            if (!(threadItem instanceof MessageItem)) {
                continue;
            }
            MMMessageItem item = threadItem.message;
            if (item == null) {
                return;
            }
            ArrayList<String> pendingUsers = readStatusHelper.getAtJids(item.messageId);
            boolean status;
            HashSet<String> atUserIds = new HashSet<>();
            if (pendingUsers != null) {
                atUserIds.addAll(pendingUsers);
            }
            int numUnread = readStatusHelper.getMarkUnreadCount(item.messageId);
            int numAtMe = 0;
            int numAtAll = 0;
            for (String user : atUserIds) {
                status = readStatusHelper.isAtMe(user);
                if (status) {
                    numAtMe++;
                } else {
                    numAtAll++;
                }
            }
            item.markUnreadCount = Math.max(numUnread, 0);
            item.atAllCount = Math.max(numAtAll, 0);
            item.atMeCount = Math.max(numAtMe, 0);
            item.commentReadState = ThreadReadStatusHelper.getCommentReadState(sessionId, item.messageId);
        }
    }
}
