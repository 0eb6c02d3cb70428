/*
 * Exposes RequestContextProvider.get through provide, so both names return the same value, null
 * unless get is overridden.
 */
package im.getsocial.sdk.internal.context.providers;

import im.getsocial.sdk.internal.context.provider.RequestContextProvider;

/** RequestContextProvider under another name. */
public class ContextProvider extends RequestContextProvider {
    public String provide() {
        return get();
    }
}
