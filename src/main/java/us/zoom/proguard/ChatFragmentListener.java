/*
 * Each callback names its message by the MMMessageItem of its row. Those that take a View get the
 * view that was touched, which showMessageMenu receives as its anchor. onClickText and
 * onLongClickAvatar return a boolean to their caller.
 */
package us.zoom.proguard;

import android.view.View;

import com.belrozo.videobox.view.mm.MMMessageItem;

/**
 * What a chat's message list and its rows tell the chat screen.
 */
public interface ChatFragmentListener {

    /** The "say hi" button of an empty one-to-one chat. */
    void onClickSayHi();

    /**
     * Receives the item of each row as that row is bound.
     */
    void onMessageItemBound(MMMessageItem item);

    void onClickAddReply(MMMessageItem item);

    /** The replies of a thread: its reply count on the root, or a "more replies" row. */
    void onClickMoreReply(MMMessageItem item);

    /** A long press on a message. */
    void showMessageMenu(View anchor, MMMessageItem item);

    /** A tap on a quick reaction: it is added, or taken back when the user already reacted with it. */
    void onMessageItemAction(View view, int position, MMMessageItem item, CharSequence emoji);

    /** A tap on a reaction chip: add it when the user has not reacted with it, else take it back. */
    void onReactionLabelClick(View view, MMMessageItem item, EmojiItem emoji, boolean addEmoji);

    /**
     * Receives the message and the tapped view for adding a reaction; unlike onMessageItemAction,
     * it is given no emoji.
     */
    void onClickAddReactionLabel(View view, MMMessageItem item);

    /** A tap on a number or a link in a message's text. */
    boolean onClickText(View view, MMMessageItem item, String text);

    /** Edit the user's own message: it is highlighted and its text goes into the input. */
    void onMessageFocus(MMMessageItem item);

    /** A tap on a message. */
    void onItemClicked(MMMessageItem item);

    /** A tap on a robot message's action link. */
    void onClickActionLink(MMMessageItem item);

    /** A long press on the sender's name. */
    boolean onLongClickAvatar(MMMessageItem item);
}
