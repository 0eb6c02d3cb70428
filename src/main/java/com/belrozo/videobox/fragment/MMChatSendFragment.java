/*
 * Turns the chat input's state into outgoing messages: typed text, selected images and files,
 * mentions, emoji and attachment styles, and app link previews. It also saves edits to an existing
 * message, sets the input hint, shows the mention popup, restores drafts and handles message
 * action links. A send starts in sendInput, which picks one of two modes. If combined
 * file-and-text messages are enabled and the chat is not E2E, images and files are prepared on an
 * io thread and then sent with the text as one message through sendWithAttachments,
 * sendMessageFull (the DLP policy check) and sendMessageCore (builds the SendMessageParamBean).
 * Otherwise each attachment is sent on its own and the text follows as a separate message. Fields
 * inherited from the parent are shared throughout, mainly mSessionId, mThreadItem,
 * mSelectedImages, mSelectedFiles, mPendingFileMap and mDisposables, and onActivityCreated must
 * fill the session and thread state before any of these sends runs.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.cmmlib.AppUtil;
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
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.core.data.FileInfo;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.module.api.IMainService;
import us.zoom.proguard.ChatFileUtil;
import us.zoom.proguard.ChatSessionHelper;
import us.zoom.proguard.CommandPopupWindow;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ContextMenuBuilder;
import us.zoom.proguard.ContextMenuClickListener;
import us.zoom.proguard.DeviceLayoutUtil;
import us.zoom.proguard.DlpPolicyHelper;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.FileCancelHelper;
import us.zoom.proguard.FileCopyUtil;
import us.zoom.proguard.FileSendPermissionChecker;
import us.zoom.proguard.FontStyleHelper;
import us.zoom.proguard.ImageCompressUtil;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.proguard.NetworkStateUtil;
import us.zoom.proguard.PendingFileInfo;
import us.zoom.proguard.PermissionHelper;
import us.zoom.proguard.PhotoPathUtil;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.StringConcatHelper;
import us.zoom.proguard.TextEllipsizeHelper;
import us.zoom.proguard.ActionParamUtil;
import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.VideoThumbnailUtil;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.ZmAlertHelper;
import us.zoom.proguard.ZmCollectionUtils;
import us.zoom.proguard.ZmTipDialogFragment;
import us.zoom.proguard.ZoomBuddyNameHelper;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * The fragment to send MM sesion messages
 */
public class MMChatSendFragment extends MMChatInputFragment {

    /**
     * Upper bound on images in one send, checked by checkAndSendImages and sendInput; for example,
     * 10 selected images shows the over-count tip and nothing is sent.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Preference key for the separate-send notice; once it is stored as true,
     * showSeparateSendDialog returns at once and the notice never appears again.
     */
    private static final String PREFERENCES_FIRST_SEND_SEPARATE_MESSAGE = "ZM_MM_E2E_FIRST_SEND_SEPARATE_MESSAGE";

    /**
     * Shows a one-time notice that the message went out in parts, worded for a channel or for a
     * chat; sendInput calls it only in E2E sessions after such a split send.
     */
    private void showSeparateSendDialog() {
        // The default of false means the notice still shows the first time, before any value has
        // been saved.
        if (PreferenceUtil.readBooleanValue(PREFERENCES_FIRST_SEND_SEPARATE_MESSAGE, false)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean isChannelMessage = false;
        ZoomMessenger zoomMessenger;
        // The messenger is fetched inside the condition, so one-to-one sessions never look it up.
        // Only a group whose ZoomGroup reports isRoom gets the channel wording.
        if (mIsGroup && (zoomMessenger = ZoomMessengerHelper.getZoomMessenger()) != null) {
            ZoomGroup zoomGroup = zoomMessenger.getGroupById(mSessionId);
            if (zoomGroup != null && zoomGroup.isRoom()) {
                isChannelMessage = true;
            }
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(isChannelMessage ? us.zoom.videomeetings.R.string.zm_mm_lbl_message_sent_separately_in_channel_notification_137127 : us.zoom.videomeetings.R.string.zm_mm_lbl_message_sent_separately_in_chat_notification_137127)
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // The finishing check comes before the flag is saved, so a notice skipped here can still
        // appear on a later send.
        if (activity.isFinishing()) {
            return;
        }
        // The flag is saved before show, so the notice counts as seen even if the user never taps
        // OK.
        PreferenceUtil.saveBooleanValue(PREFERENCES_FIRST_SEND_SEPARATE_MESSAGE, true);
        dialog.show();
    }

    /**
     * Sends one selected file, using its content URI or its local path, then clears the file
     * selection, the preview, the panel and the multipart adapter. A true result means only that a
     * non-empty path was handed on, not that the send succeeded.
     */
    @MainThread
    private boolean sendSingleFile(@Nullable String filePath) {
        if (StringCheckHelper.isEmptyOrNull(filePath)) {
            return false;
        }
        if (filePath.startsWith("content://")) {
            sendFileByUri(Uri.parse(filePath));
        } else {
            sendFileByPath(filePath);
        }
        mSelectedFiles.clear();
        clearAttachmentPreview();
        refreshAttachmentPanel();
        if (mMultipartFilesAdapter != null) {
            mMultipartFilesAdapter.clearFiles();
        }
        return true;
    }

    /**
     * Sends one selected image or video. The path goes through onResultChoosePhoto with isCamera
     * false, so videos go out as files and images as photos, and then all image selection state is
     * reset.
     */
    @MainThread
    private boolean sendSingleAttachment(@Nullable String attachmentPath) {
        if (StringCheckHelper.isEmptyOrNull(attachmentPath)) {
            return false;
        }
        // PhotoPathUtil.toPathList wraps the single path so the list-based photo path can be
        // reused.
        onResultChoosePhoto(PhotoPathUtil.toPathList(attachmentPath), false);
        mSelectedImages.clear();
        // The pending-file entries are cleared with the images; preprocessImages would otherwise
        // copy stale entries into its snapshot on the next send.
        mPendingFileMap.clear();
        clearAttachmentPreview();
        refreshAttachmentPanel();
        if (mMultipartFilesPanel != null) {
            mMultipartFilesPanel.setVisibility(View.GONE);
        }
        // Dropping mPendingPhoto completes the reset, so no earlier capture is picked up later.
        mPendingPhoto = null;
        return true;
    }

    /**
     * Returns false for a null or empty list, and also for more than MAX_IMAGE_COUNT images after
     * showing a tip. Otherwise it schedules preprocessImages and returns true, meaning the work
     * has started, not that anything has been sent.
     */
    @MainThread
    private boolean checkAndSendImages(@Nullable SendArgs sendArgs, @Nullable List<String> selectedImages) {
        if (!ZmCollectionUtils.isEmpty(selectedImages)) {
            if (selectedImages.size() > MAX_IMAGE_COUNT) {
                String tipMsg = getString(us.zoom.videomeetings.R.string.zm_picker_over_max_count_tips, MAX_IMAGE_COUNT);
                ZmTipDialogFragment.newInstance(tipMsg).show(getFragmentManager(), ZmTipDialogFragment.class.getName());
                return false;
            }

            // The list is copied so the background pipeline does not see later changes to the
            // caller's selection.
            preprocessImages(sendArgs, new ArrayList<>(selectedImages));
            return true;
        }
        return false;
    }

    /**
     * Prepares files for a combined send. Content URIs are copied into the session temp dir on an
     * io thread, plain paths are kept as they are, and the resulting list goes to
     * sendWithAttachments on the main thread as file attachments.
     */
    @MainThread
    private void preSendMultipleFiles(@Nullable final SendArgs sendArgs, @NonNull List<String> fileList) {
        final Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }

        // fromArray is given the whole list as one item, so flatMap runs once over all files
        // rather than once per file.
        Disposable disposable = Observable.fromArray(fileList)
                .flatMap(new Function<List<String>, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(List<String> rawImages) throws Exception {
                        final List<String> processedImages = new ArrayList<>();
                        for (String rawImage : rawImages) {
                            if (StringCheckHelper.isEmptyOrNull(rawImage)) {
                                continue;
                            }
                            if (rawImage.startsWith("content://")) {
                                final Uri uri = Uri.parse(rawImage);
                                // A URI with no FileInfo is skipped without logging; a failed copy
                                // is logged and skipped, so the file just drops out of the send.
                                FileInfo fileInfo = ZmMimeTypeUtils.getFileInfo(context, uri);
                                if (fileInfo != null) {
                                    // The copy is named after the URI's display name and extension
                                    // inside the session temp dir.
                                    String targetPath = ChatFileUtil.createFilePath(context, getSessionTempDir(), fileInfo.getDisplayName(), fileInfo.getExt());
                                    boolean success = FileCopyUtil.copyFileFromUri(context, uri, targetPath);
                                    if (success) {
                                        processedImages.add(targetPath);
                                        continue;
                                    }
                                    ZMLog.d("MMChatInputFragment", "preSendMultipleFileMessage, gif copyFileFromUri failed!");
                                }
                                continue;
                            }
                            // Non-URI entries are passed on unchanged, keeping their order with
                            // the copied URIs.
                            processedImages.add(rawImage);
                        }
                        return Observable.fromArray(processedImages);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> filePaths) throws Exception {
                        // The prepared paths go in the file slot, with images and the pending map
                        // both null.
                        sendWithAttachments(sendArgs, null, filePaths, null);
                    }
                });

        // The subscription is kept in mDisposables, the same container that preprocessImages uses.
        mDisposables.add(disposable);
    }

