/*
 * An immutable pair of a status command and its parameter. Whoever observes the change builds it,
 * and listeners read it through the getters; the class itself gives the numbers no meaning.
 */
package us.zoom.proguard;

/**
 * A change of the meeting's status (ZmConfUICmdType.CONF_CMD_STATUS_CHANGED): what changed (the meeting's
 * numbering, see DefaultConfInst) and its value.
 */
public class ConfStatusEvent {
    private final int cmd;
    private final long param;

    public ConfStatusEvent(int cmd, long param) {
        this.cmd = cmd;
        this.param = param;
    }

    public int getCmd() {
        return cmd;
    }

    public long getParam() {
        return param;
    }
}
