/*
 * Both callbacks get the tapped row's view as well as its position.
 */
package us.zoom.proguard;

import android.view.View;

/**
 * Taps on a list's rows, by adapter position.
 */
public interface OnRecyclerViewListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
