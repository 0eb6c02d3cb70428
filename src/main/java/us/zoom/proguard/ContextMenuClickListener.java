/*
 * Receives the index of a chosen context menu row; ContextMenuBuilder passes null as the view.
 */
package us.zoom.proguard;

import android.view.View;

public interface ContextMenuClickListener {

    void onContextMenuClick(View view, int position);
}
