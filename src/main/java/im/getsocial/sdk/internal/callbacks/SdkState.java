/*
 * Keeps a single volatile status that starts as not initialized, so readers on other threads see
 * the latest setStatus call.
 */
package im.getsocial.sdk.internal.callbacks;

/** Whether the SDK is initialized, that is, holds an authenticated session. */
public final class SdkState {
    private volatile Status status = Status.NOT_INITIALIZED;

    public boolean isInitialized() {
        return status == Status.INITIALIZED;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        NOT_INITIALIZED, INITIALIZED
    }
}
