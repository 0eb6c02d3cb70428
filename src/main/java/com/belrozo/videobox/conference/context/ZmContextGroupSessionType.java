/*
 * Kinds of meeting screen group; only the normal meeting is defined.
 */
package com.belrozo.videobox.conference.context;

/**
 * The kind of meeting screen that a screen opens in: the normal meeting.
 */
public enum ZmContextGroupSessionType {
    CONF_NORMAL
}
