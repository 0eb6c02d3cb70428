package us.zoom.proguard;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * What a screen (its target, held weakly) does with the meeting's commands; each returns whether it handled it.
 */
public abstract class UICommandHandler<T> {
    protected WeakReference<T> mRef;

    public UICommandHandler(T target) {
        setTarget(target);
    }

    public void setTarget(T target) {
        mRef = new WeakReference<>(target);
    }

    public <C> boolean handleUICommand(UICommand<C> cmd) {
        return false;
    }

    /** event 0 joined, 1 left. */
    public boolean onUserEvents(int component, boolean notify, int event, List<UserEventItem> users) {
        return false;
    }

    public boolean onUserStatusChanged(int component, int status, long param, int userCount) {
        return false;
    }

    public boolean onChatMessagesReceived(int component, boolean notify, List<ChatMessageInfo> messages) {
        return false;
    }
}
