/*
 * Shows one activity's image or video full screen on a translucent dialog, with the author, posted
 * time, like and comment counts, and buttons that pass the activity id to a listener. setActivity
 * must come before the dialog is built, and setActions before any of its buttons is tapped. For a
 * video, loadMedia creates a MediaPlayer; once the texture surface is ready, the file is fetched,
 * set as the data source and prepared asynchronously, and playback starts when it is prepared.
 * Pinching zooms the image between 1 and 5, dragging pans it when zoomed, and a fast vertical drag
 * when unzoomed closes the dialog; a single tap toggles the overlay. Playback pauses in onPause,
 * and onDestroy releases the player.
 */
package im.getsocial.sdk.ui.communities.mediaviewer;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.formatting.DateFormatter;
import im.getsocial.sdk.internal.imageloader.ImageRequest;
import im.getsocial.sdk.internal.util.ContentUtils;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.impl.ActivityViewModel;
import im.getsocial.sdk.ui.communities.impl.FeedContract;
import im.getsocial.sdk.ui.internal.config.UiConfiguration;
import im.getsocial.sdk.ui.internal.config.elements.ButtonStyle;
import im.getsocial.sdk.ui.internal.styling.ButtonStyler;
import im.getsocial.sdk.ui.internal.styling.ViewStyler;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.LoadingIndicator;
import im.getsocial.sdk.ui.internal.views.ViewUtils;

import java.io.IOException;
import java.io.InputStream;

public class MediaViewerDialog extends DialogFragment implements TextureView.SurfaceTextureListener {
  private static final Logger logger = LoggerFactory.getLogger(MediaViewerDialog.class);

  private RelativeLayout headerView;
  private RelativeLayout likesCommentsContainer;
  private View rootView;
  private TextureView videoView;
  private ImageView playPauseImage;
  private ImageView contentImage;

  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  /**
   * Position of the active pointer at the previous touch event; each move measures its delta from
   * here and then overwrites it.
   */
  float lastTouchY;
  float lastTouchX;
  /**
   * Pan offset of the content image in pixels, built up only while zoomed and set back to 0
   * whenever scale is 1.
   */
  float translationX;
  float translationY;
  /**
   * Zoom of the content image, kept within 1 to 5 by ScaleListener; exactly 1 means unzoomed,
   * where a drag tests for dismissal instead of panning.
   */
  float scale = 1.f;
  /**
   * Id of the pointer that drives panning, or -1 when no gesture is under way; ids stay fixed
   * while pointer indexes shift.
   */
  int activePointerId = -1;

  private TextView userNameView;
  private TextView postedTimeView;
  private TextView commentsView;
  private TextView commentsCountView;
  private TextView likesView;
  private TextView likesCountView;

  private AssetButton backButton;

  /**
   * Activity manipulation buttons
   */
  private AssetButton likeButton;
  private AssetButton moreButton;

  @Inject
  DateFormatter formatter;

  /**
   * Set only by setActivity and read from onCreateDialog on.
   */
  ActivityViewModel viewModel;

  /**
   * Whether playback was started; pausePlayback checks it, and updatePlayIcon uses it to pick the
   * play or the pause icon.
   */
  private boolean playing;
  private MediaPlayer player;
  private Surface playerSurface;

  private ViewStyler styler;

  /**
   * Set in onAttach and onResume and cleared in onPause and onDetach; the touch listener ignores
   * every event while it is false.
   */
  boolean attached;
  private LinearLayout likesContainer;
  private LinearLayout commentsContainer;
  private FeedContract.Presenter.Listener actions;

