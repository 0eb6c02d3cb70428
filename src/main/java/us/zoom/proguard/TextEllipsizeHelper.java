package us.zoom.proguard;

/**
 * Cuts over-long texts, such as a hint with a long chat name, to a length that a line can hold.
 */
public class TextEllipsizeHelper {
    private static final int MAX_LENGTH = 100;
    private static final TextEllipsizeHelper instance = new TextEllipsizeHelper();

    public static TextEllipsizeHelper getInstance() {
        return instance;
    }

    /** The text, or past MAX_LENGTH its start with an ellipsis (its end with one before it when fromStart). */
    public CharSequence process(int length, CharSequence text, boolean fromStart) {
        if (text == null || length <= MAX_LENGTH) {
            return text;
        }
        return fromStart ? "\u2026" + text.subSequence(length - MAX_LENGTH, length)
                : text.subSequence(0, MAX_LENGTH) + "\u2026";
    }
}