    /**
     * Prepares images for a combined send on an io thread: GIFs are copied, other images are
     * compressed to JPEG or PNG, and paths containing "giphy" pass through unchanged. Each output
     * path inherits the pending-file info of its source in a copy of mPendingFileMap, and the
     * results go to sendWithAttachments on the main thread.
     */
    @MainThread
    private void preprocessImages(@Nullable final SendArgs sendArgs, @NonNull List<String> rawImages) {
        // A LinkedHashMap copy keeps the insertion order and lets the background work add entries
        // without touching the field.
        final LinkedHashMap<String, PendingFileInfo> pendingFileMap = new LinkedHashMap<>(mPendingFileMap);
        Disposable disposable = Observable.fromArray(rawImages)
                .flatMap(new Function<List<String>, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(List<String> rawImages) throws Exception {
                        final List<String> processedImages = new ArrayList<>();
                        final Context context = ZmBaseApplication.getAppContext();
                        if (context == null) {
                            // Without an app context the list stays empty, and the empty list
                            // still reaches sendWithAttachments.
                            return Observable.fromArray(processedImages);
                        }
                        for (String rawImage : rawImages) {
                            // The size before each iteration shows whether this source produced an
                            // output, which is needed to map the new path below.
                            int oldSize = processedImages.size();
                            String targetPath;
                            boolean success;
                            if (StringCheckHelper.isEmptyOrNull(rawImage)) {
                                continue;
                            }
                            if (rawImage.startsWith("content://")) {
                                Uri uri = Uri.parse(rawImage);
                                String mimeType = ChatFileUtil.getMimeTypeFromUri(context, uri);
                                // A GIF URI is copied byte for byte, because compressing would
                                // lose the animation.
                                if (!StringCheckHelper.isEmptyOrNull(mimeType) && "image/gif".equals(mimeType)) {
                                    targetPath = AppUtil.createTempFile("pic", getSessionTempDir(), "gif");
                                    success = ChatFileUtil.copyUriToFile(context, uri, targetPath);
                                    if (success) {
                                        processedImages.add(targetPath);
                                    } else {
                                        ZMLog.d("MMChatInputFragment", "preprocessImages, gif copyFileFromUri failed!");
                                    }
                                } else {
                                    // Only PNG keeps its format; any other non-GIF type, for
                                    // example image/webp, is compressed to a .jpg temp file.
                                    String postFix = "jpg";
                                    if ("image/png".equals(mimeType)) {
                                        postFix = "png";
                                    }
                                    targetPath = AppUtil.createTempFile("pic", getSessionTempDir(), postFix);
                                    // The last argument is 1024 * 1024 = 1048576, passed to the
                                    // compressor as its size argument.
                                    success = ImageCompressUtil.compressImageFromUri(context, uri, targetPath, 1024 * 1024);
                                    if (success) {
                                        processedImages.add(targetPath);
                                    } else {
                                        ZMLog.d("MMChatInputFragment", "preprocessImages, compressImageFromUri failed!");
                                    }
                                }
                            } else {
                                final String imgType = ImageCompressUtil.getImageMimeType(rawImage);
                                // The giphy test comes before the MIME check, so a GIF whose path
                                // contains "giphy" is sent in place without being copied.
                                if (rawImage.contains("giphy")) {
                                    processedImages.add(rawImage);
                                } else if ("image/gif".equals(imgType)) {
                                    targetPath = AppUtil.createTempFile("pic", getSessionTempDir(), "gif");
                                    success = FileCopyUtil.copyFile(rawImage, targetPath);
                                    if (success) {
                                        processedImages.add(targetPath);
                                    } else {
                                        ZMLog.d("MMChatInputFragment", "preprocessImages, copyFile failed!");
                                    }
                                } else {
                                    String postFix = "jpg";
                                    if ("image/png".equals(imgType)) {
                                        postFix = "png";
                                    }
                                    targetPath = AppUtil.createTempFile("pic", getSessionTempDir(), postFix);
                                    success = ImageCompressUtil.compressImage(rawImage, targetPath, 1024 * 1024);
                                    if (success) {
                                        processedImages.add(targetPath);
                                    } else {
                                        ZMLog.d("MMChatInputFragment", "preprocessImages, compressImage failed!");
                                    }
                                }
                            }
                            // For example, "/a.png" compressed to "/tmp/pic1.png" adds
                            // "/tmp/pic1.png" mapped to the info stored for "/a.png", or to null
                            // if there was none. The source key stays in the map.
                            if (oldSize != processedImages.size()) {
                                pendingFileMap.put(processedImages.get(oldSize), pendingFileMap.get(rawImage));
                            }
                        }
                        return Observable.fromArray(processedImages);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> images) throws Exception {
                        // The processed paths go in the image slot, together with the updated map
                        // copy.
                        sendWithAttachments(sendArgs, images, null, pendingFileMap);
                    }
                });

