/*
 * Kinds of meeting UI session; only the dialog kind is defined.
 */
package com.belrozo.videobox.conference.context;

/**
 * The kind of meeting UI that listens to the meeting's commands: a dialog-like screen over the meeting.
 */
public enum ZmUISessionType {
    Dialog
}
