/*
 * Holds an action's type and data for an ActionListener. Both fields are final, but the map is
 * stored as given, so changes the caller makes to it show through getData.
 */
package im.getsocial.sdk.actions;

import java.util.Map;

/** Something to do, such as opening a URL or adding a friend: its type and the data it needs. */
public final class Action {
    private final String type;
    private final Map<String, Object> data;

    public Action(String type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Action{type=" + type + ", data=" + data + '}';
    }
}
