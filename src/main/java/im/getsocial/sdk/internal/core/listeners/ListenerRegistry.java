/*
 * Keeps current-user-change listeners, each wrapped in a safe proxy on add, and exposes the live
 * collection for notification.
 */
package im.getsocial.sdk.internal.core.listeners;

import im.getsocial.sdk.communities.OnCurrentUserChangedListener;
import im.getsocial.sdk.internal.proxy.ProxyFactory;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners to changes of the current user; an exception a listener throws is logged, not passed on. */
public class ListenerRegistry {
    /**
     * Copy-on-write lets notifiers iterate while another thread adds, without
     * ConcurrentModificationException.
     */
    private final Collection<OnCurrentUserChangedListener> listeners = new CopyOnWriteArrayList<>();

    public void add(OnCurrentUserChangedListener listener) {
        listeners.add(ProxyFactory.createSafeProxy(OnCurrentUserChangedListener.class, listener, null));
    }

    public Collection<OnCurrentUserChangedListener> getListeners() {
        return listeners;
    }
}
