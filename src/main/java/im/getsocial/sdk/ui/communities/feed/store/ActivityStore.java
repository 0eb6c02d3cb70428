/*
 * Keeps an ordered list of items, a function that gives each item's key, and two kinds of
 * listeners: per key and for the whole list. update and remove find items by key and notify that
 * key's listeners, then the list's. prepend and append notify only the list listeners, and clear
 * notifies no one. Nothing here locks.
 */
package im.getsocial.sdk.ui.communities.feed.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * The items of a list screen, shared with the screens opened from it so that all show the same copy
 * of an item. Every change reaches the listeners at once, on the caller's thread: those of the
 * changed item, then those of the whole list.
 */
public final class ActivityStore<K, V> {
    private final Function<V, K> keyOf;
    private final List<V> items = new ArrayList<>();
    private final Map<K, List<Listener<K, V>>> listeners = new HashMap<>();
    private final List<Runnable> itemsListeners = new ArrayList<>();

    public ActivityStore(Function<V, K> keyOf) {
        this.keyOf = keyOf;
    }

    /** Listens to the changes of the item, which need not be one of the items. */
    public void observe(V item, Listener<K, V> listener) {
        // Listeners are filed under the item's key, so a listener registered with an old copy
        // still hears about newer copies. A listener added twice is called twice.
        listeners.computeIfAbsent(keyOf.apply(item), key -> new ArrayList<>()).add(listener);
    }

    /** Listens to every change of the items. */
    public void observeItems(Runnable listener) {
        itemsListeners.add(listener);
    }

    public List<V> items() {
        // Returns a copy, so callers can't change the store's list through it.
        return new ArrayList<>(items);
    }

    public V get(K key) {
        // Scans in order and returns the first item with an equal key, or null; Objects.equals
        // lets a null key match an item whose key is null.
        for (V item : items) {
            if (Objects.equals(keyOf.apply(item), key)) {
                return item;
            }
        }
        return null;
    }

    /** Puts the new copy in the place of the item with its key. */
    public void update(V item) {
        K key = keyOf.apply(item);
        // Every item with the same key is replaced. When none matches, the list stays as it is,
        // but the listeners are still told.
        items.replaceAll(old -> Objects.equals(keyOf.apply(old), key) ? item : old);
        changed(key, item);
    }

    public void remove(V item) {
        K key = keyOf.apply(item);
        // Every item with the key goes, and that key's listeners receive null as the item.
        items.removeIf(old -> Objects.equals(keyOf.apply(old), key));
        changed(key, null);
    }

    public void prepend(List<V> list) {
        // New items go before the existing ones, in their given order; keys already present are
        // not checked, so duplicates can appear.
        items.addAll(0, list);
        changed();
    }

    public void append(List<V> list) {
        items.addAll(list);
        changed();
    }

    /** Empties the list without telling the listeners; the next change does. */
    public void clear() {
        items.clear();
    }

    private void changed(K key, V item) {
        // Each listener list is copied before the loop, so a listener may register more listeners
        // while it is being called. A key with no listeners gets an empty list.
        for (Listener<K, V> listener : new ArrayList<>(listeners.getOrDefault(key, Collections.emptyList()))) {
            listener.onChanged(key, item);
        }
        changed();
    }

    private void changed() {
        // Copied for the same reason, so a list listener may add another list listener during the
        // call.
        for (Runnable listener : new ArrayList<>(itemsListeners)) {
            listener.run();
        }
    }

    public interface Listener<K, V> {
        /** A null item was removed. */
        void onChanged(K key, V item);
    }
}
