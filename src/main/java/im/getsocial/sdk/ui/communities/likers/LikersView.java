/*
 * Shows one text row, in a scroll view, for each user who liked an activity, with pages fetched by
 * a LikesListLoader built from the activity and the screen's store. The loading flag ties the two
 * together. It is set when a page is asked for and cleared when the loader answers with showLikers
 * or onLoadMoreFinished, so only one page is requested at a time.
 */
package im.getsocial.sdk.ui.communities.likers;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;
import im.getsocial.sdk.ui.internal.localization.Localization;

import java.util.List;

/** The names of the users who liked an activity; the next page loads while the end of the list is on screen. */
public final class LikersView extends ScrollView implements LikersContract.View {
    private final LinearLayout list;
    private final LikersContract.Loader loader;
    /**
     * Starts true because the constructor asks for the first page, so neither layout nor scrolling
     * can ask for a second one before it arrives.
     */
    private boolean loading = true;

    /** The store is the one of the screen the activity is listed on. */
    public LikersView(Context context, GetSocialActivity activity, ActivityStore<String, GetSocialActivity> store) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        loader = new LikesListLoader(activity, store);
        loader.attach(this);
        // Checking after every layout, not only on scroll, keeps loading pages while the list is
        // too short to scroll.
        getViewTreeObserver().addOnGlobalLayoutListener(this::loadMoreAtEnd);
        setOnScrollChangeListener((view, x, y, oldX, oldY) -> loadMoreAtEnd());
        loader.loadFirstPage();
    }

    private void loadMoreAtEnd() {
        // canScrollVertically(1) is false once the bottom is reached, or when the content fits
        // inside the view.
        if (!loading && !canScrollVertically(1)) {
            loading = true;
            loader.loadNextPage();
        }
    }

    @Override
    public void showLikers(List<User> likers) {
        // The loader passes every user loaded so far, so the rows are rebuilt rather than added
        // to.
        list.removeAllViews();
        for (User user : likers) {
            TextView name = new TextView(getContext());
            name.setText(user.getDisplayName());
            // The padding is in pixels.
            name.setPadding(24, 24, 24, 24);
            list.addView(name);
        }
        loading = false;
    }

    @Override
    public void onActivityNotFound() {
        Toast.makeText(getContext(), new Localization().strings().activityNotFound, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(GetSocialError error) {
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadMoreFinished() {
        loading = false;
    }
}
