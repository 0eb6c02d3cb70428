/*
 * Abstract meeting-chat input panel on top of MMChatInputFragment. It picks the receiver of
 * outgoing messages through chatAttendee. It turns typed text, mentions, emoji and font styles,
 * picked images and files into SendMessageParamBean requests for the messenger's sendMessage.
 * Sending enters through sendInput or sendMessage, passes the permission, blank-content and DLP
 * checks, and ends in sendTextInternal, sendImage or sendFileMessage; the session listener and
 * onSendResult then learn the outcome. Content-URI and image attachments are first copied or
 * compressed on an RxJava IO thread, then sent on the main thread, with each subscription kept in
 * the shared disposable set. Meeting events arrive through the nested ChatUiCommandHandler, which
 * onViewCreated registers and onDestroyView removes; subclasses supply the permission checks,
 * attendee view, input-state refresh and send-result handling.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.chat.ZmChatMultiInstHelper;
import com.belrozo.videobox.confapp.meeting.userhelper.ZmCmmUserMultiHelper;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.DefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.model.MessageActionType;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.MentionGroupMgr;
import com.belrozo.videobox.ptapp.mm.SendMessageParamBean;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.TextCommandHelper;
import com.belrozo.videobox.view.CommandEditText;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.StickerInputView;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMThreadsRecyclerView;
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import us.zoom.core.data.FileInfo;
import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.module.api.IMainService;
import us.zoom.proguard.UserListHelper;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.proguard.ZmAlertHelper;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ChatNavigationHelper;
import us.zoom.proguard.ChatSessionHelper;
import us.zoom.proguard.ZoomBuddyNameHelper;
import us.zoom.proguard.FileCopyUtil;
import us.zoom.proguard.ActionParamUtil;
import us.zoom.proguard.VideoThumbnailUtil;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.proguard.NetworkStateUtil;
import us.zoom.proguard.DlpPolicyHelper;
import us.zoom.proguard.PhotoPathUtil;
import us.zoom.proguard.ContextMenuBuilder;
import us.zoom.proguard.ChatFileUtil;
import us.zoom.proguard.PendingFileInfo;
import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.ZmTipDialogFragment;
import us.zoom.proguard.ConfChatHelper;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ConfStatusHelper;
import us.zoom.proguard.FileSendPermissionChecker;
import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.FileCancelHelper;
import us.zoom.proguard.FontStyleHelper;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.proguard.ContextMenuClickListener;
import us.zoom.proguard.ImageCompressUtil;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.PermissionHelper;
import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.ZmCollectionUtils;
import us.zoom.proguard.ConfUserManager;
import us.zoom.proguard.MessageDeletedEvent;
import us.zoom.proguard.ConfStatusEvent;
import us.zoom.proguard.UICommandHandler;
import us.zoom.proguard.ChatMessageInfo;
import us.zoom.proguard.WebinarHelper;
import us.zoom.proguard.GuestNameHelper;
import us.zoom.proguard.ChatDialogHelper;
import us.zoom.proguard.UserEventItem;
import us.zoom.proguard.UICommand;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZmLegelNoticeQuestionPanel;
import us.zoom.videomeetings.R;

public abstract class ZmMeetingChatInputFragment extends MMChatInputFragment {
  private static final String LOG_TAG = "ZmMeetingChatInputFragment";

  /**
   * Request code for the buddy picker that onChildViewClick opens; onActivityResult only reads a
   * chosen attendee when the result carries this code, RESULT_OK and a non-null intent.
   */
  private static final int REQUEST_SELECT_BUDDY = 10;

  /**
   * Meeting UI command types the handler listens to. The set is static and shared by every
   * instance, and the same set object is passed to both addListener and removeListener so they
   * match.
   */
  private static final HashSet<ZmConfUICmdType> UI_COMMAND_TYPES = new HashSet<>();

  /**
   * Created in updateBottomPanel from an inflated layout and null before that, which is why
   * updateLegalNoticePanel checks it first.
   */
  protected ZmLegelNoticeQuestionPanel legalNoticePanel;
  /**
   * These four views also come from updateBottomPanel; the buddy panel and the current-item text
   * both route clicks through onChildViewClick, which opens the attendee picker.
   */
  protected View chatBuddyPanel;
  protected TextView currentItemText;
  protected View disabledAlertPanel;
  protected TextView disabledAlertText;
  /**
   * Receiver of outgoing messages. A non-empty guid is resolved against the user list and sent as
   * a direct message; otherwise nodeID picks the chat message type in the send methods, and a null
   * value falls to the common type 0.
   */
  protected ConfChatAttendeeItem chatAttendee;
  /**
   * Built once and only retargeted on later onViewCreated calls, so the object that onDestroyView
   * unregisters is the same one that was registered.
   */
  private ChatUiCommandHandler uiCommandHandler;
  /**
   * Written by updateBottomPanel from its enabled argument, and only when the panel is visible; a
   * hidden panel returns before this assignment.
   */
  protected boolean chatEnabled = true;
  /**
   * While true, a local user in silent mode gets no sticker entry and a disabled input, as checked
   * in canShowStickerEntry and isInputDisabled.
   */
  protected boolean silentModeBlocks = true;
  /**
   * Guards the layout listener set in updateBottomPanel so updateAttendeeView(true) runs on the
   * first layout pass and not on the later ones.
   */
  protected boolean layoutDone = false;

  // The input's state and views under this input's names; the base keeps them under the team chat's.
  protected String sessionId;
  /**
   * isGroup, isE2EChat, myNote and buddyMetaInfo are copied from the base by setupSession right
   * after bindSession; before onActivityCreated reaches that call they hold their default values.
   */
  protected boolean isGroup;
  protected boolean isAnnouncement;
  /**
   * Set in onActivityCreated once a threadId argument resolves to a message item; sendMessage then
   * gates on canSendReply(replyItem) instead of canSendMessage().
   */
  protected boolean isReplyMode;
  protected boolean isE2EChat;
  protected boolean myNote;
  /**
   * Only saveEditedMessage writes this field, setting it when an edit mentions everyone;
   * sendTextInternal keeps a local flag of the same name for new messages.
   */
  protected boolean hasAtAll;
  /**
   * Set when a COPYMSG action link fills the input; sendInput passes its negation to
   * getSendMsgType when it classifies the text.
   */
  protected boolean ignoreTextChange;
  /**
   * Volatile because a Timer thread clears it one second after onActionLinkClick sets it; while it
   * is true another SENDHTTPMSG link does nothing.
   */
  protected volatile boolean isHttpMsgPending;
  /**
   * Raised by updateInputHint when typing is allowed and by markNeedRefresh; this class only sets
   * it.
   */
  protected boolean needsKeyboardUpdate;
  protected boolean isRestoring;
  /**
   * Reset to 0 by refreshChatAvailability before the attachments refresh at page 0.
   */
  protected int pageIndex;
  /**
   * Cleared by sendSinglePicked together with the preview group after a single picture is sent.
   */
  protected String pendingPreview;
  protected ZmBuddyMetaInfo buddyMetaInfo;
  /**
   * Root message of the thread being answered. While set, every outgoing message gets sub type 2
   * and a CommentInfo with its XMPP id, server time and sender jid; otherwise sub type 1 and no
   * CommentInfo.
   */
  protected MMMessageItem replyItem;
  protected MMFileStorageViewModel fileStorageViewModel;
  protected ChatSessionListener chatListener;
  /**
   * These four fields refer to the same list, map and disposable objects as the base class fields,
   * so clearing or adding through them changes the base's state as well.
   */
  protected final List<String> pendingFilePaths = mSelectedFiles;
  protected final List<String> pendingPhotoPaths = mSelectedImages;
  protected final LinkedHashMap<String, PendingFileInfo> fileEmojiMap = mPendingFileMap;
  protected final CompositeDisposable disposables = mDisposables;
  /**
   * All three names point to the base's command edit text once setupExtraViews runs; before then
   * they are null, which the null checks in the hint and send methods cover.
   */
  protected CommandEditText inputText;
  protected CommandEditText messageInput;
  protected CommandEditText inputEditText;
  protected View sendButton;
  protected View attachButton;
  protected View inputMask;
  protected View previewGroup;
  protected View sendPanel;
  protected View inputLayout;
  protected MultipartFilesAdapter filesAdapter;
  protected StickerInputView stickerInput;

  static {
    // Filled once at class load; handleUICommand acts on the status-change and message-deleted
    // types, and the handler's user callbacks cover the other three.
    UI_COMMAND_TYPES.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
    UI_COMMAND_TYPES.add(ZmConfUICmdType.CHAT_MESSAGE_DELETED);
    UI_COMMAND_TYPES.add(ZmConfUICmdType.USER_EVENTS);
    UI_COMMAND_TYPES.add(ZmConfUICmdType.USER_STATUS_CHANGED);
    UI_COMMAND_TYPES.add(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT);
  }

  /**
   * Refuses attachments for receivers that cannot take them: a named receiver who is in the user
   * list and in silent mode, or a receiver with nodeID 2 and no guid. Both show the same long
   * toast and return false; a named receiver missing from the list passes.
   */
  private boolean canSendFile() {
    if (chatAttendee != null && !TextUtils.isEmpty(chatAttendee.guid)) {
      // check user attendee's status
      CmmUserList userList = UserListHelper.getUserList();
      if (userList != null && chatAttendee.guid != null) {
        CmmUser user = userList.getUserByGuid(chatAttendee.guid);
        if (user != null && user.inSilentMode()) {
          ToastUtils.showToast(getString(R.string.zm_meeting_txt_wr_msg_file_tip_429180), Toast.LENGTH_LONG);
          return false;
        }
      }
    } else if (chatAttendee != null && chatAttendee.nodeID == 2) {
      ToastUtils.showToast(getString(R.string.zm_meeting_txt_wr_msg_file_tip_429180), Toast.LENGTH_LONG);
      return false;
    }
    return true;
  }

  /**
   * Only a ConfThreadsFragment parent has a threads list to hand out; any other parent gives null,
   * so every caller checks the result before use.
   */
  private MMThreadsRecyclerView getThreadsRecyclerView() {
    if (getParentFragment() instanceof ConfThreadsFragment) {
      return ((ConfThreadsFragment) getParentFragment()).threadsRecyclerView;
    }
    return null;
  }

  /**
   * getLegalNoticeIds yields a pair of ids; the dialog is shown only when both are non-zero, and
   * the argument 3 passed here is the same one refreshLegalNotice uses to find an open dialog.
   */
  private void showLegalNotice() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    int[] result = ConfStatusHelper.getLegalNoticeIds();
    if (result[0] != 0 && result[1] != 0) {
      ChatDialogHelper.showLegalNoticeDialog(activity.getSupportFragmentManager(), 3, result[0], result[1]);
    }
  }

  /**
   * Re-reads a named attendee from the live user list and rebuilds it when the node id has moved.
   * For example a stored nodeID of 16 against a current 32 gives a new item with the current
   * screen name, node id and guid, then updateAttendeeView(false); an unknown user or an unchanged
   * id leaves the attendee as it is.
   */
  private void refreshChatAttendee() {
    if (chatAttendee != null && !StringCheckHelper.isEmptyOrNull(chatAttendee.guid)) {
      CmmUserList userList = UserListHelper.getUserList();
      if (userList == null) {
        return;
      }
      CmmUser user = userList.getUserByGuid(chatAttendee.guid);
      if (user == null) {
        return;
      }
      long resultNodeId = user.getNodeId();
      if (chatAttendee.nodeID != resultNodeId) {
        chatAttendee =
            new ConfChatAttendeeItem(user.getScreenName(), null, user.getNodeId(), user.getUserGUID(), -1);
        updateAttendeeView(false);
      }
    }
  }

  /**
   * Re-runs showLegalNotice only while a legal notice dialog with argument 3 is already found, so
   * a status update refreshes an open dialog instead of opening one the user never asked for.
   */
  private void refreshLegalNotice() {
    if (getActivity() == null) {
      return;
    }
    if (ChatDialogHelper.findLegalNoticeDialog(getActivity().getSupportFragmentManager(), 3) == null) {
      return;
    }
    showLegalNotice();
  }

  /**
   * Uses the first of the two notice ids: 0 hides the panel, any other value is handed to
   * showNotice.
   */
  private void updateLegalNoticePanel() {
    if (legalNoticePanel == null) {
      return;
    }
    int noticeType = ConfStatusHelper.getLegalNoticeIds()[0];
    if (noticeType == 0) {
      legalNoticePanel.setVisibility(View.GONE);
      return;
    }
    legalNoticePanel.showNotice(noticeType);
  }

  /**
   * Shows the DLP block message with a single OK button whose listener does nothing; no dialog
   * appears unless the activity is a ZMActivity.
   */
  private void showDlpBlockDialog() {
    Activity activity = getActivity();
    if (activity instanceof ZMActivity) {
      String message = activity.getString(R.string.zm_mm_lbl_dlp_user_action_block_dialog_message_341192);
      ZmAlertHelper.showAlertDialog((ZMActivity) activity,
          activity.getString(R.string.zm_mm_lbl_dlp_user_action_block_dialog_title_216991),
          message, R.string.zm_btn_ok, true, (dialog, which) -> {
          });
    }
  }

  /**
   * Shows the separate-send notice at most once while the preference flag stays saved. The flag is
   * written just before show and only when the activity is not finishing, so a finishing activity
   * leaves it unset and the notice can appear next time. A group session that resolves to a room
   * gets the channel wording, anything else the chat wording.
   */
  private void showSentSeparatelyDialog() {
    boolean isRoom = false;
    if (PreferenceUtil.readBooleanValue("ZM_MM_E2E_FIRST_SEND_SEPARATE_MESSAGE", false)) {
      return;
    }
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (isGroup) {
      ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
      if (zoomMessenger != null) {
        ZoomGroup group = zoomMessenger.getGroupById(sessionId);
        if (group != null && group.isRoom()) {
          isRoom = true;
        }
      }
    }
    Dialog dialog = new AlertDialog.Builder(activity)
        .setMessage(isRoom
            ? R.string.zm_mm_lbl_message_sent_separately_in_channel_notification_137127
            : R.string.zm_mm_lbl_message_sent_separately_in_chat_notification_137127)
        .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }).create();
    dialog.setCanceledOnTouchOutside(true);
    if (!activity.isFinishing()) {
      PreferenceUtil.saveBooleanValue("ZM_MM_E2E_FIRST_SEND_SEPARATE_MESSAGE", true);
      dialog.show();
    }
  }

  /**
   * Defers the work to the event task manager so it runs when the fragment can take UI work; the
   * action refreshes a ConfThreadsFragment parent's disabled state first and then this input's
   * state.
   */
  private void onChatDisableChange() {
    ZMLog.i(LOG_TAG, "sinkChatDisableChange");
    getNonNullEventTaskManagerOrThrowException()
        .pushLater("sinkChatDisableChange", new EventAction("sinkChatDisableChange") {
          @Override
          public void run(IUIElement iuiElement) {
            if (iuiElement instanceof ZmMeetingChatInputFragment) {
              if (ZmMeetingChatInputFragment.this.getParentFragment() instanceof ConfThreadsFragment) {
                ((ConfThreadsFragment) ZmMeetingChatInputFragment.this.getParentFragment())
                    .refreshChatDisabledState();
              }
              ZmMeetingChatInputFragment.this.refreshInputState();
            }
          }
        });
  }

  /**
   * Acts only in an E2E encrypted meeting; in any other meeting, or without a context, the archive
   * change is ignored.
   */
  private void onE2EEArchiveChange() {
    ZMLog.i(LOG_TAG, "sinkE2EEArchiveChange");
    IDefaultConfContext context = ConfContextHelper.getInstance().getConfContext();
    if (context != null && context.isE2EEncMeeting()) {
      getNonNullEventTaskManagerOrThrowException()
          .pushLater("sinkE2eeArchiveChange", new EventAction("sinkE2eeArchiveChange") {
            @Override
            public void run(IUIElement iuiElement) {
              if (iuiElement instanceof ZmMeetingChatInputFragment) {
                ((ZmMeetingChatInputFragment) iuiElement).refreshInputState();
              }
            }
          });
    }
  }

  /**
   * The panel is updated at once, while the open dialog, if any, is refreshed later through the
   * event task manager.
   */
  private void onRefreshLegalNotice() {
    updateLegalNoticePanel();
    getNonNullEventTaskManagerOrThrowException().pushLater("sinkRefreshChatLegalNotice", new EventAction() {
      @Override
      public void run(IUIElement iuiElement) {
        if (iuiElement instanceof ZmMeetingChatInputFragment) {
          ((ZmMeetingChatInputFragment) iuiElement).refreshLegalNotice();
        }
      }
    });
  }

  /**
   * Content URIs go through preprocessFileUri and plain paths through sendFileByPath. Afterwards
   * the pending file list, attachment list, send button and files adapter are cleared or refreshed
   * on both paths; false comes only from an empty path.
   */
  private boolean sendFileMessage(String filePath) {
    if (StringCheckHelper.isEmptyOrNull(filePath)) {
      return false;
    }
    if (filePath.startsWith("content://")) {
      preprocessFileUri(Uri.parse(filePath));
    } else {
      sendFileByPath(filePath);
    }
    pendingFilePaths.clear();
    refreshAttachmentList();
    refreshSendButton();
    if (filesAdapter != null) {
      filesAdapter.clearAll();
    }
    return true;
  }

  /**
   * Sends one picked picture through onResultChoosePhoto with pickFromAlbum false, then clears the
   * pending photos and emoji map and hides the preview, so the same picture is not offered again.
   */
  private boolean sendSinglePicked(String filePath) {
    if (StringCheckHelper.isEmptyOrNull(filePath)) {
      return false;
    }
    onResultChoosePhoto(PhotoPathUtil.toPathList(filePath), false);
    pendingPhotoPaths.clear();
    fileEmojiMap.clear();
    refreshAttachmentList();
    refreshSendButton();
    if (previewGroup != null) {
      previewGroup.setVisibility(View.GONE);
    }
    pendingPreview = null;
    return true;
  }

  private void preprocessFilesAndSend(MMChatInputFragment.PendingMessage pendingMessage, List<String> paths) {
    Disposable disposable = Observable.fromArray(paths)
        .flatMap(new Function<List<String>, ObservableSource<List<String>>>() {
          @Override
          public ObservableSource<List<String>> apply(List<String> source) throws Exception {
            List<String> result = new ArrayList<>();
            for (String path : source) {
              if (StringCheckHelper.isEmptyOrNull(path)) {
                continue;
              }
              if (path.startsWith("content://")) {
                Uri uri = Uri.parse(path);
                FileInfo fileInfo = ZmMimeTypeUtils.getFileInfo(VideoBoxApplication.getNonNullInstance(), uri);
                if (fileInfo != null) {
                  String destPath = ChatFileUtil.getUniqueFilePath(VideoBoxApplication.getNonNullInstance(),
                      getTempDirectory(), fileInfo.getDisplayName(), fileInfo.getExt());
                  if (FileCopyUtil.copyFileFromUri(VideoBoxApplication.getNonNullInstance(), uri, destPath)) {
                    result.add(destPath);
                    continue;
                  }
                  ZMLog.d(LOG_TAG, "preSendMultipleFileMessage, gif copyFileFromUri failed!");
                }
                continue;
              }
              result.add(path);
            }
            return Observable.fromArray(result);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<String>>() {
          @Override
          public void accept(List<String> result) throws Exception {
            sendAndClearInput(pendingMessage, null, result, null);
          }
        });
    // Adding to the shared disposable set ties the background copy to the fragment's
    // subscriptions, so disposing the set also drops a send that has not finished.
    disposables.add(disposable);
  }

  /**
   * Works like preprocessFilesAndSend, but for images: GIFs are copied unchanged into a temp .gif
   * file, and other images are recompressed with the argument 1048576 into .png when the type is
   * image/png and .jpg otherwise. Entries that fail are logged and skipped.
   */
  private void preprocessImagesAndSend(MMChatInputFragment.PendingMessage pendingMessage, List<String> paths) {
    // Snapshot of the emoji map taken on the calling thread, so later edits to fileEmojiMap while
    // the background work runs do not change what is sent.
    LinkedHashMap<String, PendingFileInfo> emojiMap = new LinkedHashMap<>(fileEmojiMap);
    Disposable disposable = Observable.fromArray(paths)
        .flatMap(new Function<List<String>, ObservableSource<List<String>>>() {
          @Override
          public ObservableSource<List<String>> apply(List<String> source) throws Exception {
            List<String> result = new ArrayList<>();
            for (String path : source) {
              // The list size before this path is handled; comparing it afterwards tells whether
              // this path produced an output file.
              int size = result.size();
              if (StringCheckHelper.isEmptyOrNull(path)) {
                continue;
              }
              String ext = "png";
              if (path.startsWith("content://")) {
                Uri uri = Uri.parse(path);
                String mimeType = ChatFileUtil.getMimeType(VideoBoxApplication.getNonNullInstance(), uri);
                if (!StringCheckHelper.isEmptyOrNull(mimeType) && "image/gif".equals(mimeType)) {
                  String destPath = AppUtil.createTempFile("pic", getTempDirectory(), "gif");
                  if (ChatFileUtil.copyFileFromUri(VideoBoxApplication.getNonNullInstance(), uri, destPath)) {
                    result.add(destPath);
                  } else {
                    ZMLog.d(LOG_TAG, "preprocessImages, gif copyFileFromUri failed!");
                  }
                } else {
                  if (!"image/png".equals(mimeType)) {
                    ext = "jpg";
                  }
                  String destPath = AppUtil.createTempFile("pic", getTempDirectory(), ext);
                  if (ImageCompressUtil.compressImageFromUri(VideoBoxApplication.getNonNullInstance(), uri,
                      destPath, 1048576)) {
                    result.add(destPath);
                  } else {
                    ZMLog.d(LOG_TAG, "preprocessImages, compressImageFromUri failed!");
                  }
                }
              } else {
                String mimeType = ImageCompressUtil.getMimeType(path);
                if ("image/gif".equals(mimeType)) {
                  String destPath = AppUtil.createTempFile("pic", getTempDirectory(), "gif");
                  if (FileCopyUtil.copyFile(path, destPath)) {
                    result.add(destPath);
                  } else {
                    ZMLog.d(LOG_TAG, "preprocessImages, copyFile failed!");
                  }
                } else {
                  if (!"image/png".equals(mimeType)) {
                    ext = "jpg";
                  }
                  String destPath = AppUtil.createTempFile("pic", getTempDirectory(), ext);
                  if (ImageCompressUtil.compressImage(path, destPath, 1048576)) {
                    result.add(destPath);
                  } else {
                    ZMLog.d(LOG_TAG, "preprocessImages, compressImage failed!");
                  }
                }
              }
              // Moves this path's emoji info to its new temp path. For example a source "/a.png"
              // keyed in the map compresses into a new temp file, whose path is then put in the
              // map with the same info; the old key stays in the map.
              if (size != result.size()) {
                emojiMap.put(result.get(size), emojiMap.get(path));
              }
            }
            return Observable.fromArray(result);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<String>>() {
          @Override
          public void accept(List<String> result) throws Exception {
            sendAndClearInput(pendingMessage, result, null, emojiMap);
          }
        });
    disposables.add(disposable);
  }

  /**
   * Routes each chosen item by kind: a content URI with a video/ MIME type goes to
   * preprocessFileUri, other content URIs to handleChosenUri, a plain video path to
   * sendFileByPath, and any other path to handleChosenPath with the album flag. A null or empty
   * list does nothing.
   */
  private void onResultChoosePhoto(List<String> picPaths, boolean pickFromAlbum) {
    ZMLog.d(LOG_TAG, "onResultChoosePhoto() called");
    if (picPaths == null || picPaths.isEmpty()) {
      return;
    }
    String fileUri;
    for (int i = 0, size = picPaths.size(); i < size; i++) {
      fileUri = picPaths.get(i);
      if (fileUri.startsWith("content:")) {
        final Uri uri = Uri.parse(fileUri);
        String mimeType = ChatFileUtil.getMimeType(VideoBoxApplication.getNonNullInstance(), uri);
        if (!StringCheckHelper.isEmptyOrNull(mimeType) && mimeType.startsWith("video/")) {
          preprocessFileUri(uri);
        } else {
          handleChosenUri(uri);
        }
      } else if (ZmMimeTypeUtils.isVideoFile(fileUri)) {
        sendFileByPath(fileUri);
      } else {
        handleChosenPath(fileUri, pickFromAlbum);
      }
    }
  }

  /**
   * Builds the plain-text fallback for a reply, cutting the quoted text after 20 characters. For
   * example origin "Quarterly numbers are ready" and reply "ok" give: Replying to "Quarterly
   * numbers ar..." then a blank line and ok. Either string empty gives null, and sendTextInternal
   * then sets no compatible content.
   */
  private String buildReplyPreview(String origin, String reply) {
    if (!StringCheckHelper.isEmptyOrNull(origin) && !StringCheckHelper.isEmptyOrNull(reply)) {
      return String.format("Replying to \"%1$s\" \n\n %2$s",
          origin.length() > 20 ? origin.substring(0, 20) + "..." : origin, reply);
    }
    return null;
  }

  /**
   * Handles a join event in up to three parts. In a webinar it first queues a current-item
   * refresh. In a breakout room it queues the moderator check and stops. Otherwise it redraws the
   * join notices of guest users in the current session and queues refreshChatAttendee.
   */
  private void onUsersJoin(List<UserEventItem> userAddInfoList) {
    if (ConfChatHelper.isWebinar()) {
      getNonNullEventTaskManagerOrThrowException().push("sinkRefreshWebniarCurrentItem",
          new EventAction("sinkRefreshWebniarCurrentItem") {
            @Override
            public void run(IUIElement iuiElement) {
              if (iuiElement instanceof ZmMeetingChatInputFragment) {
                ((ZmMeetingChatInputFragment) iuiElement).onWebinarUsersJoin();
              } else {
                ErrorReporter.reportError("ConfChatFragment onUsersJoin");
              }
            }
          });
    }
    if (ConfChatHelper.isInBreakoutRoom()) {
      // Copied because the queued action runs later and must see the items as they are now.
      List<UserEventItem> list = new ArrayList<>(userAddInfoList);
      getNonNullEventTaskManagerOrThrowException().pushLater(new EventAction() {
        @Override
        public void run(IUIElement iuiElement) {
          if (iuiElement instanceof ZmMeetingChatInputFragment) {
            ((ZmMeetingChatInputFragment) iuiElement).updateAttendeeForModerator(list);
          } else {
            ErrorReporter.reportError("ConfChatFragment onUsersJoin");
          }
        }
      });
      return;
    }
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger != null) {
      ZoomChatSession session = zoomMessenger.getSessionById(zoomMessenger.getSeesionID());
      if (session != null) {
        // The emptiness test sits in the loop condition, so a null or empty list skips the loop
        // without a separate check.
        for (int i = 0; !ZmCollectionUtils.isEmpty(userAddInfoList) && i < userAddInfoList.size(); i++) {
          CmmUser joinedUser = GuestNameHelper.getUserById(userAddInfoList.get(i).getUserId());
          if (joinedUser != null && GuestNameHelper.isGuestUser(joinedUser)) {
            // The notice message id is derived from the same localized text the join notice uses,
            // passed with 64; an empty id or a message that is not in the session is skipped.
            String messageId = GuestNameHelper.buildMessageId(
                getString(R.string.zm_lbl_pmc_joined_guest_in_meet_chat_356328, joinedUser.getScreenName()), 64);
            if (StringCheckHelper.isEmptyOrNull(messageId)) {
              continue;
            }
            ZoomMessage msgObj = session.getMessageById(messageId);
            if (msgObj == null) {
              continue;
            }
            MMThreadsRecyclerView threadsRecyclerView = getThreadsRecyclerView();
            if (threadsRecyclerView != null) {
              threadsRecyclerView.updateMessage(msgObj);
            }
          }
        }
      }
    }
    getNonNullEventTaskManagerOrThrowException().pushLater(new EventAction() {
      @Override
      public void run(IUIElement iuiElement) {
        if (iuiElement instanceof ZmMeetingChatInputFragment) {
          ((ZmMeetingChatInputFragment) iuiElement).refreshChatAttendee();
        } else {
          ErrorReporter.reportError("ConfChatFragment onUsersJoin");
        }
      }
    });
  }

  /**
   * Applies only in a breakout room with attendee chat privilege 3 and a group receiver with
   * nodeID 0 or 3. The first joined user who is not the current receiver and is a BO moderator
   * becomes the new receiver, then the view is updated and the loop stops.
   */
  private void updateAttendeeForModerator(List<UserEventItem> userAddInfoList) {
    if (chatAttendee != null && ConfChatHelper.isInBreakoutRoom()
        && ZmChatMultiInstHelper.getInstance().getAttendeeChatPriviledge() == 3) {
      if (chatAttendee.nodeID == 0 || chatAttendee.nodeID == 3) {
        ConfUserManager userManager = ConfContextHelper.getInstance().getConfUserManager(1);
        if (userManager == null) {
          return;
        }
        for (UserEventItem userAddInfo : userAddInfoList) {
          if (userManager.isSameUser(1, userAddInfo.getUserId(), 1, chatAttendee.nodeID)) {
            continue;
          }
          CmmUser user = ConfContextHelper.getInstance().getUserList().getUserById(userAddInfo.getUserId());
          if (user == null || !user.isBOModerator()) {
            continue;
          }
          chatAttendee = new ConfChatAttendeeItem(
              user.getScreenName(), null, user.getNodeId(), user.getUserGUID(), -1);
          updateAttendeeView(false);
          return;
        }
      }
    }
  }

  @Override
  protected void showStickerEntry(boolean enabled) {
    // The sticker entry shows only when the caller enables it and canShowStickerEntry also agrees;
    // INVISIBLE rather than GONE keeps its space in the layout.
    inputMask.setVisibility(enabled && canShowStickerEntry() ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public boolean isFileAndTextMessageEnabled() {
    // Third-party storage for this session turns the combined file-and-text mode off; otherwise
    // the messenger's option must equal 1, and a missing messenger also means off.
    if (fileStorageViewModel != null && fileStorageViewModel.isThirdPartyStorageEnabled(sessionId)) {
      return false;
    }
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    return zoomMessenger != null && zoomMessenger.getFileAndTextMsgOption() == 1;
  }

  @Override
  protected void setStickerPanelVisible(boolean visible) {
    // The visible argument is not read; the method only marks the sticker input's panel as ready,
    // which refreshStickerEntry checks.
    if (stickerInput != null) {
      stickerInput.setPanelReady(true);
    }
  }

  /**
   * Drops a receiver the user may no longer address: nodeID 2 when privileged chat is not allowed,
   * and nodeID 3 when the user is neither in GR nor a host, co-host or BO moderator. The null
   * check in between covers the first step clearing it.
   */
  protected void clearInvalidAttendee() {
    if (chatAttendee == null) {
      return;
    }
    if (chatAttendee.nodeID == 2 && !ConfStatusHelper.isPrivilegedChatAllowed()) {
      chatAttendee = null;
    }
    if (chatAttendee == null) {
      return;
    }
    if (chatAttendee.nodeID == 3) {
      boolean inGR = GRMgr.getInstance().isInGR();
      if (!inGR && !ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
        chatAttendee = null;
      }
    }
  }

  /**
   * Prefers the current receiver when that node is a co-host. Otherwise it scans every user: the
   * first host found wins at once, and without a host the last co-host in list order is kept. For
   * example [co-host A, co-host B] gives B, and [co-host A, host H] gives H; no match gives null.
   */
  protected CmmUser getChatTargetUser() {
    CmmUserList userList = UserListHelper.getUserList();
    if (userList == null) {
      return null;
    }
    CmmUser result = null;

    if (chatAttendee != null) {
      CmmUser foundUser = userList.getUserById(chatAttendee.nodeID);
      if (foundUser != null && ConfChatHelper.isCoHostUser(1, chatAttendee.nodeID)) {
        return foundUser;
      }
    }
    int userCount = userList.getUserCount();
    if (userCount > 0) {
      for (int i = 0; i < userCount; i++) {
        CmmUser user = userList.getUserAt(i);
        if (user != null) {
          if (ConfChatHelper.isHostUser(1, user.getNodeId())) {
            result = user;
            break;
          }
          if (ConfChatHelper.isCoHostUser(1, user.getNodeId())) {
            result = user;
          }
        }
      }
    }
    return result;
  }

  /**
   * The waiting-room hint wins over everything. A webinar attendee, or a meeting with private chat
   * off, gets the attendee hint; everyone else gets the panelist hint.
   */
  protected int getSendHintResId() {
    if (ConfChatHelper.isInWaitingRoom()) {
      return R.string.zm_waitingroom_send_hint_289161;
    }
    if (ConfChatHelper.isWebinar() && WebinarHelper.isWebinarAttendee()) {
      return R.string.zm_webinar_txt_attendee_send_hint_11380;
    } else {
      IDefaultConfContext context = ConfContextHelper.getInstance().getConfContext();
      if (context != null && context.isPrivateChatOFF()) {
        return R.string.zm_webinar_txt_attendee_send_hint_11380;
      }
      return R.string.zm_webinar_txt_panelist_send_hint;
    }
  }

  @Override
  protected void saveEditedMessage() {
    // Stops when the parent's chat target cannot be sent to, and also without a context, input,
    // messenger, or a mention-group manager while mention groups are on.
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof ConfThreadsFragment
        && !GuestNameHelper.canSendTo(((ConfThreadsFragment) parentFragment).chatTarget)) {
      return;
    }
    if (getContext() == null || inputText == null) {
      return;
    }
    final ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    final MentionGroupMgr mgr = zoomMessenger.getMentionGroupMgr();
    if (zoomMessenger.isEnableMentionGroups() && mgr == null) {
      return;
    }

    // The input is bound to the base before its command items are read below.
    bindInputText(inputText);
    final ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
    if (sessionById == null) {
      return;
    }
    if (mEditingMessage == null) {
      return;
    }

    // Collects mention spans of kinds 2 and 3. The end position is end minus 1, or minus 2 when
    // the span text ends in a space: a span 5..12 holding "@Alex " gives positionEnd 10. Kind 2
    // becomes type 4 for a mention group and 1 otherwise, kind 3 stays 3, and anything else gets
    // 0.
    final List<ZMsgProtos.AtInfoItem> atInfoItems = new ArrayList<>();
    List<TextCommandHelper.CommandItem> addInfoList = new ArrayList<>();
    addInfoList.addAll(inputText.getCommandItems(2));
    addInfoList.addAll(inputText.getCommandItems(3));
    if (!addInfoList.isEmpty()) {
      for (TextCommandHelper.CommandItem commandItem : addInfoList) {
        ZMsgProtos.AtInfoItem.Builder builder = ZMsgProtos.AtInfoItem.newBuilder();
        String showName = inputText.getText().subSequence(commandItem.getStart(), commandItem.getEnd()).toString();
        boolean endBlank = showName.endsWith(" ");
        builder.setJid(commandItem.getJid());
        builder.setPositionStart(commandItem.getStart());
        builder.setPositionEnd(commandItem.getEnd() - (endBlank ? 2 : 1));

        if (commandItem.getType() == 2) {
          if (zoomMessenger.isEnableMentionGroups()
              && mgr != null
              && mgr.isMentionGroup(commandItem.getJid())) {
            builder.setType(4);
          } else {
            builder.setType(1);
          }
        } else if (commandItem.getType() == 3) {
          builder.setType(3);
        } else {
          builder.setType(0);
        }
        // Only spans whose text still equals their label and that end before 4096 are kept. An
        // everyone mention is rewritten to type 2 with the session's at-all jid and sets hasAtAll.
        if (StringCheckHelper.isSameString(showName, commandItem.getLabel()) && commandItem.getEnd() < 4096) {
          if (StringCheckHelper.isSameString(commandItem.getJid(), "jid_select_everyone")
              || TextUtils.equals(commandItem.getJid(), UrlHelper.getAtAllJid(sessionId))) {
            hasAtAll = true;
            builder.setType(2);
            builder.setJid(UrlHelper.getAtAllJid(sessionId));
          }
          atInfoItems.add(builder.build());
        }
      }
    }
    // Emoji style items are collected over the whole input length and sent with the edit.
    final int len = inputText.getText().length();
    final ArrayList<ZMsgProtos.FontStyleItem> customFontList = new ArrayList<>();
    FontStyleHelper.collectEmojiStyles(inputText.getText(), customFontList, len);

    // Styles of a type-17 message are carried over as zero-width items placed after the text and
    // the emoji items. With a length of 10 and 2 emoji items the first carried item sits at 12 and
    // the next at 13. Items with no type, with type 1073741824, below 1048576, or at or above
    // 549755813888 are left out.
    int startPos = customFontList.size() + len;
    final ArrayList<ZMsgProtos.FontStyleItem> userStyleObjects = new ArrayList<>();
    if (mEditingMessage.getMessageType() == 17) {
      long version = zoomMessenger.getFontStyleVersion();
      ZMsgProtos.FontStyle fontStyle = mEditingMessage.getFontStyte();
      if (fontStyle != null && fontStyle.getItemList() != null) {
        for (ZMsgProtos.FontStyleItem item : fontStyle.getItemList()) {
          if (!item.hasType()) {
            continue;
          }
          long localType = item.getType();
          if (1073741824L == localType || localType < 1048576L || localType >= 549755813888L) {
            continue;
          }
          userStyleObjects.add(ZMsgProtos.FontStyleItem.newBuilder(item).setStartpos(startPos).setEndpos(startPos)
              .setVersion(version).build());
          startPos++;
        }
      }
    }

    // A true result means a DLP policy matched the edited text. Action 1 sends the edit and
    // reports it, action 2 asks first and reports either send or cancel, action 3 shows the block
    // dialog, and other actions do nothing.
    final IMProtos.DlpPolicyCheckResult dlpPolicyCheckResult =
        DlpPolicyHelper.checkPolicy(inputText.getText() == null ? "" : inputText.getText().toString());
    if (dlpPolicyCheckResult != null && dlpPolicyCheckResult.getResult()) {
      IMProtos.DlpPolicy policy = dlpPolicyCheckResult.getPolicy();
      if (policy != null) {
        int actionType = policy.getActionType();
        final IMProtos.DlpPolicyEvent.Builder event = DlpPolicyHelper.createPolicyEvent(getContext(),
            policy.getPolicyID(), dlpPolicyCheckResult.getContent(), dlpPolicyCheckResult.getKeyword(), sessionId,
            isGroup);
        if (event != null) {
          switch (actionType) {
            case 1:
              event.setUserActionType(1);
              if (sessionById.editMessageByXMPPGuid(inputText.getText(), mEditMessageGuid, sessionId, mIsEditE2E, false,
                  getString(R.string.zm_msg_e2e_fake_message), atInfoItems, hasAtAll,
                  userStyleObjects, customFontList)) {
                DlpPolicyHelper.reportMessageSent(event, mEditMessageGuid);
                sendButton.setEnabled(false);
                attachButton.setEnabled(false);
              }
              break;
            case 2:
              if (getActivity() instanceof ZMActivity) {
                DlpPolicyHelper.showPromptDialog((ZMActivity) getActivity(), policy.getPolicyName(),
                    (dialog, which) -> {
                      event.setUserActionType(2);
                      // send message
                      EditText editText = inputText;
                      if (editText != null) {
                        if (sessionById.editMessageByXMPPGuid(editText.getText(), mEditMessageGuid, sessionId,
                            mIsEditE2E, false, getString(R.string.zm_msg_e2e_fake_message), atInfoItems, hasAtAll,
                            userStyleObjects, customFontList)) {
                          DlpPolicyHelper.reportMessageSent(event, mEditMessageGuid);
                          sendButton.setEnabled(false);
                          attachButton.setEnabled(false);
                        }
                      }
                    }, (dialog, which) -> {
                      // cancel send message
                      DlpPolicyHelper.reportCancel(event);
                    });
              }
              break;
            case 3:
              if (getActivity() instanceof ZMActivity) {
                DlpPolicyHelper.showBlockDialog((ZMActivity) getActivity(), event, policy.getPolicyName());
              }
              break;
            default:
              break;
          }
        }
      }
    } else {
      // send message
      boolean hasPreviewCard = mEditingMessage != null && mEditingMessage.getAppPreviewCardCount() > 0;
      if (sessionById.editMessageByXMPPGuid(
          inputText.getText(), mEditMessageGuid, sessionId, mIsEditE2E, false,
          getString(R.string.zm_msg_e2e_fake_message), atInfoItems, hasAtAll,
          userStyleObjects, customFontList, hasPreviewCard)) {
        sendButton.setEnabled(false);
        attachButton.setEnabled(false);
        mIsEditing = false;
        inputText.setText("");
        updateInputHeight(0);
      }
    }

    // Every path that gets past the early returns ends by hiding the keyboard, whatever the DLP
    // outcome was.
    if (getActivity() != null) {
      KeyboardUtil.hideSoftKeyboard(getActivity(), inputText);
    }
  }

  /**
   * Linear scan that stops at the first privileged user; without a user list the answer is false.
   */
  protected boolean hasAnyPrivilegedUser() {
    CmmUserList userList = UserListHelper.getUserList();
    if (userList == null) {
      return false;
    }
    int userCount = userList.getUserCount();
    if (userCount > 0) {
      for (int i = 0; i < userCount; i++) {
        CmmUser user = userList.getUserAt(i);
        if (user != null && ConfChatHelper.isPrivilegedUser(1, user.getNodeId())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Falls back to the everyone item with node id 0 and no guid when getChatTargetUser finds no
   * host or co-host.
   */
  protected void resetChatAttendee() {
    CmmUser targetUser = getChatTargetUser();
    if (targetUser != null) {
      chatAttendee =
          new ConfChatAttendeeItem(targetUser.getScreenName(), null, targetUser.getNodeId(), targetUser.getUserGUID(), -1);
    } else {
      chatAttendee = new ConfChatAttendeeItem(getString(GuestNameHelper.getEveryoneLabelRes()), null, 0, null, -1);
    }
  }

  @Override
  protected void onClickBtnSendFile() {
    if (!canSendFile()) {
      return;
    }
    if (!checkInputState(true)) {
      return;
    }
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    if (getActivity() == null) {
      return;
    }
    if (!(getActivity() instanceof ZMActivity)) {
      ErrorReporter.reportException(new ClassCastException(
          LogMessageBuilder.create("ZmMeetingChatInputFragment-> onClickBtnSendFile: ").append(getActivity())
              .toString()));
      return;
    }
    ZMActivity zmActivity = (ZMActivity) getActivity();

    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null) {
      return;
    }

    List<MMChatInputFragment.FileChooseItem> chooseItemList = new ArrayList<>();
    chooseItemList.add(
        new MMChatInputFragment.FileChooseItem(getString(R.string.zm_btn_share_all_file), 0, 0));
    IMProtos.FileIntegrations integrations = zoomMessenger.getListForFileIntegrationShare();
    if (integrations != null && integrations.getDataCount() > 0
        && MMChatInputFragment.canShareFileIntegration(zmActivity)) {
      for (IMProtos.FileIntegrationData data : integrations.getDataList()) {
        if (data.getType() == 1) {
          continue;
        }
        MMChatInputFragment.FileChooseItem chooseItem = buildFileChooseItem(data.getType());
        if (chooseItem == null) {
          continue;
        }
        chooseItemList.add(chooseItem);
      }
    }
    Collections.sort(chooseItemList, new MMChatInputFragment.FileChooseItemComparator());
    ContextMenuAdapter<MMChatInputFragment.FileChooseItem> adapter = new ContextMenuAdapter<>(zmActivity);
    adapter.addAll(chooseItemList);
    IMainService iMainService = ModuleServiceManager.getInstance().getService(IMainService.class);
    if (iMainService != null) {
      new ContextMenuBuilder.Builder(zmActivity)
          .setTitleView(iMainService.createListViewDialogTitleView(zmActivity, null,
              getString(R.string.zm_lbl_content_send_a_file_256640)))
          .setAdapter(adapter, new ContextMenuClickListener() {
            @Override
            public void onContextMenuClick(View v, int idx) {
              MMChatInputFragment.FileChooseItem item = adapter.getItem(idx);
              if (item == null) {
                return;
              }
              onFileChooseItemSelected(item);
            }
          }).build().show(fragmentManager);
    }
  }

  @Override
  protected void onClickBtnSendPhoto() {
    if (!canSendFile()) {
      return;
    }
    if (!checkInputState(true)) {
      return;
    }
    // Opens the picker only when the storage permission check with request code 7001 passes on
    // this call.
    if (PermissionHelper.checkStoragePermission(this, 7001)) {
      openImagePicker();
    }
  }

  @Override
  public void showKeyboard() {
    boolean canType = !ConfStatusHelper.isChatDisabled();
    boolean attendeeChatOn = !ConfStatusHelper.isAttendeeChatDisabled();
    canType = canType && attendeeChatOn;
    IDefaultConfStatus confStatus = ConfContextHelper.getInstance().getConfStatus();
    if (confStatus != null && confStatus.getAttendeeChatPriviledge() == 4 && !ZmChatMultiInstHelper.getInstance()
        .isHostCoHostBOModerator()) {
      canType = false;
    }
    if (canType) {
      KeyboardUtil.showSoftKeyboard(getActivity(), inputText);
    }
  }

  /**
   * Names the current receiver in a centred long toast, using an empty name when there is no
   * receiver.
   */
  protected void showNoPermissionTip() {
    String attendeeName = "";
    if (chatAttendee != null) {
      attendeeName = chatAttendee.name;
    }
    if (getContext() != null) {
      ToastUtils.showToastWithGravity(getString(R.string.zm_webinar_msg_no_permisson_11380, attendeeName),
          Toast.LENGTH_LONG, Gravity.CENTER);
    }
  }

  @Override
  public void refreshChatAvailability() {
    if (ConfContextHelper.getInstance().getConfInst().isAllowAttendeeOrWaitingRoomerChat()) {
      pageIndex = 0;
      refreshAttachments(0, false);
    }
    refreshInputState();
  }

  @Override
  protected void initInputHint() {
    if (inputText == null) {
      return;
    }
    inputText.setHint(getSendHintResId());
  }

  @Override
  public void updateInputHint() {
    boolean canType = !ConfStatusHelper.isChatDisabled();
    boolean attendeeChatOn = !ConfStatusHelper.isAttendeeChatDisabled();
    canType = canType && attendeeChatOn;
    IDefaultConfStatus confStatus = ConfContextHelper.getInstance().getConfStatus();
    if (confStatus != null && confStatus.getAttendeeChatPriviledge() == 4 && !ZmChatMultiInstHelper.getInstance()
        .isHostCoHostBOModerator()) {
      canType = false;
    }
    if (canType) {
      needsKeyboardUpdate = true;
    }
  }

  @Override
  void onPhotosSelected(List<String> picPaths, boolean pickFromAlbum) {
    onResultChoosePhoto(picPaths, pickFromAlbum);
  }

  @Override
  protected boolean canShowStickerEntry() {
    CmmUser myself = ConfContextHelper.getInstance().getUserList().getMyself();
    if (myself != null && myself.inSilentMode() && silentModeBlocks) {
      return false;
    }
    return !isCompactMode();
  }

  @Override
  protected boolean isInputDisabled() {
    CmmUser myself = ConfContextHelper.getInstance().getUserList().getMyself();
    if (myself != null && myself.inSilentMode() && silentModeBlocks) {
      return true;
    }
    return !canChat() && isReplyMode;
  }

  /**
   * Turns a message's sender into a receiver item. Messenger messages map fromJid to a meeting
   * user id, and other messages use confUserId. The sender is searched among current users first,
   * then among left users, where the last match wins; no id, list or match gives null.
   */
  protected ConfChatAttendeeItem buildAttendeeFromMessage(MMMessageItem chatMessage) {
    if (chatMessage == null) {
      return null;
    }
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return null;
    }
    String attendeeName;
    long attendeeId;
    String guid;
    if (chatMessage.isFromMessenger()) {
      CmmUserList userList = ZmChatMultiInstHelper.getInstance().getUserList();
      String senderId = zoomMessenger.getZoomMeetUserId(chatMessage.fromJid);
      if (StringCheckHelper.isEmptyOrNull(senderId)) {
        return null;
      }
      if (userList == null) {
        return null;
      }
      CmmUser sender = userList.getUserByUserId(senderId);
      if (sender == null) {
        List<CmmUser> leftUsers = userList.getLeftUsers();
        if (leftUsers != null) {
          for (CmmUser leftUser : leftUsers) {
            if (StringCheckHelper.isSameString(leftUser.getConfUserID(), senderId)) {
              sender = leftUser;
            }
          }
        }
      }
      if (sender == null) {
        return null;
      }
      attendeeName = sender.getScreenName();
      attendeeId = sender.getNodeId();
      guid = sender.getUserGUID();
      // For messenger messages, meet chat types 0, 1 and 7 replace the name and node id with the
      // everyone, hosts-and-panelists and GR-everyone items, 0, 1 and 3; the guid stays the
      // sender's.
      switch (chatMessage.meetChatType) {
        case 0:
          attendeeName = getString(GuestNameHelper.getEveryoneLabelRes());
          attendeeId = 0;
          break;
        case 1:
          attendeeName = getString(R.string.zm_webinar_txt_hosts_and_panelists_245295);
          attendeeId = 1;
          break;
        case 7:
          attendeeName = getString(R.string.zm_mi_everyone_chat_gr_267913);
          attendeeId = 3;
          break;
        default:
          break;
      }
    } else {
      CmmUserList userList = ZmChatMultiInstHelper.getInstance().getUserList();
      String senderId = chatMessage.confUserId;
      if (StringCheckHelper.isEmptyOrNull(senderId)) {
        return null;
      }
      if (userList == null) {
        return null;
      }
      CmmUser sender = userList.getUserByUserId(senderId);
      if (sender == null) {
        List<CmmUser> leftUsers = userList.getLeftUsers();
        if (leftUsers != null) {
          for (CmmUser leftUser : leftUsers) {
            if (StringCheckHelper.isSameString(leftUser.getConfUserID(), senderId)) {
              sender = leftUser;
            }
          }
        }
      }
      if (sender == null) {
        return null;
      }
      attendeeName = sender.getScreenName();
      attendeeId = sender.getNodeId();
      guid = sender.getUserGUID();
    }
    return new ConfChatAttendeeItem(attendeeName, null, attendeeId, guid, -1);
  }

  @Override
  protected void onUpdateHintText() {
    if (inputText == null) {
      return;
    }
    inputText.setHint(getSendHintResId());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    fileStorageViewModel = mFileStorageViewModel;
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }
    sessionId = bundle.getString("sessionId");
    isAnnouncement = bundle.getBoolean("isAnnounceMent");
    if (TextUtils.isEmpty(sessionId)) {
      return;
    }
    String threadId = bundle.getString("threadId");
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
    if (session == null) {
      return;
    }
    // A threadId that resolves to a message switches the panel to reply mode; a thread reply of
    // meet chat type 3 also targets the sender of the root message.
    if (!TextUtils.isEmpty(threadId)) {
      ZoomBuddy myself = zoomMessenger.getMyself();
      if (myself == null) {
        return;
      }
      ZoomMessage threadMsg = session.getMessageById(threadId);
      if (threadMsg != null) {
        boolean isFromMe = TextUtils.equals(threadMsg.getSenderID(), myself.getJid());
        MMMessageItem item = MMMessageItem.initWithZoomMessage(
            threadMsg,
            sessionId,
            zoomMessenger,
            isGroup,
            isFromMe,
            getContext(),
            buddyMetaInfo,
            null);
        replyItem = item;
        if (item != null) {
          isReplyMode = true;
          if (item.meetChatType == 3) {
            chatAttendee = buildAttendeeFromMessage(item);
            refreshChatAttendee();
          }
        }
      }
    }
    // setupSession must run before anything reads isGroup, isE2EChat, myNote or buddyMetaInfo. A
    // cached hot giphy list fills the sticker input directly; otherwise the messenger is asked for
    // it.
    setupSession(sessionId, session.isGroup(), ChatSessionHelper.getSessionInfo(sessionId));
    List<String> hotGiphyList = zoomMessenger.checkIfNeedUpdateHotGiphyInfo();
    if (hotGiphyList != null && !hotGiphyList.isEmpty()) {
      if (stickerInput != null) {
        stickerInput.setHotGiphyData(0, "", hotGiphyList, "", sessionId);
      }
    } else {
      zoomMessenger.getHotGiphyInfo(sessionId, 8);
    }
    // The input controller, the draft, stickers and focus come next, then the chat state;
    // onConfContextReady is the last step and runs only when a conference context exists.
    mInputController.bind(getTempDirectory(), mInputCallback);
    loadDraft();
    initStickers();
    if (isReplyMode && inputText != null) {
      inputText.requestFocus();
    }

    initChatState();

    IDefaultConfContext context = ConfContextHelper.getInstance().getConfContext();
    if (context == null) {
      return;
    }
    onConfContextReady(context);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_SELECT_BUDDY && resultCode == Activity.RESULT_OK && data != null) {
      ConfChatAttendeeItem item =
          (ConfChatAttendeeItem) data.getSerializableExtra("EXTRA_WEBINAR_BUDDY");
      if (item != null) {
        chatAttendee = item;
        disabledAlertPanel.setVisibility(View.GONE);
      }
      updateAttendeeView(false);
    }
  }

  @Override
  public void onDestroyView() {
    if (uiCommandHandler != null) {
      UiCommandRegistry.removeListener(this, ZmUISessionType.Dialog, uiCommandHandler, UI_COMMAND_TYPES, true);
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshInputState();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (uiCommandHandler == null) {
      uiCommandHandler = new ChatUiCommandHandler(this);
    } else {
      uiCommandHandler.setTarget(this);
    }
    UiCommandRegistry.addListener(this, ZmUISessionType.Dialog, uiCommandHandler, UI_COMMAND_TYPES);
  }

  @Override
  public void onActionLinkClick(String viewId, String cmd) {
    MessageActionType type = MessageActionType.parseType(cmd);
    if (type == null) {
      return;
    }
    Map<String, String> params = ActionParamUtil.parseParams(cmd);

    switch (type) {
      case SENDHTTPMSG:
        if (!isHttpMsgPending && params != null) {
          isHttpMsgPending = true;
          new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
              isHttpMsgPending = false;
            }
          }, 1000L);
          ActionParamUtil.handleHttpMessage(params);
        }
        break;
      // Type "1" sends the text as a plain message. A missing or empty type, or "2", sends it as a
      // slash command, and any other type is ignored; viewId is passed where sendText takes the
      // jid.
      case SENDMSG:
        if (params != null && params.containsKey("message")) {
          String messageType = params.get("type");
          if (!TextUtils.isEmpty(messageType) && !"2".equals(messageType)) {
            if (!TextUtils.isEmpty(messageType) && "1".equals(messageType)) {
              sendText(params.get("message"), viewId, CommandEditText.SendMsgType.MESSAGE);
            }
            break;
          }
          sendText(params.get("message"), viewId, CommandEditText.SendMsgType.SLASH_COMMAND);
        }
        break;
      // Type "1" copies the text into the input with the cursor at the end. A missing or empty
      // type, or "2", splits the message on spaces. For "bot1 help" the text is set and
      // insertCommand gets "bot1" as jid and "help" as the next argument.
      case COPYMSG:
        if (params != null && params.containsKey("type")) {
          String messageType = params.get("type");
          if (!TextUtils.isEmpty(messageType) && !"2".equals(messageType)) {
            if (!TextUtils.isEmpty(messageType) && "1".equals(messageType)) {
              if (inputText != null) {
                ignoreTextChange = true;
                inputText.setText(params.get("message"));
                inputText.setSelection(inputText.getText().length());
              }
            }
            break;
          }
          String message = params.get("message");
          if (!TextUtils.isEmpty(message)) {
            String[] items = message.split(" ");
            if (items.length > 0 && inputText != null) {
              inputText.setText(message);
              String jid = items[0];
              inputText.insertCommand(1, jid, items.length > 1 ? items[1] : "", viewId, 0);
              inputText.setSelection(inputText.getText().length());
            }
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void refreshStickerEntry() {
    if (!isCompactMode() && canShowStickerEntry()) {
      if (stickerInput != null && stickerInput.isPanelReady()) {
        inputMask.setVisibility(View.VISIBLE);
      } else {
        inputMask.setVisibility(View.INVISIBLE);
      }
      return;
    }
    inputMask.setVisibility(View.INVISIBLE);
  }

  /**
   * Mirrors the guest part of onUsersJoin for leaving users: each left guest's leave notice is
   * found in the current session by its derived id and redrawn.
   */
  protected void onUsersLeft(List<UserEventItem> userList) {
    CmmUserList cmmUserList = UserListHelper.getUserList();
    if (cmmUserList == null) {
      return;
    }
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    ZoomChatSession session = zoomMessenger.getSessionById(zoomMessenger.getSeesionID());
    if (session == null) {
      return;
    }
    for (int i = 0; i < userList.size(); i++) {
      CmmUser removeUser = cmmUserList.getLeftUserById(userList.get(i).getUserId());
      if (removeUser != null && GuestNameHelper.isGuestUser(removeUser)) {
        String messageId = GuestNameHelper.buildMessageId(
            getString(R.string.zm_meeting_txt_pmc_guest_left_356334, removeUser.getScreenName()), 64);
        if (StringCheckHelper.isEmptyOrNull(messageId)) {
          continue;
        }
        ZoomMessage msgObj = session.getMessageById(messageId);
        if (msgObj == null) {
          continue;
        }
        MMThreadsRecyclerView threadsRecyclerView = getThreadsRecyclerView();
        if (threadsRecyclerView != null) {
          threadsRecyclerView.updateMessage(msgObj);
        }
      }
    }
  }

  @Override
  public boolean canChat() {
    if (!ZoomMessengerHelper.isIMEnabled()) {
      if (buddyMetaInfo == null || !buddyMetaInfo.isZoomRoomContact()) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void updateHintWithName() {
    if (inputText == null) {
      return;
    }
    inputText.setHint(getSendHintResId());
  }

  @Override
  public void sendImage(String filePath, boolean isOrig) {
    if (!canSendMessage()) {
      return;
    }
    if (getContext() == null) {
      return;
    }
    ZMLog.d(LOG_TAG, "sendImage, filePath=%s", filePath);
    if (StringCheckHelper.isEmptyOrNull(filePath)) {
      ZMLog.e(LOG_TAG, "sendImage, failed");
      return;
    }
    ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    String mime = ImageCompressUtil.getMimeType(filePath);
    File originFile = new File(filePath);
    if (originFile.exists() && originFile.isFile()) {
      if ("image/gif".equals(mime) && originFile.length() > 8388608L) {
        ZmAlertHelper.showAlertDialog(getActivity(), null,
            getString(R.string.zm_msg_img_too_large));
        return;
      }

      String extension = ChatFileUtil.getFileExtension(originFile.getName());
      String extensionToCheck = "";
      if (extension != null) {
        extensionToCheck = extension;
      }
      String toJID = "";
      if (!isGroup && buddyMetaInfo != null) {
        toJID = buddyMetaInfo.getJid();
      }
      if (!FileSendPermissionChecker.checkFileExtension(getActivity(), extensionToCheck, toJID)) {
        return;
      }
      if (isGroup || buddyMetaInfo == null || !buddyMetaInfo.isExternalUser()) {
        if (!FileCancelHelper.isWithinSizeLimit(originFile.length())) {
          FileSendPermissionChecker.showFileSizeTip(getActivity());
          return;
        }
      } else {
        if (!FileCancelHelper.isWithinExternalSizeLimit(originFile.length())) {
          FileSendPermissionChecker.showExternalFileSizeTip(getActivity());
          return;
        }
      }
    }
    // A named receiver found in the list becomes a direct message of type 3 to their meeting jid,
    // nodeID 1 gives type 1, and anything else gives 0. A named receiver not found leaves the type
    // unset, and this path chooses no silent-mode or nodeID 2 type.
    SendMessageParamBean message = new SendMessageParamBean();
    message.setUseeMeetChat(true);
    if (chatAttendee != null && !TextUtils.isEmpty(chatAttendee.guid)) {
      CmmUserList userList = UserListHelper.getUserList();
      if (userList != null && chatAttendee.guid != null) {
        CmmUser user = userList.getUserByGuid(chatAttendee.guid);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (messenger != null && user != null) {
          message.setDirectMsgRecvJid(messenger.getZoomMeetUserJid(user.getConfUserID()));
          message.setChatMsgType(3);
        }
      }
    } else if (chatAttendee != null && chatAttendee.nodeID == 1) {
      message.setChatMsgType(1);
    } else {
      // common case
      message.setChatMsgType(0);
    }
    message.setMsgSubType(replyItem == null ? 1 : 2);
    message.setE2E(isE2EChat);
    message.setSessionID(sessionId);
    message.setFile(filePath);
    message.setE2EMessageFakeBody(getString(R.string.zm_msg_e2e_fake_message));
    if (replyItem != null) {
      ZMsgProtos.CommentInfo.Builder builder = ZMsgProtos.CommentInfo.newBuilder();
      builder.setThrId(replyItem.messageXMPPId);
      builder.setThrTime(replyItem.serverSideTime);
      builder.setThrOwnerJid(replyItem.fromJid);
      message.setCommentInfo(builder.build());
    }
    message.setMyNote(myNote);
    // The message type follows the MIME type: image/gif gives 6, image/png 5, and any other image
    // 1.
    if ("image/gif".equals(mime)) {
      message.setMsgType(6);
    } else if ("image/png".equals(mime)) {
      message.setMsgType(5);
    } else {
      message.setMsgType(1);
    }
    // With third-party storage and a non-original image, the image is shared as integration info
    // of type 15 with a placeholder body. When the storage root is not cached yet, it is requested
    // and the image is not sent on this call. Storage type 2 maps to share type 5, anything else
    // to 4.
    if (!isOrig && fileStorageViewModel != null && fileStorageViewModel.isThirdPartyStorageEnabled(sessionId)) {
      EmbeddedFileIntegrationMgr fileIntegrationMgr = ZoomMessengerHelper.getEmbeddedFileIntegrationMgr();
      if (fileIntegrationMgr == null || StringCheckHelper.isEmptyOrNull(sessionId)) {
        return;
      }
      if (fileIntegrationMgr.getRootNodeInfoFromCache(sessionId) == null) {
        fileIntegrationMgr.getRootNodeInfo(sessionId);
        return;
      }
      final ZoomBuddy myself = zoomMessenger.getMyself();
      if (myself == null) {
        return;
      }
      String senderName = ZoomBuddyNameHelper.getBuddyDisplayName(myself, null);
      String share = getString(R.string.zm_msg_share_file_unsupported_68764, senderName, getMsgTypeLabel(5),
          getString(R.string.zm_app_name));
      int fileStorageType = zoomMessenger.groupFileStorageType(sessionId) != 2 ? 4 : 5;
      message.setBody(share);
      ZMsgProtos.FileIntegrationShareInfo fileIntegrationShareInfo = ZMsgProtos.FileIntegrationShareInfo.newBuilder()
          .setThirdFileStorage(true)
          .setType(fileStorageType)
          .setFileSize((int) originFile.length())
          .setFileName(originFile.getName())
          .build();
      message.setMsgType(15);
      message.setFileIntegrationInfo(fileIntegrationShareInfo);
    }
    // An empty message id counts as failure; on success the listener is told before
    // onSendResult(true).
    String msgId = zoomMessenger.sendMessage(message, true);
    ZMLog.i(LOG_TAG, "sendImage, sendPicture msgId=%s", msgId);
    if (!StringCheckHelper.isEmptyOrNull(msgId)) {
      ChatSessionListener listener = this.chatListener;
      if (listener != null) {
        listener.onMessageSent(sessionId, msgId);
      }
      onSendResult(true);
    } else {
      onSendResult(false);
    }
  }

  /**
   * More than 9 pictures are refused with a tip dialog; otherwise a copy of the list is compressed
   * in the background and sent with the pending message.
   */
  private boolean sendPickedPictures(MMChatInputFragment.PendingMessage pendingMessage, List<String> pickList) {
    if (ZmCollectionUtils.isEmpty(pickList)) {
      return false;
    }
    if (pickList.size() > 9) {
      ZmTipDialogFragment.newInstance(getString(R.string.zm_picker_over_max_count_tips, 9))
          .show(getFragmentManager(), ZmTipDialogFragment.class.getName());
      return false;
    }
    preprocessImagesAndSend(pendingMessage, new ArrayList<>(pickList));
    return true;
  }

  @Override
  public boolean sendInput(CommandEditText commandEditText, List<String> imagePaths,
      List<String> pendingFiles,
      List<ZMsgProtos.ChatAppMessagePreviewV2> pendingPreviews) {
    if (commandEditText == null) {
      return false;
    }
    CommandEditText.SendMsgType type =
        commandEditText.getSendMsgType(sessionId, !ignoreTextChange);
    List<TextCommandHelper.CommandItem> list = commandEditText.getCommandItems(1);
    String buddy = !list.isEmpty() ? list.get(0).getJid() : "";
    MMChatInputFragment.PendingMessage pendingMessage =
        new MMChatInputFragment.PendingMessage(commandEditText.getText(), buddy, type);
    boolean contentBlank = StringCheckHelper.isEmptyOrNull(
        StringCheckHelper.safeTrim(commandEditText.getText().toString()));
    boolean isAnnouncementSession = UrlHelper.isAnnouncementSession(sessionId);
    // Combined mode, outside announcement sessions: nothing to send returns true. One photo with
    // blank text goes alone, then one file with blank text; a photo takes precedence. Anything
    // else is validated item by item and sent as a single message.
    if (isFileAndTextMessageEnabled() && !isAnnouncementSession) {
      prepareImagesForSend(imagePaths, contentBlank);
      boolean isSinglePhoto = imagePaths.size() == 1 && contentBlank;
      boolean isSingleFile = pendingFiles.size() == 1 && contentBlank;
      if (ZmCollectionUtils.isEmpty(pendingFiles)
          && contentBlank
          && ZmCollectionUtils.isEmpty(imagePaths)) {
        return true;
      }
      if (isSinglePhoto) {
        return sendSinglePicked(imagePaths.get(0));
      } else if (isSingleFile) {
        return sendFileMessage(pendingFiles.get(0));
      } else {
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
          return false;
        }
        // Each image is checked for sendability and size, or each file when there are no images;
        // the first failure shows its tip and aborts the whole send.
        if (!ZmCollectionUtils.isEmpty(imagePaths)) {
          for (String path : imagePaths) {
            if (!FileSendPermissionChecker.checkFileSendable(getActivity(), sessionId, path, false)) {
              return false;
            }
            if (!isGroup) {
              ZoomBuddy buddyObj = zoomMessenger.getBuddyWithJID(sessionId);
              if (buddyObj != null && buddyObj.isExternalContact()
                  && !FileCancelHelper.isWithinExternalSizeLimit(path)) {
                FileSendPermissionChecker.showExternalFileSizeTip(getActivity());
                return false;
              }
            }
            if (!FileCancelHelper.isWithinSizeLimit(path)) {
              FileSendPermissionChecker.showFileSizeTip(getActivity());
              return false;
            }
          }
        } else if (!ZmCollectionUtils.isEmpty(pendingFiles)) {
          for (String path : pendingFiles) {
            if (!FileSendPermissionChecker.checkFileSendable(getActivity(), sessionId, path, false)) {
              return false;
            }
            if (!isGroup) {
              ZoomBuddy buddyObj = zoomMessenger.getBuddyWithJID(sessionId);
              if (buddyObj != null && buddyObj.isExternalContact()
                  && !FileCancelHelper.isWithinExternalSizeLimit(path)) {
                FileSendPermissionChecker.showExternalFileSizeTip(getActivity());
                return false;
              }
            }
            if (!FileCancelHelper.isWithinSizeLimit(path)) {
              FileSendPermissionChecker.showFileSizeTip(getActivity());
              return false;
            }
          }
        }
        // The first image path decides for all of them: a content path sends the images by copy
        // through sendFileList, and any other path sends them through compression.
        boolean sent;
        if (!ZmCollectionUtils.isEmpty(imagePaths)) {
          if (UrlHelper.isContentPath(imagePaths.get(0))) {
            sent = sendFileList(pendingMessage, imagePaths);
          } else {
            sent = sendPickedPictures(pendingMessage, imagePaths);
          }
        } else if (!ZmCollectionUtils.isEmpty(pendingFiles)) {
          sent = sendFileList(pendingMessage, pendingFiles);
        } else {
          sent = sendAndClearInput(pendingMessage, null, null, null);
        }
        return sent;
      }
    }
    // Outside combined mode an announcement session warns that parts go out separately. For
    // example one image plus the text "hi" triggers the notice, and so does more than one image or
    // a file with text.
    boolean showSeparateSendDialog = false;
    if (isFileAndTextMessageEnabled() && isAnnouncementSession && (imagePaths.size() > 1
        || !contentBlank && imagePaths.size() > 0
        || pendingFiles.size() > 0 && !contentBlank)) {
      showSeparateSendDialog = true;
    }
    // Up to 9 images are handed to onPhotosSelected as separate sends. With blank text the input
    // is reset and the method returns here; otherwise the text follows below.
    if (imagePaths.size() > 0) {
      // send image
      if (imagePaths.size() > 9) {
        ZmTipDialogFragment.newInstance(getString(R.string.zm_picker_over_max_count_tips, 9))
            .show(getFragmentManager(), ZmTipDialogFragment.class.getName());
        return false;
      }
      prepareImagesForSend(imagePaths, contentBlank);
      onPhotosSelected(imagePaths, true);
      if (contentBlank) {
        resetInput();
        commandEditText.setText("");
        if (showSeparateSendDialog) {
          showSentSeparatelyDialog();
        }
        return true;
      }

    } else if (pendingFiles.size() > 0) {
      boolean sendResult = sendFileMessage(pendingFiles.get(0));
      if (contentBlank) {
        return sendResult;
      }
    }
    boolean sendResult = sendAndClearInput(pendingMessage, null, null, null);
    if (sendResult && showSeparateSendDialog) {
      showSentSeparatelyDialog();
    }
    return sendResult;
  }

  @Override
  protected void onChildViewClick(View v) {
    int id = v.getId();
    if (id == R.id.panelLegelNotice) {
      showLegalNotice();
    } else if (id == R.id.chatBuddyPanel || id == R.id.txtCurrentItem) {
      ChatNavigationHelper.showSelectBuddy(this, ZmContextGroupSessionType.CONF_NORMAL, REQUEST_SELECT_BUDDY);
    }
  }

  @Override
  public void onDraftLoaded(String draftSessionId, String threadId, Object draft) {
    if (!(draft instanceof TextCommandHelper.DraftBean)) {
      return;
    }
    TextCommandHelper.DraftBean db = (TextCommandHelper.DraftBean) draft;
    if (!StringCheckHelper.isSameString(sessionId, draftSessionId)) {
      return;
    }
    if (replyItem != null && !StringCheckHelper.isSameString(replyItem.threadId, threadId)) {
      return;
    }
    if (ZmCollectionUtils.isEmpty(db.getFontStyle())) {
      return;
    }
    HashSet<MMChatInputFragment.AttachmentItem> restoreItemList = new HashSet<>();
    ArrayList<String> tempPics = new ArrayList<>();
    ArrayList<String> tempFiles = new ArrayList<>();
    if (db.getSelfEmojiLinkedHashMap().size() > 0) {
      fileEmojiMap.putAll(db.getSelfEmojiLinkedHashMap());
    }
    // Types 1048576, 8388608 and 16777216 are classified with getFileType(path, true), and
    // 33554432 with false. Category 1 becomes a picture for the first group; for 33554432 it is a
    // picture only when the draft came from the album with a content path, otherwise a file. Other
    // categories become attachment items.
    for (ZMsgProtos.FontStyleItem styleItem : db.getFontStyle()) {
      if (styleItem.getType() == 1048576L || styleItem.getType() == 8388608L
          || styleItem.getType() == 16777216L) {
        int categoryType = getFileType(styleItem.getFilePath(), true);
        if (categoryType == 1) {
          tempPics.add(styleItem.getFilePath());
        } else {
          restoreItemList.add(new MMChatInputFragment.AttachmentItem(categoryType, styleItem.getFilePath()));
        }
      } else if (styleItem.getType() == 33554432L) {
        int categoryType = getFileType(styleItem.getFilePath(), false);
        if (categoryType == 1) {
          if (db.isFromPhotoAlbum() && UrlHelper.isContentPath(styleItem.getFilePath())) {
            tempPics.add(styleItem.getFilePath());
          } else {
            tempFiles.add(styleItem.getFilePath());
          }
        } else {
          restoreItemList.add(new MMChatInputFragment.AttachmentItem(categoryType, styleItem.getFilePath()));
        }
      }
    }
    // Pictures take precedence over files. A failed checkFiles clears the pending list and the
    // draft state, and restoring only happens when nothing is pending yet, so existing picks are
    // not overwritten.
    setAttachmentItems(restoreItemList);
    if (!ZmCollectionUtils.isEmpty(tempPics)) {
      if (!checkFiles(tempPics)) {
        pendingPhotoPaths.clear();
        clearDraftState();
        return;
      }
      if (ZmCollectionUtils.isEmpty(pendingPhotoPaths)) {
        restorePhotos(tempPics);
      }
    } else if (!ZmCollectionUtils.isEmpty(tempFiles)) {
      if (!checkFiles(tempFiles)) {
        pendingFilePaths.clear();
        clearDraftState();
        return;
      }
      if (ZmCollectionUtils.isEmpty(pendingFilePaths)) {
        restoreFilePaths(tempFiles);
      }
    }
  }

  /**
   * A copy of the list is handed to the background copy step, so later changes to the caller's
   * list do not affect the send.
   */
  private boolean sendFileList(MMChatInputFragment.PendingMessage pendingMessage, List<String> list) {
    if (ZmCollectionUtils.isEmpty(list)) {
      return false;
    }
    preprocessFilesAndSend(pendingMessage, new ArrayList<>(list));
    return true;
  }

  /**
   * Only delete type 3 removes the message from the thread list, and only while attached to an
   * activity with a thread list.
   */
  private void handleMessageDeleted(MessageDeletedEvent event) {
    if (event.getDeleteType() == 3 && getActivity() != null && getThreadsRecyclerView() != null) {
      getThreadsRecyclerView().removeMessage(event.getMessageId());
    }
    if (!StringCheckHelper.isEmptyOrNull(event.getMessageId())) {
      getThreadsRecyclerView();
    }
  }

  /**
   * On an immediate send the input is reset here; the callback also clears the text and resets the
   * input when it later gets result code 2.
   */
  private boolean sendAndClearInput(MMChatInputFragment.PendingMessage pendingMessage, List<String> imagePaths,
      List<String> pendingFiles, LinkedHashMap<String, PendingFileInfo> fileEmojiMap) {
    MMChatInputFragment.SendResultCallback callback = new MMChatInputFragment.SendResultCallback() {
      @Override
      public void onResult(int resultCode) {
        if (resultCode == 2) {
          if (inputText != null) {
            inputText.setText("");
          }
          resetInput();
        }
      }
    };
    if (sendMessage(pendingMessage.text, pendingMessage.jid, pendingMessage.msgType, imagePaths,
        pendingFiles, callback, fileEmojiMap)) {
      resetInput();
      return true;
    }
    return false;
  }

  @Override
  public boolean sendText(CharSequence text, String jid, CommandEditText.SendMsgType msgType) {
    return sendMessage(text, jid, msgType, null, null, null, null);
  }

  /**
   * Reply mode is checked with canSendReply and normal mode with canSendMessage. Blank text with no
   * images and no files is rejected.
   */
  @Override
  public boolean sendMessage(CharSequence text, String buddyJID, CommandEditText.SendMsgType msgType,
      List<String> imagePaths, List<String> pendingFiles, MMChatInputFragment.SendCallback callback,
      LinkedHashMap<String, PendingFileInfo> pendingFileMap) {

    if (isReplyMode) {
      if (!canSendReply(replyItem)) {
        return false;
      }
    } else if (!canSendMessage()) {
      return false;
    }

    if (getContext() == null) {
      return false;
    }
    if (StringCheckHelper.isBlankText(text) && ZmCollectionUtils.isEmpty(imagePaths)
        && ZmCollectionUtils.isEmpty(pendingFiles)) {
      return false;
    }
    final ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    boolean isSent;
    // With DLP on, the text and receiver name are checked first, and a null result aborts. Level 3
    // blocks, and level 2 shows a prompt that sends only on confirm. Both return false at once,
    // even when the prompt later sends; other levels fall through to the send.
    if (ConfContextHelper.getInstance().getConfInst().isMyDlpEnabled()) {
      String attendeeName = "";
      if (chatAttendee != null) {
        attendeeName = chatAttendee.name;
      }
      ConfAppProtos.DLPCheckResult dlpCheckResult =
          ConfContextHelper.getInstance().getConfInst().dlpCheckAndReport(text.toString(), attendeeName);
      if (dlpCheckResult == null) {
        return false;
      }
      int level = dlpCheckResult.getLevel();
      boolean needReturn = false;
      switch (level) {
        case 3:
          showDlpBlockDialog();
          needReturn = true;
          break;
        case 2:
          showDlpPromptAndSend(text, buddyJID, msgType, imagePaths, pendingFiles, pendingFileMap);
          needReturn = true;
          break;
        default:
          break;
      }
      if (needReturn) {
        return false;
      }
    }
    isSent = sendTextWithMessenger(text, buddyJID, msgType, imagePaths, pendingFiles, zoomMessenger, pendingFileMap);
    onSendResult(isSent);
    return isSent;
  }

  /**
   * On Send, the messenger is fetched again and the text is sent through the same path, clearing
   * the input on success; this path does not call onSendResult. Cancel does nothing.
   */
  private void showDlpPromptAndSend(CharSequence text, String buddyJID, CommandEditText.SendMsgType msgType,
      List<String> imagePaths, List<String> pendingFiles, LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
    Activity activity = getActivity();
    if (activity instanceof ZMActivity) {
      String message = activity.getString(R.string.zm_mm_lbl_dlp_user_action_prompt_dialog_message_341192);
      ZmAlertHelper.showAlertDialog((ZMActivity) activity,
          activity.getString(R.string.zm_mm_lbl_dlp_user_action_prompt_dialog_title_216991),
          message, R.string.zm_btn_send, R.string.zm_btn_cancel, true,
          (dialog, which) -> {
            ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
            if (zoomMessenger == null) {
              return;
            }
            if (sendTextWithMessenger(text, buddyJID, msgType, imagePaths, pendingFiles, zoomMessenger, pendingFileMap)) {
              if (inputText != null) {
                inputText.setText("");
              }
            }
          }, (dialog, which) -> {
          });
    }
  }

  /**
   * Regular sends carry no DLP policy event, so sendTextInternal reports nothing to DLP for them.
   */
  private boolean sendTextWithMessenger(CharSequence text, String buddyJId, CommandEditText.SendMsgType msgType,
      List<String> imagePaths, List<String> pendingFiles, ZoomMessenger zoomMessenger,
      LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
    return sendTextInternal(text, buddyJId, msgType, imagePaths, pendingFiles, zoomMessenger, null, pendingFileMap);
  }

  /**
   * Needs a session, a mention-group manager while mention groups are on, network access, and a
   * connection status other than 0; any of these missing returns false without sending.
   */
  private boolean sendTextInternal(CharSequence sendContent, String buddyJID, CommandEditText.SendMsgType msgType,
      List<String> imagePaths, List<String> pendingFiles,
      ZoomMessenger zoomMessenger,
      IMProtos.DlpPolicyEvent.Builder dlpPolicyEvent,
      LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
    final ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
    if (sessionById == null) {
      return false;
    }
    final MentionGroupMgr mgr = zoomMessenger.getMentionGroupMgr();
    if (zoomMessenger.isEnableMentionGroups() && mgr == null) {
      return false;
    }

    if (!NetworkStateUtil.isNetworkAvailable(getActivity())) {
      return false;
    }
    if (ZoomMessengerUIListenerMgr.getInstance().getConnectionStatus() == 0) {
      return false;
    }
    // SLASH_COMMAND sends the add-on command with the full text. In a 1:1 chat with a robot, the
    // first word is stripped and the rest goes on as a normal message: "/weather Paris today"
    // sends "Paris today", while a single word is sent unchanged. Otherwise the command is only
    // remembered as the last robot command, and the method returns true without a chat message.
    switch (msgType) {
      case SLASH_COMMAND:
        sessionById.sendAddonCommand(sendContent.toString(), buddyJID);
        if (!sessionById.isGroup()) {
          ZoomBuddy buddyById = sessionById.getSessionBuddy();
          if (buddyById != null && buddyById.isRobot()) {
            String[] strings = sendContent.toString().split(" ");
            if (strings.length > 1) {
              StringBuffer bufferCmd = new StringBuffer();
              for (int i = 1; i < strings.length; i++) {
                bufferCmd.append(strings[i]);
                if (i != strings.length - 1) {
                  bufferCmd.append(" ");
                }
              }
              sendContent = bufferCmd.toString();
            }
            break;
          }
        }
        IMProtos.RobotCommand.Builder builder = IMProtos.RobotCommand.newBuilder();
        builder.setCommand(sendContent.toString());
        builder.setJid(buddyJID);
        builder.setShortDescription("");
        zoomMessenger.setLastUsedRobotCommand(builder.build());
        return true;
      case MESSAGE:
        break;
      // GIPHY strips "/giphy", trims, and asks the messenger for matches; an empty query sends
      // nothing, and both cases return true.
      case GIPHY:
        String giphyStr = sendContent.toString().replace("/giphy", "").trim();
        if (!TextUtils.isEmpty(giphyStr)) {
          zoomMessenger.getGiphyInfoByStr(giphyStr, sessionId, 1);
        }
        return true;
      default:
        String messageId = "";
        if (TextUtils.isEmpty(messageId)) {
          ToastUtils.showToast(R.string.zm_hint_msg_send_failed, Toast.LENGTH_LONG);
          return false;
        }
        if (sessionById.getMessageById(messageId) == null) {
          return false;
        }
        ChatSessionListener listener = this.chatListener;
        if (listener != null) {
          listener.onMessageSent(sessionId, messageId);
        }
        return true;
    }
    // Mentions are read only when the content is an Editable from the input, so strings from
    // action links or robot commands carry no mention info.
    final List<ZMsgProtos.AtInfoItem> atInfoItems = new ArrayList<>();
    List<TextCommandHelper.CommandItem> addInfoList = new ArrayList<>();
    if (sendContent instanceof Editable) {
      CommandEditText editText = inputText;
      if (editText != null) {
        Editable sendCommand = (Editable) sendContent;
        addInfoList.addAll(editText.getCommandItems(sendCommand, 2));
        addInfoList.addAll(inputText.getCommandItems(sendCommand, 3));
      }
    }

    boolean hasAtAll = false;
    if (!addInfoList.isEmpty()) {
      for (TextCommandHelper.CommandItem commandItem : addInfoList) {
        // A channel mention of this session itself is skipped; spans whose text no longer equals
        // their label, or that end at 4096 or later, are dropped.
        if (commandItem.getType() == 3 && TextUtils.equals(commandItem.getJid(), sessionId)) {
          continue;
        }
        String showName = sendContent.subSequence(commandItem.getStart(), commandItem.getEnd()).toString();
        if (!StringCheckHelper.isSameString(showName, commandItem.getLabel()) || commandItem.getEnd() >= 4096) {
          continue;
        }
        ZMsgProtos.AtInfoItem.Builder atBuilder = ZMsgProtos.AtInfoItem.newBuilder();
        atBuilder.setJid(commandItem.getJid());
        atBuilder.setPositionStart(commandItem.getStart());
        boolean endBlank = showName.endsWith(" ");
        atBuilder.setPositionEnd(commandItem.getEnd() - (endBlank ? 2 : 1));

        if (commandItem.getType() == 2) {
          if (zoomMessenger.isEnableMentionGroups()
              && mgr != null
              && mgr.isMentionGroup(commandItem.getJid())) {
            atBuilder.setType(4);

            // A mention group is sent as its own item plus one type-1 item per member, each with
            // positions 0 to 0.
            for (String member : mgr.getMentionGroupMembers(commandItem.getJid())) {
              ZMsgProtos.AtInfoItem.Builder memberAtInfoItemBuilder = ZMsgProtos.AtInfoItem.newBuilder();
              memberAtInfoItemBuilder.setJid(member).setType(1).setPositionStart(0).setPositionEnd(0);
              atInfoItems.add(memberAtInfoItemBuilder.build());
            }
          } else {
            atBuilder.setType(1);
          }
        } else if (commandItem.getType() == 3) {
          atBuilder.setType(3);
        } else {
          atBuilder.setType(0);
        }
        // 在发送信息的时候需要将@all 的jid改为群组id
        if ((StringCheckHelper.isSameString(commandItem.getJid(), "jid_select_everyone")
            || TextUtils.equals(commandItem.getJid(), UrlHelper.getAtAllJid(sessionId)))
            && commandItem.getType() == 2) {
          hasAtAll = true;
          atBuilder.setType(2);
          atBuilder.setJid(UrlHelper.getAtAllJid(sessionId));
        }
        atInfoItems.add(atBuilder.build());
      }
    }
    // Plain text starts as type 0 and becomes 17 below when any emoji or file styles are found; a
    // reply also gets a readable fallback built from the root message's file name or text.
    SendMessageParamBean msgSending = new SendMessageParamBean();
    msgSending.setMsgType(0);
    msgSending.setMsgSubType(replyItem == null ? 1 : 2);
    if (replyItem != null) {
      String previewMessage = null;
      if (replyItem.isFileMessage() || replyItem.isImageMessage() || replyItem.isVideoMessage()) {
        if (!StringCheckHelper.isEmptyOrNull(replyItem.fileName)) {
          previewMessage = replyItem.fileName;
        }
      } else if ((replyItem.messageType == 0 || replyItem.messageType == 1)
          && !StringCheckHelper.isEmptyText(replyItem.message)) {
        previewMessage = replyItem.message.toString();
      }
      String replyPreview = buildReplyPreview(previewMessage, sendContent.toString());
      if (!StringCheckHelper.isEmptyOrNull(replyPreview)) {
        msgSending.setMeetCompatibleContent(replyPreview);
      }
    }
    msgSending.setE2E(isE2EChat);
    msgSending.setSessionID(sessionId);
    msgSending.setBody(sendContent.toString());
    msgSending.setUseeMeetChat(true);
    CmmUser user = ZmCmmUserMultiHelper.getInstance().getCurrentInstUserSetting().getMyself();
    // The self-silent check must come before the attendee check, because a silent sender always
    // gets type 6 even with a named target. A direct target gets 3, or 5 when the target is
    // silent. A target with nodeID 2 gets 4, nodeID 1 (the hosts and panelists) 1, and everything else 0.
    if (chatAttendee != null && !StringCheckHelper.isEmptyOrNull(chatAttendee.guid)
        && user != null && !user.inSilentMode()) {
      CmmUserList userList = UserListHelper.getUserList();
      if (userList != null) {
        CmmUser targetUser = userList.getUserByGuid(chatAttendee.guid);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (messenger != null && targetUser != null) {
          if (targetUser.inSilentMode()) {
            msgSending.setChatMsgType(5);
          } else {
            msgSending.setChatMsgType(3);
          }
          msgSending.setDirectMsgRecvJid(messenger.getZoomMeetUserJid(targetUser.getConfUserID()));
        }
      }
    } else if (user != null && user.inSilentMode()) {
      msgSending.setChatMsgType(6);
    } else if (chatAttendee != null && chatAttendee.nodeID == 2) {
      msgSending.setChatMsgType(4);
    } else if (chatAttendee != null && chatAttendee.nodeID == 1) {
      msgSending.setChatMsgType(1);
    } else {
      // common case
      msgSending.setChatMsgType(0);
    }
    // E2E sessions send the fixed fake body string alongside the real content.
    msgSending.setE2EMessageFakeBody(getString(R.string.zm_msg_e2e_fake_message));
    msgSending.setHasAtAll(hasAtAll);
    msgSending.setMyNote(myNote);
    // Styles are merged in order: the text's own styles, then emoji styles (skipped for E2E), then
    // file styles placed after the text length. Any emoji or file item turns the message into type
    // 17, and the shared list is cleared between the two collections so file items are not added
    // twice.
    ZMsgProtos.FontStyle previewCustomFontStyleObjects = FontStyleHelper.buildFontStyle(sendContent, null);
    ArrayList<ZMsgProtos.FontStyleItem> listFontStyles = new ArrayList<>();
    final int len = StringCheckHelper.safeString(sendContent.toString()).length();
    if (!isE2EChat) {
      FontStyleHelper.collectEmojiStyles(sendContent, listFontStyles, len);
    }

    if (!ZmCollectionUtils.isEmpty(listFontStyles)) {
      msgSending.setMsgType(17);
      if (previewCustomFontStyleObjects == null) {
        previewCustomFontStyleObjects =
            ZMsgProtos.FontStyle.newBuilder().addAllItem(listFontStyles).build();
      } else {
        previewCustomFontStyleObjects =
            previewCustomFontStyleObjects.toBuilder().addAllItem(listFontStyles).build();
      }
      listFontStyles.clear();
    }
    FontStyleHelper.collectFileStyles(VideoBoxApplication.getNonNullInstance(), listFontStyles, imagePaths,
        pendingFiles, StringCheckHelper.safeString(sendContent.toString()).length(), pendingFileMap);
    if (!ZmCollectionUtils.isEmpty(listFontStyles)) {
      msgSending.setMsgType(17);
      if (previewCustomFontStyleObjects == null) {
        previewCustomFontStyleObjects = ZMsgProtos.FontStyle.newBuilder().addAllItem(listFontStyles).build();
      } else {
        previewCustomFontStyleObjects =
            previewCustomFontStyleObjects.toBuilder().addAllItem(listFontStyles).build();
      }
    }
    if (previewCustomFontStyleObjects != null) {
      msgSending.setFontStyle(previewCustomFontStyleObjects);
    }
    if (!ZmCollectionUtils.isEmpty(atInfoItems)) {
      ZMsgProtos.AtInfoList.Builder atInfoListBuilder = ZMsgProtos.AtInfoList.newBuilder();
      atInfoListBuilder.addAllAtInfoItem(atInfoItems);
      msgSending.setAtInfoList(atInfoListBuilder.build());
    }

    // thread msg
    if (replyItem != null) {
      ZMsgProtos.CommentInfo.Builder commentBuilder = ZMsgProtos.CommentInfo.newBuilder();
      commentBuilder.setThrId(replyItem.messageXMPPId);
      commentBuilder.setThrTime(replyItem.serverSideTime);
      commentBuilder.setThrOwnerJid(replyItem.fromJid);
      msgSending.setCommentInfo(commentBuilder.build());
    }
    // A non-empty id is success: a DLP event, if present, is reported with it, and the listener
    // hears of a reply or of a plain message.
    String msgId = zoomMessenger.sendMessage(msgSending, true);
    if (!StringCheckHelper.isEmptyOrNull(msgId)) {
      if (dlpPolicyEvent != null) {
        DlpPolicyHelper.reportMessageSent(dlpPolicyEvent, msgId);
      }
      ChatSessionListener listener = this.chatListener;
      if (listener != null) {
        if (replyItem != null) {
          listener.onReplySent(sessionId, replyItem.messageXMPPId, msgId);
        } else {
          listener.onMessageSent(sessionId, msgId);
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public void sendFileMessage(String filePath, String fileName, long fileSize) {
    if (!canSendMessage()) {
      return;
    }
    final ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
    if (StringCheckHelper.isEmptyOrNull(sessionId) || zoomMessenger == null) {
      return;
    }
    if (fileSize >= Integer.MAX_VALUE) {
      return;
    }
    final ZoomBuddy myself = zoomMessenger.getMyself();
    if (myself == null) {
      return;
    }
    String previewPath = "";
    int pw = 0, ph = 0;
    final boolean isVideo = isVideoPath(filePath);
    // A video whose type starts with video/ and whose file is at most 31457280 bytes (30 MiB) gets
    // a 420x320 JPEG thumbnail at quality 80. Decoding with inJustDecodeBounds reads its width and
    // height without loading the pixels, and a failed thumbnail clears the preview path.
    if (isVideo) {
      ZmMimeTypeUtils.MimeTypeInfo mimeTypeInfo = ZmMimeTypeUtils.getMimeTypeInfo(filePath);
      if (mimeTypeInfo != null && !StringCheckHelper.isEmptyOrNull(mimeTypeInfo.mimeType)
          && mimeTypeInfo.mimeType.startsWith("video/")
          && new File(filePath).length() <= 31457280L) {
        previewPath = ChatFileUtil.createTempPath(VideoBoxApplication.getNonNullInstance(), "preview", null, "jpg");
        final int VIDEO_THUMBNAIL_WIDTH = 420;
        final int VIDEO_THUMBNAIL_HEIGHT = 320;
        final int VIDEO_THUMBNAIL_QUALITY = 80;
        if (VideoThumbnailUtil.createVideoThumbnail(filePath, previewPath, VIDEO_THUMBNAIL_WIDTH,
            VIDEO_THUMBNAIL_HEIGHT, VIDEO_THUMBNAIL_QUALITY)) {
          final BitmapFactory.Options opts = new BitmapFactory.Options();
          opts.inJustDecodeBounds = true;
          opts.inSampleSize = 1;
          BitmapFactory.decodeFile(previewPath, opts);
          pw = opts.outWidth;
          ph = opts.outHeight;
        } else {
          previewPath = "";
        }
      }
    }
    SendMessageParamBean msgSending = new SendMessageParamBean();
    msgSending.setUseeMeetChat(true);
    // A named receiver becomes a direct message of type 3, nodeID 2 gives 4, nodeID 1 gives 1, and
    // anything else gives 0.
    if (chatAttendee != null && !TextUtils.isEmpty(chatAttendee.guid)) {
      CmmUserList userList = UserListHelper.getUserList();
      if (userList != null && chatAttendee.guid != null) {
        CmmUser user = userList.getUserByGuid(chatAttendee.guid);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        if (messenger != null && user != null) {
          msgSending.setDirectMsgRecvJid(messenger.getZoomMeetUserJid(user.getConfUserID()));
          msgSending.setChatMsgType(3);
        }
      }
    } else if (chatAttendee != null && chatAttendee.nodeID == 2) {
      msgSending.setChatMsgType(4);
    } else if (chatAttendee != null && chatAttendee.nodeID == 1) {
      msgSending.setChatMsgType(1);
    } else {
      // common case
      msgSending.setChatMsgType(0);
    }
    if (!StringCheckHelper.isEmptyOrNull(previewPath)) {
      msgSending.setPreviewPath(previewPath);
      msgSending.setPlayableVideo(true);
      msgSending.setPreviewDimension(
          ZMsgProtos.PreviewDimension.newBuilder().setX(pw).setY(ph).build());
    }
    msgSending.setMsgType(10);

    msgSending.setMsgSubType(replyItem == null ? 1 : 2);
    msgSending.setE2E(isE2EChat);
    msgSending.setSessionID(sessionId);
    msgSending.setE2EMessageFakeBody(getString(R.string.zm_msg_e2e_fake_message));
    msgSending.setFile(filePath);
    // Third-party storage applies unless the file is a video and playable video is enabled. As in
    // sendImage, a missing cached root is requested and the file is not sent on this call; storage
    // type 2 maps to share type 5, otherwise 4.
    boolean isPlayableVideo = isVideo && UrlHelper.isPlayableVideoEnabled();
    if (fileStorageViewModel != null && fileStorageViewModel.isThirdPartyStorageEnabled(sessionId)
        && !isPlayableVideo) {
      EmbeddedFileIntegrationMgr fileIntegrationMgr = ZoomMessengerHelper.getEmbeddedFileIntegrationMgr();
      if (fileIntegrationMgr == null || StringCheckHelper.isEmptyOrNull(sessionId)) {
        return;
      }
      if (fileIntegrationMgr.getRootNodeInfoFromCache(sessionId) == null) {
        fileIntegrationMgr.getRootNodeInfo(sessionId);
        return;
      }
      String senderName = ZoomBuddyNameHelper.getBuddyDisplayName(myself, null);
      msgSending.setBody(getString(R.string.zm_msg_share_file_unsupported_68764, senderName, getMsgTypeLabel(5),
          getString(R.string.zm_app_name)));
      int fileStorageType = zoomMessenger.groupFileStorageType(sessionId) == 2 ? 5 : 4;
      ZMsgProtos.FileIntegrationShareInfo fileIntegrationShareInfo = ZMsgProtos.FileIntegrationShareInfo.newBuilder()
          .setThirdFileStorage(true)
          .setType(fileStorageType)
          .setFileSize((int) fileSize)
          .setFileName(fileName)
          .build();
      msgSending.setMsgType(15);
      msgSending.setFileIntegrationInfo(fileIntegrationShareInfo);
    }
    // thread msg
    if (replyItem != null) {
      ZMsgProtos.CommentInfo.Builder builder = ZMsgProtos.CommentInfo.newBuilder();
      builder.setThrId(replyItem.messageXMPPId);
      builder.setThrTime(replyItem.serverSideTime);
      builder.setThrOwnerJid(replyItem.fromJid);
      msgSending.setCommentInfo(builder.build());
    }
    msgSending.setMyNote(myNote);
    String msgId = zoomMessenger.sendMessage(msgSending, true);
    // On success the sent message is looked up to report its id. A missing session or message
    // returns without onSendResult, while an empty id reports failure.
    if (!StringCheckHelper.isEmptyOrNull(msgId)) {
      final ZoomChatSession sessionIns = zoomMessenger.getSessionById(sessionId);
      if (sessionIns == null) {
        return;
      }
      ZoomMessage msgInfo = sessionIns.getMessageById(msgId);
      if (msgInfo == null) {
        return;
      }
      ChatSessionListener listener = this.chatListener;
      if (listener != null) {
        listener.onMessageSent(sessionId, msgInfo.getMessageID());
      }
      onSendResult(true);
    } else {
      onSendResult(false);
    }
  }

  @Override
  protected void updateBottomPanel(ViewGroup group, boolean enabled, boolean visible) {
    if (group == null) {
      return;
    }
    View buddyView = LayoutInflater.from(getContext()).inflate(R.layout.zm_meeting_channel_buddy, null);
    chatBuddyPanel = buddyView.findViewById(R.id.chatBuddyPanel);
    currentItemText = buddyView.findViewById(R.id.txtCurrentItem);
    currentItemText.setTextColor(getResources().getColorStateList(R.color.zm_button_text_no_disable));
    group.addView(buddyView, 0);
    currentItemText.setOnClickListener(this);
    chatBuddyPanel.setOnClickListener(this);
    View alertView = LayoutInflater.from(getContext()).inflate(R.layout.zm_meeting_disabled_alert_view, null);
    disabledAlertPanel = alertView.findViewById(R.id.llDisabledAlert);
    disabledAlertText = alertView.findViewById(R.id.txtDisabledAlert);
    group.addView(alertView);
    View noticeView = LayoutInflater.from(getContext())
        .inflate(R.layout.zm_meeting_legel_notice_question_view, null);
    legalNoticePanel = noticeView.findViewById(R.id.panelLegelNotice);
    if (legalNoticePanel != null) {
      updateLegalNoticePanel();
      legalNoticePanel.setOnClickListener(this);
    }
    group.addView(noticeView);
    if (!visible) {
      group.setVisibility(View.GONE);
      return;
    }
    this.chatEnabled = enabled;
    // The first layout draws the receiver with updateAttendeeView(true). When chat is disabled,
    // every layout greys out the text and panel and drops the picker's drawables.
    chatBuddyPanel.addOnLayoutChangeListener(
        (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
          if (!this.layoutDone) {
            updateAttendeeView(true);
            this.layoutDone = true;
          }
          if (!enabled) {
            currentItemText.setEnabled(false);
            chatBuddyPanel.setEnabled(false);
            currentItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            currentItemText.setTextColor(getResources().getColorStateList(R.color.zm_ui_kit_color_gray_747487));
          }
        });
  }

  @Override
  protected void setHintText(CharSequence text) {
    if (inputText == null) {
      return;
    }
    inputText.setHint(getSendHintResId());
  }

  /**
   * Returns whether the status command was handled. Attendee chat privilege and 31 refresh the
   * input; 92 and 207 refresh the legal notice; 189 refreshes only when param bit 2 is set but
   * counts as handled either way. 238 and the moderation codes act yet still return false, and 150
   * does nothing.
   */
  private boolean handleConfStatusCmd(ConfStatusEvent cmd) {
    switch (cmd.getCmd()) {
      case DefaultConfInst.STATUS_ATTENDEE_CHAT_PRIVILEGE:
      case 31:
        refreshInputState();
        return true;
      case 92:
      case 207:
        onRefreshLegalNotice();
        return true;
      case 150:
        onNoopEvent();
        return false;
      case 189:
        if ((cmd.getParam() & 2L) == 2L) {
          refreshInputState();
        }
        return true;
      case 238:
        onE2EEArchiveChange();
        return false;
      case DefaultConfInst.STATUS_MODERATION:
      case 241:
        onChatDisableChange();
        return false;
      default:
        return false;
    }
  }

  private void onNoopEvent() {
  }

  /**
   * Gate for normal sends in sendMessage, sendImage and sendFileMessage; reply mode uses
   * canSendReply instead.
   */
  protected abstract boolean canSendMessage();

  /** Whether the user may send now, and act on the message (null: send to the current receiver). */
  public abstract boolean canSendMessage(MMMessageItem item);

  /**
   * Told the outcome by sendMessage, sendImage and sendFileMessage, after the listener has been
   * notified.
   */
  protected abstract void onSendResult(boolean result);

  /**
   * Called after the receiver changes; true is passed only from the first layout pass in
   * updateBottomPanel.
   */
  abstract void updateAttendeeView(boolean needsRefresh);

  /**
   * Called on resume, on several status commands, on chat-disable and archive changes, and after
   * users leave.
   */
  protected abstract void refreshInputState();

  /**
   * Called by the handler for user statuses 1, 50 and 51 only.
   */
  protected abstract void onUserStatusUpdated();

  @Override
  public void onLeaveChat() {
  }

  protected void onWebinarUsersJoin() {
  }

  @Override
  public int getChatType() {
    return 2;
  }

  @Override
  public void onStopChat() {
  }

  /**
   * Last step of onActivityCreated, reached only when a conference context exists.
   */
  abstract void onConfContextReady(IDefaultConfContext context);

  public abstract void showMessageReply(MMMessageItem item);

  @Override
  public void updateUI() {
  }

  @Override
  protected boolean supportsExtraActions() {
    return false;
  }

  @Override
  public void resetPanel() {
  }

  /** The panel's views under this input's names, and the session's listener. */
  @Override
  protected void setupExtraViews(View view) {
    // Must run before anything reads these alias fields; until then inputText and the other views
    // are null.
    inputText = messageInput = inputEditText = mCommandEditText;
    sendButton = mSendButton;
    attachButton = view.findViewById(R.id.btnSendFile);
    inputMask = mStickerEntryView;
    previewGroup = mMultipartFilesPanel;
    sendPanel = inputLayout = mPopupAnchorView;
    filesAdapter = mMultipartFilesAdapter;
    stickerInput = mStickerInputView;
    chatListener = mSessionListener;
  }

  /** Binds the session, then takes what the base learnt of it under this input's names. */
  private void setupSession(String sessionId, boolean isGroup, boolean myNote) {
    // bindSession fills the base's flags, so the copies below must follow it.
    bindSession(sessionId, isGroup, myNote);
    this.isGroup = mIsGroup;
    this.isE2EChat = mIsE2E;
    this.myNote = mIsMyNote;
    this.buddyMetaInfo = mBuddyMetaInfo;
  }

  /** A reply in a thread goes out when a message to its root could. */
  @Override
  public boolean isMessageSupported(MMMessageItem messageItem) {
    return canSendMessage(messageItem);
  }

  /** Text or a waiting attachment can be sent. */
  @Override
  public void updateSendButtonState() {
    if (mSendButton != null && mCommandEditText != null) {
      // Enabled when there is text, a selected image or a selected file; for example empty text
      // with one image enables it.
      mSendButton.setEnabled(mCommandEditText.length() > 0 || !mSelectedImages.isEmpty() || !mSelectedFiles.isEmpty());
    }
  }

  @Override
  protected boolean isChatFeatureEnabled() {
    // Only the meeting-wide chat switch decides here; the finer attendee and silent-mode rules
    // live in the input-state checks.
    return !ConfStatusHelper.isChatDisabled();
  }

  /** A meeting's chat mentions no one. */
  @Override
  public void showMentionPopup() {
  }

  /** The meeting's panel keeps its place over the keyboard. */
  @Override
  public void updateKeyboardPadding() {
  }

  @Override
  public void markNeedRefresh() {
    // Raises the same flag as updateInputHint.
    needsKeyboardUpdate = true;
  }

  @Override
  protected boolean shouldScrollToBottom() {
    return false;
  }

  /**
   * Reaches the fragment only through the base's weak reference, so it does not keep a destroyed
   * fragment alive; every callback checks that the fragment is still added.
   */
  private static class ChatUiCommandHandler extends UICommandHandler<ZmMeetingChatInputFragment> {

    public ChatUiCommandHandler(ZmMeetingChatInputFragment target) {
      super(target);
    }

    @Override
    public <T> boolean handleUICommand(UICommand<T> cmd) {
      ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
      WeakReference<ZmMeetingChatInputFragment> ref = this.mRef;
      if (ref == null) {
        return false;
      }
      ZmMeetingChatInputFragment fragment = ref.get();
      if (fragment != null && fragment.isAdded()) {
        ZmConfUICmdType type = cmd.getCmdInfo().getType();
        T data = cmd.getData();
        if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
          if (data instanceof ConfStatusEvent) {
            return fragment.handleConfStatusCmd((ConfStatusEvent) data);
          }
          return false;
        }
        if (type == ZmConfUICmdType.CHAT_MESSAGE_DELETED) {
          if (data instanceof MessageDeletedEvent) {
            fragment.handleMessageDeleted((MessageDeletedEvent) data);
          }
          return true;
        }
      }
      return false;
    }

    @Override
    public boolean onUserEvents(int component, boolean notify, int event, List<UserEventItem> userList) {
      WeakReference<ZmMeetingChatInputFragment> ref = this.mRef;
      if (ref == null) {
        return false;
      }
      if (component == 4) {
        return false;
      }
      ZmMeetingChatInputFragment fragment = ref.get();
      if (fragment != null && fragment.isAdded()) {
        if (event == 0) {
          fragment.onUsersJoin(userList);
          return true;
        }
        if (event == DefaultConfInst.USER_EVENT_LEAVE) {
          fragment.getNonNullEventTaskManagerOrThrowException().push("sinkConfChatUserLeft", new EventAction() {
            @Override
            public void run(IUIElement iuiElement) {
              if (iuiElement instanceof ZmMeetingChatInputFragment) {
                ZmMeetingChatInputFragment impl = (ZmMeetingChatInputFragment) iuiElement;
                if (userList.size() > 0) {
                  impl.onUsersLeft(userList);
                }
                impl.refreshInputState();
              } else {
                ErrorReporter.reportError("ZmMeetingChatInputFragment onUserEvents");
              }
            }
          });
          return true;
        }
      }
      return false;
    }

    @Override
    public boolean onUserStatusChanged(int component, int status, long lParam, int userCount) {
      if (status != 1 && status != 50 && status != 51) {
        return false;
      }
      WeakReference<ZmMeetingChatInputFragment> ref = this.mRef;
      if (ref == null) {
        return false;
      }
      ZmMeetingChatInputFragment fragment = ref.get();
      if (fragment != null && fragment.isAdded()) {
        fragment.onUserStatusUpdated();
        return true;
      }
      return false;
    }

    @Override
    public boolean onChatMessagesReceived(int component, boolean notify, List<ChatMessageInfo> msgList) {
      return true;
    }
  }
}