        mDisposables.add(disposable);
    }

    /**
     * Routes each chosen item by type. Content URIs with a video MIME type are sent as files and
     * other URIs as images; local video paths are sent as files and any other path through
     * sendPhoto with the camera flag.
     */
    @MainThread
    private void onResultChoosePhoto(@Nullable List<String> photoList, boolean isCamera) {
        ZMLog.d("MMChatInputFragment", "onResultChoosePhoto() called");
        if (photoList == null || photoList.isEmpty()) {
            return;
        }

        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        for (String imgPath : photoList) {
            // The prefix tested here is "content:", without the slashes that the other methods
            // check for.
            if (imgPath.startsWith("content:")) {
                Uri uri = Uri.parse(imgPath);
                String mimeType = ChatFileUtil.getMimeTypeFromUri(context, uri);
                // A URI whose MIME type cannot be found falls through to the image branch.
                if (!StringCheckHelper.isEmptyOrNull(mimeType) && mimeType.startsWith("video/")) {
                    sendFileByUri(uri);
                } else {
                    sendImageByUri(uri);
                }
            } else if (ZmMimeTypeUtils.isVideoFile(imgPath)) {
                sendFileByPath(imgPath);
            } else {
                sendPhoto(imgPath, isCamera);
            }
        }
    }

    @Override
    @MainThread
    void onPhotosSelected(@Nullable List<String> photoList, boolean isCamera) {
        onResultChoosePhoto(photoList, isCamera);
    }

    @Override
    protected void showStickerEntry(boolean show) {
        // The entry is shown only when the caller asks and canShowStickerEntry allows it, which is
        // false while editing.
        mStickerEntryView.setVisibility(show && canShowStickerEntry() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isFileAndTextMessageEnabled() {
        MMFileStorageViewModel storageModel = mFileStorageViewModel;
        if (storageModel != null && storageModel.isThirdPartyStorage(mSessionId)) {
            return false;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.getFileAndTextMsgOption() == 1;
    }

    @Override
    protected void setStickerPanelVisible(boolean show) {
        if (mStickerInputView != null) {
            mStickerInputView.setPanelVisible(show);
        }
    }

    @Override
    protected void saveEditedMessage() {
        if (getContext() == null || mCommandEditText == null) {
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        MentionGroupMgr mentionGroupMgr = zoomMessenger.getMentionGroupMgr();
        // With mention groups on, a missing manager aborts the save, because group mentions could
        // not be told apart.
        if (zoomMessenger.isEnableMentionGroups()) {
            if (mentionGroupMgr == null) {
                return;
            }
        }
        // Normalization runs before the command offsets are read from the same text below.
        normalizeInput(mCommandEditText);
        final ZoomChatSession sessionIns = zoomMessenger.getSessionById(mSessionId);
        if (sessionIns == null) {
            return;
        }
        if (mEditingMessage == null) {
            return;
        }

        final ArrayList<ZMsgProtos.AtInfoItem> atInfoItems = new ArrayList<>();
        ArrayList<TextCommandHelper.CommandItem> commandItems = new ArrayList<>();
        // Commands of types 2 and 3 are gathered; the loop maps them to AtInfo types.
        commandItems.addAll(mCommandEditText.getCommands(2));
        commandItems.addAll(mCommandEditText.getCommands(3));
        if (!commandItems.isEmpty()) {
            for (TextCommandHelper.CommandItem rawCommand : commandItems) {
                ZMsgProtos.AtInfoItem.Builder item = ZMsgProtos.AtInfoItem.newBuilder();
                // The label is re-read from the current text so that it can be compared with the
                // label recorded on the command.
                String label = mCommandEditText.getText().subSequence(rawCommand.getStart(), rawCommand.getEnd()).toString();
                boolean hasSpaceInTail = label.endsWith(" ");
                item.setJid(rawCommand.getJid());
                item.setPositionStart(rawCommand.getStart());
                // The end becomes the index of the last name character. For example, "@Ann " with
                // start 0 and end 5 gives 5 - 2 = 3, the last 'n'; "@Ann" with end 4 gives 4 - 1 =
                // 3.
                item.setPositionEnd(rawCommand.getEnd() - (hasSpaceInTail ? 2 : 1));

                // Command type 2 maps to 4 for a mention group and to 1 otherwise, type 3 maps to
                // 3 and anything else to 0.
                if (rawCommand.getType() == 2) {
                    if (zoomMessenger.isEnableMentionGroups() && mentionGroupMgr != null && mentionGroupMgr.isMentionGroup(rawCommand.getJid())) {
                        item.setType(4);
                    } else {
                        item.setType(1);
                    }
                } else if (rawCommand.getType() == 3) {
                    item.setType(3);
                } else {
                    item.setType(0);
                }
                // A mention is kept only if the text still matches its label and it ends before
                // 4096; for example, a name the user partly deleted is dropped.
                if (StringCheckHelper.isSameString(label, rawCommand.getLabel()) && rawCommand.getEnd() < 4096) {
                    // Both the everyone placeholder and the session's at-all jid become type 2
                    // with the at-all jid. mHasAtAll is a field, so once set it stays true.
                    if (StringCheckHelper.isSameString(rawCommand.getJid(), "jid_select_everyone")
                            || TextUtils.equals(rawCommand.getJid(), UrlHelper.getAtAllJid(mSessionId))) {
                        mHasAtAll = true;
                        item.setType(2);
                        item.setJid(UrlHelper.getAtAllJid(mSessionId));
                    }
                    atInfoItems.add(item.build());
                }
            }
        }

        // Positions are counted from the text length, and each emoji style item adds one slot; for
        // example, 10 characters with 2 emoji items gives 12.
        int inputLen = mCommandEditText.getText().length();
        final ArrayList<ZMsgProtos.FontStyleItem> emojiFontStyleList = new ArrayList<>();
        FontStyleHelper.collectEmojiStyles(mCommandEditText.getText(), emojiFontStyleList, inputLen);
        inputLen = inputLen + emojiFontStyleList.size();
        final ArrayList<ZMsgProtos.FontStyleItem> fontStyleItemList = new ArrayList<>();

        // Only messages of type 17 keep style items from the original, each moved to a new
        // zero-width position after the text.
        if (mEditingMessage.getMessageType() == 17) {
            // keep the existing font styles of the edited message
            long version = zoomMessenger.getFontStyleVersion();
            ZMsgProtos.FontStyle fontStyle = mEditingMessage.getFontStyte();
            if (fontStyle != null && fontStyle.getItemList() != null) {
                for (ZMsgProtos.FontStyleItem fontStyleItem : fontStyle.getItemList()) {
                    if (!fontStyleItem.hasType()) {
                        continue;
                    }
                    long styleType = fontStyleItem.getType();
                    // Items typed exactly 1073741824, or outside the range from 1048576 up to but
                    // not including 549755813888, are not carried over.
                    if (1073741824L == styleType
                            || styleType < 1048576L
                            || styleType >= 549755813888L) {
                        continue;
                    }
                    // Each kept item gets start and end equal to the running position and the
                    // current style version; for example, two items at 12 end up at 12 and 13.
                    fontStyleItemList.add(ZMsgProtos.FontStyleItem.newBuilder(fontStyleItem)
                            .setStartpos(inputLen)
                            .setEndpos(inputLen)
                            .setVersion(version)
                            .build());
                    inputLen = inputLen + 1;
                }
            }
        }
        // The check runs on the current input text, with a null text treated as an empty string.
        IMProtos.DlpPolicyCheckResult result = DlpPolicyHelper.checkPolicy(mCommandEditText.getText() == null ? "" : mCommandEditText.getText().toString());
        if (result != null && result.getResult()) {
            IMProtos.DlpPolicy policy = result.getPolicy();
            if (policy != null) {
                int actionType = policy.getActionType();
                final IMProtos.DlpPolicyEvent.Builder policyEvent = DlpPolicyHelper.createPolicyEvent(getContext(), policy.getPolicyID(), result.getContent(), result.getKeyword(), mSessionId, mIsGroup);
                if (policyEvent != null) {
                    // Action 1 edits at once and reports the event, action 2 asks through a
                    // warning dialog, and action 3 only shows a block dialog without editing; any
                    // other value does nothing.
                    switch (actionType) {
                        case 1: {
                            policyEvent.setUserActionType(1);
                            // On success this branch only disables the edit buttons; edit mode and
                            // the input text are left as they are, unlike the branch without a
                            // policy hit.
                            if (sessionIns.editMessageByXMPPGuid(mCommandEditText.getText(), mEditMessageGuid, mSessionId, mIsEditE2E, false, getString(us.zoom.videomeetings.R.string.zm_msg_e2e_fake_message), atInfoItems, mHasAtAll, fontStyleItemList, emojiFontStyleList)) {
                                DlpPolicyHelper.reportSentEvent(policyEvent, mEditMessageGuid);
                                mEditConfirmButton.setEnabled(false);
                                mEditCancelButton.setEnabled(false);
                            }
                            break;
                        }
                        case 2: {
                            if (getActivity() instanceof ZMActivity) {
                                DlpPolicyHelper.showWarningDialog((ZMActivity) getActivity(), policy.getPolicyName(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        policyEvent.setUserActionType(2);
                                        // The dialog callback runs later, so the edit text is
                                        // checked again before it is used.
                                        if (mCommandEditText != null) {
                                            if (sessionIns.editMessageByXMPPGuid(mCommandEditText.getText(), mEditMessageGuid, mSessionId, mIsEditE2E, false, getString(us.zoom.videomeetings.R.string.zm_msg_e2e_fake_message), atInfoItems, mHasAtAll, fontStyleItemList, emojiFontStyleList)) {
                                                DlpPolicyHelper.reportSentEvent(policyEvent, mEditMessageGuid);
                                                mEditConfirmButton.setEnabled(false);
                                                mEditCancelButton.setEnabled(false);
                                            }
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling reports the event and leaves the edit
                                        // unsaved.
                                        DlpPolicyHelper.reportCanceledEvent(policyEvent);
                                    }
                                });
                            }
                            break;
                        }
                        case 3: {
                            if (getActivity() instanceof ZMActivity) {
                                DlpPolicyHelper.showBlockDialog((ZMActivity) getActivity(), policyEvent, policy.getPolicyName());
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Only this branch passes whether the original had app preview cards, through the
            // overload with the extra argument.
            boolean hasLinkPreviewInEditMessage = mEditingMessage != null && mEditingMessage.getAppPreviewCardCount() > 0;
            if (sessionIns.editMessageByXMPPGuid(mCommandEditText.getText(), mEditMessageGuid, mSessionId, mIsEditE2E, false, getString(us.zoom.videomeetings.R.string.zm_msg_e2e_fake_message), atInfoItems, mHasAtAll, fontStyleItemList, emojiFontStyleList, hasLinkPreviewInEditMessage)) {
                // A successful edit leaves edit mode: both buttons are disabled, the flag is
                // cleared, the input is emptied and the normal input mode is restored.
                mEditConfirmButton.setEnabled(false);
                mEditCancelButton.setEnabled(false);
                mIsEditing = false;
                mCommandEditText.setText("");
                setInputMode(INPUT_MODE_NORMAL);
            }
        }

        // The keyboard is hidden on every path that gets this far, including when the edit is
        // blocked or the warning dialog is still open.
        if (getActivity() != null) {
            KeyboardUtil.hideSoftKeyboard(getActivity(), mCommandEditText);
        }
    }


    @Override
    protected void onClickBtnSendFile() {

        if (!checkCanSend(true)) {
            return;
        }

        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Any other activity type is reported through ErrorReporter, because the menu builder
        // needs a ZMActivity.
        if (!(getActivity() instanceof ZMActivity)) {
            ErrorReporter.report(new ClassCastException(LogMessageBuilder.create("MMChatInputFragment-> onClickBtnSendFile: ").append(getActivity()).toString()));
            return;
        }

        ZMActivity zmActivity = (ZMActivity) getActivity();
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        List<ShareMenuItem> contextMenuList = new ArrayList<>();

        contextMenuList.add(new ShareMenuItem(
                getString(us.zoom.videomeetings.R.string.zm_btn_share_all_file),
                ShareMenuItem.TYPE_ALL_FILES,
                0
        ));

        IMProtos.FileIntegrations shareData = zoomMessenger.getListForFileIntegrationShare();
        if (shareData != null && shareData.getDataCount() > 0 && MMChatInputFragment.isFileIntegrationEnabled(zmActivity)) {
            for (IMProtos.FileIntegrationData item : shareData.getDataList()) {
                // Integration type 1 never gets a menu entry.
                if (item.getType() == 1) {
                    continue;
                }
                ShareMenuItem shareItem = createShareMenuItem(item.getType());
                // Types that createShareMenuItem does not support return null and are left out.
                if (shareItem == null) continue;
                contextMenuList.add(shareItem);

            }
        }

        // The comparator, not the server's list order, decides the menu order.
        Collections.sort(contextMenuList, new MMChatInputFragment.ShareMenuItemComparator());

        final ContextMenuAdapter<ShareMenuItem> menuAdapter = new ContextMenuAdapter<>(zmActivity);
        menuAdapter.addAll(contextMenuList);

        IMainService mainService = ModuleServiceManager.getInstance().getService(IMainService.class);
        // Without the main service no menu is shown, and the tap does nothing.
        if (mainService != null) {
            new ContextMenuBuilder
                    .Builder(zmActivity)
                    .setTitleView(mainService.createListViewDialogTitleView(zmActivity, null, getString(us.zoom.videomeetings.R.string.zm_lbl_content_send_a_file_256640)))
                    .setAdapter(menuAdapter, new ContextMenuClickListener() {
                        @Override
                        public void onContextMenuClick(View view, int pos) {
                            // A null item at the tapped position is ignored.
                            ShareMenuItem item = (ShareMenuItem) menuAdapter.getItem(pos);
                            if (item == null) {
                                return;
                            }
                            onShareMenuItemClick(item);
                        }
                    })
                    .build()
                    .show(fragmentManager);
        }
    }


    @Override
    protected void onClickBtnSendPhoto() {
        if (!checkCanSend(true)) {
            return;
        }
        // getChatType always returns 0 here, so the storage model's input flag always applies when
        // a model is present.
        if (getChatType() == 0 && mFileStorageViewModel != null && !mFileStorageViewModel.isInputEnabled()) {
            return;
        }
        if (PermissionHelper.checkStoragePermission(this, REQUEST_STORAGE_PERMISSION)) {
            openPhotoPicker();
        }
    }


    @Override
    public void updateKeyboardPadding() {
        if (!isAdded()) {
            return;
        }
        // Phones and a missing detector both leave the padding unchanged.
        if (!(DeviceLayoutUtil.isTablet(getContext())
                && mKeyboardDetector != null)) {
            return;
        }
        int paddingBottom = !DeviceLayoutUtil.isPortrait(getContext())
                ? (mKeyboardDetector.getKeyboardHeight() -
                getResources().getDimensionPixelSize(us.zoom.videomeetings.R.dimen.zm_tablet_navigation_bar_width_narrow))
                : (mKeyboardDetector.getKeyboardHeight());
        mInputContainer.setPaddingRelative(0, 0, 0, !mKeyboardDetector.isKeyboardOpen() ? 0 : paddingBottom);
    }



    @Override
    public boolean isMessageSupported(MMMessageItem messageItem) {
        return true;
    }

    @Override
    public void showKeyboard() {
        KeyboardUtil.showSoftKeyboard(getActivity(), mCommandEditText);
    }

    @Override
    public void resetPanel() {
        // The mode field is reset before showPanel, so the panel update sees PANEL_NONE.
        mPanelMode = PANEL_NONE;
        showPanel(PANEL_NONE, false);
    }

    @Override
    public void updateUI() {
        // do nothing
    }

    @Override
    protected void updateInputHint() {
        if (mCommandEditText == null) {
            return;
        }

        if (mIsAnnouncement) {
            mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_msg_announcements_hint_143931);

        } else if (mIsReplyMode) {

            mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_lbl_type_message_replay_hint_143931);

        } else {

            updateHintWithName();
        }
    }


    @Override
    public void showMentionPopup() {
        if (!mIsGroup) {
            return;
        }

        if (isInputDisabled()) {
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (StringCheckHelper.isEmptyOrNull(mSessionId) || getActivity() == null) {
            return;
        }

        // The old popup is dismissed before the membership check, so a failed check leaves no
        // popup showing.
        if (mMentionPopupWindow != null) {
            mMentionPopupWindow.dismiss();
        }

        if (mIsGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(mSessionId);
            if (group == null || !group.amIInGroup()) {
                return;
            }
        }

        // The value 2 passed here is the command type; saveEditedMessage and sendMessageCore also
        // read type 2 commands as mentions.
        mMentionPopupWindow = new CommandPopupWindow(getActivity(), mPopupAnchorView, 2,
                mSessionId, mThreadId, mIsGroup);
        mMentionPopupWindow.setOnCommandClickListener(new CommandPopupWindow.CommandClickListener() {

            @Override
            public void onCommandClick(Object data, int position, int totalCount) {
                if (data instanceof ZmBuddyMetaInfo) {
                    ZmBuddyMetaInfo buddyMetaInfo = (ZmBuddyMetaInfo) data;
                    // The position and total count are stored before insertMention, so they are in
                    // place when the mention is inserted.
                    mMentionPosition = position;
                    mMentionCount = totalCount;
                    insertMention(buddyMetaInfo);
                    // The reference is dropped only once a buddy is chosen; other data leaves the
                    // popup and the field as they are.
                    mMentionPopupWindow = null;
                }
            }
        });
        // The listener is told that the list is shown before the popup appears.
        if (mSessionListener != null) {
            mSessionListener.onMentionListShown(mSessionId, 1);
        }
        mMentionPopupWindow.showPopup();
        if (getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    public void markNeedRefresh() {
        // Only sets the flag; any refresh happens where mNeedRefresh is read.
        mNeedRefresh = true;
    }

    @Override
    protected void setHintText(CharSequence text) {
        if (mCommandEditText == null) {
            return;
        }
        CharSequence tempHint = text;
        // The shared ellipsize helper runs first, on the full text length, before any measuring.
        tempHint = TextEllipsizeHelper.getInstance().process(text.length(), tempHint, false);
        TextPaint paint = mCommandEditText.getPaint();
        // Without a paint, or if the helper returned null, the hint is set as it is.
        if (paint == null || tempHint == null) {
            mCommandEditText.setHint(tempHint);
            return;
        }
        // The width is rounded up, so a hint exactly as wide as the space still counts as fitting.
        int textWidth = (int) Math.ceil(paint.measureText(tempHint.toString()));
        int surplusWidth = mCommandEditText.getWidth() - mCommandEditText.getPaddingLeft() - mCommandEditText.getPaddingRight() - textWidth;
        if (surplusWidth >= 0) {
            mCommandEditText.setHint(tempHint);
            return;
        }
        ZMLog.d("MMChatInputFragment", StringConcatHelper.concat("textWidth:", textWidth, ";surplusWidth:", surplusWidth, "getWidth:").append(mCommandEditText.getWidth()).toString());
        tempHint = TextUtils.ellipsize(tempHint, paint, mCommandEditText.getWidth() - mCommandEditText.getPaddingLeft() - mCommandEditText.getPaddingRight(), TextUtils.TruncateAt.END);

        mCommandEditText.setHint(tempHint);
    }

    @Override
    protected boolean canShowStickerEntry() {
        // The sticker entry is hidden only while a message is being edited.
        return !isInEditMode();
    }

    @Override
    protected boolean isChatFeatureEnabled() {
        // Defers to the global chat-feature flag in UrlHelper.
        return UrlHelper.isChatFeatureEnabled();
    }

    @Override
    public void updateSendButtonState() {
        if (mSendButton == null || mCommandEditText == null) {
            return;
        }

        // Sending is enabled by text, selected images or files, with at most 500 characters, and only
        // when there is a target: selected jids or a session id.
        mSendButton.setEnabled((mCommandEditText.length() > 0 || mSelectedImages.size() > 0 || mSelectedFiles.size() > 0) && mCommandEditText.length() <= 500 && (!ZmCollectionUtils.isEmpty(mSelectedJids) || !TextUtils.isEmpty(mSessionId)));
    }

    @Override
    public boolean canChat() {
        // Chat is blocked when it is disabled globally or when the session's buddy is a room
        // contact.
        return !ZoomMessengerHelper.isChatDisabled() && (mBuddyMetaInfo == null || !mBuddyMetaInfo.isZoomRoomContact());
    }

    @Override
    protected void updateHintWithName() {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger != null && mCommandEditText != null) {
            if (mIsGroup) {
                ZoomGroup group = zoomMessenger.getGroupById(mSessionId);
                String groupName = null;
                if (group != null) {
                    groupName = group.getGroupName();
                    String topic = group.getChatTopicDisplayNameListHelper(true, 3);
                    if (!TextUtils.isEmpty(topic)) {
                        groupName = topic;
                    }
                }

                // A null group and an empty name both lead to the generic hint.
                if (group == null || TextUtils.isEmpty(groupName)) {
                    mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_lbl_type_message_hint_143931);
                    return;
                }

                final String hint = getString(us.zoom.videomeetings.R.string.zm_lbl_type_message_with_name_hint_143931, groupName);

                // The named hint is posted to mHandler rather than set at once, so setHintText
                // measures the edit text's width on a later turn of the message loop.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setHintText(hint);
                    }
                });
            } else {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(mSessionId);
                String buddyName = null;
                if (buddy == null) {
                    mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_lbl_type_message_hint_143931);
                    return;
                }

                // The room check comes before the name lookup, so a room buddy never gets a named
                // hint.
                if (buddy.isZoomRoom()) {
                    mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_hint_cannot_chat_zoomroom);
                    return;
                }
                buddyName = buddy.getScreenName();
                if (TextUtils.isEmpty(buddyName)) {
                    mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_lbl_type_message_hint_143931);
                    return;
                }

                final String hint = getString(us.zoom.videomeetings.R.string.zm_lbl_type_message_with_name_hint_143931, buddyName);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setHintText(hint);
                    }
                });
            }
        }
    }

    @Override
    @MainThread
    public void sendImage(@Nullable String filePath, boolean isCamera) {
        if (getContext() == null) {
            return;
        }
        ZMLog.d("MMChatInputFragment", "sendImage, filePath=%s", filePath);
        if (StringCheckHelper.isEmptyOrNull(filePath)) {
            ZMLog.e("MMChatInputFragment", "sendImage, failed");
            return;
        }
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        FragmentActivity activity;
        String mimeType = ImageCompressUtil.getImageMimeType(filePath);
        File photoFile = new File(filePath);
        // The checks run only when the path names an existing regular file; otherwise the message
        // is still built and sent with that path.
        if (photoFile.exists() && photoFile.isFile()) {
            // The GIF limit is 8 * 1024 * 1024 = 8388608 bytes; a larger GIF shows an alert
            // instead of being sent.
            if ("image/gif".equals(mimeType) && photoFile.length() > 8 * 1024 * 1024) {
                ZmAlertHelper.showAlert(getActivity(), null, getString(us.zoom.videomeetings.R.string.zm_msg_img_too_large));
                return;
            }
            String fileExt = ChatFileUtil.getFileExtension(photoFile.getName());
            String ext = "";
            // ext stays empty when the name has no extension; when there is one, the lookup is
            // simply repeated.
            if (fileExt != null) {
                ext = ChatFileUtil.getFileExtension(photoFile.getName());
            }
            activity = getActivity();
            String jid = "";
            // The jid is filled in only for one-to-one chats with buddy info; groups check the
            // extension with an empty jid.
            if (!mIsGroup && mBuddyMetaInfo != null) {
                jid = mBuddyMetaInfo.getJid();
            }
            if (!FileSendPermissionChecker.checkFileExtension(activity, ext, jid)) {
                return;
            }
            // The external size limit applies only to a one-to-one chat with an external buddy;
            // every other case uses the normal limit.
            if (mIsGroup || mBuddyMetaInfo == null || !mBuddyMetaInfo.isExternalUser()) {
                if (!FileCancelHelper.isSizeAllowed(photoFile.length())) {
                    FileSendPermissionChecker.showSizeLimitTip(getActivity());
                    return;
                }
            } else {
                if (!FileCancelHelper.isExternalSizeAllowed(photoFile.length())) {
                    FileSendPermissionChecker.showExternalSizeLimitTip(getActivity());
                    return;
                }
            }
        }

        SendMessageParamBean param = new SendMessageParamBean();
        // Sub type 1 marks a top-level message and 2 a reply in the thread held by mThreadItem.
        param.setMsgSubType(mThreadItem == null ? 1 : 2);
        param.setE2E(mIsE2E);
        param.setSessionID(mSessionId);
        param.setFile(filePath);
        param.setE2EMessageFakeBody(getString(us.zoom.videomeetings.R.string.zm_msg_e2e_fake_message));

        if (mThreadItem != null) {
            ZMsgProtos.CommentInfo.Builder commentBuilder = ZMsgProtos.CommentInfo.newBuilder();
            commentBuilder.setThrId(mThreadItem.messageXMPPGuid);
            commentBuilder.setThrTime(mThreadItem.serverSideTime);
            commentBuilder.setThrOwnerJid(mThreadItem.senderJid);
            param.setCommentInfo(commentBuilder.build());
        }
        param.setMyNote(mIsMyNote);

        // GIF maps to type 6, PNG to 5 and anything else to 1; the storage branch below may
        // replace this with 15.
        if ("image/gif".equals(mimeType)) {
            param.setMsgType(6);
        } else if ("image/png".equals(mimeType)) {
            param.setMsgType(5);
        } else {
            param.setMsgType(1);
        }

        // is sendimg file stored in third party cloud filestorage
        MMFileStorageViewModel storageModel = mFileStorageViewModel;
        if (!isCamera && storageModel != null && storageModel.isThirdPartyStorage(mSessionId)) {

            EmbeddedFileIntegrationMgr fileIntegrationMgr = ZoomMessengerHelper.getEmbeddedFileIntegrationMgr();
            if (fileIntegrationMgr == null || StringCheckHelper.isEmptyOrNull(mSessionId)) {
                return;
            }

            String cachedFolderId = fileIntegrationMgr.getRootNodeInfoFromCache(mSessionId);
            // With no cached root folder, the folder info is requested and the method returns, so
            // this image is not sent on this call.
            if (cachedFolderId == null) {
                fileIntegrationMgr.getRootNodeInfo(mSessionId);
                return;
            }

            ZoomBuddy buddy = zoomMessenger.getMyself();
            if (buddy == null) {
                return;
            }
            String sender = ZoomBuddyNameHelper.getDisplayName(buddy, null);
            String body = getString(us.zoom.videomeetings.R.string.zm_msg_share_file_unsupported_68764, sender, getMessageTypeName(5), getString(us.zoom.videomeetings.R.string.zm_app_name));
            // Storage type 2 maps to share type 5; every other storage type maps to 4.
            int type = zoomMessenger.groupFileStorageType(mSessionId) != 2 ? 4 : 5;
            param.setBody(body);
            ZMsgProtos.FileIntegrationShareInfo shareInfo = ZMsgProtos.FileIntegrationShareInfo.newBuilder()
                    .setThirdFileStorage(true)
                    .setType(type)
                    .setFileSize((int) photoFile.length())
                    .setFileName(photoFile.getName())
                    .build();
            param.setMsgType(15);
            param.setFileIntegrationInfo(shareInfo);
        }

        String msgId = zoomMessenger.sendMessage(param, true);
        ZMLog.i("MMChatInputFragment", "sendImage, sendPicture msgId=%s", msgId);
        // The listener hears of the send only when the messenger returned a message id.
        if (!StringCheckHelper.isEmptyOrNull(msgId)) {
            if (mSessionListener != null) {
                mSessionListener.onMessageSent(mSessionId, msgId);
            }
        }
    }

    @Override
    @MainThread
    public boolean sendInput(@Nullable CommandEditText editText, @Nullable List<String> selectedImages,
                             @Nullable List<String> selectedFiles, @Nullable List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMessagePreviews) {
        if (editText == null) {
            return false;
        }
        // The copied-message flag is passed inverted, so text pasted from a copy action is typed
        // differently.
        CommandEditText.SendMsgType sendMsgType = editText.getSendMsgType(mSessionId, !mIsCopiedMessage);
        List<TextCommandHelper.CommandItem> mentionCommandsList = editText.getCommands(1);
        // Only the first type 1 command's jid is used, or an empty string when there are none.
        String mentionStr = mentionCommandsList.isEmpty() ? "" : mentionCommandsList.get(0).getJid();

        final SendArgs sendArgs = new SendArgs(editText.getText(), mentionStr, sendMsgType, chatAppMessagePreviews);

        // A body that is only whitespace counts as empty.
        boolean hasNoMessageBody = StringCheckHelper.isEmptyOrNull(
                StringCheckHelper.safeTrim(editText.getText().toString()));

        boolean isE2E = UrlHelper.isE2EChat(mSessionId);
        boolean hasNoLinkPreviews = ZmCollectionUtils.isEmpty(chatAppMessagePreviews);
        // Combined mode is used only when the option is on and the session is not E2E.
        if (isFileAndTextMessageEnabled() && !isE2E) {
            reportSendImages(selectedImages, hasNoMessageBody, hasNoLinkPreviews);
            // A single image or single file with no text and no previews is sent the plain way, as
            // one attachment rather than a combined message.
            boolean isSingleAsOriginal = selectedImages.size() == 1 && hasNoMessageBody && hasNoLinkPreviews;
            boolean isSingleFileAsOriginal = selectedFiles.size() == 1 && hasNoMessageBody && hasNoLinkPreviews;
            // Nothing to send still returns true, so the caller treats the tap as handled.
            if (ZmCollectionUtils.isEmpty(selectedFiles) && hasNoMessageBody
                    && ZmCollectionUtils.isEmpty(selectedImages) && hasNoLinkPreviews) {
                return true;
            }
            if (isSingleAsOriginal) {
                return sendSingleAttachment(selectedImages.get(0));
            }
            if (isSingleFileAsOriginal) {
                return sendSingleFile(selectedFiles.get(0));
            }
            ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
            if (messenger == null) {
                return false;
            }
            if (!ZmCollectionUtils.isEmpty(selectedImages)) {

                //Check if you have permission to send pictures/files
                for (String rawImage : selectedImages) {
                    // Each image is checked before any is sent; the first one that fails aborts
                    // the whole send after its tip is shown.
                    if (!FileSendPermissionChecker.checkFileAllowed(getActivity(), mSessionId, rawImage, false)) {
                        return false;
                    }
                    // The external size limit is checked only in one-to-one chats with an external
                    // contact; the normal limit is then checked for every item.
                    if (!mIsGroup) {
                        ZoomBuddy buddy = messenger.getBuddyWithJID(mSessionId);
                        if (buddy != null && buddy.isExternalContact() && !FileCancelHelper.isExternalFileSizeAllowed(rawImage)) {
                            FileSendPermissionChecker.showExternalSizeLimitTip(getActivity());
                            return false;
                        }
                    }
                    if (!FileCancelHelper.isFileSizeAllowed(rawImage)) {
                        FileSendPermissionChecker.showSizeLimitTip(getActivity());
                        return false;
                    }
                }

                // The first image decides the route. If it is a GIF, all images go through the
                // file pipeline without compression; for example, [a.gif, b.jpg] are both sent as
                // files.
                if (UrlHelper.isGifFile(selectedImages.get(0))) {
                    return sendSelectedFiles(sendArgs, selectedImages);
                } else {
                    return checkAndSendImages(sendArgs, selectedImages);
                }
            } else if (!ZmCollectionUtils.isEmpty(selectedFiles)) {
                for (String rawFile : selectedFiles) {
                    if (!FileSendPermissionChecker.checkFileAllowed(getActivity(), mSessionId, rawFile, false)) {
                        return false;
                    }
                    if (!mIsGroup) {
                        ZoomBuddy buddy = messenger.getBuddyWithJID(mSessionId);
                        if (buddy != null && buddy.isExternalContact() && !FileCancelHelper.isExternalFileSizeAllowed(rawFile)) {
                            FileSendPermissionChecker.showExternalSizeLimitTip(getActivity());
                            return false;
                        }
                    }
                    if (!FileCancelHelper.isFileSizeAllowed(rawFile)) {
                        FileSendPermissionChecker.showSizeLimitTip(getActivity());
                        return false;
                    }
                }
                // Files pass the same per-item checks and then the copy pipeline.
                return sendSelectedFiles(sendArgs, selectedFiles);
            } else {
                // Text and previews alone go straight to sendWithAttachments.
                return sendWithAttachments(sendArgs, null, null, null);
            }
        }

        // The notice is due only in E2E with combined mode on, when the send splits: several
        // images, images with text, or files with text. For example, one image plus text in E2E
        // shows it.
        boolean showSeparateSendDialog = isFileAndTextMessageEnabled() && isE2E && (selectedImages.size() > 1 || (!hasNoMessageBody && selectedImages.size() > 0) || (selectedFiles.size() > 0 && !hasNoMessageBody));
        if (selectedImages.size() > 0) {
            if (selectedImages.size() > MAX_IMAGE_COUNT) {
                String tipMsg = getString(us.zoom.videomeetings.R.string.zm_picker_over_max_count_tips, MAX_IMAGE_COUNT);
                ZmTipDialogFragment.newInstance(tipMsg).show(getFragmentManager(), ZmTipDialogFragment.class.getName());
                return false;
            }
            reportSendImages(selectedImages, hasNoMessageBody, hasNoLinkPreviews);
            // Images are sent individually through the photo path with the camera flag set to
            // true.
            onPhotosSelected(selectedImages, true);

            //confirm if there is text to be sent
            if (hasNoMessageBody && hasNoLinkPreviews) {
                resetAfterSend();
                editText.setText("");
                if (showSeparateSendDialog) {
                    showSeparateSendDialog();
                }
                return true;
            }
        } else if (selectedFiles.size() > 0) {
            // Each selected file is sent on its own; sendSingleFile clears the selection, so a copy
            // is walked. With no text, whether any went out is returned and no text message follows.
            boolean sentFile = false;
            for (String filePath : new ArrayList<>(selectedFiles)) {
                sentFile |= sendSingleFile(filePath);
            }
            if (hasNoMessageBody) {
                return sentFile;
            }
        }
        // Any remaining text, together with its previews, goes out as its own message after the
        // attachments.
        boolean sendTextResult = sendWithAttachments(sendArgs, null, null, null);
        // The notice is shown only if the text message was actually sent.
        if (sendTextResult && showSeparateSendDialog) {
            showSeparateSendDialog();
        }

        return sendTextResult;
    }

    @Override
    public void onDraftLoaded(String sessionId, String threadId, Object draft) {
        if (!(draft instanceof TextCommandHelper.DraftBean)) {
            return;
        }
        TextCommandHelper.DraftBean draftBean = (TextCommandHelper.DraftBean) draft;
        if (!StringCheckHelper.isSameString(mSessionId, sessionId)) {
            return;
        }
        MMMessageItem threadItem = mThreadItem;
        // A draft with neither style items nor previews has nothing to restore here.
        if ((threadItem != null && !StringCheckHelper.isSameString(threadItem.threadId, threadId))
                || (ZmCollectionUtils.isEmpty(draftBean.getFontStyle()) && ZmCollectionUtils.isEmpty(draftBean.getChatAppMsgPres()))) {
            return;
        }
        HashSet<FailedAttachment> failedAttachments = new HashSet<>();
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> files = new ArrayList<>();
        if (draftBean.getSelfEmojiLinkedHashMap() != null && draftBean.getSelfEmojiLinkedHashMap().size() > 0) {
            // The draft's emoji map is merged into mPendingFileMap before any attachments are
            // added.
            mPendingFileMap.putAll(draftBean.getSelfEmojiLinkedHashMap());
        }
        for (ZMsgProtos.FontStyleItem item : draftBean.getFontStyle()) {
            // Style types 1048576, 8388608 and 16777216 are checked as image attachments and type
            // 33554432 as a file; all other style items are skipped.
            if (item.getType() != 1048576L && item.getType() != 8388608L && item.getType() != 16777216L) {
                if (item.getType() == 33554432L) {
                    int checkResult = checkAttachment(item.getFilePath(), false);
                    if (checkResult == ATTACHMENT_OK) {
                        // A GIF file from the photo album goes back to the images, not to the
                        // files.
                        if (draftBean.isFromPhotoAlbum() && UrlHelper.isGifFile(item.getFilePath())) {
                            images.add(item.getFilePath());
                            continue;
                        }
                        files.add(item.getFilePath());
                        continue;
                    }
                    failedAttachments.add(new FailedAttachment(checkResult, item.getFilePath()));
                }
                continue;
            }
            int checkResult = checkAttachment(item.getFilePath(), true);
            if (checkResult == ATTACHMENT_OK) {
                images.add(item.getFilePath());
                continue;
            }
            failedAttachments.add(new FailedAttachment(checkResult, item.getFilePath()));
        }
        // All failures are shown once, after every item has been checked.
        showAttachmentErrors(failedAttachments);
        if (!ZmCollectionUtils.isEmpty(images)) {
            // Too many attachments clears the whole image selection instead of restoring part of
            // it.
            if (!checkAttachmentCount(images)) {
                mSelectedImages.clear();
                refreshSelectedAttachments();
                return;
            }
            // Restored images are added only when no images are selected yet, so a current
            // selection is kept.
            if (ZmCollectionUtils.isEmpty(mSelectedImages)) {
                addSelectedImages(images);
            }
        } else if (!ZmCollectionUtils.isEmpty(files)) {
            if (!checkAttachmentCount(files)) {
                mSelectedFiles.clear();
                refreshSelectedAttachments();
                return;
            }
            if (ZmCollectionUtils.isEmpty(mSelectedFiles)) {
                addSelectedFiles(files);
            }
        }
        if (!ZmCollectionUtils.isEmpty(draftBean.getChatAppMsgPres())) {
            addChatAppPreviews(TextCommandHelper.ChatAppPreviewUtil.fromDraft(draftBean.getChatAppMsgPres()));
        }
    }


    @Override
    protected void initInputHint() {
        if (mIsAnnouncement) {
            if (mCommandEditText != null) {
                mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_msg_announcements_hint_143931);
            }
        } else if (mIsReplyMode) {
            if (mCommandEditText != null) {
                mCommandEditText.setHint(us.zoom.videomeetings.R.string.zm_lbl_type_message_replay_hint_143931);
            }
        } else {
            updateHintWithName();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mSessionId = args.getString("sessionId");
        mIsAnnouncement = args.getBoolean("isAnnounceMent");
        // Without a session id nothing is bound and no draft is loaded.
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }
        String threadId = args.getString("threadId");
        mThreadId = threadId;
        ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomChatSession sessionItem = zoomMessenger.getSessionById(mSessionId);
        if (sessionItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(threadId)) {
            ZoomBuddy buddy = zoomMessenger.getMyself();
            if (buddy == null) {
                return;
            }
            ZoomMessage message = sessionItem.getMessageById(threadId);
            if (message != null) {
                // The thread starter counts as the user's own message when its sender id equals
                // the user's jid.
                boolean isMineGroupItem = TextUtils.equals(message.getSenderID(), buddy.getJid());
                MMMessageItem messageItem = MMMessageItem.initWithZoomMessage(message, mSessionId, zoomMessenger, mIsGroup, isMineGroupItem, getContext(), mBuddyMetaInfo, null);
                mThreadItem = messageItem;
                if (messageItem != null) {
                    // Reply mode is turned on only if the message item could be built.
                    mIsReplyMode = true;
                }
            }
        }

        // Binding uses the session's group flag and ChatSessionHelper's one-to-one test.
        bindSession(mSessionId, sessionItem.isGroup(), ChatSessionHelper.isSingleChat(mSessionId));

        List<String> hotGiphyList = zoomMessenger.checkIfNeedUpdateHotGiphyInfo();
        // A non-empty list is passed straight to the sticker view; otherwise a fresh fetch is
        // requested.
        if (hotGiphyList != null && !hotGiphyList.isEmpty()) {
            if (mStickerInputView != null) {
                mStickerInputView.updateGiphyInfo(0, "", hotGiphyList, "", mSessionId);
            }
        } else {
            // we just fetch 8 items of hot giphy
            zoomMessenger.getHotGiphyInfo(mSessionId, 8);
        }

        mInputController.bind(getSessionTempDir(), mInputCallback);

        updateInputState();

        if (mIsReplyMode) {
            if (mCommandEditText != null) {
                mCommandEditText.requestFocus();
            }
        }

        // The draft is loaded last, after mThreadItem is set, because onDraftLoaded compares the
        // draft's thread id with it.
        loadDraft();
    }

    @Override
    public void onActionLinkClick(String sessionId, String actionLink) {
        MessageActionType messageActionType = MessageActionType.parseType(actionLink);
        if (null == messageActionType) return;
        Map<String, String> paramsMap = ActionParamUtil.parseParams(actionLink);
        if (messageActionType == MessageActionType.SENDHTTPMSG) {
            // Repeated clicks are ignored for one second. The flag is cleared on the main thread.
            if (mIsSendingHttpMessage || paramsMap == null) {
                return;
            }
            mIsSendingHttpMessage = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsSendingHttpMessage = false;
                }
            }, 1L * 1000);
            // The request is sent after the one-second guard is armed, so a second tap in that
            // second returns at once.
            ActionParamUtil.sendHttpMessage(paramsMap);
        } else if (messageActionType == MessageActionType.SENDMSG) {
            if (paramsMap == null || !paramsMap.containsKey("message")) {
                return;
            }
            String type = paramsMap.get("type");
            // An empty type or "2" sends as a slash command and "1" as a plain message; any other
            // value does nothing. The session id is passed in the command-jid position.
            if (TextUtils.isEmpty(type) || ("2".equals(type))) {
                sendText(paramsMap.get("message"), sessionId, CommandEditText.SendMsgType.SLASH_COMMAND);
            } else if ("1".equals(type)) {
                sendText(paramsMap.get("message"), sessionId, CommandEditText.SendMsgType.MESSAGE);
            }
        } else if (messageActionType == MessageActionType.COPYMSG) {
            // A copy link needs a "type" key; with type "2" and no message, nothing happens.
            if (paramsMap == null || !paramsMap.containsKey("type")) {
                return;
            }
            String type = paramsMap.get("type");
            if (TextUtils.isEmpty(type) || ("2".equals(type))) {
                String message = paramsMap.get("message");
                if (!TextUtils.isEmpty(message)) {
                    // The text is split on single spaces. For example, "/poll create now" puts the
                    // whole text in the input but applies slash "/poll" with command "create".
                    String[] split = message.split(" ");
                    if (split.length > 0) {
                        if (mCommandEditText != null) {
                            mCommandEditText.setText(message);
                            String slash_text = split[0];
                            String command_text = null;
                            if (split.length > 1) {
                                command_text = split[1];
                            } else {
                                command_text = "";
                            }
                            mCommandEditText.applySlashCommand(1, slash_text, command_text, sessionId, 0);
                            mCommandEditText.setSelection(mCommandEditText.getText().length());
                        }
                    }
                }
            } else if ("1".equals(type)) {
                if (mCommandEditText != null) {
                    // The flag marks the text as copied, which changes the argument sendInput
                    // passes to getSendMsgType.
                    mIsCopiedMessage = true;
                    mCommandEditText.setText(paramsMap.get("message"));
                    mCommandEditText.setSelection(mCommandEditText.getText().length());
                }
            }
        }
    }

    @Override
    protected void refreshStickerEntry() {
        if (isInEditMode() || !canShowStickerEntry()) {
            mStickerEntryView.setVisibility(View.GONE);
            return;
        }
        if (mStickerInputView != null && mStickerInputView.isPanelAvailable()) {
            mStickerEntryView.setVisibility(View.VISIBLE);
        } else {
            mStickerEntryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldScrollToBottom() {
        return false;
    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    protected void updateBottomPanel(ViewGroup panel, boolean show, boolean animate) {
    }

    @Override
    protected void setupExtraViews(View view) {
    }

    @Override
    public boolean sendText(CharSequence text, String commandJid, CommandEditText.SendMsgType sendMsgType) {
        return sendMessage(text, commandJid, sendMsgType, null, null, null, null);
    }

    public boolean sendTextWithPreviews(CharSequence text, String commandJid,
                                        CommandEditText.SendMsgType sendMsgType, List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMessagePreviews) {
        return sendMessageFull(text, commandJid, sendMsgType, null, null, null, null, chatAppMessagePreviews);
    }

    @Override
    public boolean sendMessage(CharSequence text, String commandJid, CommandEditText.SendMsgType sendMsgType,
                               List<String> selectedImages, List<String> selectedFiles, SendCallback sendCallback, LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
        return sendMessageFull(text, commandJid, sendMsgType, selectedImages, selectedFiles, sendCallback, pendingFileMap, null);
    }

    public boolean sendMessageFull(final CharSequence text, final String commandJid, final CommandEditText.SendMsgType sendMsgType,
                                   final List<String> selectedImages, final List<String> selectedFiles, final SendCallback sendCallback, final LinkedHashMap<String, PendingFileInfo> pendingFileMap, final List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMessagePreviews) {
        if (getContext() == null) {
            return false;
        }

        //check text
        if (StringCheckHelper.isEmptyOrSpace(text) && ZmCollectionUtils.isEmpty(selectedImages)
                && ZmCollectionUtils.isEmpty(selectedFiles) && ZmCollectionUtils.isEmpty(chatAppMessagePreviews)) {
            return false;
        }

        final ZoomMessenger zoomMessenger = ZoomMessengerHelper.getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        // Null text is checked as an empty string.
        String content = text == null ? "" : text.toString();
        IMProtos.DlpPolicyCheckResult result = null;
        if (CommandEditText.SendMsgType.MESSAGE == sendMsgType) {
            result = DlpPolicyHelper.checkPolicy(content);
        }
        if (result != null && result.getResult()) {
            IMProtos.DlpPolicy policy = result.getPolicy();
            if (policy != null) {
                int actionType = policy.getActionType();
                final IMProtos.DlpPolicyEvent.Builder policyEvent = DlpPolicyHelper.createPolicyEvent(getContext(), policy.getPolicyID(), result.getContent(), result.getKeyword(), mSessionId, mIsGroup);
                // Without a policy event nothing is sent and no callback fires.
                if (policyEvent == null) {
                    return false;
                }
                switch (actionType) {
                    case 1: {
                        policyEvent.setUserActionType(1);
                        boolean success = sendMessageCore(text, commandJid, sendMsgType, selectedImages, selectedFiles, zoomMessenger, policyEvent, pendingFileMap, chatAppMessagePreviews);
                        if (sendCallback != null) {
                            // Code 1 is delivered even if the send failed; the return value
                            // carries the result.
                            sendCallback.onResult(1);
                        }
                        return success;
                    }
                    case 2: {
                        if (getActivity() instanceof ZMActivity) {
                            // In the warning case this call returns false at once; the send may
                            // happen later in the positive listener, which reports code 2.
                            DlpPolicyHelper.showWarningDialog((ZMActivity) getActivity(), policy.getPolicyName(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    policyEvent.setUserActionType(2);
                                    if (sendMessageCore(text, commandJid, sendMsgType, selectedImages, selectedFiles, zoomMessenger, policyEvent, pendingFileMap, chatAppMessagePreviews) && sendCallback != null) {
                                        sendCallback.onResult(2);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DlpPolicyHelper.reportCanceledEvent(policyEvent);
                                    if (sendCallback != null) {
                                        sendCallback.onResult(3);
                                    }
                                }
                            });
                        }
                        // Both the warning and the block cases reach the final return of false.
                        break;
                    }
                    case 3: {
                        if (getActivity() instanceof ZMActivity) {
                            DlpPolicyHelper.showBlockDialog((ZMActivity) getActivity(), policyEvent, policy.getPolicyName());
                        }
                        if (sendCallback != null) {
                            sendCallback.onResult(4);
                        }
                        break;
                    }
                }
            }
        } else {
            // No policy hit, or a non-MESSAGE type, goes straight to sendMessageCore with no
            // policy event.
            return sendMessageWithPreviews(text, commandJid, sendMsgType, selectedImages, selectedFiles, zoomMessenger, pendingFileMap, chatAppMessagePreviews);
        }
        return false;
    }

    /**
     * Copies the list and starts the file pipeline; true means scheduled, and a null or empty list
     * returns false.
     */
    private boolean sendSelectedFiles(@Nullable final SendArgs sendArgs, @Nullable List<String> selectedFiles) {
        if (!ZmCollectionUtils.isEmpty(selectedFiles)) {
            preSendMultipleFiles(sendArgs, new ArrayList<>(selectedFiles));
            return true;
        }
        return false;
    }

    @MainThread
    private boolean sendWithAttachments(@Nullable final SendArgs sendArgs, @Nullable List<String> imagePaths, @Nullable List<String> filePaths, @Nullable LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
        SendCallback confirmCb = new SendCallback() {
            @Override
            public void onResult(int action) {
                // Only code 2, a send confirmed from the warning dialog, clears the text and
                // resets; codes 1, 3 and 4 leave the input alone.
                if (action == 2) {
                    if (mCommandEditText != null) {
                        mCommandEditText.setText("");
                    }
                    resetAfterSend();
                }
            }
        };

        boolean success = sendMessageFull(sendArgs.text, sendArgs.commandJid, sendArgs.sendMsgType, imagePaths, filePaths, confirmCb, pendingFileMap, sendArgs.previews);
        if (success) {
            resetAfterSend();
            return true;
        }
        return false;
    }

    /**
     * Sends with a pending-file map, no previews and no policy event.
     */
    private boolean sendMessageWithMap(CharSequence msg, String commandJid, CommandEditText.SendMsgType sendMsgType, List<String> selectedImages, List<String> selectedFiles, ZoomMessenger zoomMessenger, LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
        return sendMessageWithDlp(msg, commandJid, sendMsgType, selectedImages, selectedFiles, zoomMessenger, null, pendingFileMap);
    }

    /**
     * Sends with previews and no policy event; used when the DLP check found nothing.
     */
    private boolean sendMessageWithPreviews(CharSequence msg, String commandJid, CommandEditText.SendMsgType sendMsgType, List<String> selectedImages, List<String> selectedFiles, ZoomMessenger zoomMessenger, LinkedHashMap<String, PendingFileInfo> pendingFileMap, List<ZMsgProtos.ChatAppMessagePreviewV2> messagePreviews) {
        return sendMessageCore(msg, commandJid, sendMsgType, selectedImages, selectedFiles, zoomMessenger, null, pendingFileMap, messagePreviews);
    }

    /**
     * Forwards to sendMessageCore with no previews.
     */
    private boolean sendMessageWithDlp(CharSequence msg, String commandJid, CommandEditText.SendMsgType sendMsgType, List<String> selectedImages, List<String> selectedFiles, ZoomMessenger zoomMessenger, IMProtos.DlpPolicyEvent.Builder policyEvent, LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
        return sendMessageCore(msg, commandJid, sendMsgType, selectedImages, selectedFiles, zoomMessenger, null, pendingFileMap, null);
    }

    /**
     * Builds and sends the message. It first needs a session, a mention-group manager when that
     * feature is on, a network and a non-zero connection status. Giphy and most slash commands
     * return true without sending a chat message; plain messages get mentions, styles,
     * attachments, previews and thread info before sendMessage.
     */
    private boolean sendMessageCore(CharSequence msg, String commandJid, CommandEditText.SendMsgType sendMsgType, List<String> selectedImages, List<String> selectedFiles, ZoomMessenger zoomMessenger, IMProtos.DlpPolicyEvent.Builder policyEvent, LinkedHashMap<String, PendingFileInfo> pendingFileMap, List<ZMsgProtos.ChatAppMessagePreviewV2> messagePreviews) {
        ZoomChatSession sessionIns = zoomMessenger.getSessionById(mSessionId);
        if (sessionIns == null) {
            return false;
        }
        MentionGroupMgr mentionGroupMgr = zoomMessenger.getMentionGroupMgr();
        if (zoomMessenger.isEnableMentionGroups()) {
            if (mentionGroupMgr == null) {
                return false;
            }
        }
        if (!NetworkStateUtil.checkNetwork(getActivity())) {
            return false;
        }
        if (ZoomMessengerUIListenerMgr.getInstance().getConnectionStatus() == 0) {
            return false;
        }
        final String attachFileId = "";

        switch (sendMsgType) {
            case GIPHY:
                String giphyCmd = msg.toString();
                // For example, "/giphy cats" becomes "cats" and starts a search. An empty query
                // requests nothing, but the result is still true.
                giphyCmd = giphyCmd.replace("/giphy", "");
                giphyCmd = giphyCmd.trim();
                if (!TextUtils.isEmpty(giphyCmd)) {
                    zoomMessenger.getGiphyInfoByStr(giphyCmd, mSessionId, 1);
                }
                return true;
            case MESSAGE:
                break;
            case SLASH_COMMAND: {
                // The storage model hears of every slash command, before it is known whether a
                // chat message follows.
                if (mFileStorageViewModel != null) {
                    mFileStorageViewModel.onSlashCommandSent(commandJid, mSessionId, msg.toString());
                }
                if (!sessionIns.isGroup()) {
                    ZoomBuddy targetBuddy = sessionIns.getSessionBuddy();
                    if (targetBuddy != null && targetBuddy.isRobot()) {
                        // For a one-to-one robot chat the first word is dropped and the rest is
                        // sent as a normal message; for example, "/weather tomorrow morning"
                        // becomes "tomorrow morning". A single word is sent unchanged.
                        String cmds[] = msg.toString().split(" ");
                        if (cmds.length > 1) {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 1; i < cmds.length; i++) {
                                buffer.append(cmds[i]);
                                if (i != cmds.length - 1) {
                                    buffer.append(" ");
                                }
                            }
                            msg = buffer.toString();
                        }
                    } else {
                        // One-to-one chats with a non-robot buddy, and any group, only record the
                        // last used robot command and return true without sending.
                        IMProtos.RobotCommand.Builder cmdBuilder = IMProtos.RobotCommand.newBuilder();
                        cmdBuilder.setCommand(msg.toString());
                        cmdBuilder.setJid(commandJid);
                        cmdBuilder.setShortDescription("");
                        zoomMessenger.setLastUsedRobotCommand(cmdBuilder.build());
                        return true;
                    }
                } else {
                    IMProtos.RobotCommand.Builder cmdBuilder = IMProtos.RobotCommand.newBuilder();
                    cmdBuilder.setCommand(msg.toString());
                    cmdBuilder.setJid(commandJid);
                    cmdBuilder.setShortDescription("");
                    zoomMessenger.setLastUsedRobotCommand(cmdBuilder.build());
                    return true;

                }

            }
            break;
            default: {
                if (TextUtils.isEmpty(attachFileId)) {
                    ToastUtils.showToast(us.zoom.videomeetings.R.string.zm_hint_msg_send_failed, Toast.LENGTH_LONG);
                    return false;
                }
                ZoomMessage newZoomMessage = sessionIns.getMessageById(attachFileId);
                if (newZoomMessage == null) {
                    return false;
                }
                if (mSessionListener != null) {
                    mSessionListener.onMessageSent(mSessionId, attachFileId);
                }
                return true;
            }
        }

        List<ZMsgProtos.AtInfoItem> atInfoItemList = new ArrayList<>();

        boolean bAtAll = false;
        List<TextCommandHelper.CommandItem> commandItems = new ArrayList<>();
        // Mentions are read only from Editable text, so plain strings, such as those from action
        // links, carry no mentions.
        if (msg instanceof Editable) {
            if (mCommandEditText != null) {
                Editable text = (Editable) msg;
                commandItems.addAll(mCommandEditText.getCommandsInText(text, 2));
                commandItems.addAll(mCommandEditText.getCommandsInText(text, 3));
            }
        }

        if (!commandItems.isEmpty()) {
            for (TextCommandHelper.CommandItem rawCommand : commandItems) {
                // A type 3 command pointing at this session itself is skipped.
                if (rawCommand.getType() == 3 && TextUtils.equals(rawCommand.getJid(), mSessionId)) {
                    continue;
                }
                String label = msg.subSequence(rawCommand.getStart(), rawCommand.getEnd()).toString();
                // The same rule as for edits: the label must still match and the end must be
                // before 4096, or the mention is dropped.
                if (StringCheckHelper.isSameString(label, rawCommand.getLabel()) && rawCommand.getEnd() < 4096) {
                    ZMsgProtos.AtInfoItem.Builder item = ZMsgProtos.AtInfoItem.newBuilder();
                    item.setJid(rawCommand.getJid());
                    item.setPositionStart(rawCommand.getStart());
                    boolean hasSpaceInTail = label.endsWith(" ");
                    item.setPositionEnd(rawCommand.getEnd() - (hasSpaceInTail ? 2 : 1));

                    if (rawCommand.getType() == 2) {
                        if (zoomMessenger.isEnableMentionGroups() && mentionGroupMgr != null && mentionGroupMgr.isMentionGroup(rawCommand.getJid())) {
                            item.setType(4);
                            // every member of a mentioned group is added as a normal mention
                            for (String member : mentionGroupMgr.getMentionGroupMembers(rawCommand.getJid())) {
                                ZMsgProtos.AtInfoItem.Builder groupItem = ZMsgProtos.AtInfoItem.newBuilder();
                                groupItem.setJid(member).setType(1).setPositionStart(0).setPositionEnd(0);
                                atInfoItemList.add(groupItem.build());
                            }
                        } else {
                            item.setType(1);
                        }
                    } else if (rawCommand.getType() == 3) {
                        item.setType(3);
                    } else {
                        item.setType(0);
                    }

                    // Only a type 2 command can become an at-all item; it gets type 2 and the
                    // session's at-all jid.
                    if ((StringCheckHelper.isSameString(rawCommand.getJid(), "jid_select_everyone")
                            || TextUtils.equals(rawCommand.getJid(), UrlHelper.getAtAllJid(mSessionId)))
                            && rawCommand.getType() == 2) {
                        bAtAll = true;
                        item.setType(2);
                        item.setJid(UrlHelper.getAtAllJid(mSessionId));
                    }
                    atInfoItemList.add(item.build());
                }
            }
        }

        SendMessageParamBean param = new SendMessageParamBean();
        // The message starts as type 0 and becomes type 17 when style items or previews are added.
        param.setMsgType(0);
        param.setMsgSubType(mThreadItem == null ? 1 : 2);
        param.setE2E(mIsE2E);
        param.setSessionID(mSessionId);
        param.setBody(msg.toString());
        param.setE2EMessageFakeBody(getString(us.zoom.videomeetings.R.string.zm_msg_e2e_fake_message));
        param.setHasAtAll(bAtAll);
        param.setMyNote(mIsMyNote);

        ZMsgProtos.FontStyle fontStyle = FontStyleHelper.parseFontStyle(msg, null);
        ArrayList<ZMsgProtos.FontStyleItem> fontStyleItemList = new ArrayList<>();
        // Emoji items are positioned after the text and attachments after the emoji; for example,
        // 5 characters and 1 emoji item put the first attachment at 6. E2E messages get no emoji
        // items.
        int inputLen = StringCheckHelper.safeString(msg.toString()).length();
        if (!mIsE2E) {
            FontStyleHelper.collectEmojiStyles(msg, fontStyleItemList, inputLen);
        }
        if (!ZmCollectionUtils.isEmpty(fontStyleItemList)) {
            param.setMsgType(17);
            fontStyle = fontStyle == null ? ZMsgProtos.FontStyle.newBuilder().addAllItem(fontStyleItemList).build() :
                    fontStyle.toBuilder().addAllItem(fontStyleItemList).build();
            inputLen = inputLen + fontStyleItemList.size();
            // The list is emptied for reuse because its emoji items are already in fontStyle.
            fontStyleItemList.clear();
        }
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return false;
        }
        // Attachment items are built from the image and file paths, starting at inputLen, with the
        // pending-file map.
        FontStyleHelper.collectAttachmentStyles(context, fontStyleItemList, selectedImages, selectedFiles, inputLen, pendingFileMap);

        if (!ZmCollectionUtils.isEmpty(fontStyleItemList)) {
            param.setMsgType(17);
            fontStyle = fontStyle == null ? ZMsgProtos.FontStyle.newBuilder().addAllItem(fontStyleItemList).build() :
                    fontStyle.toBuilder().addAllItem(fontStyleItemList).build();
        }
        if (fontStyle != null) {
            param.setFontStyle(fontStyle);
        }
        if (!ZmCollectionUtils.isEmpty(atInfoItemList)) {
            ZMsgProtos.AtInfoList.Builder aBuilder = ZMsgProtos.AtInfoList.newBuilder();
            aBuilder.addAllAtInfoItem(atInfoItemList);
            param.setAtInfoList(aBuilder.build());
        }

        if (messagePreviews != null && !messagePreviews.isEmpty()) {
            // Previews are always attached, but only non-E2E messages switch to type 17 for them.
            if (!mIsE2E) {
                param.setMsgType(17);
            }
            param.setChatAppMsgPreviews(messagePreviews);
        }

        if (mThreadItem != null) {
            ZMsgProtos.CommentInfo.Builder commentBuilder = ZMsgProtos.CommentInfo.newBuilder();
            commentBuilder.setThrId(mThreadItem.messageXMPPGuid);
            commentBuilder.setThrTime(mThreadItem.serverSideTime);
            commentBuilder.setThrOwnerJid(mThreadItem.senderJid);
            param.setCommentInfo(commentBuilder.build());
        }

        final String msgId = zoomMessenger.sendMessage(param, true);
        // An empty message id means the send failed; no DLP report is made and the listener is not
        // told.
        if (StringCheckHelper.isEmptyOrNull(msgId)) {
            return false;
        }
        if (policyEvent != null) {
            DlpPolicyHelper.reportSentEvent(policyEvent, msgId);
        }

        if (mSessionListener != null) {
            MMMessageItem threadItem = mThreadItem;
            // Replies report the thread's guid together with the new id; top-level messages use
            // onMessageSent.
            if (threadItem != null) {
                mSessionListener.onThreadMessageSent(mSessionId, threadItem.messageXMPPGuid, msgId);
            } else {
                mSessionListener.onMessageSent(mSessionId, msgId);
            }
        }


        return true;
    }

    @Override
    public void sendFileMessage(String filePath, String fileName, long fileSize) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // Sizes of Integer.MAX_VALUE or more are rejected, which keeps the (int) cast of fileSize
        // below in range.
        if (StringCheckHelper.isEmptyOrNull(mSessionId) || messenger == null || (fileSize >= Integer.MAX_VALUE)) {
            return;
        }
        ZoomBuddy myself = messenger.getMyself();
        if (myself == null) {
            return;
        }
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        String snapPath = "";
        int w = 0, h = 0;
        boolean isVideo = isVideoPath(filePath);
        if (isVideo) {
            ZmMimeTypeUtils.MimeType mimeType = ZmMimeTypeUtils.getMimeType(filePath);
            if (mimeType != null) {
                String key = mimeType.mimeType;
                if (!StringCheckHelper.isEmptyOrNull(key) && key.startsWith("video/")) {
                    File file = new File(filePath);
                    // Thumbnails are made only for videos of at most 30 * 1024 * 1024 = 31457280
                    // bytes; larger videos are sent without a preview.
                    if (file.length() <= 30 * 1024 * 1024) {
                        String dir = "preview";
                        String videoSnapPath = ChatFileUtil.createTempFilePath(context, dir, null, "jpg");
                        // The thumbnail is written as a JPEG temp file under the "preview" dir,
                        // with arguments 420, 320 and 80.
                        boolean success = VideoThumbnailUtil.createThumbnail(filePath, videoSnapPath, 420, 320, 80);
                        if (success) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // inJustDecodeBounds reads only the image size and allocates no
                            // bitmap, which is all the preview dimension needs.
                            opts.inJustDecodeBounds = true;
                            opts.inSampleSize = 1;
                            BitmapFactory.decodeFile(videoSnapPath, opts);
                            w = opts.outWidth;
                            h = opts.outHeight;
                            snapPath = videoSnapPath;
                        }
                    }
                }
            }
        }
        SendMessageParamBean param = new SendMessageParamBean();
        // The preview path and dimension are set only when a thumbnail was made; otherwise the
        // file goes out without them.
        if (!StringCheckHelper.isEmptyOrNull(snapPath)) {
            // it is type 10 & playable video
            param.setPreviewPath(snapPath);
            param.setPlayableVideo(true);

            ZMsgProtos.PreviewDimension dimension = ZMsgProtos.PreviewDimension.newBuilder()
                    .setX(w)
                    .setY(h)
                    .build();

            param.setPreviewDimension(dimension);
        }
        param.setMsgType(10);
        param.setMsgSubType(mThreadItem == null ? 1 : 2);
        param.setE2E(mIsE2E);
        param.setSessionID(mSessionId);
        param.setE2EMessageFakeBody(getString(us.zoom.videomeetings.R.string.zm_msg_e2e_fake_message));
        param.setFile(filePath);

        // A video is supported only when video messages are enabled; supported videos stay type 10
        // even on third-party storage.
        boolean isSupportedVideo = isVideo && UrlHelper.isVideoMessageEnabled();
        // is sendimg file stored in third party filestorage

        MMFileStorageViewModel storageModel = mFileStorageViewModel;
        if (storageModel != null && storageModel.isThirdPartyStorage(mSessionId) && !isSupportedVideo) {
            EmbeddedFileIntegrationMgr fileIntegrationMgr = ZoomMessengerHelper.getEmbeddedFileIntegrationMgr();
            if (fileIntegrationMgr == null || StringCheckHelper.isEmptyOrNull(mSessionId)) {
                return;
            }
            String cachedFolderId = fileIntegrationMgr.getRootNodeInfoFromCache(mSessionId);
            // With no cached root folder, the folder info is requested and this file is not sent
            // on this call.
            if (cachedFolderId == null) {
                fileIntegrationMgr.getRootNodeInfo(mSessionId);
                return;
            }
            String sender = ZoomBuddyNameHelper.getDisplayName(myself, null);
            String body = getString(us.zoom.videomeetings.R.string.zm_msg_share_file_unsupported_68764, sender, getMessageTypeName(5), getString(us.zoom.videomeetings.R.string.zm_app_name));
            param.setBody(body);
            int type = messenger.groupFileStorageType(mSessionId) != 2 ? 4 : 5;
            ZMsgProtos.FileIntegrationShareInfo shareInfo = ZMsgProtos.FileIntegrationShareInfo.newBuilder()
                    .setThirdFileStorage(true)
                    .setType(type)
                    .setFileSize((int) fileSize)
                    .setFileName(fileName)
                    .build();
            param.setMsgType(15);
            param.setFileIntegrationInfo(shareInfo);
        }

        if (mThreadItem != null) {
            ZMsgProtos.CommentInfo.Builder commentBuilder = ZMsgProtos.CommentInfo.newBuilder();
            commentBuilder.setThrId(mThreadItem.messageXMPPGuid);
            commentBuilder.setThrTime(mThreadItem.serverSideTime);
            commentBuilder.setThrOwnerJid(mThreadItem.senderJid);
            param.setCommentInfo(commentBuilder.build());
        }
        param.setMyNote(mIsMyNote);

        String msgId = messenger.sendMessage(param, true);
        if (!StringCheckHelper.isEmptyOrNull(msgId)) {
            // The listener is told only when the new message can be found in the session, using
            // the id that message reports.
            ZoomChatSession sessionIns = messenger.getSessionById(mSessionId);
            if (sessionIns == null) {
                return;
            }
            ZoomMessage newZoomMessage = sessionIns.getMessageById(msgId);
            if (newZoomMessage == null) {
                return;
            }

            if (mSessionListener != null) {
                mSessionListener.onMessageSent(mSessionId, newZoomMessage.getMessageID());
            }
        }
    }
}
