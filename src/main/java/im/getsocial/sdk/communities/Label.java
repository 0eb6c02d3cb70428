/*
 * An immutable name and count, set once in the constructor and read through the two getters.
 */
package im.getsocial.sdk.communities;

/** A label that activities carry, with the number of activities that carry it. */
public final class Label {
    private final String name;
    /**
     * Kept exactly as passed: zero or a negative count is not checked.
     */
    private final int activitiesCount;

    public Label(String name, int activitiesCount) {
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
