/*
 * Base of a chat's input panel. It inflates the panel, wires its buttons to onClick, watches the
 * text for "@" to open mentions, and keeps the attachments picked but not yet sent in two path
 * lists that the strip, the send call and the draft all read. Sending, hints, panel visibility and
 * the chat's rules are left to subclasses through abstract methods, which this class calls from
 * its click, result and listener code. Drafts go through DraftController: onPause saves the text
 * and the attachment lists, loadDraft reads them back, and mInputCallback fills an empty field. A
 * block of methods near the end forwards the meeting input's names to the same members.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.TextCommandHelper;
import com.belrozo.videobox.view.CommandEditText;
import com.belrozo.videobox.view.StickerInputView;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

import io.reactivex.disposables.CompositeDisposable;
import us.zoom.core.data.FileInfo;
import us.zoom.core.event.EventTaskManager;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.proguard.ChatFileUtil;
import us.zoom.proguard.ChatSessionListener;
import us.zoom.proguard.CommandPopupWindow;
import us.zoom.proguard.FileCancelHelper;
import us.zoom.proguard.FileCopyUtil;
import us.zoom.proguard.FontStyleHelper;
import us.zoom.proguard.KeyboardDetector;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.MeetingStateHelper;
import us.zoom.proguard.PendingFileInfo;
import us.zoom.proguard.SimpleTextWatcher;
import us.zoom.proguard.StringCheckHelper;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.ZmTipDialogFragment;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The input panel under a chat: the message field with its mentions and commands, the send button, the
 * photo, file and GIF buttons, the strip of attachments that wait to go out with the text, and the edit
 * mode that replaces a sent message's text. The chat's draft is kept when the screen is left and comes
 * back with it. Subclasses send to their kind of chat.
 */
