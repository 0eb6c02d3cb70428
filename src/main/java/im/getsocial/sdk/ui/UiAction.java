/*
 * Lists the user actions that a UiActionListener is asked about, and the callback that carries out
 * an action.
 */
package im.getsocial.sdk.ui;

/** A user's action on the SDK's screens that a UiActionListener lets take effect. */
public enum UiAction {
    LIKE_ACTIVITY, OPEN_COMMENTS, POST_ACTIVITY;

    /** The action's effect, run once the action may proceed. */
    public interface Pending {
        void proceed();
    }
}
