/*
 * Builds JDK dynamic proxies that stand in front of developer listener objects, so the SDK calls a
 * listener through its interface. The static method does the work; the instance overload only
 * forwards to it.
 */
package im.getsocial.sdk.internal.proxy;

import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;

import java.lang.reflect.Proxy;

public class ProxyFactory
{
    private static final Logger logger = LoggerFactory.getLogger(ProxyFactory.class);

    // Wraps a listener so that a missing target is ignored and exceptions it throws are logged instead of propagated
    @SuppressWarnings("unchecked")
    public static <T> T createSafeProxy(final Class<T> interfaceClass, final T targetInstance, final Object unused)
    {
        // The proxy implements only interfaceClass and uses that interface's class loader, so it
        // can be cast to T but to no other type the target has.
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class<?>[]{interfaceClass},
                (proxy, method, args) -> {
                    if (targetInstance == null)
                    {
                        return null;
                    }
                    try
                    {
                        // Method.invoke wraps an exception thrown by the listener in
                        // InvocationTargetException, which is what the catch receives and logs.
                        return method.invoke(targetInstance, args);
                    }
                    catch (Exception e)
                    {
                        logger.error("Exception in developers listener:");
                        logger.logException(e);
                    }
                    return null;
                });
    }

    public final <T> T createSafeProxy(final Class<T> interfaceClass, final T targetInstance)
    {
        return createSafeProxy(interfaceClass, targetInstance, null);
    }
}
