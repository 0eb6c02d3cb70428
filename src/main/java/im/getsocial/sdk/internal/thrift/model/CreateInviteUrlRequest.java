/*
 * Carries the invite channel id and the parameters the new link should hold, as strings.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Map;

/** Asks for a new invite link on a channel, with the link's parameters. */
public final class CreateInviteUrlRequest extends ThriftStruct {
    public String inviteChannelId;
    public Map<String, String> linkParams;
}
