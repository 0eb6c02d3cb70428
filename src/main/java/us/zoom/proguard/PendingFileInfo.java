package us.zoom.proguard;

/**
 * What a chat keeps of an attachment waiting to be sent beside its path; the app's attachments need
 * nothing more than the path yet.
 */
public class PendingFileInfo {
}
