// Stands in for the native messaging engine's thread data: the reactions on each message (who reacted
// with which emoji) and the threads the signed-in user follows. Each change is told to
// ZoomMessengerUIListenerMgr.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ThreadDataProvider {
    private final ZoomMessenger messenger;
    /** "session/message" to emoji key to the jids that reacted with it, in the order of the first reaction. */
    private final Map<String, Map<String, Set<String>>> reactions = new LinkedHashMap<>();
    private final Set<String> followedThreads = new HashSet<>();
    private int requestCount;

    public ThreadDataProvider(ZoomMessenger messenger) {
        this.messenger = messenger;
    }

    /** An emoji's key: its code points in hex, joined by "-" (a thumbs-up is "1f44d"). */
    public String getEmojiStrKey(String emoji) {
        StringBuilder key = new StringBuilder();
        emoji.codePoints().forEach(codePoint -> key.append(key.length() == 0 ? "" : "-").append(Integer.toHexString(codePoint)));
        return key.toString();
    }

    /** The emoji of a key that getEmojiStrKey made. */
    public String getEmojiByKey(String key) {
        StringBuilder emoji = new StringBuilder();
        for (String codePoint : key.split("-")) {
            emoji.appendCodePoint(Integer.parseInt(codePoint, 16));
        }
        return emoji.toString();
    }

    /** The signed-in user reacts; a request id, or null when the message is unknown or already has this reaction of theirs. */
    public String addEmojiForMessage(String sessionId, String messageId, String emojiKey, String content) {
        if (messenger.getSessionById(sessionId) == null || messenger.getSessionById(sessionId).getMessageById(messageId) == null) {
            return null;
        }
        Map<String, Set<String>> keys = reactions.computeIfAbsent(sessionId + "/" + messageId, id -> new LinkedHashMap<>());
        return keys.computeIfAbsent(emojiKey, key -> new LinkedHashSet<>()).add(messenger.getMyself().getJid())
                ? changed(sessionId, messageId) : null;
    }

    /** The signed-in user takes back a reaction; a request id, or null when they had none of this. */
    public String removeEmojiForMessage(String sessionId, String messageId, String emojiKey, String content) {
        Map<String, Set<String>> keys = reactions.get(sessionId + "/" + messageId);
        Set<String> jids = keys == null ? null : keys.get(emojiKey);
        if (jids == null || !jids.remove(messenger.getMyself().getJid())) {
            return null;
        }
        if (jids.isEmpty()) {
            keys.remove(emojiKey);
        }
        return changed(sessionId, messageId);
    }

    /** The message's reactions: emoji key to the jids that reacted with it. */
    public Map<String, Set<String>> getMessageEmojis(String sessionId, String messageId) {
        Map<String, Set<String>> keys = reactions.get(sessionId + "/" + messageId);
        return keys == null ? new LinkedHashMap<>() : keys;
    }

    public boolean isThreadFollowed(String sessionId, String threadId) {
        return followedThreads.contains(sessionId + "/" + threadId);
    }

    public void followThread(String sessionId, String threadId, boolean follow) {
        if (follow ? followedThreads.add(sessionId + "/" + threadId) : followedThreads.remove(sessionId + "/" + threadId)) {
            changed(sessionId, threadId);
        }
    }

    /** 1 when the message is a thread's root with replies, else 0. */
    public int threadHasCommentsOdds(ZoomMessage message) {
        for (ZoomChatSession session : messenger.getSessions()) {
            if (session.getMessageById(message.getMessageID()) != null) {
                return session.getReplies(message.getMessageID()).isEmpty() ? 0 : 1;
            }
        }
        return 0;
    }

    private String changed(String sessionId, String messageId) {
        ZoomMessengerUIListenerMgr.getInstance().notifyMessageChanged(sessionId, messageId);
        return "request-" + (++requestCount);
    }
}
