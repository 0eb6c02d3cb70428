/*
 * The base row of the message list. setMessageItem stores the item and then calls the subclass's
 * bind. Every listener setter writes the same single field, so the rows carry one
 * ChatFragmentListener in total, not one per kind of tap.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.LinearLayout;

import us.zoom.proguard.ChatFragmentListener;

/**
 * A row of a chat's message list. Every kind of tap on it goes to one listener, the chat screen, which
 * each setter sets.
 */
public abstract class AbsMessageView extends LinearLayout {
    /**
     * Shared by every setter below, so whichever setter was called last decides the listener.
     * Calling several with the same screen is harmless.
     */
    protected ChatFragmentListener listener;
    protected MMMessageItem messageItem;

    public AbsMessageView(Context context) {
        super(context);
    }

    public void setMessageItem(MMMessageItem item) {
        // Stored before bind, so a subclass's bind may also read messageItem.
        messageItem = item;
        bind(item);
    }

    protected abstract void bind(MMMessageItem item);

    /**
     * This and every setter after it have the same effect: they only replace the single listener.
     */
    public void setOnShowContextMenuListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickWhiteboardPreviewLinkListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickMessageListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickStatusImageListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickAvatarListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickCancelListenter(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnLongClickAvatarListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickAddonListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickMeetingNOListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickDeepLinkListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setmOnClickActionListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setmOnClickActionMoreListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickLinkPreviewListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnScheduleActionListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setmOnClickGiphyBtnListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setmOnClickTemplateActionMoreListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickAppShortcutsActionListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setmOnClickTemplateListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickReactionLabelListener(ChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setOnClickMeetToChatBtnListener(ChatFragmentListener listener) {
        this.listener = listener;
    }
}
