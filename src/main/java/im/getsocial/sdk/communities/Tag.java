/*
 * An immutable name and count, set in the constructor and read by the getters; neither value is
 * checked.
 */
package im.getsocial.sdk.communities;

/** A hashtag used in the text of activities, with the number of activities that use it. */
public final class Tag {
    private final String name;
    /**
     * Kept as passed, even if it is zero or negative.
     */
    private final int activitiesCount;

    public Tag(String name, int activitiesCount) {
        this.name = name;
        this.activitiesCount = activitiesCount;
    }

    public String getName() {
        return name;
    }

    public int getActivitiesCount() {
        return activitiesCount;
    }
}
