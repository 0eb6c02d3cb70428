/*
 * Turns the server's nullable Boolean answer into an IapValidationResult.
 */
package im.getsocial.sdk.iap.core.mapping;

import im.getsocial.sdk.iap.core.model.IapValidationResult;

/** Converts the server's validation answer. */
public final class IapMapper {
    private IapMapper() {
    }

    public static IapValidationResult fromThrift(Boolean valid) {
        // A null answer counts as not valid, because Boolean.TRUE.equals(null) is false.
        return new IapValidationResult(Boolean.TRUE.equals(valid));
    }
}
