package us.zoom.proguard;

/**
 * Posted on the event bus when a chat opened from another chat jumps to the full chat.
 */
public class JumpFromChatEvent {
}
