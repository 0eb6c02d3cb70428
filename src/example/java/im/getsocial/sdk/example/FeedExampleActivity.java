/*
 * Initializes the SDK and, once it is ready, puts the SDK's activity feed view on screen for the
 * app-wide post target. The view is wired to a controller and a presenter whose query is built
 * from the same target, and the activity's title is taken from the controller.
 */
package im.getsocial.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.activities.ActivitiesController;
import im.getsocial.sdk.ui.communities.activities.ActivityListPresenter;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;

/**
 * A host of the SDK's feed screen: once the SDK is initialized, it shows the app's feed, made of the
 * SDK's feed view with its real controller and presenter. Comments, likers and the media viewer open
 * from the feed.
 */
public class FeedExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetSocial.init(this);
        GetSocial.whenInitialized(() -> {
            PostActivityTarget target = PostActivityTarget.app();
            ActivityFeedView feed = new ActivityFeedView(this);
            // The presenter gets a lambda rather than a ready query, so each call of it builds a
            // new feed query for the same target.
            setTitle(new ActivitiesController(feed, new ActivityListPresenter(target, () -> ActivitiesQuery.inFeed(target))).title());
            setContentView(feed);
        });
    }
}
