/*
 * An immutable value for one reaction chip, set at construction and read through its getters.
 */
package us.zoom.proguard;

/**
 * A reaction as a chip shows it: the emoji, how many reacted with it, and whether the user is one of them.
 */
public class EmojiItem {
    /** The quick reactions offered on a message. */
    public static final String[] QUICK_REACTIONS = {"\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83C\uDF89"};

    private final String emoji;
    private final int count;
    private final boolean mine;

    public EmojiItem(String emoji, int count, boolean mine) {
        this.emoji = emoji;
        this.count = count;
        this.mine = mine;
    }

    public String getEmoji() {
        return emoji;
    }

    public int getCount() {
        return count;
    }

    public boolean isMine() {
        return mine;
    }
}