public abstract class MMChatInputFragment extends Fragment implements View.OnClickListener,
        CommandEditText.OnCommandActionListener, IUIElement {
    private static final String TAG = "MMChatInputFragment";
    /**
     * onRequestPermissionsResult opens the photo picker only for this code, and only when every
     * requested permission was granted.
     */
    protected static final int REQUEST_STORAGE_PERMISSION = 7001;
    /**
     * Request codes of the two pickers; onActivityResult handles these two and ignores any other
     * code.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 1010;
    private static final int REQUEST_CHOOSE_FILE = 1011;
    /**
     * Upper bound on the attachments that wait together: those already waiting plus the new picks;
     * checkAttachmentCount enforces it and shows it in its tip.
     */
    private static final int MAX_ATTACHMENT_COUNT = 9;
    /**
     * Values of mPanelMode, as showPanel takes them.
     */
    protected static final int PANEL_NONE = 0;
    protected static final int PANEL_STICKER = 1;
    /**
     * Values setInputMode takes.
     */
    protected static final int INPUT_MODE_NORMAL = 0;
    protected static final int INPUT_MODE_EDIT = 1;
    /** checkAttachment's results. */
    protected static final int ATTACHMENT_OK = 1;
    protected static final int ATTACHMENT_MISSING = 2;
    protected static final int ATTACHMENT_TOO_LARGE = 3;

    /**
     * Set by bindSession; it names the chat's folder and the session that edited messages are
     * looked up in, and it is passed to the call buttons' meeting start.
     */
    protected String mSessionId;
    /**
     * The draft file name is built from this id, so each thread of a session keeps its own draft.
     */
    protected String mThreadId;
    protected boolean mIsGroup;
    protected boolean mIsAnnouncement;
    protected boolean mIsReplyMode;
    protected boolean mIsE2E;
    protected boolean mIsMyNote;
    /** The text came from a robot card's "copy" action and goes out as a plain message. */
    protected boolean mIsCopiedMessage;
    /**
     * volatile, so a write from another thread is seen by the UI thread.
     */
    protected volatile boolean mIsSendingHttpMessage;
    protected boolean mNeedRefresh;
    /**
     * The sticker button toggles between PANEL_NONE and PANEL_STICKER based on this value.
     */
    protected int mPanelMode = PANEL_NONE;
    protected int mMentionPosition;
    protected int mMentionCount;

    /** Edit mode: the message whose text is being replaced. */
    protected boolean mIsEditing;
    protected String mEditMessageGuid;
    protected ZoomMessage mEditingMessage;
    protected boolean mIsEditE2E;
    protected boolean mHasAtAll;

    protected CommandEditText mCommandEditText;
    protected View mSendButton;
    protected View mStickerEntryView;
    protected StickerInputView mStickerInputView;
    protected View mMultipartFilesPanel;
    protected MultipartFilesAdapter mMultipartFilesAdapter;
    protected View mEditConfirmButton;
    protected View mEditCancelButton;
    protected View mPopupAnchorView;
    protected View mInputContainer;
    protected CommandPopupWindow mMentionPopupWindow;

    /** The attachments waiting to go out with the text: pictures, or files. */
    protected final List<String> mSelectedImages = new ArrayList<>();
    protected final List<String> mSelectedFiles = new ArrayList<>();
    /**
     * Insertion-ordered map that subclasses hand to sendMessage; it is cleared with the lists
     * after a send.
     */
    protected final LinkedHashMap<String, PendingFileInfo> mPendingFileMap = new LinkedHashMap<>();
    /**
     * Link previews gathered by addChatAppPreviews; the send button passes them to sendInput.
     */
    protected final List<ZMsgProtos.ChatAppMessagePreviewV2> mChatAppPreviews = new ArrayList<>();
    protected String mPendingPhoto;
    /** The people a new chat goes to, where the chat has no session yet. */
    protected List<String> mSelectedJids;

    protected ZmBuddyMetaInfo mBuddyMetaInfo;
    /** In a thread: its root message. */
    protected MMMessageItem mThreadItem;
    protected MMFileStorageViewModel mFileStorageViewModel;
    protected ChatSessionListener mSessionListener;
    protected KeyboardDetector mKeyboardDetector;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in onDestroyView, which disposes every subscription added while the view lived.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Owns draft storage; save and load do nothing until bind gives it a folder.
     */
    protected final DraftController mInputController = new DraftController();
    /**
     * Made on first use by getNonNullEventTaskManagerOrThrowException.
     */
    private EventTaskManager mEventTaskManager;
    protected final DraftController.Callback mInputCallback = new DraftController.Callback() {
        @Override
        public void onDraftLoaded(String sessionId, String threadId, TextCommandHelper.DraftBean draft) {
            // A loaded draft fills the field only when nothing is typed yet, so it never
            // overwrites text entered before the load returned; the caret goes to the end.
            if (mCommandEditText != null && mCommandEditText.length() == 0) {
                mCommandEditText.setText(draft.getText());
                mCommandEditText.setSelection(mCommandEditText.length());
            }
            // The subclass gets the draft whether or not its text was taken.
            MMChatInputFragment.this.onDraftLoaded(sessionId, threadId, draft);
        }
    };

    private final ZoomMessengerUIListenerMgr.IZoomMessengerUIListener mMessengerListener =
            new ZoomMessengerUIListenerMgr.SimpleZoomMessengerUIListener() {
                @Override
                public void OnGiphyInfoUpdate(String sessionId, String query, List<String> giphyIds) {
                    // Updates for other sessions, or arriving before the sticker view exists, are
                    // dropped.
                    if (mStickerInputView == null || !StringCheckHelper.isSameString(sessionId, mSessionId)) {
                        return;
                    }
                    mStickerInputView.updateGiphyInfo(0, query, giphyIds, query, sessionId);
                    refreshStickerEntry();
                    // An empty query only updates the GIF list; a non-empty one also opens the GIF
                    // panel.
                    if (!query.isEmpty()) {
                        showPanel(PANEL_STICKER, true);
                    }
                }
            };

    // ---- what subclasses send and show ----

    public abstract boolean sendInput(CommandEditText editText, List<String> selectedImages, List<String> selectedFiles,
            List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMessagePreviews);

    public abstract boolean sendText(CharSequence text, String commandJid, CommandEditText.SendMsgType sendMsgType);

    public abstract boolean sendMessage(CharSequence text, String commandJid, CommandEditText.SendMsgType sendMsgType,
            List<String> selectedImages, List<String> selectedFiles, SendCallback sendCallback,
            LinkedHashMap<String, PendingFileInfo> pendingFileMap);

    public abstract void sendImage(String filePath, boolean isCamera);

    public abstract void sendFileMessage(String filePath, String fileName, long fileSize);

    /** Sends the pictures and videos picked (isCamera: taken with the camera). */
    abstract void onPhotosSelected(List<String> photoList, boolean isCamera);

    /** Saves the text of the message in edit mode. */
    protected abstract void saveEditedMessage();

    protected abstract void onClickBtnSendFile();

    protected abstract void onClickBtnSendPhoto();

    /** Text and attachments go out as one message. */
    public abstract boolean isFileAndTextMessageEnabled();

    /** 0 team chat, 1 SMS. */
    public abstract int getChatType();

    /**
     * Together with isChatFeatureEnabled it decides isInputDisabled, which gates the field and the
     * send button's checks.
     */
    public abstract boolean canChat();

    public abstract boolean isMessageSupported(MMMessageItem messageItem);

    public abstract void onDraftLoaded(String sessionId, String threadId, Object draft);

    /** A tap on a robot card's action link. */
    public abstract void onActionLinkClick(String sessionId, String actionLink);

    public abstract void updateSendButtonState();

    public abstract void updateKeyboardPadding();

    public abstract void updateUI();

    public abstract void showKeyboard();

    public abstract void showMentionPopup();

    public abstract void resetPanel();

    public abstract void markNeedRefresh();

    protected abstract void initInputHint();

    protected abstract void updateInputHint();

    protected abstract void updateHintWithName();

    protected abstract void setHintText(CharSequence text);

    protected abstract void showStickerEntry(boolean show);

    protected abstract void refreshStickerEntry();

    protected abstract void setStickerPanelVisible(boolean show);

    protected abstract boolean canShowStickerEntry();

    protected abstract boolean isChatFeatureEnabled();

    protected abstract boolean shouldScrollToBottom();

    /** Adds the chat's own controls (a meeting chat's receiver) to the panel; enabled: the user may change them. */
    protected abstract void updateBottomPanel(ViewGroup panel, boolean enabled, boolean visible);

    /** Adds a subclass's own views to the panel as it is made. */
    protected abstract void setupExtraViews(View view);

    /** Files shared into the chat from outside its input (a FileSelectEvent.Payload); a chat that takes them says so. */
    public void onFilesSelected(String sessionId, String threadId, Object param) {
    }

    /** The file button sends files; a chat without files turns it off. */
    public boolean isAttachmentEnabled() {
        // Returning false makes the file button's tap fall through to onChildViewClick instead of
        // onClickBtnSendFile.
        return true;
    }

    /** Leaving the chat keeps what is typed as its draft. */
    public boolean keepsDraft() {
        // Returning false stops onPause from saving any draft.
        return true;
    }

    /** This panel has no voice input. */
    protected boolean supportsVoiceInput() {
        return false;
    }

    /** A tap on a view that a subclass added to the panel. */
    protected void onChildViewClick(View view) {
    }

    /** The chat's rights changed. */
    public void refreshChatAvailability() {
    }

    protected boolean supportsExtraActions() {
        return false;
    }

    public void onLeaveChat() {
    }

    public void onStopChat() {
    }

    protected void onUpdateHintText() {
    }

    // ---- the panel ----

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below; a missing one leaves a null view, and
        // the listener setup after it throws.
        View view = inflater.inflate(R.layout.zm_mm_chat_input, container, false);
        mInputContainer = view;
        mPopupAnchorView = view.findViewById(R.id.panelInput);
        mCommandEditText = view.findViewById(R.id.edtMessage);
        mSendButton = view.findViewById(R.id.btnSend);
        mStickerEntryView = view.findViewById(R.id.btnSticker);
        mStickerInputView = view.findViewById(R.id.panelSticker);
        // A tapped GIF view is cast to TextView, and its text goes through onPhotosSelected as a
        // single picture not taken with the camera.
        mStickerInputView.setOnGiphyClickListener(gif -> onPhotosSelected(Collections.singletonList(((TextView) gif).getText().toString()), false));
        mEditConfirmButton = view.findViewById(R.id.btnEditConfirm);
        mEditCancelButton = view.findViewById(R.id.btnEditCancel);
        mMultipartFilesPanel = view.findViewById(R.id.panelMultipartFiles);
        // The attachments panel is a ListView and gets the strip adapter here;
        // refreshSelectedAttachments fills it later.
        mMultipartFilesAdapter = new MultipartFilesAdapter(inflater.getContext());
        ((ListView) mMultipartFilesPanel).setAdapter(mMultipartFilesAdapter);
        // All six buttons share this fragment's onClick, which tells them apart by id.
        for (int id : new int[] {R.id.btnSend, R.id.btnSendPhoto, R.id.btnSendFile, R.id.btnSticker, R.id.btnEditConfirm, R.id.btnEditCancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        mCommandEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only a single inserted '@' opens mentions: count 1 rules out pastes and
                // deletions, and start points at the inserted char. Example: typing '@' after "hi
                // " gives start 3 and count 1.
                if (count == 1 && text.charAt(start) == '@') {
                    showMentionPopup();
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Every edit re-evaluates the send button.
                updateSendButtonState();
            }
        });
        setupExtraViews(view);
        // Without arguments, or without the chat_send_enable key, the panel's controls are
        // enabled; only an explicit false turns them off.
        updateBottomPanel((ViewGroup) view, getArguments() == null || getArguments().getBoolean("chat_send_enable", true), true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment lives.
        mFileStorageViewModel = new ViewModelProvider(this).get(MMFileStorageViewModel.class);
        // Paired with the removal in onDestroyView.
        ZoomMessengerUIListenerMgr.getInstance().addListener(mMessengerListener);
    }

    /** Leaving the chat keeps what is typed and attached as its draft (an edit in progress is not kept). */
    @Override
    public void onPause() {
        super.onPause();
        // A draft is saved per thread only when the subclass keeps drafts and no edit is under
        // way; the write itself needs DraftController to be bound to a folder.
        if (keepsDraft() && !mIsEditing && mCommandEditText != null) {
            mInputController.save(mThreadId, mCommandEditText.getText(), mSelectedImages, mSelectedFiles);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener, the subscriptions and the mention popup are let go before the view goes,
        // so none of them outlives the views it refers to.
        ZoomMessengerUIListenerMgr.getInstance().removeListener(mMessengerListener);
        mDisposables.clear();
        if (mMentionPopupWindow != null) {
            mMentionPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSend) {
            // A tap on send first checks the chat's rules, with a tip when sending is blocked;
            // sendInput then gets the live lists, not copies.
            if (mCommandEditText != null && checkCanSend(true)) {
                sendInput(mCommandEditText, mSelectedImages, mSelectedFiles, mChatAppPreviews);
            }
        } else if (id == R.id.btnSendPhoto) {
            onClickBtnSendPhoto();
        } else if (id == R.id.btnSendFile && isAttachmentEnabled()) {
            onClickBtnSendFile();
        } else if (id == R.id.btnSticker) {
            // Toggles: an open GIF panel closes, otherwise it opens.
            showPanel(mPanelMode == PANEL_STICKER ? PANEL_NONE : PANEL_STICKER, true);
        } else if (id == R.id.btnEditConfirm) {
            saveEditedMessage();
        } else if (id == R.id.btnEditCancel) {
            // Cancel leaves edit mode and empties the field; the message being edited is not
            // changed.
            mIsEditing = false;
            mEditingMessage = null;
            mCommandEditText.setText("");
            setInputMode(INPUT_MODE_NORMAL);
        } else {
            onChildViewClick(view);
        }
    }

    /** The keyboard's send action sends as the send button does. */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the send action counts, and only while the send button is enabled, so the keyboard
        // can't send what the button wouldn't; false leaves other actions to the editor.
        if (actionId != EditorInfo.IME_ACTION_SEND || !mSendButton.isEnabled()) {
            return false;
        }
        // Routed through onClick, so the same checks apply.
        onClick(mSendButton);
        return true;
    }

    public void setKeyboardDetector(KeyboardDetector keyboardDetector) {
        mKeyboardDetector = keyboardDetector;
    }

    // ---- what the chat screen above asks of the panel ----

    /** The chat screen above: it hears what the panel sends. */
    public void setHost(MMThreadsBaseFragment host) {
        // The assignment needs MMThreadsBaseFragment to be a ChatSessionListener; the host then
        // hears what the panel reports.
        mSessionListener = host;
    }

    /** Lets go of what the panel holds open while its screen is away: the mention list and the GIF panel. */
    public void releaseParams() {
        if (mMentionPopupWindow != null) {
            mMentionPopupWindow.dismiss();
        }
        resetPanel();
    }

    /** Another screen opens over the chat: the keyboard and the GIF panel close. */
    public void prepareToLeave() {
        hideKeyboard();
        resetPanel();
    }

    public void hideKeyboard() {
        KeyboardUtil.hideSoftKeyboard(getActivity(), mCommandEditText);
    }

    /** Mentions the contact in the text. */
    public void insertContact(ZmBuddyMetaInfo buddy) {
        insertMention(buddy);
        showKeyboard();
    }

    /** Puts the quoted text before what is typed. */
    public void quoteMessage(CharSequence text) {
        // Example: quoting "ok" before the typed "yes" gives "> ok\nyes" with the caret at the
        // end.
        mCommandEditText.getText().insert(0, "> " + text + "\n");
        mCommandEditText.setSelection(mCommandEditText.length());
        showKeyboard();
    }

    /** Whether end-to-end encrypted messages can be edited now; when not, a tip says so if showTip. */
    public boolean checkE2EReady(boolean showTip) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // A missing messenger counts as not ready.
        boolean ready = messenger != null && messenger.e2eGetCanEditMessage();
        if (!ready && showTip) {
            ToastUtils.showToast(R.string.zm_msg_e2e_edit_unavailable_threads, Toast.LENGTH_SHORT);
        }
        return ready;
    }

    /** Starts a meeting with the chat's people, with video. */
    public void startVideoCall() {
        // The session id goes to the meeting start; true asks for video, while startAudioCall
        // passes false.
        MeetingStateHelper.startMeeting(mSessionId, true);
    }

    public void startAudioCall() {
        MeetingStateHelper.startMeeting(mSessionId, false);
    }

    /** Takes the session: a group or not, and the user's own notes or not. */
    protected void bindSession(String sessionId, boolean isGroup, boolean isMyNote) {
        mSessionId = sessionId;
        mIsGroup = isGroup;
        mIsMyNote = isMyNote;
        // Whether the chat is end-to-end encrypted is read from the session id itself.
        mIsE2E = UrlHelper.isE2EChat(sessionId);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // For a one-to-one chat the session id is used as the contact's jid to look the buddy up.
        if (!isGroup && messenger != null) {
            mBuddyMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(messenger.getBuddyWithJID(sessionId));
        }
    }

    /** Opens or closes the input to what the chat allows, with its hint and buttons. */
    protected void updateInputState() {
        if (mCommandEditText != null) {
            // The field is disabled when the feature is off or the chat forbids sending.
            mCommandEditText.setEnabled(!isInputDisabled());
        }
        initInputHint();
        refreshStickerEntry();
        updateSendButtonState();
    }

    protected boolean isInputDisabled() {
        return !isChatFeatureEnabled() || !canChat();
    }

    /** Whether the user may send here now; when not, a tip says so if showTip. */
    protected boolean checkCanSend(boolean showTip) {
        // Returns true at once when input is allowed, so no tip shows then; the tip shows only
        // when sending is blocked and showTip is set.
        if (!isInputDisabled()) {
            return true;
        }
        if (showTip) {
            ToastUtils.showToast(R.string.zm_msg_cannot_send_in_chat, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /** 0 no panel under the input, 1 the GIF panel. */
    protected void showPanel(int panelMode, boolean animate) {
        // The mode is stored first, so the next tap on the sticker button toggles from the new
        // value.
        mPanelMode = panelMode;
        setStickerPanelVisible(panelMode == PANEL_STICKER);
    }

    /** 0 writing a message, 1 editing a sent one (with its save and cancel buttons). */
    protected void setInputMode(int inputMode) {
        boolean edit = inputMode == INPUT_MODE_EDIT;
        // Both edit buttons are re-enabled on every switch, then shown only in edit mode, while
        // the send, photo and file buttons show only outside it.
        mEditConfirmButton.setEnabled(true);
        mEditCancelButton.setEnabled(true);
        mEditConfirmButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        mEditCancelButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        // getView() must be non-null here, so this may only run while the fragment's view exists.
        for (View button : new View[] {mSendButton, getView().findViewById(R.id.btnSendPhoto), getView().findViewById(R.id.btnSendFile)}) {
            button.setVisibility(edit ? View.GONE : View.VISIBLE);
        }
        showStickerEntry(!edit);
    }

    protected boolean isInEditMode() {
        return mIsEditing;
    }

    /** Puts the user's sent message messageId into the input to edit it (isE2E: it is end-to-end encrypted). */
    public void setFocusedMessage(String messageId, boolean isE2E) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(mSessionId);
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        // An unknown session or message, or no field yet, leaves the input as it was; edit mode
        // starts only once the message is found.
        if (message == null || mCommandEditText == null) {
            return;
        }
        // Both the message object and its id are kept; setting mIsEditing also stops onPause from
        // saving a draft.
        mEditingMessage = message;
        mEditMessageGuid = messageId;
        mIsEditE2E = isE2E;
        mIsEditing = true;
        mCommandEditText.setText(message.getBody());
        mCommandEditText.setSelection(mCommandEditText.length());
        setInputMode(INPUT_MODE_EDIT);
        showKeyboard();
    }

    /** Drops the commands whose text was edited away from their label. */
    protected void normalizeInput(CommandEditText editText) {
        editText.removeStaleCommands();
    }

    /** Replaces the "@" just typed (or inserts at the cursor) with a mention of buddy. */
    protected void insertMention(ZmBuddyMetaInfo buddy) {
        Editable text = mCommandEditText.getText();
        // A negative selection start, meaning no selection, counts as 0.
        int end = Math.max(mCommandEditText.getSelectionStart(), 0);
        // Searches backwards from the char before the caret. Example: in "hi @an" with the caret
        // at 6, start is 3, so "@an" becomes "@Ann " and the caret goes to 8.
        int start = text.toString().lastIndexOf('@', end - 1);
        // With no '@' before the caret, the label is inserted at the caret.
        if (start < 0) {
            start = end;
        }
        String label = "@" + buddy.getScreenName() + " ";
        text.replace(start, end, label);
        // The label's range is registered on the edit text as a command (kind 2) tied to the
        // buddy's jid.
        mCommandEditText.applySlashCommand(2, label, null, buddy.getJid(), start);
        mCommandEditText.setSelection(start + label.length());
    }

    protected void addChatAppPreviews(List<ZMsgProtos.ChatAppMessagePreviewV2> previews) {
        // Previews are appended, not replaced; resetAfterSend is what empties them.
        mChatAppPreviews.addAll(previews);
        updateSendButtonState();
    }

    /** Clears the input and the attachments once a message went out. */
    protected void resetAfterSend() {
        // Everything waiting is dropped together, then the strip is rebuilt from the now empty
        // lists, which hides it.
        mIsCopiedMessage = false;
        mSelectedImages.clear();
        mSelectedFiles.clear();
        mPendingFileMap.clear();
        mChatAppPreviews.clear();
        if (mCommandEditText != null) {
            mCommandEditText.setText("");
        }
        refreshSelectedAttachments();
    }

    // ---- attachments ----

    /** Opens the system's picker of pictures and videos; the result comes to onActivityResult. */
    protected void openPhotoPicker() {
        startActivityForResult(pickerIntent().setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"}),
                REQUEST_CHOOSE_PHOTO);
    }

    private static Intent pickerIntent() {
        // GET_CONTENT with CATEGORY_OPENABLE limits the picker to items that can be opened as a
        // stream, and multiple selection is allowed.
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }
        for (int result : grantResults) {
            // Any denied permission ends here without a tip.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        openPhotoPicker();
    }

    /**
     * Picked pictures or files wait in the attachment strip when text and attachments go out as one
     * message and no attachment of the other kind waits; else they are sent at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result or another request code leaves everything unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_CHOOSE_PHOTO && requestCode != REQUEST_CHOOSE_FILE)) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Several items arrive in ClipData; a single pick may come only as getData, which is read
        // just when there is no ClipData.
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            paths.add(pathOf(clipData.getItemAt(i).getUri()));
        }
        if (clipData == null && data.getData() != null) {
            paths.add(pathOf(data.getData()));
        }
        boolean photos = requestCode == REQUEST_CHOOSE_PHOTO;
        List<String> waiting = photos ? mSelectedImages : mSelectedFiles;
        List<String> otherKind = photos ? mSelectedFiles : mSelectedImages;
        ArrayList<String> all = new ArrayList<>(waiting);
        all.addAll(paths);
        // Example with text and attachments going together: three pictures waiting, no files, and
        // seven new pictures make ten, over nine, so the tip shows and none of the new ones is
        // added. If the other kind already waits, the new picks are sent at once instead, so
        // pictures and files never wait together.
        if (isFileAndTextMessageEnabled() && otherKind.isEmpty()) {
            if (checkAttachmentCount(all)) {
                waiting.addAll(paths);
                refreshSelectedAttachments();
            }
        } else if (photos) {
            // Pictures go to the subclass as one batch, marked as not taken with the camera.
            onPhotosSelected(paths, false);
        } else {
            for (String path : paths) {
                // Content URIs are first copied into the chat's folder; plain paths are sent as
                // they are.
                if (path.startsWith("content://")) {
                    sendFileByUri(Uri.parse(path));
                } else {
                    sendFileByPath(path);
                }
            }
        }
    }

    private static String pathOf(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    /** The chat's own folder for the copies of what it sends, and for its drafts. */
    protected String getSessionTempDir() {
        // The session id is URI-encoded, so characters such as '/' in it don't create subfolders;
        // mkdirs creates the folder when it is missing.
        File dir = new File(ZmBaseApplication.getAppContext().getCacheDir(), "chat/" + Uri.encode(mSessionId));
        dir.mkdirs();
        return dir.getPath();
    }

    /** A copy of the content Uri's file in the chat's folder, under its own name; null when it can't be read. */
    private String copyToSessionDir(Uri uri) {
        Context context = ZmBaseApplication.getAppContext();
        FileInfo info = ZmMimeTypeUtils.getFileInfo(context, uri);
        // A URI whose info can't be read gives null, and the callers then send nothing.
        if (info == null) {
            return null;
        }
        // The copy is named from the display name and extension; when the copy fails, null is
        // returned and nothing is sent.
        String path = ChatFileUtil.createFilePath(context, getSessionTempDir(), info.getDisplayName(), info.getExt());
        return FileCopyUtil.copyFileFromUri(context, uri, path) ? path : null;
    }

    protected void sendFileByPath(String path) {
        File file = new File(path);
        // Name and size come from the file on disk; File.length reports 0 for a missing file.
        sendFileMessage(path, file.getName(), file.length());
    }

    protected void sendFileByUri(Uri uri) {
        String path = copyToSessionDir(uri);
        if (path != null) {
            sendFileByPath(path);
        }
    }

    protected void sendImageByUri(Uri uri) {
        String path = copyToSessionDir(uri);
        if (path != null) {
            sendPhoto(path, false);
        }
    }

    protected void sendPhoto(String path, boolean isCamera) {
        sendImage(path, isCamera);
    }

    protected boolean isVideoPath(String path) {
        return ZmMimeTypeUtils.isVideoFile(path);
    }

    protected boolean isImageMime(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    /** The word for a message type in texts such as "shared a picture". */
    protected String getMessageTypeName(int messageType) {
        // Message types 1, 5 and 6 are named as pictures; every other type as a file.
        boolean picture = messageType == 1 || messageType == 5 || messageType == 6;
        return getString(picture ? R.string.zm_msg_type_picture : R.string.zm_msg_type_file);
    }

    protected void reportSendImages(List<String> images, boolean hasNoText, boolean hasNoLinkPreviews) {
        // The arguments say what is absent, so they are negated for the log; nothing but the log
        // happens here.
        ZMLog.i(TAG, "sending %d images, text: %b, link previews: %b", images == null ? 0 : images.size(), !hasNoText, !hasNoLinkPreviews);
    }

    /** Whether a draft's attachment can still be sent: ATTACHMENT_OK, else why not. */
    protected int checkAttachment(String path, boolean isImage) {
        boolean readable;
        // An empty or null path counts as missing.
        if (StringCheckHelper.isEmptyOrNull(path)) {
            readable = false;
        } else if (path.startsWith("content://")) {
            // A content URI counts as readable only if it opens; try-with-resources closes the
            // stream at once, and permission errors count as missing too.
            try (InputStream in = ZmBaseApplication.getAppContext().getContentResolver().openInputStream(Uri.parse(path))) {
                readable = in != null;
            } catch (IOException | SecurityException e) {
                readable = false;
            }
        } else {
            // A plain path must name an existing regular file.
            readable = new File(path).isFile();
        }
        if (!readable) {
            return ATTACHMENT_MISSING;
        }
        // Size is checked for plain paths only; a readable content URI always passes. Example: an
        // existing file that isFileSizeAllowed rejects gives ATTACHMENT_TOO_LARGE, while a deleted
        // one gives ATTACHMENT_MISSING before size is looked at.
        return path.startsWith("content://") || FileCancelHelper.isFileSizeAllowed(path) ? ATTACHMENT_OK : ATTACHMENT_TOO_LARGE;
    }

    protected void showAttachmentErrors(HashSet<FailedAttachment> failedAttachments) {
        // One toast gives the number of failed attachments; an empty set shows nothing, and
        // FailedAttachment's equals folds duplicates before counting.
        if (!failedAttachments.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.zm_msg_draft_attachments_failed, failedAttachments.size()), Toast.LENGTH_LONG).show();
        }
    }

    /** At most 9 attachments go together; more shows a tip. */
    protected boolean checkAttachmentCount(List<String> paths) {
        // Example: nine paths pass, while ten show the tip and return false.
        if (paths.size() <= MAX_ATTACHMENT_COUNT) {
            return true;
        }
        ZmTipDialogFragment.newInstance(getString(R.string.zm_picker_over_max_count_tips, MAX_ATTACHMENT_COUNT))
                .show(getParentFragmentManager(), ZmTipDialogFragment.class.getName());
        return false;
    }

    protected void addSelectedImages(ArrayList<String> images) {
        // Appends without a count check, so the caller decides whether the total fits.
        mSelectedImages.addAll(images);
        refreshSelectedAttachments();
    }

    protected void addSelectedFiles(ArrayList<String> files) {
        mSelectedFiles.addAll(files);
        refreshSelectedAttachments();
    }

    /** Shows the waiting attachments in the strip. */
    protected void refreshSelectedAttachments() {
        List<String> all = new ArrayList<>(mSelectedImages);
        all.addAll(mSelectedFiles);
        // Pictures first, then files, one name per row.
        mMultipartFilesAdapter.setFiles(all);
        refreshAttachmentPanel();
    }

    protected void clearAttachmentPreview() {
        // Empties only the strip's adapter; the waiting lists keep their paths, so the next
        // refresh shows them again.
        mMultipartFilesAdapter.clearFiles();
    }

    /** The strip shows while attachments wait; the send button follows. */
    protected void refreshAttachmentPanel() {
        // The strip is gone when nothing waits.
        mMultipartFilesPanel.setVisibility(mSelectedImages.isEmpty() && mSelectedFiles.isEmpty() ? View.GONE : View.VISIBLE);
        updateSendButtonState();
    }

    /** This app opens no file integration's screens, so sharing offers the device's files alone. */
    protected static boolean isFileIntegrationEnabled(ZMActivity activity) {
        return false;
    }

    /** The menu entry of a file integration of the type; null where the app can't open it. */
    protected ShareMenuItem createShareMenuItem(int type) {
        return null;
    }

    /** "Share all files" opens the system's file picker; the result comes to onActivityResult. */
    protected void onShareMenuItemClick(ShareMenuItem item) {
        // Only the device's-files entry acts; any other type does nothing here.
        if (item.type == ShareMenuItem.TYPE_ALL_FILES) {
            startActivityForResult(pickerIntent().setType("*/*"), REQUEST_CHOOSE_FILE);
        }
    }

    protected void loadDraft() {
        // Nothing loads until the controller is bound to a folder; the result arrives through the
        // controller's callback.
        mInputController.load(mSessionId, mThreadId);
    }

    /** Runs the panel's event actions (see EventTaskManager). */
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        if (mEventTaskManager == null) {
            // Made once with this fragment as its UI element, then reused.
            mEventTaskManager = new EventTaskManager(this);
        }
        return mEventTaskManager;
    }

    // ---- the meeting input's names for the members above ----

    public void setThreadsFragment(MMThreadsBaseFragment host) {
        // Each method in this block only forwards to the member named in its body, so behaviour is
        // changed there, not here.
        setHost(host);
    }

    public void hideInputPanel() {
        prepareToLeave();
    }

    public void onExit() {
        hideKeyboard();
    }

    public boolean canEditE2EMessage(boolean showTip) {
        return checkE2EReady(showTip);
    }

    public void startEditMessage(String messageId, boolean isE2E) {
        setFocusedMessage(messageId, isE2E);
    }

    protected String getTempDirectory() {
        return getSessionTempDir();
    }

    protected void preprocessFileUri(Uri uri) {
        // These two take a content URI: the file or picture is first copied into the chat's
        // folder, then sent.
        sendFileByUri(uri);
    }

    protected void handleChosenUri(Uri uri) {
        sendImageByUri(uri);
    }

    protected void handleChosenPath(String path, boolean isCamera) {
        sendPhoto(path, isCamera);
    }

    protected void openImagePicker() {
        openPhotoPicker();
    }

    protected boolean checkInputState(boolean showTip) {
        return checkCanSend(showTip);
    }

    protected String getMsgTypeLabel(int messageType) {
        return getMessageTypeName(messageType);
    }

    protected void prepareImagesForSend(List<String> images, boolean hasNoText) {
        // Link previews count as absent when the preview list is empty.
        reportSendImages(images, hasNoText, mChatAppPreviews.isEmpty());
    }

    protected void resetInput() {
        resetAfterSend();
    }

    protected boolean checkFiles(ArrayList<String> paths) {
        return checkAttachmentCount(paths);
    }

    protected void clearDraftState() {
        refreshSelectedAttachments();
    }

    protected void restorePhotos(ArrayList<String> images) {
        addSelectedImages(images);
    }

    protected void restoreFilePaths(ArrayList<String> files) {
        addSelectedFiles(files);
    }

    protected void setAttachmentItems(HashSet<? extends FailedAttachment> failedAttachments) {
        // Copied into a set of the base type, since showAttachmentErrors takes exactly
        // HashSet<FailedAttachment>.
        showAttachmentErrors(new HashSet<>(failedAttachments));
    }

    protected int getFileType(String path, boolean isImage) {
        return checkAttachment(path, isImage);
    }

    protected void bindInputText(CommandEditText editText) {
        normalizeInput(editText);
    }

    protected void initChatState() {
        updateInputState();
    }

    protected void initStickers() {
        refreshStickerEntry();
    }

    protected static boolean canShareFileIntegration(ZMActivity activity) {
        return isFileIntegrationEnabled(activity);
    }

    protected FileChooseItem buildFileChooseItem(int type) {
        ShareMenuItem item = createShareMenuItem(type);
        // No share item for the type means no choose item.
        return item == null ? null : new FileChooseItem(item.label, item.type, item.iconRes);
    }

    protected void onFileChooseItemSelected(FileChooseItem item) {
        // A FileChooseItem is a ShareMenuItem, so it goes through the same handler.
        onShareMenuItemClick(item);
    }

    protected boolean isCompactMode() {
        return isInEditMode();
    }

    protected void refreshAttachmentList() {
        clearAttachmentPreview();
    }

    protected void refreshSendButton() {
        refreshAttachmentPanel();
    }

    protected void updateInputHeight(int inputMode) {
        setInputMode(inputMode);
    }

    protected void setInputEnabled(int panelMode, boolean animate) {
        showPanel(panelMode, animate);
    }

    protected void switchInputMode(int panelMode, boolean animate) {
        showPanel(panelMode, animate);
    }

    protected void refreshAttachments(int panelMode, boolean animate) {
        showPanel(panelMode, animate);
    }

    protected boolean canSendReply(MMMessageItem threadItem) {
        return isMessageSupported(threadItem);
    }

    // ---- nested types ----

    /** What is sent: the text, a robot's jid for a slash command, how it goes out, and its link previews. */
    public static class SendArgs {
        /**
         * All fields are final; PendingMessage repeats two of them under other names.
         */
        public final CharSequence text;
        public final String commandJid;
        public final CommandEditText.SendMsgType sendMsgType;
        public final List<ZMsgProtos.ChatAppMessagePreviewV2> previews;

        public SendArgs(CharSequence text, String commandJid, CommandEditText.SendMsgType sendMsgType,
                List<ZMsgProtos.ChatAppMessagePreviewV2> previews) {
            this.text = text;
            this.commandJid = commandJid;
            this.sendMsgType = sendMsgType;
            this.previews = previews;
        }
    }

    /** SendArgs under the meeting input's names. */
    public static class PendingMessage extends SendArgs {
        public final String jid;
        public final CommandEditText.SendMsgType msgType;

        public PendingMessage(CharSequence text, String jid, CommandEditText.SendMsgType msgType) {
            // This form has no previews, and jid and msgType hold the same values as commandJid
            // and sendMsgType.
            super(text, jid, msgType, null);
            this.jid = jid;
            this.msgType = msgType;
        }
    }

    /** How a send checked by the DLP policy ended: 1 sent and reported, 2 sent after the warning, 3 cancelled, 4 blocked. */
    public interface SendCallback {
        void onResult(int action);
    }

    public interface SendResultCallback extends SendCallback {
    }

    /** An entry of the "send a file" menu: type 0 the device's files, else a file integration. */
    public static class ShareMenuItem {
        public static final int TYPE_ALL_FILES = 0;
        public final String label;
        public final int type;
        public final int iconRes;

        public ShareMenuItem(String label, int type, int iconRes) {
            this.label = label;
            this.type = type;
            this.iconRes = iconRes;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static class FileChooseItem extends ShareMenuItem {
        public FileChooseItem(String label, int type, int iconRes) {
            super(label, type, iconRes);
        }
    }

    public static class FileChooseItemComparator extends ShareMenuItemComparator {
    }

    /** The device's files first, then the integrations by name. */
    public static class ShareMenuItemComparator implements Comparator<ShareMenuItem> {
        @Override
        public int compare(ShareMenuItem first, ShareMenuItem second) {
            // When exactly one of the two is the device's-files entry, that one sorts first;
            // otherwise labels compare by case-sensitive String order. Example: a device-files
            // entry labelled "Z" still comes before an integration labelled "A".
            if ((first.type == ShareMenuItem.TYPE_ALL_FILES) != (second.type == ShareMenuItem.TYPE_ALL_FILES)) {
                return first.type == ShareMenuItem.TYPE_ALL_FILES ? -1 : 1;
            }
            return first.label.compareTo(second.label);
        }
    }

    /** A draft's attachment that can't be sent any more, with checkAttachment's reason. */
    public static class FailedAttachment {
        public final int type;
        public final String path;

        public FailedAttachment(int type, String path) {
            this.type = type;
            this.path = path;
        }

        @Override
        public boolean equals(Object other) {
            // Equal when type and path match, a null path equal to a null path; hashCode uses the
            // same two fields, so hash sets fold duplicates.
            return other instanceof FailedAttachment && ((FailedAttachment) other).type == type
                    && Objects.equals(((FailedAttachment) other).path, path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, path);
        }
    }

    public static class AttachmentItem extends FailedAttachment {
        public AttachmentItem(int type, String path) {
            super(type, path);
        }
    }

    /** The strip of waiting attachments, each shown by its name. */
    protected static class MultipartFilesAdapter extends ArrayAdapter<String> {
        MultipartFilesAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        void setFiles(List<String> paths) {
            clear();
            for (String path : paths) {
                // Each path shows as its last segment, which for a plain path is the file name.
                // Example: "/x/y/photo.jpg" shows "photo.jpg".
                add(Uri.parse(path).getLastPathSegment());
            }
        }

        void clearFiles() {
            clear();
        }

        void clearAll() {
            clearFiles();
        }
    }

    /**
     * Keeps a chat's drafts as files in the chat's folder, one a thread: the text and the paths of the
     * waiting pictures and files. A loaded draft goes to the callback, its attachments as style runs.
     */
    protected static class DraftController {
        /**
         * Receives a draft read back by load; it runs on the thread that called load.
         */
        interface Callback {
            void onDraftLoaded(String sessionId, String threadId, TextCommandHelper.DraftBean draft);
        }

        private String dir;
        private Callback callback;

        /**
         * Sets the draft folder and receiver; until this runs, save and load return without doing
         * anything.
         */
        void bind(String dir, Callback callback) {
            this.dir = dir;
            this.callback = callback;
        }

        private File draftFile(String threadId) {
            // One file per thread id inside the folder, so drafts of different threads don't
            // clash.
            return new File(dir, "draft_" + StringCheckHelper.safeString(threadId) + ".json");
        }

        /** An empty input deletes the draft. */
        void save(String threadId, CharSequence text, List<String> images, List<String> files) {
            if (dir == null) {
                return;
            }
            File file = draftFile(threadId);
            // Empty text with no attachments removes the file, so an emptied input leaves no stale
            // draft behind.
            if (text.length() == 0 && images.isEmpty() && files.isEmpty()) {
                file.delete();
                return;
            }
            // The file is rewritten whole on each save, and a failure is only logged.
            try (OutputStream out = new FileOutputStream(file)) {
                // Format: an object with text, images and files, the last two as arrays of paths.
                // Example: {"text":"hi","images":[],"files":["/a.pdf"]}.
                JSONObject draft = new JSONObject().put("text", text.toString()).put("images", new JSONArray(images))
                        .put("files", new JSONArray(files));
                out.write(draft.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                ZMLog.e(TAG, "saving the draft failed: %s", e);
            }
        }

        void load(String sessionId, String threadId) {
            File file = draftFile(threadId);
            // With no folder or no file, nothing is loaded and the callback is not called.
            if (dir == null || !file.isFile()) {
                return;
            }
            try (Scanner scanner = new Scanner(new FileInputStream(file), "UTF-8")) {
                // The "\\A" delimiter makes next() return the whole file as one token.
                JSONObject draft = new JSONObject(scanner.useDelimiter("\\A").next());
                List<String> images = strings(draft.getJSONArray("images"));
                String text = draft.getString("text");
                List<ZMsgProtos.FontStyleItem> attachments = new ArrayList<>();
                // The attachments become style items spanning the text's length, built by
                // FontStyleHelper from the two path lists.
                FontStyleHelper.collectAttachmentStyles(null, attachments, images, strings(draft.getJSONArray("files")), text.length(), null);
                // The draft's last flag is true when pictures were saved.
                callback.onDraftLoaded(sessionId, threadId, new TextCommandHelper.DraftBean(text, attachments, !images.isEmpty()));
            } catch (IOException | JSONException e) {
                // An unreadable or malformed draft is only logged, and the callback is not called.
                ZMLog.e(TAG, "loading the draft failed: %s", e);
            }
        }

        private static List<String> strings(JSONArray array) throws JSONException {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getString throws for an entry it can't read as a string, which ends the load as
                // a JSONException.
                strings.add(array.getString(i));
            }
            return strings;
        }
    }
}
