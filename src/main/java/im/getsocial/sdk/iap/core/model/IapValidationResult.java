/*
 * Immutable wrapper around a single boolean, fixed at construction and read through isValid.
 */
package im.getsocial.sdk.iap.core.model;

/** Whether the server found a purchase valid. */
public final class IapValidationResult {
    private final boolean valid;

    public IapValidationResult(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
