/*
 * Checks the proxies ProxyFactory.createSafeProxy builds for Callback. A call reaches the target,
 * an exception the target throws stays inside the proxy, and a proxy without a target accepts
 * calls without doing anything.
 */
package im.getsocial.sdk.internal.proxy;

import static org.junit.Assert.assertEquals;

import im.getsocial.sdk.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyFactoryTest {

    @Test
    @SuppressWarnings("unchecked")
    public void proxySwallowsTheListenersExceptionAndIgnoresANullTarget() {
        List<String> received = new ArrayList<>();
        Callback<String> listener = value -> {
            received.add(value);
            throw new IllegalStateException("listener failed");
        };

        Callback<String> proxy = ProxyFactory.createSafeProxy(Callback.class, listener, null);
        proxy.onSuccess("first");
        Callback<String> empty = new ProxyFactory().createSafeProxy(Callback.class, null);
        empty.onSuccess("second");

        // Only "first" is received: the listener ran despite throwing, and the second call reached
        // no listener.
        assertEquals(List.of("first"), received);
    }
}
