package us.zoom.business.buddy;

/**
 * What a contact's record holds beyond its name and jid.
 */
public interface IBuddyExtendInfo {
}
