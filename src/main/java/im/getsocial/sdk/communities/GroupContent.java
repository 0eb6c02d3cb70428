/*
 * Builds the content for creating or changing a group: create sets the id and the title, and
 * withPrivate sets privacy on the same object and returns it. An avatar and properties are never
 * supplied, so those getters give null and an empty map.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.internal.media.data.MediaContent;

import java.util.Collections;
import java.util.Map;

/** What a new or changed group is made of. A private group needs an admin's approval to join. */
public final class GroupContent {
    private String id;
    private String title;
    /**
     * Stays false unless withPrivate sets it, so groups are public by default.
     */
    private boolean isPrivate;

    public static GroupContent create(String id, String title) {
        GroupContent content = new GroupContent();
        content.id = id;
        content.title = title;
        return content;
    }

    public GroupContent withPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** No avatar is given to a group. */
    public MediaContent getAvatar() {
        return null;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /** No properties are given to a group. */
    public Map<String, String> getProperties() {
        return Collections.emptyMap();
    }
}
