/*
 * Unit tests of RequestValidator's checks on identities and user properties, run without
 * Robolectric. Each check returns a validator whose validate() gives a ValidationResult; failure
 * asserts that a failed result has code 204 and returns its message, so the tests compare exact
 * messages. The property tests build each case one step over a length limit and then a set of
 * values at the limits that must pass.
 */
package im.getsocial.sdk.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.ValidationResult;

import org.junit.Test;

import java.util.Collections;

public class RequestValidatorTest {

    @Test
    public void identityNeedsProviderTokenAndUserIdUnlessFacebookOrTrusted() {
        // An empty provider id fails before the user id and token are looked at.
        assertEquals("ProviderId cannot be null or empty", failure(RequestValidator.validateIdentity(Identity.custom("", "u1", "token")).validate()));
        // A null user id fails for a custom provider, and the message names that provider.
        assertEquals("User ID cannot be null or empty for provider site",
                failure(RequestValidator.validateIdentity(Identity.custom("site", null, "token")).validate()));

        assertTrue(RequestValidator.validateIdentity(Identity.custom("site", "u1", "token")).validate().isValid());
        // The facebook provider passes without a user id, and a trusted identity is made with no
        // user id at all.
        assertTrue(RequestValidator.validateIdentity(Identity.custom("facebook", null, "token")).validate().isValid());
        assertTrue(RequestValidator.validateIdentity(Identity.trusted("site", "token")).validate().isValid());
    }

    @Test
    public void propertiesAreLimitedInEveryMapAndNameLength() {
        // 65 characters, one over the limit of 64 that the message names.
        String longKey = repeat('k', 65);
        UserProperties properties = new UserProperties();
        properties.privateInternalProperties = Collections.singletonMap(longKey, "v");
        // The message ends with the key itself, right after the colon.
        assertEquals("Private Internal Property key length should be less or equal 64:" + longKey,
                failure(RequestValidator.validateUserProperties(properties).validate()));

        properties = new UserProperties();
        // 33 characters fail, and the next case shows that 32 pass.
        properties.displayName = repeat('n', 33);
        assertTrue(failure(RequestValidator.validateUserProperties(properties).validate()).startsWith("Display name length"));

        properties = new UserProperties();
        properties.displayName = repeat('n', 32);
        // A 64-character key and a 1024-character value pass, with one entry in each of the four
        // maps.
        properties.publicProperties = Collections.singletonMap(repeat('k', 64), repeat('v', 1024));
        properties.privateProperties = Collections.singletonMap("k", "v");
        properties.publicInternalProperties = Collections.singletonMap("k", "v");
        properties.privateInternalProperties = Collections.singletonMap("k", "v");
        assertTrue(RequestValidator.validateUserProperties(properties).validate().isValid());
    }

    private static String failure(ValidationResult result) {
        // Every failure carries code 204, so checking it here covers all cases.
        assertEquals(204, result.getError().getCode());
        return result.getError().getMessage();
    }

    private static String repeat(char c, int count) {
        // new char[count] is filled with '\0', and replacing it gives count copies of c, so count
        // 3 with 'k' gives "kkk" and count 0 gives "".
        return new String(new char[count]).replace('\0', c);
    }
}
