/*
 * parseParams turns a link into a map from name to value, and handleHttpMessage passes such a map,
 * through sendHttpMessage, to the messenger's sendRobotHttpMessage.
 */
package us.zoom.proguard;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a robot card's action link, such as "sendmsg?type=1&message=Yes", and the HTTP
 * message that a link of type sendhttpmsg hands to the robot's server.
 */
public class ActionParamUtil {

    /** The link's query parameters; null when it has none. */
    public static Map<String, String> parseParams(String actionLink) {
        Uri uri = Uri.parse(actionLink);
        // getQueryParameterNames throws on opaque Uris such as "mailto:a?b=c", so those are turned
        // away first; "sendmsg?type=1&message=Yes" parses as relative and hierarchical.
        if (uri.isOpaque() || uri.getQueryParameterNames().isEmpty()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            // A name repeated in the query keeps only its first value, decoded.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static void sendHttpMessage(Map<String, String> params) {
        // When no messenger is available, the message is dropped without notice.
        if (ZoomMessengerHelper.getZoomMessenger() != null) {
            ZoomMessengerHelper.getZoomMessenger().sendRobotHttpMessage(params);
        }
    }

    public static void handleHttpMessage(Map<String, String> params) {
        sendHttpMessage(params);
    }
}
