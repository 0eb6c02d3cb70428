package im.getsocial.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.activities.ActivitiesController;
import im.getsocial.sdk.ui.communities.activities.ActivityListPresenter;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shows the SDK's feed screen in an activity for a test, and reads what its rows show. */
public final class FeedScreen {
    private FeedScreen() {
    }

    /** The signed-in user's own feed, on screen, with its real controller and presenter. */
    public static ActivityFeedView openOwnFeed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostActivityTarget target = PostActivityTarget.user(GetSocial.getCurrentUser().getId());
        ActivityFeedView feed = new ActivityFeedView(host);
        new ActivitiesController(feed, new ActivityListPresenter(target, () -> ActivitiesQuery.inFeed(target)));
        host.setContentView(feed);
        return feed;
    }

    /** The signed-in user's own feed with the one activity posted, on screen once loaded. */
    public static ActivityFeedView openOwnFeedAfterPosting(ActivityContent content) {
        post(content);
        ActivityFeedView feed = openOwnFeed();
        TestSdk.waitFor(() -> rows(feed).size() == 1);
        return feed;
    }

    /** Posts to the signed-in user's own feed. */
    public static GetSocialActivity post(ActivityContent content) {
        return TestSdk.value((done, failed) -> Communities.postActivity(content, PostActivityTarget.timeline(), done, failed));
    }

    /** The feed view that the latest screen opened over the feed shows, such as the comments. */
    public static ActivityFeedView openedScreen() {
        Dialog screen = ShadowDialog.getLatestDialog();
        return (ActivityFeedView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static List<View> rows(ActivityFeedView feed) {
        ViewGroup list = feed.findViewById(R.id.getsocial_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
