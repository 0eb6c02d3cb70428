/*
 * Mutable holder of a purchase's validation inputs; both boolean flags start false until a caller
 * sets them.
 */
package im.getsocial.sdk.iap.core.model;

/** A purchase to validate: the store's purchase data and its signature. */
public final class IapValidationRequest {
    public String purchaseData;
    public String signature;
    /** Where in the app the purchase was made. */
    public String checkpoint;
    public boolean isSubscription;
    /** Whether the server checks with the store rather than the signature alone. */
    public boolean validateOnline;
}
