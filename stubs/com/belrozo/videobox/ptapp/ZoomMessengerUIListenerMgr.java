// Stands in for the native messaging engine's hub of UI callbacks: the engine tells it of each change
// and it hands the change on to the listeners that the screens add.
package com.belrozo.videobox.ptapp;

import us.zoom.proguard.ZoomMessengerHelper;

import java.util.ArrayList;
import java.util.List;

public class ZoomMessengerUIListenerMgr {
    private static final ZoomMessengerUIListenerMgr instance = new ZoomMessengerUIListenerMgr();
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();

    public static ZoomMessengerUIListenerMgr getInstance() {
        return instance;
    }

    /** 0 offline; 1 connected, which the engine is once it has started with the signed-in user. */
    public int getConnectionStatus() {
        return ZoomMessengerHelper.getZoomMessenger() == null ? 0 : 1;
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

    /** A message changed: edited, deleted, pinned, marked, bookmarked, reacted to or its thread followed. */
    public void notifyMessageChanged(String sessionId, String messageId) {
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.OnMessageChanged(sessionId, messageId);
        }
    }

    public void notifyGiphyInfoUpdate(String sessionId, String query, List<String> giphyIds) {
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.OnGiphyInfoUpdate(sessionId, query, giphyIds);
        }
    }

    public void notifyCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result) {
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.OnCheckInTeamChatResult(result);
        }
    }

    public interface IZoomMessengerUIListener {
        void OnNewMessage(String sessionId, String messageId);

        void OnMessageChanged(String sessionId, String messageId);

        /** GIFs found for query in the session; an empty query gives the popular ones. */
        void OnGiphyInfoUpdate(String sessionId, String query, List<String> giphyIds);

        /** The answer to ZoomMessenger.isPmcUserRelevantTeamChat. */
        void OnCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result);
    }

    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void OnNewMessage(String sessionId, String messageId) {
        }

        @Override
        public void OnMessageChanged(String sessionId, String messageId) {
        }

        @Override
        public void OnGiphyInfoUpdate(String sessionId, String query, List<String> giphyIds) {
        }

        @Override
        public void OnCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result) {
        }
    }
}
