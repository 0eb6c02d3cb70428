/*
 * These values make up the set of allowed actions in CommunitiesSettings.
 */
package im.getsocial.sdk.communities;

/** What a user may do on a feed: post to it, comment on its activities, react to them. */
public enum CommunitiesAction {
    POST, COMMENT, REACT
}
