/*
 * Describes another user for display: id, name, avatar, linked identities and two string maps of
 * properties. Every field is a reference that may be null, so readers must allow for missing
 * values.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;
import java.util.Map;

/** Wire model of a user as others see it. */
public final class UserData extends ThriftStruct {
    public String id;
    /** The display name. */
    public String displayName;
    /** The avatar URL. */
    public String avatarUrl;
    /** The identities. */
    public List<IdentityData> identities;
    /** Public properties. */
    public Map<String, String> publicProperties;
    /** Public internal properties. */
    public Map<String, String> publicInternalProperties;
}
