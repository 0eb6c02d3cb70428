package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The meeting's commands to its screens: each screen adds its handler for the commands it follows, and the
 * meeting sends each command to the handlers that follow it.
 */
public class UiCommandRegistry {
    /** The meeting instance that the events come from (this app runs one). */
    private static final int COMPONENT = 1;
    private static final List<Registration> registrations = new ArrayList<>();

    public static void addListener(Fragment screen, ZmUISessionType sessionType, UICommandHandler<?> handler,
            Set<ZmConfUICmdType> types) {
        registrations.add(new Registration(handler, new HashSet<>(types)));
    }

    /** Takes the handler off the commands (all of them if all). */
    public static void removeListener(Fragment screen, ZmUISessionType sessionType, UICommandHandler<?> handler,
            Set<ZmConfUICmdType> types, boolean all) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.handler == handler) {
                registration.types.removeAll(types);
                if (all || registration.types.isEmpty()) {
                    registrations.remove(registration);
                }
            }
        }
    }

    public static void sendCommand(ZmConfUICmdType type, Object data) {
        for (UICommandHandler<?> handler : handlers(type)) {
            handler.handleUICommand(new UICommand<>(type, data));
        }
    }

    /** event 0 joined, 1 left. */
    public static void sendUserEvents(int event, List<UserEventItem> users) {
        for (UICommandHandler<?> handler : handlers(ZmConfUICmdType.USER_EVENTS)) {
            handler.onUserEvents(COMPONENT, true, event, users);
        }
    }

    private static List<UICommandHandler<?>> handlers(ZmConfUICmdType type) {
        List<UICommandHandler<?>> handlers = new ArrayList<>();
        for (Registration registration : registrations) {
            if (registration.types.contains(type)) {
                handlers.add(registration.handler);
            }
        }
        return handlers;
    }

    private static class Registration {
        final UICommandHandler<?> handler;
        final Set<ZmConfUICmdType> types;

        Registration(UICommandHandler<?> handler, Set<ZmConfUICmdType> types) {
            this.handler = handler;
            this.types = types;
        }
    }
}
