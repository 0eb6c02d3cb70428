/*
 * Holds a button's width, height and margin, fixed at construction. Because they are dp values,
 * they need converting, for example with UiConfiguration.toPixels, before use as view pixels.
 */
package im.getsocial.sdk.ui.internal.config.elements;

/** The size of a button and the margin around it, in density-independent pixels. */
public final class ButtonStyle {
    private final int width;
    private final int height;
    private final int margin;

    public ButtonStyle(int width, int height, int margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }
}
