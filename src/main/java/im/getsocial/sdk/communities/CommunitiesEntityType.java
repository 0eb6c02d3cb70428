/*
 * ActivitiesQuery uses USER for the timeline and ACTIVITY for an activity's comments.
 */
package im.getsocial.sdk.communities;

/** The kinds of entity that feeds, queries and searches aim at. */
public enum CommunitiesEntityType {
    APP, USER, TOPIC, GROUP, ACTIVITY
}
