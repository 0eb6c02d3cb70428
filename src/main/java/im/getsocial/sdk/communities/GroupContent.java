package im.getsocial.sdk.communities;

import im.getsocial.sdk.internal.media.data.MediaContent;

import java.util.HashMap;
import java.util.Map;

/** What a new or changed group is made of. A private group needs an admin's approval to join; only a discoverable one is listed and found. */
public final class GroupContent {
    private String id;
    private String title;
    private String description;
    private String avatarUrl;
    private MediaContent avatar;
    private boolean isPrivate;
    private boolean isDiscoverable = true;
    private final Map<String, String> properties = new HashMap<>();

    public static GroupContent create(String id, String title) {
        GroupContent content = new GroupContent();
        content.id = id;
        content.title = title;
        return content;
    }

    public GroupContent withDescription(String description) {
        this.description = description;
        return this;
    }

    public GroupContent withAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public GroupContent withPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
        return this;
    }

    public GroupContent withDiscoverable(boolean isDiscoverable) {
        this.isDiscoverable = isDiscoverable;
        return this;
    }

    public GroupContent addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public MediaContent getAvatar() {
        return avatar;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isDiscoverable() {
        return isDiscoverable;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
