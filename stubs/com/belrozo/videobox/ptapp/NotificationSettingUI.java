// Stands in for the native messaging engine's hub of notification-setting callbacks: the engine tells it
// of each change and it hands the change on to the listeners that the screens add.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingUI {
    private static final NotificationSettingUI instance = new NotificationSettingUI();
    private final List<INotificationSettingUIListener> listeners = new ArrayList<>();

    public static NotificationSettingUI getInstance() {
        return instance;
    }

    public void addListener(INotificationSettingUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(INotificationSettingUIListener listener) {
        listeners.remove(listener);
    }

    /** The mute settings of the groups changed. */
    public void notifyMUCSettingUpdated(List<String> groups) {
        for (INotificationSettingUIListener listener : new ArrayList<>(listeners)) {
            listener.OnMUCSettingUpdated(groups);
        }
    }

    public interface INotificationSettingUIListener {
        void OnMUCSettingUpdated(List<String> updatedGroups);

        void OnUnreadBadgeSettingUpdated();

        void OnChannelsUnreadBadgeSettingUpdated(List<String> updatedChannels);
    }

    public static class SimpleNotificationSettingUIListener implements INotificationSettingUIListener {
        @Override
        public void OnMUCSettingUpdated(List<String> updatedGroups) {
        }

        @Override
        public void OnUnreadBadgeSettingUpdated() {
        }

        @Override
        public void OnChannelsUnreadBadgeSettingUpdated(List<String> updatedChannels) {
        }
    }
}
