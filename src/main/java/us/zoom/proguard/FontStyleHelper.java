/*
 * Turns an input's text and attachments into the FontStyle that is sent with it. parseFontStyle
 * maps the text's bold, italic and strikethrough spans to items, then appends the items a caller
 * gathered with collectEmojiStyles and collectAttachmentStyles. Those give each emoji, image and
 * file a run of zero width at positions counting up from a given start. Every item carries the
 * messenger's font style version, or 0 when there is no messenger.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The style runs of a message: text styles over its characters, then zero-width runs after the text
 * for its custom emoji and its attachments.
 */
public class FontStyleHelper {
    /**
     * Types are single bit flags: text styles use the low bits and embedded objects use bits 20,
     * 23 and 25, and each item carries exactly one of them.
     */
    private static final long STYLE_BOLD = 1;
    private static final long STYLE_ITALIC = 2;
    private static final long STYLE_STRIKETHROUGH = 4;
    private static final long STYLE_IMAGE = 1L << 20;
    private static final long STYLE_CUSTOM_EMOJI = 1L << 23;
    private static final long STYLE_FILE = 1L << 25;

    /** The bold, italic and strikethrough runs of text, with extraItems after them; null when there are none. */
    public static ZMsgProtos.FontStyle parseFontStyle(CharSequence text, List<ZMsgProtos.FontStyleItem> extraItems) {
        List<ZMsgProtos.FontStyleItem> items = new ArrayList<>();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            // Every span is visited; spans that are not strikethrough, plain bold or plain italic
            // map to 0 and are dropped, including a BOLD_ITALIC StyleSpan.
            for (Object span : spanned.getSpans(0, text.length(), Object.class)) {
                long type = span instanceof StrikethroughSpan ? STYLE_STRIKETHROUGH
                        : !(span instanceof StyleSpan) ? 0
                        : ((StyleSpan) span).getStyle() == Typeface.BOLD ? STYLE_BOLD
                        : ((StyleSpan) span).getStyle() == Typeface.ITALIC ? STYLE_ITALIC : 0;
                if (type != 0) {
                    // End positions are inclusive: a bold span from 2 to an exclusive end of 5
                    // becomes startpos 2 and endpos 4.
                    items.add(item(type, spanned.getSpanStart(span), spanned.getSpanEnd(span) - 1, null));
                }
            }
        }
        if (extraItems != null) {
            // Extra items follow the text runs in the order they were given.
            items.addAll(extraItems);
        }
        // With no runs at all the result is null rather than an empty FontStyle, so callers must
        // handle null.
        return items.isEmpty() ? null : ZMsgProtos.FontStyle.newBuilder().addAllItem(items).build();
    }

    /** Adds a zero-width run a custom emoji (an image in the text) to out, from position start on. */
    public static void collectEmojiStyles(CharSequence text, List<ZMsgProtos.FontStyleItem> out, int start) {
        if (text instanceof Spanned) {
            for (ImageSpan emoji : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
                // start equals end, which marks a run of zero width; the span's source becomes the
                // file path.
                out.add(item(STYLE_CUSTOM_EMOJI, start, start, emoji.getSource()));
                // Each emoji takes the next position, so three from start 10 land at 10, 11 and
                // 12. start is a local copy, so the caller must add the number of emoji itself
                // before collecting further items.
                start++;
            }
        }
    }

    /** Adds a zero-width run an image, then a file, to out, from position start on, each with its path. */
    public static void collectAttachmentStyles(Context context, List<ZMsgProtos.FontStyleItem> out, List<String> images,
            List<String> files, int start, LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
        // A null list counts as empty.
        for (String image : images == null ? new ArrayList<String>() : images) {
            out.add(item(STYLE_IMAGE, start, start, image));
            // Images and files share one running position, images first: two images and one file
            // from 12 take 12, 13 and 14.
            start++;
        }
        for (String file : files == null ? new ArrayList<String>() : files) {
            out.add(item(STYLE_FILE, start, start, file));
            start++;
        }
    }

    private static ZMsgProtos.FontStyleItem item(long type, int start, int end, String filePath) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZMsgProtos.FontStyleItem.Builder builder = ZMsgProtos.FontStyleItem.newBuilder().setType(type)
                .setStartpos(start).setEndpos(end).setVersion(messenger == null ? 0 : messenger.getFontStyleVersion());
        // Only emoji, image and file items carry a path; text style items pass null and get none.
        if (filePath != null) {
            builder.setFilePath(filePath);
        }
        return builder.build();
    }

    // The meeting chat's names for the same steps.

    public static ZMsgProtos.FontStyle buildFontStyle(CharSequence text, List<ZMsgProtos.FontStyleItem> extraItems) {
        return parseFontStyle(text, extraItems);
    }

    public static void collectFileStyles(Context context, List<ZMsgProtos.FontStyleItem> out, List<String> images,
            List<String> files, int start, LinkedHashMap<String, PendingFileInfo> pendingFileMap) {
        collectAttachmentStyles(context, out, images, files, start, pendingFileMap);
    }
}
