/*
 * Splits the likers screen into a Loader that fetches pages of users and a View that shows them. A
 * loader is attached to its view before it loads, and reports each page back through getView.
 */
package im.getsocial.sdk.ui.communities.likers;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.User;

import java.util.List;

/** The users who liked an activity, paged. */
public final class LikersContract {
    private LikersContract() {
    }

    public abstract static class Loader {
        /**
         * Null until attach is called.
         */
        private View view;

        /** The view the pages go to; set before a page loads. */
        public final void attach(View view) {
            this.view = view;
        }

        public final View getView() {
            return view;
        }

        public abstract void loadFirstPage();

        public abstract void loadNextPage();
    }

    public interface View {
        /** All users loaded so far. */
        void showLikers(List<User> likers);

        void onActivityNotFound();

        void showError(GetSocialError error);

        void onLoadMoreFinished();
    }
}
