/*
 * Sends SMS and MMS messages for a phone conversation from the chat send panel, with the panel's
 * own views and lists taken over under local names. Typed text goes from sendInput through
 * sendText; text alone goes straight to sendMessage, while chosen pictures are first prepared off
 * the main thread by sendPbxMmsImages and then passed to sendMessage as temporary files.
 * sendMessage checks the recipients and numbers, creates the conversation on its first message,
 * and hands off to requestSendPbxMessage, which calls PbxMessageManager and clears the input when
 * a message id comes back. sessionId, fromNumber and phoneNumbers are set from outside and each
 * setter refreshes the panel. A SIP event listener, registered in onCreateView and removed in
 * onDestroyView, keeps the input and the photo button in step with the PBX settings.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.PbxMessageManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.view.CommandEditText;
import com.belrozo.videobox.view.StickerInputView;
import com.belrozo.videobox.view.sip.sms.PbxSmsFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.core.data.FileInfo;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.ZmAlertHelper;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.FileCopyUtil;
import us.zoom.proguard.ChatFileUtil;
import us.zoom.proguard.ImageCompressUtil;
import us.zoom.proguard.ZmCollectionUtils;
import us.zoom.proguard.StringBuilderJoiner;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.StringConcatHelper;
import us.zoom.proguard.PbxFeatureOptionUtils;
import us.zoom.proguard.PbxInputHelper;
import us.zoom.proguard.FileCheckUtil;
import us.zoom.proguard.PbxSmsHelper;
import us.zoom.proguard.SimpleTextWatcher;
import us.zoom.proguard.FileSelectEvent;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class PbxMessageInputFragment extends MMChatSendFragment {
    /** The conversation; none until its first message makes one. */
    private String sessionId;
    /** The own number that sends, and the numbers that the messages go to. */
    private String fromNumber;
    private List<String> phoneNumbers;
    /** The message being answered; none once a message went out. */
    private CharSequence replyText;
    /** The SMS screen that holds this input. */
    private ChatSessionListener chatSessionListener;
    /** The panel's lists under this input's names: the pictures chosen wait in selectedFiles. */
    private final List<String> selectedFiles = mSelectedImages;
    private final List<String> pendingFiles = mSelectedFiles;
    /**
     * Every picture-preparing subscription is added to this composite shared with the panel, so it
     * is disposed together with the panel's other work.
     */
    private final CompositeDisposable disposables = mDisposables;
    /**
     * These view fields stay null until setupExtraViews runs, so every method that uses them
     * checks for null first.
     */
    private CommandEditText inputEditText;
    private View sendButton;
    private View attachButton;
    private View emojiButton;
    private StickerInputView stickerView;
    private View previewContainer;
    /**
     * Re-checks the send button after every edit, so it turns off once the text passes 500
     * characters.
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text) {
            updateSendButtonState();
        }
    };

    /**
     * Only changes that touch option bits 45 or 46, any user status change, or a successful
     * user-info query refresh the input and photo button; other feature option changes are
     * ignored.
     */
    private SIPCallEventListenerUI.SimpleSIPCallEventListener pbxCallListener = new SIPCallEventListenerUI.SimpleSIPCallEventListener() {
        @Override
        public void OnPBXFeatureOptionsChanged(List<PhoneProtos.CmmPBXFeatureOptionBit> optionBits) {
            super.OnPBXFeatureOptionsChanged(optionBits);
            if (PbxFeatureOptionUtils.containsOptionBit(optionBits, 45) || PbxFeatureOptionUtils.containsOptionBit(optionBits, 46)) {
                updatePbxState();
            }
        }

        @Override
        public void OnPBXUserStatusChange(int status) {
            super.OnPBXUserStatusChange(status);
            updatePbxState();
        }

        @Override
        public void OnRequestDoneForQueryPBXUserInfo(boolean isOK) {
            super.OnRequestDoneForQueryPBXUserInfo(isOK);
            if (isOK) {
                updatePbxState();
            }
        }

        @Override
        public void OnRequestDoneForUpdatePBXFeatureOptions(boolean isOK,
                List<PhoneProtos.CmmPBXFeatureOptionBit> optionBits) {
            super.OnRequestDoneForUpdatePBXFeatureOptions(isOK, optionBits);
            if (isOK && (PbxFeatureOptionUtils.containsOptionBit(optionBits, 45) || PbxFeatureOptionUtils.containsOptionBit(optionBits, 46))) {
                updatePbxState();
            }
        }
    };

    /**
     * Returns true whether or not anything goes out: with pictures the send happens later on the
     * main thread, and the result of sendMessage is not passed back.
     */
    private boolean sendText(String text, List<String> files) {
        if (files == null || files.size() == 0) {
            sendMessage(text, null);
        } else {
            sendPbxMmsImages(text, files);
        }
        return true;
    }

    /**
     * Returns false and sends nothing when there is neither text (blank or whitespace only) nor a
     * file, when the recipients are not valid for a new conversation, when the message API is
     * missing, or when a needed number is empty.
     */
    private boolean sendMessage(String text, List<String> files) {
        if ((text == null || text.trim().length() == 0) && (files == null || files.size() == 0)) {
            return false;
        }

        // The recipient check only applies before a conversation exists; once sessionId is set the
        // recipients were already accepted.
        if (TextUtils.isEmpty(sessionId) && !PbxSmsHelper.isValidRecipientList(phoneNumbers)) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ZMActivity) {
                ZMActivity zmActivity = (ZMActivity)activity;
                ZmAlertHelper.showAlert(
                        zmActivity,
                        R.string.zm_sip_invalid_recipient_117773,
                        R.string.zm_sip_invalid_recipient_msg_136896,
                        R.string.zm_btn_ok
                );
            }
            // If the sending number is restricted, the SMS screen found by its class-name tag is
            // also told, besides the alert above.
            if (PbxMessageManager.getInstance().isNumberRestricted(PbxSmsHelper.normalizeNumber(fromNumber))) {
                if (activity instanceof ZMActivity) {
                    FragmentManager fm = ((ZMActivity) activity).getSupportFragmentManager();
                    Fragment f = fm.findFragmentByTag(PbxSmsFragment.class.getName());
                    if (f instanceof PbxSmsFragment) {
                        ((PbxSmsFragment) f).onRecipientInvalid();
                    }
                }
            }
            return false;
        }

        IPBXMessageDataAPI msgApi = PbxMessageManager.getInstance().getMessageDataAPI();
        if (msgApi == null) {
            return false;
        }

        // Truncate message text to 500 characters
        if (text != null && text.length() > 500) {
            // For example, a 620-character text is cut to its first 500 characters, indices 0
            // through 499, before it is sent.
            text = text.substring(0, 500);
        }

        // No conversation yet: a new one is made only when both the sending number and at least
        // one recipient are present.
        if (StringCheckHelper.isEmptyOrNull(sessionId)) {
            if (!ZmCollectionUtils.isEmpty(phoneNumbers) && sessionId != null
                && msgApi.getMessageCount(sessionId) > 0) {
                PhoneProtos.PBXMessage pBXMessage = msgApi.getMessageAt(sessionId, 0);
                if (pBXMessage != null) {
                    List<PhoneProtos.PBXMessageContact> toContactsList = pBXMessage.getToContactsList();
                    if (!ZmCollectionUtils.isEmpty(toContactsList)) {
                        ArrayList numbers = new ArrayList();
                        for (PhoneProtos.PBXMessageContact pBXMessageContact : toContactsList) {
                            String phoneNumber = pBXMessageContact.getPhoneNumber();
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                numbers.add(phoneNumber);
                            }
                        }
                        if (numbers.size() <= 0) {
                            return false;
                        }
                        if (StringCheckHelper.isEmptyOrNull(fromNumber)) {
                            if (chatSessionListener != null) {
                                chatSessionListener.notifyPbxSession(sessionId, null);
                            }
                            return false;
                        }
                        return requestSendPbxMessage(sessionId, text, files, false);
                    }
                }
            } else if (StringCheckHelper.isEmptyOrNull(fromNumber) || ZmCollectionUtils.isEmpty(phoneNumbers)) {
                return false;
            } else {
                // The new id is kept in sessionId, so later sends from this input take the
                // existing-conversation branch and pass newSession as false.
                sessionId = msgApi.createSession(fromNumber, phoneNumbers);
                if (StringCheckHelper.isEmptyOrNull(sessionId)) {
                    return false;
                }
                return requestSendPbxMessage(sessionId, text, files, true);
            }
        } else {
            // With a conversation but no sending number, the parent is told with a null message id
            // and nothing is sent.
            if (StringCheckHelper.isEmptyOrNull(fromNumber)) {
                if (chatSessionListener != null) {
                    chatSessionListener.notifyPbxSession(sessionId, null);
                }
                return false;
            }
            return requestSendPbxMessage(sessionId, text, files, false);
        }

        return false;
    }

    /**
     * Setting either value refreshes the panel, which also re-evaluates whether the send button is
     * enabled.
     */
    public void setFromNumber(String number) {
        this.fromNumber = number;
        updateUI();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        updateUI();
    }

    @Override
    void onPhotosSelected(List<String> files, boolean isCamera) {
        ZMLog.d("MMChatInputFragment", "onResultChoosePhotoForPBX() called", new Object[0]);
        if (files == null || files.isEmpty()) {
            return;
        }

        selectedFiles.clear();
        selectedFiles.addAll(files);
        updateSendButtonState();
        refreshSelectedAttachments();
    }

    public void sendPbxMmsImages(final String text, final List<String> files) {
        // The images are prepared on the io scheduler from a copy of the selection, and the send is
        // made back on the main thread. concatMap keeps the prepared files in the order they were given.
        Disposable disposable = Observable.fromIterable(new ArrayList<>(files)).concatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String filePath) throws Exception {
                ZMLog.d("MMChatInputFragment", "sendPbxMMSImages, concatMap apply, filePath=%s", filePath);
                // URIs are read through the content resolver side, plain paths through the file
                // system; both end with a new temporary file in the session's temp folder.
                if (filePath.startsWith("content:")
                        || filePath.startsWith("file:")) {
                    // Handle content:// or file:// URIs
                    Uri uri = Uri.parse(filePath);
                    String mimeType = ChatFileUtil.getMimeTypeFromUri(VideoBoxApplication.getNonNullInstance(), uri);
                    // GIFs are copied byte for byte instead of being compressed; if the copy fails
                    // the image falls through to the empty result below.
                    if (!StringCheckHelper.isEmptyOrNull(mimeType) && "image/gif".equals(mimeType)) {
                        String tmpPath = AppUtil.createTempFile("pic", getSessionTempDir(), "gif");
                        boolean copied = FileCopyUtil.copyFileFromUri(VideoBoxApplication.getNonNullInstance(), uri, tmpPath);
                        if (copied) {
                            return Observable.just(tmpPath);
                        }
                    } else {
                        String fileExtension;
                        // Only PNG keeps its own extension; any other image type, for example
                        // image/webp, is written out with a jpg extension.
                        if ("image/png".equals(mimeType)) {
                            fileExtension = "png";
                        } else {
                            fileExtension = "jpg";
                        }
                        String tmpPath = AppUtil.createTempFile("pic", getSessionTempDir(), fileExtension);
                        // The compressor gets 2 * 1024 * 1024 = 2,097,152 as its last argument,
                        // the same value as for plain paths below.
                        boolean result = ImageCompressUtil.compressImageFromUri(
                                VideoBoxApplication.getNonNullInstance(), uri, tmpPath, 2 * 1024 * 1024
                        );
                        if (result) {
                            return Observable.just(tmpPath);
                        }
                        ZMLog.d("MMChatInputFragment", "sendPbxMMSImages, compressImageFromUri failed!");
                    }
                } else {
                    String mimeType = ImageCompressUtil.getImageMimeType(filePath);
                    if ("image/gif".equals(mimeType)) {
                        String tmpPath = AppUtil.createTempFile("pic", getSessionTempDir(), "gif");
                        boolean copied = FileCopyUtil.copyFile(filePath, tmpPath);
                        if (copied) {
                            return Observable.just(tmpPath);
                        }
                    } else {
                        String fileExtension;
                        if ("image/png".equals(mimeType)) {
                            fileExtension = "png";
                        } else {
                            fileExtension = "jpg";
                        }
                        String tmpPath = AppUtil.createTempFile("pic", getSessionTempDir(), fileExtension);
                        boolean result = ImageCompressUtil.compressImage(filePath, tmpPath, 2 * 1024 * 1024);
                        if (result) {
                            return Observable.just(tmpPath);
                        }
                    }
                }

                // Skip images that could not be prepared
                return Observable.empty();
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // Drops any empty path, so only files that were really written reach the send.
                return !StringCheckHelper.isEmptyOrNull(s);
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> fs) throws Exception {
                // When no picture could be prepared, nothing is sent and the typed text stays in
                // the input.
                if (fs == null || fs.size() == 0) {
                    return;
                }
                ZMLog.d("MMChatInputFragment", LogMessageBuilder.create("sendPbxMMSImages accept, text:").append(text).toString(),
                        new Object[0]);
                for (String f : fs) {
                    ZMLog.d("MMChatInputFragment", StringConcatHelper.concat("sendPbxMMSImages accept, filePath:", f),
                            new Object[0]);
                }
                // Sends the text as it was when sendPbxMmsImages was called, together with the
                // prepared temporary files rather than the originals.
                sendMessage(text, fs);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        sessionId = args.getString("sessionId");
        updateUI();
        if (inputEditText != null) {
            inputEditText.addTextChangedListener(textWatcher);
            inputEditText.setOnCommandActionListener(this);
            // Binds the input to the conversation read above, so it is bound to no conversation
            // when the argument was missing.
            PbxInputHelper.bindInput(inputEditText, sessionId, null);
        }
        updatePbxState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers before the view is built so PBX changes reach updatePbxState for the whole
        // life of the view; onDestroyView removes it again.
        CmmSIPCallManager.getInstance().addListener(pbxCallListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        CmmSIPCallManager.getInstance().removeListener(pbxCallListener);
        super.onDestroyView();
    }

    public void setPhoneNumbers(List<String> list) {
        this.phoneNumbers = list;
        updateUI();
        updateSendButtonState();
    }

    @Override
    public void updateUI() {
        if (attachButton != null) {
            attachButton.setVisibility(View.GONE);
        }
        if (stickerView != null) {
            showStickerEntry(true);
        }
        updateSendButtonState();
        if (emojiButton != null) {
            emojiButton.setVisibility(View.VISIBLE);
        }
        if (sendButton != null) {
            sendButton.setVisibility(View.VISIBLE);
        }
        if (inputEditText != null) {
            inputEditText.setHint(R.string.zm_sip_sms_input_hint_136896);
            inputEditText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void updateSendButtonState() {
        if (sendButton == null || inputEditText == null) {
            return;
        }
        sendButton.setEnabled(
                ((inputEditText.length() > 0 || selectedFiles.size() > 0) && inputEditText.length() <= 500
                        && (!ZmCollectionUtils.isEmpty(phoneNumbers)
                        || !TextUtils.isEmpty(sessionId)))
        );
    }

    @Override
    public boolean isAttachmentEnabled() {
        return false;
    }

    @Override
    public boolean sendInput(
            CommandEditText commandEditText,
            List<String> files,
            List<String> pendingFiles,
            List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMessagePreviews) {
        if (commandEditText == null) {
            return false;
        }
        return sendText(commandEditText.getText().toString(), files);
    }

    @Override
    public void onFilesSelected(String sessionId, String threadId, Object param) {
        if (!(param instanceof FileSelectEvent.Payload)) {
            return;
        }

        FileSelectEvent.Payload result = (FileSelectEvent.Payload) param;
        if (!StringCheckHelper.isSameString(this.sessionId, sessionId)) {
            return;
        }

        if (ZmCollectionUtils.isEmpty(result.getFilePaths())) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        boolean isFileExist;

        HashSet<MMChatInputFragment.FailedAttachment> failedAttachments = new HashSet<>();
        List<String> imageList = new ArrayList<>();
        List<String> fileListWithoutImage = new ArrayList<>();
        List<String> filesFromShare = result.getFilePaths();

        for (String p : filesFromShare) {
            String mime;
            if (StringCheckHelper.isEmptyOrNull(p)) {
                continue;
            }

            isFileExist = false;
            mime = "";

            if (p.startsWith("content://")) {
                FileInfo fileInfo = ZmMimeTypeUtils
                        .getFileInfo(context, Uri.parse(p));
                if (fileInfo != null) {
                    isFileExist = true;
                    mime = fileInfo.getMimeType();
                }
            } else {
                isFileExist = FileCheckUtil.exists(p);
                ZmMimeTypeUtils.MimeType fileInfo = ZmMimeTypeUtils.getMimeType(p);
                if (fileInfo != null) {
                    mime = fileInfo.mimeType;
                }
            }

            if (isFileExist) {
                if (isImageMime(mime)) {
                    // Images and other files go through checkAttachment with different flags; each
                    // failure is collected with its mode so the errors can be shown together.
                    int mode = checkAttachment(p, true);
                    if (mode == ATTACHMENT_OK) {
                        imageList.add(p);
                    } else {
                        failedAttachments.add(new MMChatInputFragment.FailedAttachment(mode, p));
                    }
                } else {
                    int mode = checkAttachment(p, false);
                    if (mode == ATTACHMENT_OK) {
                        fileListWithoutImage.add(p);
                    } else {
                        failedAttachments.add(new MMChatInputFragment.FailedAttachment(mode, p));
                    }
                }
            }
        }

        showAttachmentErrors(failedAttachments);

        // Accepted images are taken only when no picture is already selected; then they become the
        // whole selection through onPhotosSelected.
        if (!ZmCollectionUtils.isEmpty(imageList)) {
            if (ZmCollectionUtils.isEmpty(selectedFiles)) {
                onPhotosSelected(imageList, false);
            }
        } else if (!ZmCollectionUtils.isEmpty(fileListWithoutImage)){
            ZmCollectionUtils.isEmpty(pendingFiles);
        }
    }

    @Override
    public boolean keepsDraft() {
        return true;
    }

    @Override
    public int getChatType() {
        // Always reports chat type 1 to the panel.
        return 1;
    }

    @Override
    protected boolean supportsVoiceInput() {
        return false;
    }

    /**
     * Succeeds only when PbxMessageManager returns a non-empty message id; otherwise the text and
     * pictures stay so the user can try again.
     */
    private boolean requestSendPbxMessage(String sessionID, String text, List<String> files, boolean newSession) {
        ZMLog.d("MMChatInputFragment",
                StringBuilderJoiner.join(LogStringBuilder.build("requestSendPBXMessage() called with: sessionId = [", sessionID,
                        "], text = [", text,
                        "], from_number = ["), fromNumber, "]"),
                new Object[0]);

        String msgID = PbxMessageManager.getInstance().sendMessage(sessionID,
                text, files, fromNumber, phoneNumbers, newSession);

        ZMLog.d("MMChatInputFragment",
                "requestSendPBXMessage() msgID:%s", msgID);

        if (StringCheckHelper.isEmptyOrNull(msgID)) {
            return false;
        }

        // On success the parent is told which conversation and message went out, then the text,
        // chosen pictures, preview panel and reply are cleared.
        if (chatSessionListener != null) {
            chatSessionListener.notifyPbxSession(sessionID, msgID);
        }
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (!ZmCollectionUtils.isEmpty(selectedFiles)) {
            selectedFiles.clear();
            updateSendButtonState();
        }
        if (previewContainer != null) {
            previewContainer.setVisibility(View.GONE);
        }
        replyText = null;
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof ChatSessionListener) {
            chatSessionListener = (ChatSessionListener) getParentFragment();
        }
    }

    /** The panel's views under this input's names: the file button attaches, the GIF button is the emoji button. */
    @Override
    protected void setupExtraViews(View view) {
        // Must run before the other view methods have any effect, since until then each of them
        // finds null views and returns or skips early.
        inputEditText = mCommandEditText;
        sendButton = mSendButton;
        attachButton = view.findViewById(R.id.btnSendFile);
        emojiButton = mStickerEntryView;
        stickerView = mStickerInputView;
        previewContainer = mMultipartFilesPanel;
    }

    /** Texts go out while the PBX allows them; the photo button shows while it allows pictures in them. */
    private void updatePbxState() {
        if (inputEditText != null) {
            // The input's enabled state follows isInputDisabled each time the PBX state changes.
            inputEditText.setEnabled(!isInputDisabled());
        }
        // getView is null before the view is built and after it is destroyed, and then the photo
        // button is left alone.
        View photoButton = getView() == null ? null : getView().findViewById(R.id.btnSendPhoto);
        if (photoButton != null) {
            photoButton.setVisibility(CmmSIPCallManager.getInstance().isMMSEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean canChat() {
        return CmmSIPCallManager.getInstance().isSMSEnabled();
    }
}
