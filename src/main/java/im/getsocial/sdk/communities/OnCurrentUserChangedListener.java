/*
 * Has a single method, so a lambda can implement it.
 */
package im.getsocial.sdk.communities;

/** Hears that the current user changed, or that a session with it started. */
public interface OnCurrentUserChangedListener {
    void onUserChanged(CurrentUser currentUser);
}
