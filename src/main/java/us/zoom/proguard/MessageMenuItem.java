/*
 * Holds a message menu entry's label, action number and text colour, which the message sheet reads
 * to build and colour its lines. The shorter constructors chain down with colour 0.
 */
package us.zoom.proguard;

/**
 * An entry of a message's menu: its label and the action it stands for, as MMThreadsBaseFragment numbers
 * them (21 copy, 39 pin, 69 delete, ...).
 */
public class MessageMenuItem {
    private final String label;
    private final int action;
    private final int textColor;
    private String iconPath;
    private ChatAppShortcutParam shortcutParam;
    private boolean singleLine;

    public MessageMenuItem(String label, int action) {
        this(label, action, 0, false);
    }

    /** textColor 0 keeps the list's colour; othersMessage: the action is on someone else's message. */
    public MessageMenuItem(String label, int action, int textColor, boolean othersMessage) {
        this.label = label;
        this.action = action;
        this.textColor = textColor;
    }

    /** A chat app's shortcut, with its icon. */
    public MessageMenuItem(String label, int action, String iconPath, ChatAppShortcutParam shortcutParam) {
        // Chains to the two-argument constructor, so the colour stays 0.
        this(label, action);
        this.iconPath = iconPath;
        this.shortcutParam = shortcutParam;
    }

    public String getLabel() {
        return label;
    }

    public int getAction() {
        return action;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    public String toString() {
        // Returns the label, so a list that shows items by toString shows the label.
        return label;
    }
}
