package us.zoom.module.api;

import android.content.Context;
import android.view.View;

import us.zoom.uicommon.activity.ZMActivity;

/**
 * The main module's services that other modules ask for through ModuleServiceManager.
 */
public interface IMainService {

    /** The title row of a list dialog; subtitle may be null. */
    View createListViewDialogTitleView(Context context, String subtitle, String title);

    /** Shows the content of a message of a chat: the chat of a meeting card's meeting. */
    void MMContentFileViewerFragment_showAsActivity(ZMActivity activity, String sessionId, String messageId, String xmppId,
            long fileIndex, String fileWebId, int requestCode);
}
