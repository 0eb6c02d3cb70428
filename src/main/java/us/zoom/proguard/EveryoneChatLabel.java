/*
 * Returns the same resource as ChatResourceHelper, so the webinar and meeting labels stay
 * identical.
 */
package us.zoom.proguard;

/**
 * The label of the webinar chat's receiver "everyone".
 */
public class EveryoneChatLabel {
    public static int getLabelResId() {
        return ChatResourceHelper.getChatToAllResId();
    }
}
