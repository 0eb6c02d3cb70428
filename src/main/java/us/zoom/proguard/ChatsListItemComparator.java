/*
 * Gives ChatsListItem rows a total order for sorting the chats list.
 */
package us.zoom.proguard;

import java.util.Comparator;

/**
 * Orders the chats list: the latest last message first; chats with equal times by key.
 */
public class ChatsListItemComparator implements Comparator<ChatsListItem> {
    @Override
    public int compare(ChatsListItem a, ChatsListItem b) {
        // b is compared with a so that larger times come first: times 200 and 100 give a negative
        // result, putting the 200 row first.
        int byTime = Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        // Ties fall to ascending key order, so rows with equal times keep the same order across
        // refreshes.
        return byTime != 0 ? byTime : a.getKey().compareTo(b.getKey());
    }
}
