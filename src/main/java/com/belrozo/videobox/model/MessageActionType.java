/*
 * Maps a robot card's action link to one of three actions. Only the link's path counts, and it is
 * matched against the constant names without regard to case.
 */
package com.belrozo.videobox.model;

import android.net.Uri;

/**
 * What a robot card's action link does, named by the link's path, e.g. "sendmsg?type=1&message=Yes":
 * send an HTTP message to the robot, send a chat message, or copy a message into the input.
 */
public enum MessageActionType {
    SENDHTTPMSG,
    SENDMSG,
    COPYMSG;

    /** The link's action, or null for a link that names none. */
    public static MessageActionType parseType(String actionLink) {
        // The query part is dropped, so "sendmsg?type=1&message=Yes" gives the path "sendmsg",
        // which matches SENDMSG. A null link gives a null path, which equalsIgnoreCase never
        // matches, so the method returns null.
        String path = actionLink == null ? null : Uri.parse(actionLink).getPath();
        for (MessageActionType type : values()) {
            if (type.name().equalsIgnoreCase(path)) {
                return type;
            }
        }
        return null;
    }
}
