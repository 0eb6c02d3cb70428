/*
 * The chat input. Commands are stored as CommandSpan objects attached to the editable text, so the
 * text itself holds the only record of them. applySlashCommand adds a span. getCommandsInText
 * reads the spans back in text order as CommandItems. removeStaleCommands drops the spans whose
 * text no longer matches their label. getSendMsgType reads the current text and spans to decide
 * how a send is routed.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.TextCommandHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import us.zoom.proguard.ZoomMessengerHelper;

/**
 * The message input. It keeps the commands in its text as highlighted spans that follow the text's
 * edits: type 1 a robot's slash command, 2 a mention (@person, @everyone), 3 a channel.
 */
public class CommandEditText extends AppCompatEditText {
    private static final int COMMAND_COLOR = Color.rgb(0x0E, 0x71, 0xEB);

    /**
     * How a send is routed, as decided by getSendMsgType.
     */
    public enum SendMsgType {
        MESSAGE,
        SLASH_COMMAND,
        GIPHY
    }

    /** Hears the keyboard's actions on the input, such as send. */
    public interface OnCommandActionListener extends TextView.OnEditorActionListener {
    }

    public CommandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCommandActionListener(OnCommandActionListener listener) {
        setOnEditorActionListener(listener);
    }

    /**
     * Extending ForegroundColorSpan means the span both colours its text blue and carries the
     * command's data. getSpans finds it by this class.
     */
    private static class CommandSpan extends ForegroundColorSpan {
        final int type;
        final String jid;
        final String label;

        CommandSpan(int type, String jid, String label) {
            super(COMMAND_COLOR);
            this.type = type;
            this.jid = jid;
            this.label = label;
        }
    }

    /**
     * "/giphy ..." searches GIFs, and a text that starts with a slash command goes to a robot: one marked
     * as a command, or any "/word" in a chat with a robot. Else, or when checkCommands is off, a message.
     */
    public SendMsgType getSendMsgType(String sessionId, boolean checkCommands) {
        String text = getText() == null ? "" : getText().toString();
        // With checks off, even "/giphy" text is sent as a plain message.
        if (!checkCommands) {
            return SendMsgType.MESSAGE;
        }
        // The check is case-sensitive and looks only at the prefix, so "/giphycat" also counts and
        // "/Giphy" does not.
        if (text.startsWith("/giphy")) {
            return SendMsgType.GIPHY;
        }
        List<TextCommandHelper.CommandItem> slashCommands = getCommands(1);
        // Only the first slash-command span by position is checked, and it must start at offset 0.
        // A command span in mid-text does not make the send a command.
        if (!slashCommands.isEmpty() && slashCommands.get(0).getStart() == 0) {
            return SendMsgType.SLASH_COMMAND;
        }
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // The session id is looked up as a buddy jid, so this fallback only applies to one-to-one
        // chats whose peer is a robot. With no messenger the result is MESSAGE.
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(sessionId);
        return text.startsWith("/") && buddy != null && buddy.isRobot() ? SendMsgType.SLASH_COMMAND : SendMsgType.MESSAGE;
    }

    public List<TextCommandHelper.CommandItem> getCommands(int type) {
        return getCommandsInText(getText(), type);
    }

    /** The commands of the type in text, in their order. */
    public List<TextCommandHelper.CommandItem> getCommandsInText(Editable text, int type) {
        List<TextCommandHelper.CommandItem> items = new ArrayList<>();
        if (text == null) {
            return items;
        }
        CommandSpan[] spans = text.getSpans(0, text.length(), CommandSpan.class);
        // getSpans does not return spans in text order, so they are sorted by current start
        // offset. Items then come out left to right.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        for (CommandSpan span : spans) {
            if (span.type == type) {
                // Offsets are read now, so they reflect all edits made since the span was
                // attached.
                items.add(new TextCommandHelper.CommandItem(type, span.jid, span.label, text.getSpanStart(span), text.getSpanEnd(span)));
            }
        }
        return items;
    }

    /**
     * Marks label, which stands in the text at start, as a command of the type for jid; description is
     * what a robot's command says of itself.
     */
    public void applySlashCommand(int type, String label, String description, String jid, int start) {
        Editable text = getText();
        // The label must already stand in the text at start. Otherwise, including when start is
        // negative or too large (startsWith returns false), nothing is marked.
        if (text != null && text.toString().startsWith(label, start)) {
            // With exclusive-exclusive, typing at either edge stays outside the span. Typing
            // inside it grows the span, which removeStaleCommands then detects.
            text.setSpan(new CommandSpan(type, jid, label), start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Drops the commands whose text was edited away from their label. */
    public void removeStaleCommands() {
        Editable text = getText();
        for (CommandSpan span : text == null ? new CommandSpan[0] : text.getSpans(0, text.length(), CommandSpan.class)) {
            // For example, deleting a letter from "@Ann" leaves "@An", which no longer equals the
            // label, so the span goes and the plain text stays.
            if (!text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(span.label)) {
                text.removeSpan(span);
            }
        }
    }

    // The meeting input's names for the same members.

    public List<TextCommandHelper.CommandItem> getCommandItems(int type) {
        return getCommands(type);
    }

    public List<TextCommandHelper.CommandItem> getCommandItems(Editable text, int type) {
        return getCommandsInText(text, type);
    }

    public void insertCommand(int type, String label, String description, String jid, int start) {
        applySlashCommand(type, label, description, jid, start);
    }
}
