/*
 * Builds one chat row whose layout is fixed by the type given to the constructor, then fills it in
 * bind for each message the list hands it. Line types (time, system, unread line) inflate a layout
 * with only the message text, so every other child field stays null and bind returns before
 * touching them. Content rows wire their touch listeners once. The listeners read the item field
 * when touched, so a reused row acts on the message bound last. bind resets every child on each
 * call, because a reused row would otherwise keep the previous message's picture, chips or colour.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.EmojiItem;
import us.zoom.proguard.TimeFormatUtils;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * The row of a message, one class for every type: a time marker, a system line and the line over the
 * unread messages show one centred line; a message shows its sender, then its text, picture, file or
 * meeting card, its reactions, its replies' count and who pinned it. A long press opens its menu.
 */
public class MMMessageView extends AbsMessageView {
    /** Phone, extension and meeting numbers: digits with spaces or dashes, a "+" in front for a phone. */
    private static final Pattern NUMBER = Pattern.compile("\\+?\\d(?:[ -]?\\d){2,}");
    /**
     * True for time, system and unread-line rows; it is fixed at construction because the inflated
     * layout depends on it.
     */
    private final boolean line;
    private final TextView txtMessage;
    private TextView txtScreenName;
    private ImageView imgPic;
    private MMMeetingCardInfoView meetingCardView;
    private LinearLayout panelReactions;
    private TextView txtReplyCount;
    private TextView txtPinned;
    private TextView txtAction;

    /** Whether a row shows messages of the type. */
    static boolean shows(int type) {
        // Each content type is listed with its successor (base + 1), which bind folds back onto
        // the base when the direction is 2; the three line types have no pair. Any other value
        // returns false.
        switch (type) {
            case MMMessageItem.TYPE_TEXT: case MMMessageItem.TYPE_TEXT + 1:
            case MMMessageItem.TYPE_IMAGE: case MMMessageItem.TYPE_IMAGE + 1:
            case MMMessageItem.TYPE_FILE: case MMMessageItem.TYPE_FILE + 1:
            case MMMessageItem.TYPE_EXTERNAL_FILE: case MMMessageItem.TYPE_EXTERNAL_FILE + 1:
            case MMMessageItem.TYPE_MEETING_CARD: case MMMessageItem.TYPE_MEETING_CARD + 1:
            case MMMessageItem.TYPE_TIME: case MMMessageItem.TYPE_SYSTEM: case MMMessageItem.TYPE_UNREAD_ANCHOR:
                return true;
            default:
                return false;
        }
    }

