/*
 * Holds the referral an app open matched; ConversionUtils.toMap or JsonUtils.parseMap give a
 * non-null copy of linkParams when it is missing.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Map;

/** The invite that an app open matched: its token, who made it on which channel, its link parameters, and whether this user matched it for the first time. */
public final class AppOpenResult extends ThriftStruct {
    public String token;
    public String referrerUserId;
    public String referrerChannelId;
    public Map<String, String> linkParams;
    public boolean firstMatch;
}
