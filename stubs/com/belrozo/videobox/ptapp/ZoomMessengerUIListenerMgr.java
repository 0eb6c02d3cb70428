// Stands in for the native messaging engine's hub of UI callbacks: the engine tells it of each change
// and it hands the change on to the listeners that the screens add.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class ZoomMessengerUIListenerMgr {
    private static final ZoomMessengerUIListenerMgr instance = new ZoomMessengerUIListenerMgr();
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();

    public static ZoomMessengerUIListenerMgr getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    public void notifyNewMessage(String sessionId, String messageId) {
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.OnNewMessage(sessionId, messageId);
        }
    }

    public interface IZoomMessengerUIListener {
        void OnNewMessage(String sessionId, String messageId);
    }

    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void OnNewMessage(String sessionId, String messageId) {
        }
    }
}
