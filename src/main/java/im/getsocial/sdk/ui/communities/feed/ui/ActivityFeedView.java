/*
 * Draws a feed or a comments screen from a plain list of activities and a FeedContract controller
 * that bind sets before the view is attached. Every change, whether a new list, an updated copy, a
 * pin or new permissions, rebuilds all rows through render, which puts the pinned row first and
 * redraws the header. Clicks on rows, media and hashtags go to the bound ActionListener, while
 * lifecycle events and paging go to the controller. Comments, other feeds and likers open in
 * full-size dialogs, and a feed view remembers its dialog so close can dismiss it.
 */
package im.getsocial.sdk.ui.communities.feed.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.internal.imageloader.ImageRequest;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.activities.ActivitiesContract;
import im.getsocial.sdk.ui.communities.activities.ActivitiesController;
import im.getsocial.sdk.ui.communities.comments.CommentsContract;
import im.getsocial.sdk.ui.communities.comments.CommentsController;
import im.getsocial.sdk.ui.communities.feed.permissions.ActivityPermissions;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;
import im.getsocial.sdk.ui.communities.impl.ActivityViewModel;
import im.getsocial.sdk.ui.communities.impl.FeedContract;
import im.getsocial.sdk.ui.communities.likers.LikersView;
import im.getsocial.sdk.ui.communities.mediaviewer.MediaViewerDialog;
import im.getsocial.sdk.ui.internal.localization.Localization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view of a feed, or of an activity with its comments: the composer, then the activities, each
 * with its media and its like, likes, comments and menu buttons. The next page loads while the end of
 * the list is on screen. Comments, likers and other feeds open over it as screens of their own; its
 * context must be an Activity, which also shows the media viewer.
 */
public class ActivityFeedView extends LinearLayout implements CommentsContract.View {
    /**
     * Matches a hash followed by word characters, and group 1 is the tag without the hash: in
     * "#fun!" the span covers "#fun" and the tag is "fun".
     */
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    /**
     * Each view makes its own Localization for its strings.
     */
    private final Localization.Strings strings = new Localization().strings();
    private final ViewGroup header;
    private final ViewGroup composer;
    private final EditText input;
    private final android.view.View progress;
    private final TextView message;
    private final ScrollView scroll;
    private final LinearLayout list;
    private final TextView end;

    /**
     * Set by bind; the click listeners and the lifecycle callbacks use it, so bind must run before
     * the view is attached or clicked.
     */
    private FeedContract.Controller<?, ?> controller;
    private ActionListener actions;
    /**
     * The source of the rows: setActivities replaces it with a copy, and updateActivity swaps
     * entries by id.
     */
    private List<GetSocialActivity> activities = new ArrayList<>();
    /**
     * The commented activity on a comments screen; render redraws it, and find falls back to it.
     */
    private GetSocialActivity headerActivity;
    /**
     * Id of the one pinned activity; render puts its row first.
     */
    private String pinnedId;
    /**
     * Until bindPermissions runs, allowInteraction is false, so every like button starts disabled
     * even though these defaults allow REACT.
     */
    private ActivityPermissions permissions = ActivityPermissions.ALLOW_INTERACT;
    private CommunitiesEntityType entityType;
    private boolean allowInteraction;
    /**
     * Paging starts only while this is true, that is, while the view is on a window.
     */
    private boolean attached;
    /**
     * The last dialog opened by showMenu, showReportDialog or showConfirmDialog; dismissDialog
     * closes only that one.
     */
    private Dialog dialog;
    /**
     * The dialog this view was placed in by another view's showScreen; null for a view placed any
     * other way.
     */
    private Dialog screen;
    private MediaViewerDialog mediaViewer;
    /**
     * Id of the activity in the media viewer, so updateActivity refreshes the viewer only for that
     * activity.
     */
    private String mediaActivityId;

