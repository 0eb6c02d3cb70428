/*
 * Extends User with private properties and a ban, both fixed at construction. It also has two
 * package fields that UserFields reads and writes from outside the class.
 */
package im.getsocial.sdk.communities;

import java.util.Map;

/**
 * The current user as the server gives it to that user: also the private properties and a ban. The
 * friend list hash and the password are internal and set through UserFields.
 */
public final class PrivateUser extends User {
    private final Map<String, String> privateProperties;
    private final BanInfo banInfo;
    /**
     * Null after construction until UserFields.setFriendlistHash sets it.
     */
    String friendlistHash;
    /**
     * Null after construction; UserFields sets it and reads it back.
     */
    String password;

    public PrivateUser(String id, String displayName, String avatarUrl, Map<String, String> identities, Map<String, String> publicProperties,
                       Map<String, String> privateProperties, BanInfo banInfo, boolean verified) {
        // Identities, public properties and the verified flag go to User unchanged.
        super(id, displayName, avatarUrl, identities, publicProperties, verified);
        this.privateProperties = privateProperties;
        this.banInfo = banInfo;
    }

    public Map<String, String> getPrivateProperties() {
        return privateProperties;
    }

    /** The ban on this user, or null when there is none. */
    public BanInfo getBanInfo() {
        return banInfo;
    }
}
