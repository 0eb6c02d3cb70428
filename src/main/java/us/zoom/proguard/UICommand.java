package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

/**
 * A command of the meeting to its screens: what it is and its data.
 */
public class UICommand<T> {
    private final CmdInfo cmdInfo;
    private final T data;

    public UICommand(ZmConfUICmdType type, T data) {
        this.cmdInfo = new CmdInfo(type);
        this.data = data;
    }

    public CmdInfo getCmdInfo() {
        return cmdInfo;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return cmdInfo.getType() + " " + data;
    }

    public static class CmdInfo {
        private final ZmConfUICmdType type;

        CmdInfo(ZmConfUICmdType type) {
            this.type = type;
        }

        public ZmConfUICmdType getType() {
            return type;
        }
    }
}
