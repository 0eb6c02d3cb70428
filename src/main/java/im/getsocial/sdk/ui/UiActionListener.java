/*
 * CommentsController routes likes and posts through onUiAction, so they happen only when proceed
 * is called.
 */
package im.getsocial.sdk.ui;

/** Decides whether and when a user's action takes effect: it proceeds by running pending. */
public interface UiActionListener {
    void onUiAction(UiAction action, UiAction.Pending pending);
}
