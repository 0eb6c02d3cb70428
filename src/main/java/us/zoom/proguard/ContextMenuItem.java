/*
 * A MessageMenuItem made from a label and an action, optionally with a text colour; the colour
 * form always passes false as MessageMenuItem's last argument.
 */
package us.zoom.proguard;

/**
 * An entry of a meeting chat message's menu.
 */
public class ContextMenuItem extends MessageMenuItem {
    public ContextMenuItem(String label, int action) {
        super(label, action);
    }

    public ContextMenuItem(String label, int action, int textColor) {
        super(label, action, textColor, false);
    }
}
