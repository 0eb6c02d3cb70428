/*
 * View model that turns a chat message into a link string naming its session and message.
 */
package com.belrozo.videobox.deeplink;

import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.view.mm.MMMessageItem;

/**
 * Makes the links that open a message in its chat.
 */
public class DeepLinkViewModel extends ViewModel {

    public String getMessageLink(MMMessageItem item) {
        // The ids are joined unescaped after the app's own scheme, session first, then message.
        return "videobox://chat/" + item.sessionId + "/" + item.messageId;
    }
}
