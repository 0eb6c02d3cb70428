// Stands in for the native messaging engine's IM protocol holders: the data-loss-prevention (DLP)
// policy check and its event, the file integrations offered for sharing, a robot command, a group's
// classification level and member names, a pinned message, and the (empty) events of channel meetings
// and meeting chats.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IMProtos {

    /** An admin policy: action type 1 sends and reports, 2 asks first, 3 blocks. */
    public static final class DlpPolicy {
        private final String policyID;
        private final String policyName;
        private final int actionType;

        public DlpPolicy(String policyID, String policyName, int actionType) {
            this.policyID = policyID;
            this.policyName = policyName;
            this.actionType = actionType;
        }

        public String getPolicyID() {
            return policyID;
        }

        public String getPolicyName() {
            return policyName;
        }

        public int getActionType() {
            return actionType;
        }
    }

    /** The outcome of checking a text: whether a policy matched, which one, and on which keyword. */
    public static final class DlpPolicyCheckResult {
        private final boolean result;
        private final DlpPolicy policy;
        private final String content;
        private final String keyword;

        public DlpPolicyCheckResult(boolean result, DlpPolicy policy, String content, String keyword) {
            this.result = result;
            this.policy = policy;
            this.content = content;
            this.keyword = keyword;
        }

        public boolean getResult() {
            return result;
        }

        public DlpPolicy getPolicy() {
            return policy;
        }

        public String getContent() {
            return content;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    /** What the user did about a matched policy (1 sent, 2 sent after the warning, 3 blocked, 4 cancelled). */
    public static final class DlpPolicyEvent {
        /**
         * A null policyID, content, keyword, sessionID or messageID is taken by these setters
         * without a check, whereas a protobuf builder's string setter throws NullPointerException
         * on null; no getter reads any of these fields back in this stub, though a protobuf
         * message has one for each field.
         */
        private String policyID;
        private String content;
        private String keyword;
        private String sessionID;
        private boolean isGroup;
        private int userActionType;
        private String messageID;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final DlpPolicyEvent event = new DlpPolicyEvent();

            public Builder setPolicyID(String policyID) {
                event.policyID = policyID;
                return this;
            }

            public Builder setContent(String content) {
                event.content = content;
                return this;
            }

            public Builder setKeyword(String keyword) {
                event.keyword = keyword;
                return this;
            }

            public Builder setSessionID(String sessionID) {
                event.sessionID = sessionID;
                return this;
            }

            public Builder setIsGroup(boolean isGroup) {
                event.isGroup = isGroup;
                return this;
            }

            public Builder setUserActionType(int userActionType) {
                event.userActionType = userActionType;
                return this;
            }

            public Builder setMessageID(String messageID) {
                event.messageID = messageID;
                return this;
            }

            public DlpPolicyEvent build() {
                DlpPolicyEvent copy = new DlpPolicyEvent();
                copy.policyID = event.policyID;
                copy.content = event.content;
                copy.keyword = event.keyword;
                copy.sessionID = event.sessionID;
                copy.isGroup = event.isGroup;
                copy.userActionType = event.userActionType;
                copy.messageID = event.messageID;
                return copy;
            }
        }
    }

    /** One file integration (a third-party storage) that files can be shared from. */
    public static final class FileIntegrationData {
        private final int type;

        public FileIntegrationData(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static final class FileIntegrations {
        private final List<FileIntegrationData> data;

        public FileIntegrations(List<FileIntegrationData> data) {
            this.data = Collections.unmodifiableList(new ArrayList<>(data));
        }

        public int getDataCount() {
            return data.size();
        }

        public List<FileIntegrationData> getDataList() {
            return data;
        }
    }

    /** A robot's slash command as last used in a chat. */
    public static final class RobotCommand {
        /**
         * As in DlpPolicyEvent, no getter reads these fields back in this stub, unlike a protobuf
         * message, and a null given to a setter is kept instead of throwing NullPointerException.
         */
        private String command;
        private String jid;
        private String shortDescription;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final RobotCommand robotCommand = new RobotCommand();

            public Builder setCommand(String command) {
                robotCommand.command = command;
                return this;
            }

            public Builder setJid(String jid) {
                robotCommand.jid = jid;
                return this;
            }

            public Builder setShortDescription(String shortDescription) {
                robotCommand.shortDescription = shortDescription;
                return this;
            }

            public RobotCommand build() {
                RobotCommand copy = new RobotCommand();
                copy.command = robotCommand.command;
                copy.jid = robotCommand.jid;
                copy.shortDescription = robotCommand.shortDescription;
                return copy;
            }
        }
    }

    public static final class ChatClassificationInfo {
        private final String name;
        private final String color;

        public ChatClassificationInfo(String name, String color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        /** A colour's name, such as "red". */
        public String getColor() {
            return color;
        }
    }

    /** Some of a group's member names and how many members it has. */
    public static final class MucNameList {
        private final List<String> members;
        private final int membersCount;

        public MucNameList(List<String> members, int membersCount) {
            this.members = Collections.unmodifiableList(new ArrayList<>(members));
            this.membersCount = membersCount;
        }

        public int getMembersCount() {
            return membersCount;
        }

        public List<String> getMembersList() {
            return members;
        }
    }

    public static final class MessageInfo {
        private final String guid;

        public MessageInfo(String guid) {
            this.guid = guid;
        }

        public String getGuid() {
            return guid;
        }
    }

    public static final class PinMessageInfo {
        private final MessageInfo message;
        private final String pinner;
        private final boolean isTopPin;

        public PinMessageInfo(String messageId, String pinner, boolean isTopPin) {
            this.message = new MessageInfo(messageId);
            this.pinner = pinner;
            this.isTopPin = isTopPin;
        }

        public MessageInfo getMessage() {
            return message;
        }

        /** The jid of who pinned it. */
        public String getPinner() {
            return pinner;
        }

        public boolean getIsTopPin() {
            return isTopPin;
        }
    }

    public static final class ChannelMeetingEvent {
    }

    public static final class PMCOpenTeamChatInfo {
    }
}
