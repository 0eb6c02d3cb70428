/*
 * Enumerates the meeting commands a screen can register for; each constant names one kind of event
 * the meeting sends to the screens that listen for it.
 */
package com.belrozo.videobox.conference.model.message;

/**
 * What the meeting tells its screens (through UiCommandRegistry): a status change of the meeting, a chat
 * message deleted, participants joining or leaving, a participant's status change, and a join or leave of
 * the webinar's backstage.
 */
public enum ZmConfUICmdType {
    CONF_CMD_STATUS_CHANGED,
    CHAT_MESSAGE_DELETED,
    USER_EVENTS,
    USER_STATUS_CHANGED,
    ON_JOIN_LEAVE_BACKSTAGE_RESULT
}