  @Override
  public void onResume() {
    super.onResume();

    // An image never creates a player, so every resume of an image runs loadMedia again and
    // reloads the image.
    if (player == null) {
      loadMedia();
    }

    attached = true;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (player != null) {
      // fitVideo reads the video size from the player, so it runs only when a player exists, and
      // it resizes the view for the new screen size.
      fitVideo();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    pausePlayback();

    attached = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (player != null) {
      // Releasing frees the player's resources, and the null lets a later loadMedia build a new
      // player.
      player.pause();
      player.release();
      player = null;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attached = true;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Fills the injected formatter that is used below for the posted time.
    Injector.inject(this);

    // make dialog window and it's background transparent, unfortunately transparency from attrs.xml is not enough :(
    getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

    Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    // A TextureView draws only in a hardware-accelerated window, so the flag is set on the dialog
    // window.
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    LayoutInflater inflater = getActivity().getLayoutInflater();
    rootView = inflater.inflate(R.layout.expanded_media_view, null);
    dialog.setContentView(rootView);

    userNameView = rootView.findViewById(R.id.text_view_user_name);
    postedTimeView = rootView.findViewById(R.id.text_view_posted_time);
    contentImage = rootView.findViewById(R.id.content_image);
    videoView = rootView.findViewById(R.id.content_video);
    // viewModel must already be set through setActivity here, since it is read at once.
    userNameView.setText(viewModel.getAuthor().getDisplayName());

    // Header view
    headerView = rootView.findViewById(R.id.media_content_header);

    likesCommentsContainer = rootView.findViewById(R.id.container_likes_comments);

    playPauseImage = rootView.findViewById(R.id.video_play_pause_image);

    commentsCountView = rootView.findViewById(R.id.text_view_comments_count);
    commentsCountView.setContentDescription("Comments count");

    commentsView = rootView.findViewById(R.id.text_view_comments);
    commentsView.setContentDescription("Comments");

    likesCountView = rootView.findViewById(R.id.text_view_likes_count);
    likesCountView.setContentDescription("Likes count");

    likesView = rootView.findViewById(R.id.text_view_likes);
    likesView.setContentDescription("Likes");

    likeButton = rootView.findViewById(R.id.button_like);
    likeButton.setContentDescription("Like");

    moreButton = rootView.findViewById(R.id.button_more);
    moreButton.setContentDescription("More option");

    backButton = rootView.findViewById(R.id.button_back);
    backButton.setContentDescription("Back");

    // loadMedia reaches headerView, likesCommentsContainer and playPauseImage through hideOverlay,
    // so it has to run after those views are looked up.
    loadMedia();

    String postedTime = ContentUtils.formatPostedTime(viewModel.getCreatedAt(), formatter);
    postedTimeView.setText(postedTime);
    postedTimeView.setContentDescription(ContentUtils.toContentDescription(postedTime));

    likesContainer = rootView.findViewById(R.id.container_likes);
    commentsContainer = rootView.findViewById(R.id.container_comments);

    moreButton.setOnClickListener(v -> actions.onMoreClicked(viewModel.getActivityId()));
    // The likes and comments containers notify the listener and then close the viewer; the more
    // and like buttons leave it open.
    likesContainer.setOnClickListener(v -> {
      actions.onLikesClicked(viewModel.getActivityId());
      dismiss();
    });
    commentsContainer.setOnClickListener(v -> {
      actions.onCommentsClicked(viewModel.getActivityId());
      dismiss();
    });
    likeButton.setOnClickListener(v -> actions.onLikeClicked(viewModel.getActivityId()));

    playPauseImage.setOnClickListener(v -> {
      if (playing) {
        pausePlayback();
      } else {
        startPlayback();
      }
    });

    // Every event is consumed so the root view gets the whole gesture, and both detectors see each
    // event before the drag handling below.
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (!attached) {
          return true;
        }

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN: {
            float x = event.getX();
            float y = event.getY();

            lastTouchX = x;
            lastTouchY = y;
            // Index 0 is the first finger down; its id is kept because its index can change as
            // other fingers come and go.
            activePointerId = event.getPointerId(0);
            break;
          }
          case MotionEvent.ACTION_MOVE: {
            // Maps the stored pointer id back to its index within this event.
            int pointerIndex = event.findPointerIndex(activePointerId);

            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);

            // Only move if the ScaleGestureDetector isn't processing a gesture.
            if (!scaleDetector.isInProgress()) {
              float dx = x - lastTouchX;
              float dy = y - lastTouchY;

              if (scale == 1.f) {
                // The threshold applies to the change between two move events, not to the whole
                // drag. Example: unzoomed, dy = 200 exceeds 160, so the root view shrinks to zero
                // while rising a sixth of its height over 200 ms, and dismiss runs after the same
                // 200 ms.
                if (dy > 160 || -dy > 160) {
                  rootView.animate().translationY(-rootView.getHeight() / 6).scaleX(0).scaleY(0).setDuration(200);
                  rootView.postDelayed(() -> dismiss(), 200);
                }
                // Unzoomed, the image is put back at its centre, clearing any pan left over from
                // before it was zoomed out.
                translationX = 0;
                translationY = 0;

                contentImage.setTranslationX(translationX);
                contentImage.setTranslationY(translationY);
                contentImage.setScaleX(scale);
                contentImage.setScaleY(scale);
                contentImage.invalidate();
              } else {
                // Zoomed, each move adds its delta to the pan: moves with dx = 10 and then dx = -4
                // leave translationX at 6.
                translationX += dx;
                translationY += dy;

                contentImage.setTranslationX(translationX);
                contentImage.setTranslationY(translationY);
                contentImage.setScaleX(scale);
                contentImage.setScaleY(scale);
                contentImage.invalidate();
              }
            }

            lastTouchX = x;
            lastTouchY = y;

            break;
          }
          case MotionEvent.ACTION_UP: {
            activePointerId = -1;
            break;
          }
          case MotionEvent.ACTION_CANCEL: {
            activePointerId = -1;
            break;
          }
          case MotionEvent.ACTION_POINTER_UP: {
            // A pointer-up action carries the lifted pointer's index in its upper bits, which
            // masking and shifting pull out.
            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointerId = event.getPointerId(pointerIndex);
            if (pointerId == activePointerId) {
              // This was our active pointer going up. Choose a new
              // active pointer and adjust accordingly.
              final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
              // The last position is reset to the remaining pointer so the next move measures from
              // it, not from the lifted finger.
              lastTouchX = event.getX(newPointerIndex);
              lastTouchY = event.getY(newPointerIndex);
              activePointerId = event.getPointerId(newPointerIndex);
            }
            break;
          }
        }
        return true;
      }
    });

    styler = ViewStyler.from(getActivity());
    styler.setCommentsCount(viewModel.getCommentsCount(), commentsCountView, commentsView);
    styler.styleCountViews(commentsCountView, commentsView);
    styler.showPlayIcon(playPauseImage);
    commentsCountView.setTextColor(Color.WHITE);
    commentsView.setTextColor(Color.WHITE);
    userNameView.setTextColor(Color.WHITE);
    postedTimeView.setTextColor(Color.WHITE);

    // More button
    boolean moderate = !viewModel.getAuthor().isVerified();
    styler.setButtonWidth(moreButton, 20);
    styler.setButtonHeight(moreButton, 20);
    if (moderate) {
      setButtonImages(moreButton, "getsocial-ui-internal/more-button.bg-image-normal.png", "getsocial-ui-internal/more-button.bg-image-pressed.png");
      moreButton.setVisibility(View.VISIBLE);
    } else {
      moreButton.setVisibility(View.GONE);
    }
    ButtonStyler.apply(moreButton);

    UiConfiguration uiConfig = UiConfiguration.getInstance();
    ButtonStyle backStyle = uiConfig.getConfig().getElements().getBackButton();
    // The back button's size comes from the UI configuration and is converted to pixels.
    ViewUtils.setSize(backButton, uiConfig.toPixels(backStyle.getWidth()), uiConfig.toPixels(backStyle.getHeight()));
    setButtonImages(backButton, "getsocial-ui-internal/back-button.bg-image-normal.png", "getsocial-ui-internal/back-button.bg-image-normal.png");
    ViewUtils.applyStyle(backButton, backStyle);
    backButton.setOnClickListener(v -> dismiss());
    backButton.setContentDescription("Back");

    // bindLikes needs styler, which is created just above.
    bindLikes();

    // The touch listener set above calls both detectors; they are created here, before the dialog
    // is returned.
    scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
    gestureDetector = new GestureDetector(new TapListener());

    // A retained instance keeps player, viewModel and actions across configuration changes, and
    // onCreateDialog then runs again on the same object.
    setRetainInstance(true);

    return dialog;
  }

  /**
   * For video this only creates the player, if there is none yet. The data source is set once the
   * surface is available.
   * Switching the window format away from TRANSLUCENT lets the video render. For images the error
   * callback only logs.
   */
  void loadMedia() {
    // Shown for both media kinds; it is hidden once the image bitmap arrives or the prepared video
    // starts.
    LoadingIndicator.show(rootView);

    if (viewModel.isVideo()) {
      contentImage.setVisibility(View.GONE);
      videoView.setVisibility(View.VISIBLE);
      playPauseImage.setVisibility(View.VISIBLE);

      getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);

      videoView.setSurfaceTextureListener(this);
      // A retained fragment keeps its player when its dialog is made again after a configuration
      // change.
      if (player == null) {
        player = new MediaPlayer();
      }

      // The video's audio goes to the music stream.
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      hideOverlay();

      return;
    }

    if (viewModel.isImage()) {
      contentImage.setVisibility(View.VISIBLE);
      videoView.setVisibility(View.GONE);

      // The image loads asynchronously; the success callback sets the bitmap and hides the loading
      // indicator.
      ImageRequest.load(viewModel.getImageUrl()).into(bitmap -> {
        contentImage.setImageBitmap(bitmap);
        LoadingIndicator.hide(rootView);
      }, e -> logger.error("Couldn't load media file " + viewModel.getImageUrl()));
    }
  }

  /**
   * Draws the like count, the like button state and their white styling from viewModel, and can be
   * run again to redraw them.
   */
  public final void bindLikes() {
    styler.setLikesCount(viewModel.getLikesCount(), likesCountView, likesView);

    styler.setLikeButtonState(viewModel.isLikedByCurrentUser(), likeButton);

    styler.styleCountViews(likesCountView, likesView);

    likesCountView.setTextColor(Color.WHITE);
    likesView.setTextColor(Color.WHITE);
    ButtonStyler.apply(likeButton);
  }

  public final void setActivity(GetSocialActivity activity) {
    // Replaces the view model but does not redraw views that were already built.
    viewModel = new ActivityViewModel(activity);
  }

  public final void setActions(FeedContract.Presenter.Listener actions) {
    this.actions = actions;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // Wraps the texture in a Surface so the MediaPlayer can draw into the TextureView;
    // onSurfaceTextureDestroyed releases it.
    playerSurface = new Surface(surface);

    System.out.println("HA enabled: " + videoView.isHardwareAccelerated());

    try {
      // If no player exists yet, loadMedia creates one before it is given the surface.
      if (player == null) {
        loadMedia();
      }

      player.setSurface(playerSurface);
      // ContentUtils.loadFile fetches the video and calls back with a local file name, which the
      // callback checks for null.
      ContentUtils.loadFile(getActivity(), viewModel.getVideoUrl(), "af-", new ContentUtils.FileLoadedListener() {

        @Override
        public void onFileLoaded(String fileName) {
          // The file can arrive after the dialog has closed, so the player is set up only while
          // the dialog is still showing.
          if (isShowing()) {
            // When the video ends, playback is marked paused and the overlay with the play button
            // comes back so the video can be started again.
            player.setOnCompletionListener(player -> {
              pausePlayback();

              headerView.setVisibility(View.VISIBLE);
              likesCommentsContainer.setVisibility(View.VISIBLE);
              if (viewModel.isVideo()) {
                playPauseImage.setVisibility(View.VISIBLE);
              }
            });

            // Playback starts only after asynchronous preparation has finished, and the loading
            // indicator is then hidden.
            player.setOnPreparedListener(mp -> {
              startPlayback();
              LoadingIndicator.hide(rootView);
              hideOverlay();
            });

            try {
              // A player that took a data source for an earlier surface goes back to idle before
              // it takes one again.
              player.reset();
              // reset clears the audio stream type, and loadMedia sets it again while reusing the
              // existing player.
              loadMedia();

              if (fileName == null) {
                logger.warn("Failed to load media from " + viewModel.getVideoUrl());
                return;
              }

              player.setDataSource(fileName);
              player.prepareAsync();
            } catch (IOException e) {
              logger.error("Couldn't load media file " + viewModel.getVideoUrl());
            }
          }
        }
      });
    } catch (Exception e) {
      logger.error("Could not create surface for media player, error: " + e.getMessage());
    }
  }

  public final boolean isShowing() {
    // True only while a dialog exists and is visible.
    return getDialog() != null && getDialog().isShowing();
  }

  void startPlayback() {
    if (player != null) {
      player.start();
      // fitVideo runs after start, when the prepared player reports the video size.
      fitVideo();

      playing = true;
      updatePlayIcon();
      hideOverlay();
    }
  }

  void pausePlayback() {
    // A player that is not playing is not paused again, so the icon and flag stay as they are.
    if (player != null && playing) {
      player.pause();

      playing = false;
      updatePlayIcon();
    }
  }

  private void updatePlayIcon() {
    if (playing) {
      styler.showPauseIcon(playPauseImage);
    } else {
      styler.showPlayIcon(playPauseImage);
    }
  }

  void hideOverlay() {
    // The play/pause image is hidden only for a video; an image never shows it.
    headerView.setVisibility(View.GONE);
    likesCommentsContainer.setVisibility(View.GONE);
    if (viewModel.isVideo()) {
      playPauseImage.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // Releases the Surface made in onSurfaceTextureAvailable; a new one is made when a texture
    // becomes available again.
    playerSurface.release();
    // The texture view then releases the surface texture.
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  private void fitVideo() {
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    int scaledHeight;
    int scaledWidth;

    final int SCREEN_WIDTH = metrics.widthPixels;
    final int SCREEN_HEIGHT = metrics.heightPixels;

    final float VIDEO_WIDTH = player.getVideoWidth();
    final float VIDEO_HEIGHT = player.getVideoHeight();

    // Whichever side needs less stretching limits the size. Example: a 1080x1920 screen and a
    // 1280x720 video give 1080/1280 ≈ 0.84 < 1920/720 ≈ 2.67, so the width fits: height = 1080 /
    // (1280/720) = 607 and width = 1080.
    if (SCREEN_WIDTH / VIDEO_WIDTH < SCREEN_HEIGHT / VIDEO_HEIGHT) {
      // ratio for fitting the video to the width of the screen
      scaledHeight = (int) (SCREEN_WIDTH / (VIDEO_WIDTH / VIDEO_HEIGHT));
      scaledWidth = SCREEN_WIDTH;
    } else {
      // ratio for fitting the video to the height of the screen
      scaledHeight = SCREEN_HEIGHT;
      scaledWidth = (int) (SCREEN_HEIGHT * (VIDEO_WIDTH / VIDEO_HEIGHT));
    }

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
    // RelativeLayout.TRUE turns the centering rule on.
    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    videoView.setLayoutParams(params);
  }

  private void setButtonImages(AssetButton v, String normalAsset, String pressedAsset) {
    // Both asset streams are closed when the block ends, and an IOException is only logged,
    // leaving the button's images unchanged.
    try (InputStream normalStream = getActivity().getAssets().open(normalAsset);
         InputStream pressedStream = getActivity().getAssets().open(pressedAsset)) {
      Drawable normal = Drawable.createFromStream(normalStream, null);
      Drawable pressed = Drawable.createFromStream(pressedStream, null);

      // The decoded drawables are cast to BitmapDrawable because AssetButton takes bitmaps for its
      // normal and pressed states.
      v.setImages(((BitmapDrawable) normal).getBitmap(), ((BitmapDrawable) pressed).getBitmap());
    } catch (IOException e) {
      logger.error("Error while parsing asset images" + e.getMessage());
    }
  }

  /**
   * A single tap toggles the overlay: when the header is visible, hideOverlay hides it all;
   * otherwise the header and counters come back, and for a video the play button too.
   */
  class TapListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      if (headerView.getVisibility() == View.VISIBLE) {
        hideOverlay();
      } else {
        headerView.setVisibility(View.VISIBLE);
        likesCommentsContainer.setVisibility(View.VISIBLE);
        if (viewModel.isVideo()) {
          playPauseImage.setVisibility(View.VISIBLE);
        }
      }
      return false;
    }
  }

  private class ScaleListener
      extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      // The scale factor multiplies on each event. Example: from 2, a factor of 3 gives 6, which
      // is clamped to 5; a factor of 0.4 gives 0.8, which is clamped to 1.
      scale *= detector.getScaleFactor();

      // Don't let the object get too small or too large.
      scale = Math.max(1.f, Math.min(scale, 5.0f));

      contentImage.setScaleX(scale);
      contentImage.setScaleY(scale);
      return true;
    }
  }
}
