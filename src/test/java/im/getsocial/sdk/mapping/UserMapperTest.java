/*
 * Maps UserProperties to the wire PrivateUserData with UserMapper and back to a PrivateUser,
 * checking that every field survives. The check includes the values derived from internal
 * properties: the verified flag and the ban information.
 */
package im.getsocial.sdk.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.api.model.PrivateUserData;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UserMapperTest {

    @Test
    public void privateUserGoesToTheWireAndBack() {
        UserProperties properties = new UserProperties();
        properties.displayName = "Ann";
        properties.avatarUrl = "https://example.test/ann.png";
        properties.publicProperties = Collections.singletonMap("team", "red");
        properties.privateProperties = Collections.singletonMap("email", "ann@example.test");
        // isVerified is asserted true with only this key set in the public internal properties.
        properties.publicInternalProperties = Collections.singletonMap("verified", "");
        Map<String, String> internal = new HashMap<>();
        internal.put("ban_expiry", "1700000000000");
        internal.put("ban_reason", "spam");
        // The ban expiry travels as a string and comes back as the long 1700000000000, next to the
        // reason "spam".
        properties.privateInternalProperties = internal;

        PrivateUserData wire = UserMapper.toPrivateUserData(properties);
        // The id is set on the wire object because UserProperties carries none.
        wire.id = "u1";
        PrivateUser user = UserMapper.toPrivateUser(wire);

        assertEquals("u1", user.getId());
        assertEquals("Ann", user.getDisplayName());
        assertEquals("https://example.test/ann.png", user.getAvatarUrl());
        assertEquals(properties.publicProperties, user.getPublicProperties());
        assertEquals(properties.privateProperties, user.getPrivateProperties());
        assertTrue(user.isVerified());
        assertEquals(1700000000000L, user.getBanInfo().getExpiry());
        assertEquals("spam", user.getBanInfo().getReason());
    }
}
