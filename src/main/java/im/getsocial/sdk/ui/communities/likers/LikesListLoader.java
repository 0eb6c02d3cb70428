/*
 * Loads, ten at a time, the users who reacted with "like" to one activity and passes the growing
 * list to the view. A successful page saves the next cursor, appends its users to the shared
 * likers list and shows that list in full. loadNextPage pages from the cursor that loadFirstPage
 * stored. If the server reports the activity missing, the activity is removed from the store and
 * the view is told; other errors go to the view.
 */
package im.getsocial.sdk.ui.communities.likers;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.ReactionsQuery;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.communities.UserReactions;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;

import java.util.ArrayList;
import java.util.List;

class LikesListLoader extends LikersContract.Loader {
  private final GetSocialActivity activity;
  private final ActivityStore<String, GetSocialActivity> store;

  /**
   * Holds the users from every page loaded so far, so each showLikers call gets the whole list
   * rather than just the newest page.
   */
  private final List<User> likers = new ArrayList<>();

  /**
   * Starts empty, so a loadNextPage call made before the first page has loaded ends at once.
   */
  private String cursor = "";

  LikesListLoader(GetSocialActivity activity, ActivityStore<String, GetSocialActivity> store) {
    this.activity = activity;
    this.store = store;
  }

  @Override
  public final void loadFirstPage() {
    Communities.getReactions(new PagingQuery<>(ReactionsQuery.forActivity(activity.getId()).filterByReaction("like")).withLimit(10), result -> {
      // The cursor can come back null or empty on the last page, which loadNextPage then treats as
      // the end.
      cursor = result.nextCursor();

      for(UserReactions reactions : result.getEntries()) {
        likers.add(reactions.getUser());
      }

      getView().showLikers(likers);
    }, e -> {
      if (e.getCode() == ErrorCode.ACTIVITY_NOT_FOUND) {
        // The activity is removed from the store before the view is told, so other screens that
        // read the store no longer find it.
        store.remove(activity);
        getView().onActivityNotFound();
      } else {
        getView().showError(e);
      }
    });
  }

  @Override
  public final void loadNextPage() {
    // After the last page there is no cursor, and asking with none would load the first page again.
    if (cursor == null || cursor.isEmpty()) {
      getView().onLoadMoreFinished();
      return;
    }
    Communities.getReactions(new PagingQuery<>(ReactionsQuery.forActivity(activity.getId()).filterByReaction("like")).next(cursor).withLimit(10), result -> {
      cursor = result.nextCursor();

      for(UserReactions reactions : result.getEntries()) {
        likers.add(reactions.getUser());
      }

      getView().showLikers(likers);
      // The view is told that loading has finished only after the new list is shown, on success
      // and on ordinary errors alike.
      getView().onLoadMoreFinished();
    }, e -> {
      if (e.getCode() == ErrorCode.ACTIVITY_NOT_FOUND) {
        store.remove(activity);
        getView().onActivityNotFound();
      } else {
        getView().onLoadMoreFinished();
        getView().showError(e);
      }
    });
  }
}
