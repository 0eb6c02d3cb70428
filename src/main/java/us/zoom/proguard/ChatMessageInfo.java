package us.zoom.proguard;

/**
 * A chat message that the meeting received, as its screens hear of it (UICommandHandler.onChatMessagesReceived).
 */
public class ChatMessageInfo {
}
