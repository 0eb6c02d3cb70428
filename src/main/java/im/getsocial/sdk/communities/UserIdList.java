/*
 * Immutable once built. create wraps the varargs array with Arrays.asList, so the list has a fixed
 * size, is backed by that array, and has a null provider.
 */
package im.getsocial.sdk.communities;

import java.util.Arrays;
import java.util.List;

/** A list of user ids; the provider is set when they are ids of an identity provider rather than of the SDK. */
public final class UserIdList {
    private final List<String> userIds;
    private final String provider;

    /**
     * Package-private, so only code in this package can build a list with a provider.
     */
    UserIdList(List<String> userIds, String provider) {
        this.userIds = userIds;
        this.provider = provider;
    }

    public static UserIdList create(String... userIds) {
        return new UserIdList(Arrays.asList(userIds), null);
    }

    public List<String> getUserIds() {
        return userIds;
    }

    /** The same list as getUserIds. */
    public List<String> getRawIds() {
        return userIds;
    }

    public String getProvider() {
        return provider;
    }
}
