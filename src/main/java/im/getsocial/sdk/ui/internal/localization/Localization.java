/*
 * Gives the English texts of the SDK's screens through strings(). Every Localization instance
 * returns the same single Strings object, so instances differ in nothing.
 */
package im.getsocial.sdk.ui.internal.localization;

/** The texts of the SDK's screens. */
public final class Localization {
    /**
     * Created once for the class. The Strings constructor is package-private, so no other package
     * can make another set.
     */
    private static final Strings STRINGS = new Strings();

    public Strings strings() {
        return STRINGS;
    }

    /** The texts, in English. */
    public static final class Strings {
        /**
         * Screen titles come first, then messages, then the labels of buttons and menu items, such
         * as the activity menu's Delete, Report, Share and Pin.
         */
        public final String activitiesTitle = "Activities";
        public final String commentsTitle = "Comments";
        public final String likersTitle = "Likes";
        public final String deleteActivityConfirmation = "Delete this activity?";
        public final String loadErrorTitle = "The activities could not be loaded.";
        public final String loadErrorMessage = "Tap to try again.";
        public final String noActivities = "Nothing is posted here yet.";
        public final String endOfList = "That is all.";
        public final String activityNotFound = "The activity was removed.";
        public final String post = "Post";
        public final String like = "Like";
        public final String unlike = "Unlike";
        public final String likes = "Likes";
        public final String comment = "Comment";
        public final String comments = "Comments";
        public final String report = "Report";
        public final String delete = "Delete";
        public final String share = "Share";
        public final String pin = "Pin";
        public final String cancel = "Cancel";

        Strings() {
        }
    }
}
