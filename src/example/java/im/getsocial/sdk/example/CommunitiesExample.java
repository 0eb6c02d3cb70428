/*
 * Runs a chain of SDK calls against the communities service and prints each result to the given
 * stream. Initialization comes first. Once the SDK reports it ready, the code posts a text
 * activity to the current user's timeline, reacts to it with "like", then fetches the timeline and
 * prints every entry. Each call starts only from the success callback of the one before, so the
 * order is fixed. One shared failure callback ends the chain at whichever step fails.
 */
package im.getsocial.sdk.example;

import android.content.Context;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;

import java.io.PrintStream;

/**
 * A caller's part: inits the SDK, posts an activity to the user's timeline, likes it, reads the
 * timeline and prints what came back. Each step starts when the SDK reports the one before.
 */
public final class CommunitiesExample {
    private CommunitiesExample() {
    }

    /** Runs in the app of the context; done runs at the end, after the timeline is printed or a step failed. */
    public static void run(Context context, PrintStream out, Runnable done) {
        // Shared by all three SDK calls: whichever step fails prints the error message and still
        // runs done, so the caller is called back on the failure path as well as at the end of the
        // success path.
        FailureCallback failed = error -> {
            out.println("Failed: " + error.getMessage());
            done.run();
        };
        GetSocial.init(context);
        // The whole chain sits inside this callback, so no communities call starts before the SDK
        // reports itself initialized.
        GetSocial.whenInitialized(() -> {
            out.println("Signed in as user " + GetSocial.getCurrentUser().getId());
            Communities.postActivity(ActivityContent.createWithText("Hello from the example"), PostActivityTarget.timeline(), posted -> {
                out.println("Posted activity " + posted.getId() + ": " + posted.getText());
                // The reaction goes to the id returned by the post, so the timeline printed next
                // can show it in the reactions count and in the user's own reactions.
                Communities.setReaction("like", posted.getId(), () ->
                        Communities.getActivities(new PagingQuery<>(ActivitiesQuery.timeline()), page -> {
                            out.println("The timeline, " + page.getEntries().size() + " in all:");
                            for (GetSocialActivity activity : page.getEntries()) {
                                out.println("  " + activity.getText() + " by " + activity.getAuthor().getId()
                                        + ", reactions " + activity.getReactionsCount() + ", mine " + activity.getMyReactions());
                            }
                            done.run();
                        }, failed), failed);
            }, failed);
        });
    }
}
