/*
 * Binds the remind-me options to rows inflated from zm_remind_me_item. One listener, set when a
 * row is made, serves all rows; onBindViewHolder stores the current position in the row's tag, so
 * the listener reads the tag and calls getItem to learn which option was tapped.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The options of the remind-me sheet, one row each; a tap on a row goes to the listener, with the row's
 * position as its tag.
 */
public class RemindMeAdapter extends RecyclerView.Adapter<RemindMeAdapter.ViewHolder> {
    /**
     * The list is kept, not copied, so changes to it need a notify call.
     */
    private final List<RemindMeItem> items;
    private final View.OnClickListener listener;

    public RemindMeAdapter(List<RemindMeItem> items, View.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RemindMeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, since binding casts the row to one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_remind_me_item, parent, false);
        // Set once per view; a recycled row keeps this listener and gets a new tag.
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getLabel());
        // A rebound row gets its new position here, which keeps the tag right after recycling.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
