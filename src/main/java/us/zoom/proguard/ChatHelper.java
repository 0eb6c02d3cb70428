package us.zoom.proguard;

/**
 * The team chat's helper of a meeting chat screen, which keeps a field of it but asks nothing of it.
 */
public class ChatHelper {
}
