// Stands in for the native messaging engine's message protocol holders: plain immutable records with
// builders, holding just the fields that the app sets and the engine stand-in reads; the chat apps'
// message shortcuts, and the (empty) results of the meeting-chat requests.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ZMsgProtos {

    /** A mention in a message: type 1 a person, 2 everyone, 3 a channel, 4 a mention group. */
    public static final class AtInfoItem {
        private String jid;
        private int type;
        private int positionStart;
        private int positionEnd;

        /**
         * A jid that was never set gives null here, where a protobuf message's string getter never
         * returns null and gives the empty string for an unset field.
         */
        public String getJid() {
            return jid;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final AtInfoItem item = new AtInfoItem();

            /**
             * Null is taken here without a check, whereas a protobuf builder's string setter
             * throws NullPointerException on null.
             */
            public Builder setJid(String jid) {
                item.jid = jid;
                return this;
            }

            public Builder setType(int type) {
                item.type = type;
                return this;
            }

            public Builder setPositionStart(int positionStart) {
                item.positionStart = positionStart;
                return this;
            }

            public Builder setPositionEnd(int positionEnd) {
                item.positionEnd = positionEnd;
                return this;
            }

            public AtInfoItem build() {
                AtInfoItem copy = new AtInfoItem();
                copy.jid = item.jid;
                copy.type = item.type;
                copy.positionStart = item.positionStart;
                copy.positionEnd = item.positionEnd;
                return copy;
            }
        }
    }

    public static final class AtInfoList {
        private final List<AtInfoItem> items;

        private AtInfoList(List<AtInfoItem> items) {
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
        }

        public List<AtInfoItem> getAtInfoItemList() {
            return items;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<AtInfoItem> items = new ArrayList<>();

            public Builder addAllAtInfoItem(List<AtInfoItem> list) {
                items.addAll(list);
                return this;
            }

            public AtInfoList build() {
                return new AtInfoList(items);
            }
        }
    }

    /** A style run over [startpos, endpos]; attachments are zero-width runs with a type bit and a path. */
    public static final class FontStyleItem {
        private Long type;
        private int startpos;
        private int endpos;
        private long version;
        private String filePath;

        public boolean hasType() {
            return type != null;
        }

        public long getType() {
            return type == null ? 0 : type;
        }

        /**
         * An unset path gives null in this stub, where a protobuf string getter gives the empty
         * string instead.
         */
        public String getFilePath() {
            return filePath;
        }

        public static Builder newBuilder() {
            return new Builder(new FontStyleItem());
        }

        public static Builder newBuilder(FontStyleItem prototype) {
            return new Builder(prototype);
        }

        public static final class Builder {
            private final FontStyleItem item = new FontStyleItem();

            private Builder(FontStyleItem prototype) {
                item.type = prototype.type;
                item.startpos = prototype.startpos;
                item.endpos = prototype.endpos;
                item.version = prototype.version;
                item.filePath = prototype.filePath;
            }

            public Builder setType(long type) {
                item.type = type;
                return this;
            }

            public Builder setStartpos(int startpos) {
                item.startpos = startpos;
                return this;
            }

            public Builder setEndpos(int endpos) {
                item.endpos = endpos;
                return this;
            }

            public Builder setVersion(long version) {
                item.version = version;
                return this;
            }

            public Builder setFilePath(String filePath) {
                item.filePath = filePath;
                return this;
            }

            public FontStyleItem build() {
                return new Builder(item).item;
            }
        }
    }

    public static final class FontStyle {
        private final List<FontStyleItem> items;

        private FontStyle(List<FontStyleItem> items) {
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
        }

        public List<FontStyleItem> getItemList() {
            return items;
        }

        public Builder toBuilder() {
            return new Builder().addAllItem(items);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<FontStyleItem> items = new ArrayList<>();

            public Builder addAllItem(List<FontStyleItem> list) {
                items.addAll(list);
                return this;
            }

            public FontStyle build() {
                return new FontStyle(items);
            }
        }
    }

    /** A chat app's link preview card attached to a message. */
    public static final class ChatAppMessagePreviewV2 {
    }

    /** Puts a message into a thread: the thread's root message, its time and its sender. */
    public static final class CommentInfo {
        private String thrId;
        private long thrTime;
        private String thrOwnerJid;

        /**
         * An unset thread id gives null in this stub, where a protobuf string getter never returns
         * null.
         */
        public String getThrId() {
            return thrId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final CommentInfo info = new CommentInfo();

            public Builder setThrId(String thrId) {
                info.thrId = thrId;
                return this;
            }

            public Builder setThrTime(long thrTime) {
                info.thrTime = thrTime;
                return this;
            }

            public Builder setThrOwnerJid(String thrOwnerJid) {
                info.thrOwnerJid = thrOwnerJid;
                return this;
            }

            public CommentInfo build() {
                CommentInfo copy = new CommentInfo();
                copy.thrId = info.thrId;
                copy.thrTime = info.thrTime;
                copy.thrOwnerJid = info.thrOwnerJid;
                return copy;
            }
        }
    }

    /** A file shared from a session's third-party storage. */
    public static final class FileIntegrationShareInfo {
        /**
         * No getter reads these fields back in this stub, unlike a protobuf message, which has one
         * for each field.
         */
        private boolean thirdFileStorage;
        private int type;
        private int fileSize;
        private String fileName;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final FileIntegrationShareInfo info = new FileIntegrationShareInfo();

            public Builder setThirdFileStorage(boolean thirdFileStorage) {
                info.thirdFileStorage = thirdFileStorage;
                return this;
            }

            public Builder setType(int type) {
                info.type = type;
                return this;
            }

            public Builder setFileSize(int fileSize) {
                info.fileSize = fileSize;
                return this;
            }

            public Builder setFileName(String fileName) {
                info.fileName = fileName;
                return this;
            }

            public FileIntegrationShareInfo build() {
                FileIntegrationShareInfo copy = new FileIntegrationShareInfo();
                copy.thirdFileStorage = info.thirdFileStorage;
                copy.type = info.type;
                copy.fileSize = info.fileSize;
                copy.fileName = info.fileName;
                return copy;
            }
        }
    }

    /** The size of a video's preview picture. */
    public static final class PreviewDimension {
        /**
         * No getter reads x or y back in this stub, unlike a protobuf message.
         */
        private int x;
        private int y;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final PreviewDimension dimension = new PreviewDimension();

            public Builder setX(int x) {
                dimension.x = x;
                return this;
            }

            public Builder setY(int y) {
                dimension.y = y;
                return this;
            }

            public PreviewDimension build() {
                PreviewDimension copy = new PreviewDimension();
                copy.x = dimension.x;
                copy.y = dimension.y;
                return copy;
            }
        }
    }

    public static final class ChatAppsMessageShortcuts {
        private final List<OneChatAppShortcuts> shortcuts;

        /**
         * The list given is kept as it is, not copied, so later changes to it show through
         * getMessageShortcutsList and callers can change it through that getter; a built protobuf
         * message's repeated field can't be changed.
         */
        public ChatAppsMessageShortcuts(List<OneChatAppShortcuts> shortcuts) {
            this.shortcuts = shortcuts;
        }

        public List<OneChatAppShortcuts> getMessageShortcutsList() {
            return shortcuts;
        }
    }

    /** One chat app's (robot's) shortcuts. */
    public static final class OneChatAppShortcuts {
        private final String robotJid;
        private final List<OneChatAppShortcut> shortcuts;

        /**
         * As in ChatAppsMessageShortcuts, the caller's list is kept rather than copied, so it
         * stays changeable after construction, unlike a protobuf message's repeated field.
         */
        public OneChatAppShortcuts(String robotJid, List<OneChatAppShortcut> shortcuts) {
            this.robotJid = robotJid;
            this.shortcuts = shortcuts;
        }

        public String getRobotJid() {
            return robotJid;
        }

        public List<OneChatAppShortcut> getShortcutsList() {
            return shortcuts;
        }
    }

    /**
     * No constructor or setter fills these fields, so in this stub every string getter always
     * returns null and the others 0 or false, where a protobuf message's string getter never
     * returns null.
     */
    public static final class OneChatAppShortcut {
        private String zoomappId;
        private String link;
        private String actionId;
        private String title;
        private String label;
        private int action;
        private boolean isHideApp;
        private boolean isHideTitle;
        private String iconLocalPath;

        public String getZoomappId() {
            return zoomappId;
        }

        public String getLink() {
            return link;
        }

        public String getActionId() {
            return actionId;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public int getAction() {
            return action;
        }

        public boolean getIsHideApp() {
            return isHideApp;
        }

        public boolean getIsHideTitle() {
            return isHideTitle;
        }

        public String getIconLocalPath() {
            return iconLocalPath;
        }
    }

    public static final class PMCOpenTeamChatRespResult {
    }

    public static final class PMCTeamChatUpdatedInfo {
    }

    /** Asks whether the user belongs to the team chat channel that a meeting's chat continues in. */
    public static final class PMCCheckInTeamChatReqParam {
        private final String myAccountId;
        private final String groupId;

        /**
         * Null values from the builder are kept, so both getters can return null here, where a
         * protobuf builder throws NullPointerException on a null string and its getters never
         * return null.
         */
        private PMCCheckInTeamChatReqParam(Builder builder) {
            myAccountId = builder.myAccountId;
            groupId = builder.groupId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getMyAccountId() {
            return myAccountId;
        }

        public String getGroupId() {
            return groupId;
        }

        public static final class Builder {
            private String myAccountId;
            private String groupId;

            public Builder setMyAccountId(String myAccountId) {
                this.myAccountId = myAccountId;
                return this;
            }

            public Builder setGroupId(String groupId) {
                this.groupId = groupId;
                return this;
            }

            public PMCCheckInTeamChatReqParam build() {
                return new PMCCheckInTeamChatReqParam(this);
            }
        }
    }

    public static final class PMCCheckInTeamChatRespResult {
        private final String groupId;
        private final boolean isBelongTo;

        public PMCCheckInTeamChatRespResult(String groupId, boolean isBelongTo) {
            this.groupId = groupId;
            this.isBelongTo = isBelongTo;
        }

        public String getGroupId() {
            return groupId;
        }

        public boolean getIsBelongTo() {
            return isBelongTo;
        }
    }
}
