// Stands in for the meeting engine's instance of the meeting in progress (DefaultConfInst is it).
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.ConfAppProtos;

public interface IDefaultConfInst {
    boolean isConfConnected();

    String getMeetingTopic();

    boolean isMyDlpEnabled();

    boolean isAllowAttendeeOrWaitingRoomerChat();

    /** Checks a chat message to target against the meeting's data-loss-prevention keywords and logs the check. */
    ConfAppProtos.DLPCheckResult dlpCheckAndReport(String text, String target);
}
