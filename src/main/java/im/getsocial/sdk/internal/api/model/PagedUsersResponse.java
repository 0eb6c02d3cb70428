package im.getsocial.sdk.internal.api.model;

import java.util.List;

/** Wire model of a page of users. */
public final class PagedUsersResponse {
    public List<UserData> items;
    /** The next page's cursor. */
    public String acquisition;
    public Integer totalCount;
}
