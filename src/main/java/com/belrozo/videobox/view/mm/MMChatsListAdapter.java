/*
 * Feeds a RecyclerView with three bands of rows: custom header views first, then the built-in
 * starred and folder headers listed in headerTypes, then chat rows from visibleItems. Callers edit
 * the master list items through putItem, removeItem and clearItems. Those edits reach the screen
 * only when refreshVisibleItems runs, which the data observer does on every notifyDataSetChanged
 * by sorting items and copying them into visibleItems. Adapter positions are offset by
 * getHeaderCount, so methods that convert between positions and item indices subtract or add it.
 * Taps go out through recyclerListener for chat rows and through headerClickListener for the two
 * built-in headers.
 */
package com.belrozo.videobox.view.mm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.view.AvatarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ChatsListItem;
import us.zoom.proguard.ChatsListItemComparator;
import us.zoom.proguard.OnRecyclerViewListener;
import us.zoom.videomeetings.R;

/**
 * chats list adapter
 */
public class MMChatsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Custom header views keyed by their view type; keyAt walks the keys in ascending order, which
     * is the order these headers appear at the top of the list.
     */
    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * Master list of chat items, kept to one entry per key by putItem; it is sorted in place only
     * by refreshVisibleItems.
     */
    private final List<ChatsListItem> items = new ArrayList<>();
    /**
     * Snapshot of items that the adapter actually shows; it lags behind items until the next
     * refresh.
     */
    private final List<ChatsListItem> visibleItems = new ArrayList<>();
    private boolean filtered = false;
    /**
     * Keys of chat rows bound so far, appended on every bind, so a row rebound after scrolling
     * adds its key again; emptied only by clearBoundKeys.
     */
    private final List<String> boundKeys = new ArrayList<>();
    protected OnRecyclerViewListener recyclerListener;
    private static final int TYPE_ITEM = 0;
    /**
     * View type base for custom header views, which get 100000 plus the header count at the time
     * they are added; the first custom header, with no other headers present, gets 100000.
     */
    private static final int CUSTOM_TYPE_BASE = 1000 * 100;
    private static final boolean assertionsDisabled;
    private OnHeaderClickListener headerClickListener;
    private int starredCount = 0;
    public static final int STARRED_HEADER_TYPE = 20;
    public static final int FOLDER_HEADER_TYPE = 30;
    /**
     * Built-in header view types in display order, placed after all custom header views.
     */
    private ArrayList<Integer> headerTypes = new ArrayList<>();

    static {
        // Set to true, so the null check in putItem never throws.
        assertionsDisabled = true;
    }


    public MMChatsListAdapter() {
        super();
        // onChanged fires for notifyDataSetChanged but not for item or range notifications, so
        // only a full refresh rebuilds visibleItems before the list rebinds.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshVisibleItems();
            }
        });
    }

    private void sortItems() {
        Collections.sort(items, new ChatsListItemComparator());
    }

    public void addHeaderView(View headerView) {
        // The key comes from the current header count, which also counts headerTypes; with one
        // header type and no views, this view gets type 100001.
        headerViews.put(getHeaderCount() + CUSTOM_TYPE_BASE, headerView);
    }

    public boolean containsHeaderType(Integer headerType) {
        return headerTypes.contains(headerType);
    }

    public void removeHeaderType(Integer headerType) {
        // The Integer parameter makes List.remove pick the remove(Object) overload, so the first
        // entry equal to this type is removed rather than the entry at that index.
        headerTypes.remove(headerType);
    }

    public void notifyItemChangedByKey(String key) {
        // Walks adapter positions; getVisibleItem returns null for header rows, so only chat rows
        // can match, and only the first match is notified. The key must be non-null because equals
        // is called on it.
        for (int i = 0; i < getItemCount(); i++) {
            ChatsListItem item = getVisibleItem(i);
            if (item != null && key.equals(item.getKey())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public int getHeaderCount() {
        // Counts both custom header views and built-in header types; every chat row sits this many
        // positions below its index in visibleItems.
        return headerViews.size() + headerTypes.size();
    }

    public List<String> getBoundKeys() {
        return boundKeys;
    }

    public void refreshVisibleItems() {
        // Sorting the master list in place means its order, and so getItem results, also change on
        // each refresh.
        sortItems();
        visibleItems.clear();
        visibleItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        // Two header views, two header types and five items give nine rows.
        return visibleItems.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isValidPosition(position)) {
            // Positions below headerViews.size() belong to custom header views; with one such
            // view, position 0 returns its key, such as 100000.
            if (position < getHeaderCount() - headerTypes.size()) {
                return headerViews.keyAt(position);
            } else if (position >= getHeaderCount() - headerTypes.size()) {
                // Built-in headers follow the custom views, so the index into headerTypes is
                // position minus headerViews.size(); with two header views and headerTypes [20,
                // 30], position 3 yields 30.
                return headerTypes.get(position - headerViews.size());
            }
        }
        // Negative positions and every position past the headers are chat rows.
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isValidPosition(position)) {
            // Custom header views are already complete and need no binding; built-in headers and
            // chat rows go on to bindHolder.
            if (position < getHeaderCount() - headerTypes.size()) {
                return;
            }
        }
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (viewType == STARRED_HEADER_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_mm_chat_meet_header_starred, parent, false);
            holder = new StarredHeaderHolder(v);
        } else if (viewType == FOLDER_HEADER_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_mm_chat_meet_header_folder, parent, false);
            holder = new FolderHeaderHolder(v);
        } else {
            // For a custom header type the stored view instance itself becomes the row; any other
            // type gets a new chat row view.
            if (headerViews.get(viewType) != null) {
                v = headerViews.get(viewType);
            } else {
                v = new MMChatsListItemView(parent.getContext());
            }
            if (v == null) {
                v = new View(parent.getContext());
            }
            // Rows fill the parent's width and wrap their content height.
            v.setLayoutParams(lp);
            holder = new ItemHolder(v);
        }
        return holder;
    }

    public void setOnHeadersCellClickedListener(OnHeaderClickListener onHeadersCellClickedListener) {
        this.headerClickListener = onHeadersCellClickedListener;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        recyclerListener = listener;
    }

    public void addHeaderType(Integer headerType) {
        headerTypes.add(headerType);
    }

    public void clearBoundKeys() {
        boundKeys.clear();
    }

    public boolean isValidPosition(int position) {
        // True only for header positions; a chat row position returns false.
        return position >= 0 && position < getHeaderCount();
    }

    public boolean removeItem(String key) {
        // Removes from the master list only; the row stays on screen until the next refresh.
        int index = indexOfItem(key);
        if (index >= 0) {
            items.remove(index);
            return true;
        }
        return false;
    }

    public void clearItems() {
        items.clear();
    }

    public ChatsListItem getVisibleItem(int position) {
        // Header positions have no chat item.
        if (isValidPosition(position)) {
            return null;
        }
        // Catches positions past the end as well as negative positions, which also fall below the
        // header count.
        if (position >= getItemCount() || position < getHeaderCount()) {
            return null;
        }
        // With three headers, adapter position 3 maps to visibleItems index 0.
        return visibleItems.get(position - getHeaderCount());
    }

    public ChatsListItem findItem(String key) {
        if (key == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            ChatsListItem item = items.get(i);
            String itemKey = item.getKey();
            if (key.equals(itemKey)) {
                return item;
            }
        }
        return null;
    }


    public void putItem(ChatsListItem item) {
        if (!assertionsDisabled && item == null) {
            throw new AssertionError();
        }
        // A matching key replaces the entry in place; a new key is appended unsorted and takes its
        // sorted place at the next refresh.
        int index = indexOfItem(item.getKey());
        if (index >= 0) {
            items.set(index, item);
        } else {
            items.add(item);
        }
    }

    public int getVisibleCount() {
        return visibleItems.size();
    }

    public int getTotalItemCount() {
        return items.size();
    }

    private int indexOfItem(String key) {
        // A null key matches nothing, and items whose key is null are never matched.
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            ChatsListItem item = items.get(i);
            String itemKey = item.getKey();
            if (key.equals(itemKey)) {
                return i;
            }
        }
        return -1;
    }

    public ChatsListItem getItem(int position) {
        // Indexes the master list, not adapter positions, so no header offset applies.
        if (position < 0 || position >= getTotalItemCount()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Returns an index into visibleItems; add getHeaderCount to get the adapter position.
     */
    public int findVisibleIndex(String key) {
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < visibleItems.size(); i++) {
            ChatsListItem item = visibleItems.get(i);
            String itemKey = item.getKey();
            if (key.equals(itemKey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Callback for taps on the built-in starred and folder headers.
     */
    interface OnHeaderClickListener {
        void onStarredClick();

        void onFolderClick();
    }

    /**
     * The stored count is always updated. The starred header is redrawn only when the count
     * changed, the header is present and the caller flags a starred change.
     */
    public void updateStarredCount(int newStarredCount, boolean isStarredChange) {
        boolean isChange = starredCount != newStarredCount;
        starredCount = newStarredCount;
        if (isChange && headerTypes.contains(STARRED_HEADER_TYPE)) {
            // Adapter position of the starred header: custom header views come first, then its
            // place in headerTypes; with one view and headerTypes [30, 20] this is 2.
            int starredViewIndex = headerViews.size() + headerTypes.indexOf(STARRED_HEADER_TYPE);

            if (isStarredChange) {
                notifyItemChanged(starredViewIndex);
            }
        }
    }

    private void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                // Null means the position is a header or out of range, and the holder is then left
                // unbound with no key recorded.
                final ChatsListItem item = getVisibleItem(position);
                if (item == null) {
                    break;
                }
                ((MMChatsListItemView) holder.itemView).bindItem(item);
                boundKeys.add(item.getKey());
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays correct after rows move.
                holder.itemView.setOnClickListener(view -> {
                    if (recyclerListener != null) {
                        recyclerListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });

                holder.itemView.setOnLongClickListener(v -> {
                    if (recyclerListener != null) {
                        return recyclerListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                    }
                    return false;
                });
                break;
            case STARRED_HEADER_TYPE:
                StarredHeaderHolder starredHolder = (StarredHeaderHolder) holder;
                starredHolder.starredAvatarView.setAvatar(new AvatarView.AvatarParams(0, true).setResource(R.drawable.zm_starred_avatar, null));
                // Starts from the 99-plus string resource and replaces it with the number for
                // counts up to 99; a count of 150 keeps the resource string, while 7 shows "7".
                String strStarredCount = starredHolder.noteBubble.getContext().getString(R.string.zm_mm_notification_99plus_285622);
                if (starredCount <= 99) {
                    strStarredCount = String.valueOf(starredCount);
                }
                starredHolder.noteBubble.setText(strStarredCount);
                // Zero or negative counts hide the bubble entirely.
                if (starredCount <= 0) {
                    starredHolder.noteBubble.setVisibility(View.GONE);
                } else {
                    starredHolder.noteBubble.setVisibility(View.VISIBLE);
                }

                starredHolder.itemView.setOnClickListener(view -> {
                    if (headerClickListener != null) {
                        headerClickListener.onStarredClick();
                    }
                });
                break;
            case FOLDER_HEADER_TYPE:
                FolderHeaderHolder folderHolder = (FolderHeaderHolder) holder;
                folderHolder.avatarView.setAvatar(new AvatarView.AvatarParams(0, true).setResource(R.drawable.zm_mm_folder_avatar, null));

                folderHolder.itemView.setOnClickListener(view -> {
                    if (headerClickListener != null) {
                        headerClickListener.onFolderClick();
                    }
                });
                break;
        }
    }

    /**
     * Plain holder for chat rows and custom header views; all binding is done by bindHolder.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private static class FolderHeaderHolder extends RecyclerView.ViewHolder {
        private final AvatarView avatarView;

        public FolderHeaderHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.zm_folder_avatarView);
        }
    }

    private static class StarredHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView noteBubble;
        private final AvatarView starredAvatarView;

        public StarredHeaderHolder(@NonNull View itemView) {
            super(itemView);
            noteBubble = itemView.findViewById(R.id.txtNoteBubble);
            starredAvatarView = itemView.findViewById(R.id.zm_starred_avatarView);
        }
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }
}
