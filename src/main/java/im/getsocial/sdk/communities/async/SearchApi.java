/*
 * Runs a paged search described by a PagingQuery of SearchQuery, forwarding it unchanged and
 * returning the SearchResult or the failure through the callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.SearchQuery;
import im.getsocial.sdk.communities.SearchResult;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class SearchApi extends BaseUseCase {

    public final void search(final PagingQuery<SearchQuery> query, final Callback<SearchResult> callback, final FailureCallback errorCallback) {
        execute(() -> getApi().search(query), callback, errorCallback);
    }

}
