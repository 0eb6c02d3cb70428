/*
 * Drives the feed example activity the way a user would. Robolectric builds it through setup, and
 * the code waits until its list view exists. It then types text with a hashtag into the input,
 * clicks post and waits for at least one row. Finally it prints the activity title and, for each
 * row, its author, text, likes and comments fields.
 */
package im.getsocial.sdk.example;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the SDK's feed example (src/example) under Robolectric, posts from its composer and prints what
 * the feed shows. Not a test (the name keeps it out of the test run); run it by
 * `mvn -q test -Dtest=StartFeedExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFeedExample {

    @Test
    public void runExample() {
        FeedExampleActivity activity = Robolectric.buildActivity(FeedExampleActivity.class).setup().get();
        // The list is looked up only after findViewById stops returning null, since the example
        // fills its layout asynchronously.
        TestSdk.waitFor(() -> activity.findViewById(R.id.getsocial_list) != null);
        ViewGroup rows = activity.findViewById(R.id.getsocial_list);
        ((EditText) activity.findViewById(R.id.getsocial_input)).setText("Hello from the feed example #welcome");
        activity.findViewById(R.id.getsocial_post).performClick();
        // Posting is asynchronous, so rows are read only once at least one child has appeared.
        TestSdk.waitFor(() -> rows.getChildCount() > 0);

        System.out.println(activity.getTitle());
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + text(rows.getChildAt(i), R.id.getsocial_row_author) + ": " + text(rows.getChildAt(i), R.id.getsocial_row_text)
                    + " | " + text(rows.getChildAt(i), R.id.getsocial_row_likes) + ", " + text(rows.getChildAt(i), R.id.getsocial_row_comments));
        }
    }

    /**
     * Each id must name a TextView inside the row: another view type fails the cast, and a missing
     * view fails with a null dereference.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
