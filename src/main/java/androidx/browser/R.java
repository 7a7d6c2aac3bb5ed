package androidx.browser;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int browser_actions_context_menu_max_width;
        public static final int browser_actions_context_menu_min_padding;

        private dimen() {
        }

        static {
            browser_actions_context_menu_max_width = 2131165268;
            browser_actions_context_menu_min_padding = 2131165269;
        }
    }

    public static final class color {
        public static final int browser_actions_bg_grey = 2131099699;
        public static final int browser_actions_divider_color = 2131099700;
        public static final int browser_actions_text_color = 2131099701;
        public static final int browser_actions_title_color = 2131099702;

        private color() {
        }
    }

    public static final class layout {
        public static final int browser_actions_context_menu_page;
        public static final int browser_actions_context_menu_row;

        private layout() {
        }

        static {
            browser_actions_context_menu_page = 2131492916;
            browser_actions_context_menu_row = 2131492917;
        }
    }

    public static final class xml {
        public static final int image_share_filepaths = 2132082689;

        private xml() {
        }
    }

    public static final class string {
        public static final int copy_toast_msg;
        public static final int fallback_menu_item_copy_link;
        public static final int fallback_menu_item_open_in_browser;
        public static final int fallback_menu_item_share_link;

        private string() {
        }

        static {
            copy_toast_msg = 2131886164;
            fallback_menu_item_copy_link = 2131886182;
            fallback_menu_item_open_in_browser = 2131886183;
            fallback_menu_item_share_link = 2131886184;
        }
    }

    public static final class id {
        public static final int browser_actions_header_text;
        public static final int browser_actions_menu_item_icon;
        public static final int browser_actions_menu_item_text;
        public static final int browser_actions_menu_items;
        public static final int browser_actions_menu_view;

        private id() {
        }

        static {
            browser_actions_header_text = 2131296407;
            browser_actions_menu_item_icon = 2131296408;
            browser_actions_menu_item_text = 2131296409;
            browser_actions_menu_items = 2131296410;
            browser_actions_menu_view = 2131296411;
        }
    }
}