    public ActivityFeedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.getsocial_activity_feed, this);
        header = findViewById(R.id.getsocial_header);
        composer = findViewById(R.id.getsocial_composer);
        input = findViewById(R.id.getsocial_input);
        progress = findViewById(R.id.getsocial_progress);
        message = findViewById(R.id.getsocial_message);
        scroll = findViewById(R.id.getsocial_scroll);
        list = findViewById(R.id.getsocial_list);
        end = findViewById(R.id.getsocial_end);
        Button post = findViewById(R.id.getsocial_post);
        post.setText(strings.post);
        // Reads the input when clicked and posts it as text content; the input is emptied later,
        // when clearInput is called.
        post.setOnClickListener(view -> controller.post(ActivityContent.createWithText(input.getText().toString())));
        // Tapping the message, whether it shows the empty state or a placeholder, reloads.
        message.setOnClickListener(view -> controller.reload());
        end.setText(strings.endOfList);
        // Paging is checked after every layout as well as every scroll, so a first page too short
        // to scroll still pulls in the next one.
        getViewTreeObserver().addOnGlobalLayoutListener(this::loadMoreAtEnd);
        scroll.setOnScrollChangeListener((view, x, y, oldX, oldY) -> loadMoreAtEnd());
    }

    private void loadMoreAtEnd() {
        // canScrollVertically(1) is false when the bottom is on screen. An empty list never pages,
        // which leaves the first load to the controller.
        if (attached && !activities.isEmpty() && !scroll.canScrollVertically(1)) {
            controller.loadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before controller.attach, so an isAttached call made during attach returns true.
        attached = true;
        controller.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first, so no paging starts while the controller detaches.
        attached = false;
        controller.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both pause the controller.
        if (visibility == VISIBLE) {
            controller.onResume();
        } else {
            controller.onPause();
        }
    }

    @Override
    public void bind(FeedContract.Controller<?, ?> controller, ActionListener actions) {
        this.controller = controller;
        this.actions = actions;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void openComments(GetSocialActivity activity) {
        ActivityFeedView comments = new ActivityFeedView(getContext());
        // The comments screen gets this feed's store, permissions, entity type and interaction
        // flag, so it shares the same activity copies and rules.
        showScreen(comments, CommentsController.create(comments, activity, controller.presenter().listStore(), permissions, entityType, allowInteraction).title());
    }

    @Override
    public void openFeed(ActivitiesContract.Presenter presenter) {
        ActivityFeedView feed = new ActivityFeedView(getContext());
        // A new feed view over the given presenter, titled by its new controller.
        showScreen(feed, new ActivitiesController(feed, presenter).title());
    }

    @Override
    public void showLikers(GetSocialActivity activity, ActivityStore<String, GetSocialActivity> store) {
        showScreen(new LikersView(getContext(), activity, store), strings.likersTitle);
    }

    private void showScreen(android.view.View content, String title) {
        // The dialog is stretched to match its parent after show.
        Dialog shown = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog);
        shown.setTitle(title);
        shown.setContentView(content);
        // Only feed views learn their dialog, which their close method dismisses.
        if (content instanceof ActivityFeedView) {
            ((ActivityFeedView) content).screen = shown;
        }
        shown.show();
        shown.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void close() {
        // Without a dialog from showScreen, close does nothing.
        if (screen != null) {
            screen.dismiss();
        }
    }

    @Override
    public void pinActivity(GetSocialActivity activity) {
        // Replaces any earlier pin and redraws at once, which puts this row first.
        pinnedId = activity.getId();
        render();
        scrollToTop();
    }

    @Override
    public void showMenu(String[] options, DialogInterface.OnClickListener listener) {
        // Kept in dialog so dismissDialog can close it; opening another dialog replaces the
        // reference.
        dialog = new AlertDialog.Builder(getContext()).setItems(options, listener).show();
    }

    @Override
    public void showReportDialog(ReportListener listener) {
        ReportingReason[] reasons = ReportingReason.values();
        String[] names = new String[reasons.length];
        for (int i = 0; i < reasons.length; i++) {
            // Turns each enum name into lowercase words, so a name like "A_B" shows as "a b".
            names[i] = reasons[i].name().replace('_', ' ').toLowerCase();
        }
        dialog = new AlertDialog.Builder(getContext()).setTitle(strings.report)
                .setItems(names, (shown, which) -> listener.onReasonSelected(reasons[which])).show();
    }

    @Override
    public void showConfirmDialog(String text, ConfirmListener listener) {
        dialog = new AlertDialog.Builder(getContext()).setMessage(text)
                .setPositiveButton(strings.delete, (shown, which) -> listener.onConfirmed())
                .setNegativeButton(strings.cancel, null).show();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    @Override
    public void showEmptyState() {
        message.setText(strings.noActivities);
        // Removes any image left from showPlaceholder.
        message.setCompoundDrawables(null, null, null, null);
        message.setVisibility(VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        message.setVisibility(GONE);
    }

    @Override
    public void showList() {
        scroll.setVisibility(VISIBLE);
    }

    @Override
    public void bindPermissions(ActivityPermissions permissions, CommunitiesEntityType entityType, boolean allowInteraction) {
        this.permissions = permissions;
        this.entityType = entityType;
        this.allowInteraction = allowInteraction;
        // Redraws every row, so each like button reflects the new permissions.
        render();
    }

    @Override
    public void enablePosting() {
        // The composer is only ever made visible in this view, never hidden again.
        composer.setVisibility(VISIBLE);
    }

    @Override
    public void showEndOfList() {
        end.setVisibility(VISIBLE);
    }

    /** Tapping it loads again. */
    @Override
    public void showPlaceholder(String title, String text, String image) {
        // Title and text share the message view, one line each.
        message.setText(title + "\n" + text);
        // image is an asset path; try-with-resources closes the stream once it is decoded.
        try (InputStream in = getContext().getAssets().open(image)) {
            BitmapDrawable art = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
            message.setCompoundDrawablesWithIntrinsicBounds(null, art, null, null);
        } catch (IOException e) {
            // An asset that can't be opened leaves the text without art.
            message.setCompoundDrawables(null, null, null, null);
        }
        message.setVisibility(VISIBLE);
    }

    @Override
    public void clearInput() {
        input.setText("");
    }

    @Override
    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    @Override
    public void scrollToTop() {
        scroll.scrollTo(0, 0);
    }

    @Override
    public void showError(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateActivity(GetSocialActivity activity) {
        // A null copy is ignored.
        if (activity == null) {
            return;
        }
        // Only an activity already in the list is replaced, matched by id; the header keeps its
        // own copy until showHeader runs again.
        activities.replaceAll(old -> old.getId().equals(activity.getId()) ? activity : old);
        render();
        // The viewer gets the new copy and rebinds its likes only while it is showing this same
        // activity.
        if (mediaViewer != null && mediaViewer.isShowing() && activity.getId().equals(mediaActivityId)) {
            mediaViewer.setActivity(activity);
            mediaViewer.bindLikes();
        }
    }

    @Override
    public void setActivities(List<GetSocialActivity> activities) {
        // Copied, so later changes to the caller's list don't reach the rows.
        this.activities = new ArrayList<>(activities);
        render();
    }

    @Override
    public void showHeader(GetSocialActivity activity) {
        headerActivity = activity;
        // The header holds a single row: the old one is removed before the new copy goes in.
        header.removeAllViews();
        header.addView(row(activity));
        header.setVisibility(VISIBLE);
    }

    private void render() {
        // Every render rebuilds all rows, so with 50 activities one like inflates 50 rows.
        list.removeAllViews();
        for (GetSocialActivity activity : activities) {
            if (activity.getId().equals(pinnedId)) {
                // The pinned row goes to index 0, ahead of the rows added so far: for ids A, B, C
                // with B pinned, the rows read B, A, C.
                list.addView(row(activity), 0);
            } else {
                list.addView(row(activity));
            }
        }
        // The header is redrawn too, from the copy kept by showHeader.
        if (headerActivity != null) {
            showHeader(headerActivity);
        }
    }

    private android.view.View row(GetSocialActivity activity) {
        android.view.View row = LayoutInflater.from(getContext()).inflate(R.layout.getsocial_activity_row, list, false);
        // ActivityViewModel supplies the author, media kind, like state and counts that the row
        // shows.
        ActivityViewModel model = new ActivityViewModel(activity);
        TextView author = row.findViewById(R.id.getsocial_row_author);
        author.setText(model.getAuthor().getDisplayName());
        author.setOnClickListener(view -> actions.onUserClicked(model.getAuthor()));
        TextView text = row.findViewById(R.id.getsocial_row_text);
        // Hashtags become clickable spans, and LinkMovementMethod lets the TextView dispatch taps
        // on them.
        text.setText(withTagLinks(activity.getText()));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setOnClickListener(view -> actions.onActivityClicked(activity));
        ImageView media = row.findViewById(R.id.getsocial_row_media);
        // Only images and videos show media: an image loads from its URL, a video shows a play
        // icon, and a tap on either opens the media viewer.
        if (model.isImage() || model.isVideo()) {
            media.setVisibility(VISIBLE);
            if (model.isImage()) {
                ImageRequest.load(model.getImageUrl()).into(media);
            } else {
                media.setImageDrawable(getContext().getDrawable(android.R.drawable.ic_media_play));
            }
            media.setOnClickListener(view -> openMedia(activity));
        }
        Button like = row.findViewById(R.id.getsocial_row_like);
        like.setText(model.isLikedByCurrentUser() ? strings.unlike : strings.like);
        // Liking needs interaction allowed and the REACT permission; a disabled button still
        // labels the current like state.
        like.setEnabled(allowInteraction && permissions.hasPermission(CommunitiesAction.REACT));
        like.setOnClickListener(view -> actions.onLikeClicked(activity));
        TextView likes = row.findViewById(R.id.getsocial_row_likes);
        // The singular is used only for exactly 1, so 0 and 2 likes both take the plural.
        likes.setText(model.getLikesCount() + " " + (model.getLikesCount() == 1 ? strings.like : strings.likes));
        likes.setOnClickListener(view -> actions.onReactionsClicked(activity));
        TextView comments = row.findViewById(R.id.getsocial_row_comments);
        // Same rule as the likes: the singular only for exactly 1 comment.
        comments.setText(model.getCommentsCount() + " " + (model.getCommentsCount() == 1 ? strings.comment : strings.comments));
        comments.setOnClickListener(view -> actions.onCommentClicked(activity));
        row.findViewById(R.id.getsocial_row_more).setOnClickListener(view -> actions.onMenuClicked(activity));
        return row;
    }

    private SpannableString withTagLinks(String text) {
        // A null text becomes empty, so the matcher always gets a string.
        SpannableString linked = new SpannableString(text == null ? "" : text);
        Matcher tags = HASHTAG.matcher(linked);
        while (tags.find()) {
            String tag = tags.group(1);
            // The span covers the hash and the word, and each span captures its own tag.
            linked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(android.view.View view) {
                    actions.onTagClicked(tag);
                }
            }, tags.start(), tags.end(), 0);
        }
        return linked;
    }

    /** Full screen, reporting to this view's action listener. */
    private void openMedia(GetSocialActivity activity) {
        // A new viewer opens each time, and the fields keep only the latest one, which
        // updateActivity refreshes.
        mediaViewer = new MediaViewerDialog();
        mediaActivityId = activity.getId();
        mediaViewer.setActivity(activity);
        mediaViewer.setActions(new FeedContract.Presenter.Listener() {
            @Override
            public void onMoreClicked(String activityId) {
                // The viewer reports ids; find maps them back to the current copy in the list.
                actions.onMenuClicked(find(activityId));
            }

            @Override
            public void onLikesClicked(String activityId) {
                actions.onReactionsClicked(find(activityId));
            }

            @Override
            public void onCommentsClicked(String activityId) {
                actions.onCommentClicked(find(activityId));
            }

            @Override
            public void onLikeClicked(String activityId) {
                actions.onLikeClicked(find(activityId));
            }
        });
        // Casts the context to Activity for its fragment manager, so this view needs an Activity
        // context.
        mediaViewer.show(((Activity) getContext()).getFragmentManager(), "getsocial-media-viewer");
    }

    private GetSocialActivity find(String activityId) {
        for (GetSocialActivity activity : activities) {
            if (activity.getId().equals(activityId)) {
                return activity;
            }
        }
        // An id that is not in the list resolves to the header activity, which is null when no
        // header was shown.
        return headerActivity;
    }

    /** What the user does to an activity of the list. */
    public abstract static class ActionListener {
        public abstract void onLikeClicked(GetSocialActivity activity);

        public abstract void onMenuClicked(GetSocialActivity activity);

        public abstract void onCommentClicked(GetSocialActivity activity);

        public abstract void onReactionsClicked(GetSocialActivity activity);

        /** The activity's text was tapped. */
        public abstract void onActivityClicked(GetSocialActivity activity);

        public abstract void onUserClicked(User user);

        public abstract void onShare(GetSocialActivity activity);

        public abstract void onMentionClicked(Mention mention);

        public abstract void onTagClicked(String tag);

        public abstract void onPin(GetSocialActivity activity);
    }

    public interface ReportListener {
        void onReasonSelected(ReportingReason reason);
    }

    public interface ConfirmListener {
        void onConfirmed();
    }
}
