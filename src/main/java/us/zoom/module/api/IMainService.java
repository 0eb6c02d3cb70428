package us.zoom.module.api;

import android.content.Context;
import android.view.View;

/**
 * The main module's services that other modules ask for through ModuleServiceManager.
 */
public interface IMainService {

    /** The title row of a list dialog; subtitle may be null. */
    View createListViewDialogTitleView(Context context, String subtitle, String title);
}
