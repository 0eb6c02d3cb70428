/*
 * Implemented by whatever acts on an Action; the listener reads its type and data to decide what
 * to do.
 */
package im.getsocial.sdk.actions;

/** Carries out actions. */
public interface ActionListener {
    void handleAction(Action action);
}
