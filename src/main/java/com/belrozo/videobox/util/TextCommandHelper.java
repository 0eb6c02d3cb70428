/*
 * Value holders for the message input. A CommandItem describes one highlighted command span as
 * CommandEditText reports it. A DraftBean carries a saved draft's text and style runs.
 * ChatAppPreviewUtil copies a draft's preview list.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import us.zoom.proguard.PendingFileInfo;

/**
 * The commands in a message input (type 1 a robot's slash command, 2 a mention, 3 a channel) and a
 * chat's saved draft.
 */
public class TextCommandHelper {

    /** A command's span in the input: [start, end) holds label. */
    public static class CommandItem {
        /**
         * One of 1 (slash command), 2 (mention) or 3 (channel), as the input uses them.
         */
        private final int type;
        private final String jid;
        private final String label;
        /**
         * Character offsets into the input text at the moment the item was read. They do not
         * follow later edits; re-read the commands after the text changes.
         */
        private final int start;
        private final int end;

        public CommandItem(int type, String jid, String label, int start, int end) {
            this.type = type;
            this.jid = jid;
            this.label = label;
            this.start = start;
            this.end = end;
        }

        public int getType() {
            return type;
        }

        public String getJid() {
            return jid;
        }

        public String getLabel() {
            return label;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /**
     * A draft: its text, and its attachments as the zero-width style runs that a message gives them
     * (each with its path). It keeps no custom emoji or link previews.
     */
    public static class DraftBean {
        private final String text;
        private final List<ZMsgProtos.FontStyleItem> fontStyle;
        /**
         * Tells the draft's pictures came from the album rather than, for example, the camera.
         */
        private final boolean fromPhotoAlbum;

        public DraftBean(String text, List<ZMsgProtos.FontStyleItem> fontStyle, boolean fromPhotoAlbum) {
            this.text = text;
            this.fontStyle = fontStyle;
            this.fromPhotoAlbum = fromPhotoAlbum;
        }

        public String getText() {
            return text;
        }

        public List<ZMsgProtos.FontStyleItem> getFontStyle() {
            return fontStyle;
        }

        /** The pictures were picked from the photo album. */
        public boolean isFromPhotoAlbum() {
            return fromPhotoAlbum;
        }

        /**
         * Always a new empty map, so a restored draft has no custom emoji, and anything put into
         * the returned map is lost.
         */
        public LinkedHashMap<String, PendingFileInfo> getSelfEmojiLinkedHashMap() {
            return new LinkedHashMap<>();
        }

        /**
         * Always a new empty list, so no link preview is ever restored from a draft.
         */
        public List<ZMsgProtos.ChatAppMessagePreviewV2> getChatAppMsgPres() {
            return new ArrayList<>();
        }
    }

    public static class ChatAppPreviewUtil {

        public static List<ZMsgProtos.ChatAppMessagePreviewV2> fromDraft(List<ZMsgProtos.ChatAppMessagePreviewV2> previews) {
            // Returns a separate copy, so changing the result leaves the argument's list
            // untouched. A null list throws NullPointerException in the ArrayList constructor.
            return new ArrayList<>(previews);
        }
    }
}
