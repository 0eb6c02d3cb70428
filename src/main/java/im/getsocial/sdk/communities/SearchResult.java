package im.getsocial.sdk.communities;

import java.util.List;

/** What a search found, per kind of entity. */
public final class SearchResult {
    private final List<GetSocialActivity> activities;
    private final List<Group> groups;
    private final List<Topic> topics;
    private final List<User> users;
    private final List<Label> labels;
    private final List<Tag> tags;

    public SearchResult(List<GetSocialActivity> activities, List<Group> groups, List<Topic> topics,
                        List<User> users, List<Label> labels, List<Tag> tags) {
        this.activities = activities;
        this.groups = groups;
        this.topics = topics;
        this.users = users;
        this.labels = labels;
        this.tags = tags;
    }

    public List<GetSocialActivity> getActivities() {
        return activities;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
