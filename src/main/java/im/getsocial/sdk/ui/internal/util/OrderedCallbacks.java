/*
 * next is the first slot whose work hasn't run. complete stores the work, then runs every
 * consecutive filled slot from next. With 3 slots, complete(1) waits, complete(0) runs 0 and then
 * 1, and complete(2) runs 2.
 */
package im.getsocial.sdk.ui.internal.util;

/**
 * Runs the work of numbered slots in slot order, whatever order it arrives in: each slot's work runs
 * once the work of every earlier slot has run.
 */
public final class OrderedCallbacks {
    private final Runnable[] pending;
    private int next;
    private boolean cancelled;

    public OrderedCallbacks(int slots) {
        this.pending = new Runnable[slots];
    }

    public void complete(int slot, Runnable work) {
        if (cancelled) {
            return;
        }
        pending[slot] = work;
        while (next < pending.length && pending[next] != null) {
            pending[next++].run();
        }
    }

    /** Drops the work that waits and all that arrives later. */
    public void cancel() {
        cancelled = true;
    }
}
