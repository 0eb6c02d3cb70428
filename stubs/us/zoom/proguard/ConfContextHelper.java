// Stands in for the accessor of the meeting engine: start() puts the user into the first meeting of the
// data file res/raw/zm_meeting_data.json (join() into another, as joining it would), whose chat becomes a
// session of the messaging engine; the accessors hand out that meeting's parts. It also keeps what the
// meeting's chat learnt of the team chat channel it continues in.
package us.zoom.proguard;

import android.content.Context;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.jni.confinst.DefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import us.zoom.videomeetings.R;

public class ConfContextHelper {
    private static ConfContextHelper instance;
    private final JSONArray meetings;
    private DefaultConfInst meeting;
    private final ConfUserManager userManager = new ConfUserManager();
    private String pmcGroupId;
    private boolean pmcBelongTo;

    private ConfContextHelper(JSONArray meetings) {
        this.meetings = meetings;
    }

    /** Starts with the app; the messaging engine must have started. */
    public static void start(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.zm_meeting_data);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            instance = new ConfContextHelper(new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("meetings"));
            instance.join(instance.meetings.getJSONObject(0).getString("id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ConfContextHelper getInstance() {
        return instance;
    }

    /** Leaves the meeting in progress for the meeting of the data file with the id. */
    public void join(String meetingId) {
        try {
            for (int i = 0; i < meetings.length(); i++) {
                if (meetings.getJSONObject(i).getString("id").equals(meetingId)) {
                    meeting = new DefaultConfInst(meetings.getJSONObject(i), ZoomMessengerHelper.getZoomMessenger().getMyself().getJid());
                    ZoomMessengerHelper.getZoomMessenger().startMeetingChat(meeting);
                    pmcGroupId = null;
                    pmcBelongTo = false;
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The meeting in progress, with what its host and participants do in it. */
    public DefaultConfInst getMeeting() {
        return meeting;
    }

    public IDefaultConfContext getConfContext() {
        return meeting;
    }

    public IDefaultConfContext getDefaultConfContext() {
        return meeting;
    }

    public IDefaultConfStatus getConfStatus() {
        return meeting;
    }

    public IDefaultConfStatus getDefaultConfStatus() {
        return meeting;
    }

    public IDefaultConfInst getConfInst() {
        return meeting;
    }

    public CmmUserList getUserList() {
        return meeting.getUserList();
    }

    /** The users of the meeting instance of the type (this engine runs one). */
    public ConfUserManager getConfUserManager(int instType) {
        return userManager;
    }

    public String getPmcGroupId() {
        return pmcGroupId;
    }

    public void setPmcGroupId(String groupId) {
        pmcGroupId = groupId;
    }

    public boolean isPmcBelongTo() {
        return pmcBelongTo;
    }

    public void setPmcBelongTo(boolean belongTo) {
        pmcBelongTo = belongTo;
    }
}