    public MMMessageView(Context context, int type) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With padding p = dip2px(8), the row gets 2p on the sides and p/2 above and below;
        // integer division drops the half of an odd p.
        int padding = DisplayUtils.dip2px(context, 8);
        setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
        line = type == MMMessageItem.TYPE_TIME || type == MMMessageItem.TYPE_SYSTEM || type == MMMessageItem.TYPE_UNREAD_ANCHOR;
        // The line layout holds only txtMessage, so the early return below leaves the other views
        // null, and nothing may touch them for line rows.
        inflate(context, line ? R.layout.zm_mm_message_line : R.layout.zm_mm_message_item, this);
        txtMessage = findViewById(R.id.txtMessage);
        if (line) {
            return;
        }
        txtScreenName = findViewById(R.id.txtScreenName);
        imgPic = findViewById(R.id.imgPic);
        meetingCardView = findViewById(R.id.meetingCardView);
        panelReactions = findViewById(R.id.panelReactions);
        txtReplyCount = findViewById(R.id.txtReplyCount);
        txtPinned = findViewById(R.id.txtPinned);
        txtAction = findViewById(R.id.txtAction);
        // The row and the text share one long-press handler. A TextView given a movement method
        // takes touches itself, so without its own listener a long press on the text would not
        // reach the row.
        OnLongClickListener showMenu = view -> {
            listener.showMessageMenu(this, messageItem);
            return true;
        };
        setOnLongClickListener(showMenu);
        txtMessage.setOnLongClickListener(showMenu);
        // Needed for the ClickableSpans set by linkify to receive taps.
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        txtScreenName.setOnLongClickListener(view -> listener.onLongClickAvatar(messageItem));
        txtReplyCount.setOnClickListener(view -> listener.onClickMoreReply(messageItem));
        setOnClickListener(view -> listener.onItemClicked(messageItem));
        txtAction.setOnClickListener(view -> listener.onClickActionLink(messageItem));
    }

    @Override
    protected void bind(MMMessageItem item) {
        Context context = getContext();
        if (line) {
            // System rows show the message's own text, and the unread line shows a fixed label.
            // Any other line type (the time marker) shows the formatted visibleTime.
            txtMessage.setText(item.messageType == MMMessageItem.TYPE_SYSTEM ? item.messageText
                    : item.messageType == MMMessageItem.TYPE_UNREAD_ANCHOR ? context.getString(R.string.zm_lbl_new_messages_threads)
                    : TimeFormatUtils.formatStartTime(context, item.visibleTime));
            return;
        }
        // Folds the pair onto its base: for example, TYPE_IMAGE + 1 with direction 2 becomes
        // TYPE_IMAGE, so the checks below test only base types.
        int type = item.messageType - (item.messageDirection == 2 ? 1 : 0);
        txtScreenName.setText(item.getSenderDisplay());
        // A message grouped with the one before hides the name.
        txtScreenName.setVisibility(item.groupedWithPrevious ? GONE : VISIBLE);
        txtMessage.setVisibility(type == MMMessageItem.TYPE_IMAGE || type == MMMessageItem.TYPE_MEETING_CARD ? GONE : VISIBLE);
        // Text messages get tappable links and numbers; for other types the line shows the file
        // name.
        txtMessage.setText(type == MMMessageItem.TYPE_TEXT ? linkify(item) : item.fileName);
        imgPic.setVisibility(type == MMMessageItem.TYPE_IMAGE ? VISIBLE : GONE);
        // Only a downloaded picture is decoded from its local path. Every other case, non-picture
        // rows included, gets the placeholder, so a reused row drops the last bitmap.
        if (type == MMMessageItem.TYPE_IMAGE && item.fileDownloaded) {
            imgPic.setImageBitmap(BitmapFactory.decodeFile(item.localFilePath));
        } else {
            imgPic.setImageResource(R.drawable.zm_mm_image_placeholder);
        }
        // The action button shows only when the message has a link; its label is set either way.
        txtAction.setVisibility(item.actionLink == null ? GONE : VISIBLE);
        txtAction.setText(item.actionLabel);
        meetingCardView.setVisibility(type == MMMessageItem.TYPE_MEETING_CARD ? VISIBLE : GONE);
        if (type == MMMessageItem.TYPE_MEETING_CARD) {
            meetingCardView.setMmMessageItem(item);
            meetingCardView.setSummaryInfo(item.meetCardInfo, 0);
        }
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // The pinner is looked up by JID only when set; a missing or unknown pinner leaves an
        // empty name in the text.
        ZoomBuddy pinner = item.pinner == null ? null : messenger.getBuddyWithJID(item.pinner);
        txtPinned.setVisibility(item.isPinned ? VISIBLE : GONE);
        txtPinned.setText(context.getString(R.string.zm_lbl_pinned_by_threads, pinner == null ? "" : pinner.getScreenName()));
        txtReplyCount.setVisibility(item.commentsCount > 0 ? VISIBLE : GONE);
        // The count both picks the plural form and fills the text, so a count of 1 and a count of
        // 5 can take different strings; it is narrowed to int for both.
        txtReplyCount.setText(context.getResources().getQuantityString(R.plurals.zm_lbl_comment_more_reply_439129,
                (int) item.commentsCount, (int) item.commentsCount));
        // Colour 0 is transparent, which clears a highlight left over from a message bound before.
        setBackgroundColor(item.isHighlighted || item.isFocused || item.isEditing
                ? ContextCompat.getColor(context, R.color.zm_deep_link_highlight_background_color) : 0);
        bindReactions(item, messenger);
    }

    /** One chip per emoji with its count, the user's own marked; a tap takes the user's back or adds it. */
    private void bindReactions(MMMessageItem item, ZoomMessenger messenger) {
        // Chips are rebuilt on each bind; without clearing, a reused row would keep the last
        // message's chips.
        panelReactions.removeAllViews();
        ThreadDataProvider provider = messenger.getThreadDataProvider();
        // Maps each emoji key to the set of JIDs that reacted with it. For example, {k: {a, me}}
        // gives one chip with count 2, marked as the user's own.
        Map<String, Set<String>> emojis = provider.getMessageEmojis(item.sessionId, item.messageXmppId);
        // With no reactions the panel stays hidden, including the "+" chip added below.
        panelReactions.setVisibility(emojis.isEmpty() ? GONE : VISIBLE);
        for (Map.Entry<String, Set<String>> entry : emojis.entrySet()) {
            EmojiItem emoji = new EmojiItem(provider.getEmojiByKey(entry.getKey()), entry.getValue().size(),
                    entry.getValue().contains(messenger.getMyself().getJid()));
            addChip(emoji.getEmoji() + " " + emoji.getCount(), emoji.isMine())
                    .setOnClickListener(view -> listener.onReactionLabelClick(view, item, emoji, !emoji.isMine()));
        }
        // The "+" chip always comes last and asks the listener to add a reaction.
        addChip("+", false).setOnClickListener(view -> listener.onClickAddReactionLabel(view, item));
    }

    private TextView addChip(String text, boolean selected) {
        TextView chip = new TextView(getContext());
        int padding = DisplayUtils.dip2px(getContext(), 6);
        // Padding p = dip2px(6) goes on the sides and p/3 above and below; the same p is the gap
        // after each chip.
        chip.setPadding(padding, padding / 3, padding, padding / 3);
        chip.setText(text);
        // The selected state and the colour both mark the user's own reaction.
        chip.setSelected(selected);
        chip.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.zm_reaction_mine_bg : R.color.zm_reaction_bg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(padding);
        panelReactions.addView(chip, params);
        return chip;
    }

    /** The text with its links and numbers tappable. */
    private CharSequence linkify(MMMessageItem item) {
        // A null message text becomes empty, so no span is set.
        SpannableString text = new SpannableString(item.messageText == null ? "" : item.messageText);
        // Web addresses go first, so a number inside one is caught by the overlap check below and
        // stays part of the link.
        for (Pattern pattern : new Pattern[] {Patterns.WEB_URL, NUMBER}) {
            Matcher matcher = pattern.matcher(text);
            // NUMBER needs at least three digits: "12" is skipped, while "555-0100" and "+1 555
            // 0100" match whole.
            while (matcher.find()) {
                String found = matcher.group();
                // A match that overlaps a span already set is skipped, so no text gets two click
                // targets.
                if (text.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length == 0) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // The matched text is captured at bind time and handed to the listener
                            // with the item.
                            listener.onClickText(view, item, found);
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }
}
