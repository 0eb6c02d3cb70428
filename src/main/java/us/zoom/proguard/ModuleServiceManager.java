package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import us.zoom.module.api.IMainService;

/**
 * Hands out the services that the app's modules offer each other, by their interface.
 */
public class ModuleServiceManager {
    private static final ModuleServiceManager instance = new ModuleServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ModuleServiceManager() {
        services.put(IMainService.class, new IMainService() {
            @Override
            public View createListViewDialogTitleView(Context context, String subtitle, String title) {
                TextView titleView = new TextView(context);
                int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, padding, padding, padding / 2);
                titleView.setTextAppearance(android.R.style.TextAppearance_Material_Title);
                titleView.setText(subtitle == null ? title : title + "\n" + subtitle);
                return titleView;
            }
        });
    }

    public static ModuleServiceManager getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
