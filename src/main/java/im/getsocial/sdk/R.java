package im.getsocial.sdk;

public final class R {
    private R() {}

    public static final class id {
        public static final int multiline = 2131364171;
        public static final int notification_background = 2131364222;
        public static final int notification_content = 2131364223;
        public static final int notification_layout_big_picture = 2131364226;
        public static final int notification_layout_image_plus_text_margin = 2131364227;
        public static final int notification_layout_notificationContent = 2131364228;
        public static final int notification_layout_notificationTitle = 2131364229;
        public static final int notification_message = 2131364234;
        public static final int notification_title = 2131364235;

        private id() {}
    }

    public static final class layout {
        public static final int custom_pn_background_image_layout = 2131558455;
        public static final int custom_pn_layout_image_plus_multilinetext_collapsed = 2131558456;
        public static final int custom_pn_layout_image_plus_multilinetext_expanded = 2131558457;

        private layout() {}
    }

    public static final class style {
        public static final int NotificationAppName = 2131951927;
        public static final int NotificationContent = 2131951928;
        public static final int NotificationTitle = 2131951929;

        private style() {}
    }
}
