/*
 * Keeps one registry, built when the class loads, that maps a service interface to its
 * implementation. The private constructor registers the only entry, an IMainService, and callers
 * look an interface up through getInstance().getService.
 */
package us.zoom.proguard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import java.util.HashMap;
import java.util.Map;

import us.zoom.module.api.IMainService;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Hands out the services that the app's modules offer each other, by their interface.
 */
public class ModuleServiceManager {
    private static final ModuleServiceManager instance = new ModuleServiceManager();
    /**
     * Written only in the constructor and only read afterwards.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ModuleServiceManager() {
        services.put(IMainService.class, new IMainService() {
            @Override
            public View createListViewDialogTitleView(Context context, String subtitle, String title) {
                TextView titleView = new TextView(context);
                int padding = DisplayUtils.dip2px(context, 16);
                // 16 dp on the sides and top, and half of that below.
                titleView.setPadding(padding, padding, padding, padding / 2);
                titleView.setTextAppearance(android.R.style.TextAppearance_Material_Title);
                // The subtitle goes on a second line: "Files" and "Shared" give "Files\nShared".
                titleView.setText(subtitle == null ? title : title + "\n" + subtitle);
                return titleView;
            }

            @Override
            public void MMContentFileViewerFragment_showAsActivity(ZMActivity activity, String sessionId, String messageId,
                    String xmppId, long fileIndex, String fileWebId, int requestCode) {
                // The message is found in its session through the messaging engine; a message
                // without a meet card shows nothing.
                ZoomMessage message = ZoomMessengerHelper.getZoomMessenger().getSessionById(sessionId).getMessageById(messageId);
                MeetCardSummaryInfo card = message == null ? null : message.getMeetCardSummaryInfo();
                if (card != null) {
                    // Shows the card's chat lines, one per line, in a dialog whose OK button only
                    // closes it.
                    new AlertDialog.Builder(activity).setTitle(R.string.zm_lbl_meeting_chat_threads)
                            .setMessage(TextUtils.join("\n", card.chat)).setPositiveButton(R.string.zm_btn_ok, null).show();
                }
            }
        });
    }

    public static ModuleServiceManager getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> type) {
        // Class.cast passes null through, so an interface with no entry returns null instead of
        // throwing.
        return type.cast(services.get(type));
    }
}
