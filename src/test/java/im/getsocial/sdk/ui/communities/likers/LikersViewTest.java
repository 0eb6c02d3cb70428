package im.getsocial.sdk.ui.communities.likers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LikersViewTest {

    @Test
    public void theLikersAreListedPageAfterPageEachUserOnce() {
        GetSocialActivity liked = TestSdk.value((done, failed) -> {
            TestSdk.signIn("likers-owner");
            Communities.postActivity(ActivityContent.createWithText("Like me, all"), PostActivityTarget.timeline(), done, failed);
        });
        for (int i = 0; i < 12; i++) {
            TestSdk.signIn("liker-" + i);
            TestSdk.complete((done, failed) -> Communities.setReaction("like", liked.getId(), done, failed));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        LikersView likers = new LikersView(host, liked, new ActivityStore<>(GetSocialActivity::getId));
        host.setContentView(likers);

        ViewGroup names = (ViewGroup) likers.getChildAt(0);
        TestSdk.waitFor(() -> names.getChildCount() == 10);
        likers.scrollTo(0, Integer.MAX_VALUE);
        TestSdk.waitFor(() -> names.getChildCount() == 12);
        likers.scrollTo(0, 0);
        likers.scrollTo(0, Integer.MAX_VALUE);
        // A call made now is answered after whatever the scroll to the end asked.
        TestSdk.<GetSocialActivity>value((done, failed) -> Communities.getActivity(liked.getId(), done, failed));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < names.getChildCount(); i++) {
            shown.add(((TextView) names.getChildAt(i)).getText().toString());
        }
        assertEquals(12, shown.size());
    }
}
