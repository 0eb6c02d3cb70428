/*
 * Builder writes the title view, adapter and listener straight into a new fragment, which turns
 * them into an AlertDialog when the system asks for its dialog. These fields live only in memory
 * and not in the fragment's arguments, which is why onCreateDialog checks for a missing adapter. A
 * tap on a row reports its index to the listener with no view.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A context menu: a title over a list of choices, in a dialog. A choice is handed to the listener.
 */
public class ContextMenuBuilder extends DialogFragment {
    private View titleView;
    private ContextMenuAdapter<?> adapter;
    private ContextMenuClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (adapter == null) {
            // Made again by the system after the app was stopped: the menu's choices are gone.
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        return new AlertDialog.Builder(requireContext()).setCustomTitle(titleView)
                .setAdapter(adapter, (dialog, which) -> listener.onContextMenuClick(null, which)).create();
    }

    public void show(FragmentManager fragmentManager) {
        // The class name serves as the fragment tag.
        show(fragmentManager, ContextMenuBuilder.class.getName());
    }

    public static class Builder {
        private final ContextMenuBuilder menu = new ContextMenuBuilder();

        public Builder(Context context) {
        }

        public Builder setTitleView(View titleView) {
            menu.titleView = titleView;
            return this;
        }

        /**
         * The adapter and listener are set together, so a menu that has rows also has a receiver
         * for the pick.
         */
        public Builder setAdapter(ContextMenuAdapter<?> adapter, ContextMenuClickListener listener) {
            menu.adapter = adapter;
            menu.listener = listener;
            return this;
        }

        /**
         * Returns the same fragment on every call, so build once per menu, then call
         * show(FragmentManager) on the result.
         */
        public ContextMenuBuilder build() {
            return menu;
        }
    }
}
