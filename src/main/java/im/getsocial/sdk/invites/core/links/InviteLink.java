/*
 * An immutable pair built by InvitesMapper.fromThrift from a create-invite-URL response; both
 * values are stored as given.
 */
package im.getsocial.sdk.invites.core.links;

/** An invite link and the token it carries. */
public final class InviteLink {
    private final String url;
    private final String token;

    public InviteLink(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
