/*
 * Holds one shared set of look settings for the SDK's screens, reached through getInstance, then
 * getConfig, then the elements or placeholders. The values are fixed when the objects are built.
 * Sizes are in density-independent pixels, which toPixels turns into screen pixels.
 */
package im.getsocial.sdk.ui.internal.config;

import android.content.res.Resources;

import im.getsocial.sdk.ui.internal.config.elements.ButtonStyle;

/** How the SDK's screens look: the style of their elements and their placeholder art. */
public final class UiConfiguration {
    private static final UiConfiguration INSTANCE = new UiConfiguration();

    private final Config config = new Config();

    public static UiConfiguration getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /** Density-independent pixels to the screen's pixels. */
    public int toPixels(int dp) {
        // Uses the system display density and rounds the result: 36 dp at density 2.0 gives 72,
        // and 8 dp at 1.5 gives 12.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final class Config {
        private final Elements elements = new Elements();
        private final Placeholders placeholders = new Placeholders();

        public Elements getElements() {
            return elements;
        }

        public Placeholders placeholders() {
            return placeholders;
        }
    }

    public static final class Elements {
        /**
         * 36 wide and 36 high, with a margin of 8, all in dp.
         */
        private final ButtonStyle backButton = new ButtonStyle(36, 36, 8);

        public ButtonStyle getBackButton() {
            return backButton;
        }
    }

    public static final class Placeholders {
        private final Placeholder error = new Placeholder("getsocial-ui-internal/error-placeholder.png");

        public Placeholder error() {
            return error;
        }
    }

    public static final class Placeholder {
        private final String image;

        /**
         * Package-private, so only this package creates placeholders.
         */
        Placeholder(String image) {
            this.image = image;
        }

        /** The path of its image in the assets. */
        public String image() {
            return image;
        }
    }
}
