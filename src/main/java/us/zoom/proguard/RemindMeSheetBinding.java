package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import us.zoom.videomeetings.R;

/**
 * The views of the remind-me sheet's layout: its list of options and its cancel button.
 */
public class RemindMeSheetBinding {
    private final View root;
    public final RecyclerView recyclerView;
    public final View btnCancel;

    private RemindMeSheetBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        btnCancel = root.findViewById(R.id.btnCancel);
    }

    public static RemindMeSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new RemindMeSheetBinding(inflater.inflate(R.layout.zm_remind_me_sheet, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
