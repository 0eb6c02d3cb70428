// Stands in for the app host's configuration: the chat layout in use and the web pages it links to,
// which the engine's data file names.
package us.zoom.proguard;

public class ZoomContextHolder {
    private static final ZoomContextHolder instance = new ZoomContextHolder();
    private final UrlProvider urlProvider = new UrlProvider();

    public static ZoomContextHolder getInstance() {
        return instance;
    }

    /** The app shows chats in the new layout: messages grouped by who sent them. */
    public boolean isNewChatEnabled() {
        return true;
    }

    public UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public static class UrlProvider {
        public String getURLByType(int type) {
            return ZoomMessengerHelper.getZoomMessenger().getUrlByType(type);
        }
    }
}
