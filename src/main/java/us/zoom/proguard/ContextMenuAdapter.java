/*
 * An ArrayAdapter that starts empty and lays each row out in the platform's one-line list item;
 * callers add the rows after constructing it.
 */
package us.zoom.proguard;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of a context menu, each shown by its toString().
 */
public class ContextMenuAdapter<T> extends ArrayAdapter<T> {

    public ContextMenuAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
