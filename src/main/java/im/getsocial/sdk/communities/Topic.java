/*
 * An immutable holder of one CommunitiesSettings, kept by reference; CommunitiesMapper passes
 * topics from the server on unchanged.
 */
package im.getsocial.sdk.communities;

/** A topic: a feed that users follow, with its settings. */
public final class Topic {
    private final CommunitiesSettings settings;

    public Topic(CommunitiesSettings settings) {
        this.settings = settings;
    }

    public CommunitiesSettings getSettings() {
        return settings;
    }
}
