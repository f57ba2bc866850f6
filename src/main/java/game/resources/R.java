package game.resources;

public final class R {
    private R() {} // prevent instantiation

    public static final class drawable {
        private drawable() {}

        public static final int custom_bottom_bg = 2131165344;
        public static final int custom_btn_normal = 2131165345;
        public static final int custom_btn_pressed = 2131165346;
        public static final int custom_btn_state = 2131165347;
        public static final int custom_content_bg = 2131165348;
        public static final int custom_top_bg = 2131165349;
        public static final int ic_launcher = 2131165375;
        public static final int qk_game_load01 = 2131165409;
        public static final int qk_game_load02 = 2131165410;
        public static final int qk_game_load03 = 2131165411;
        public static final int qk_game_load04 = 2131165412;
        public static final int qk_game_load05 = 2131165413;
        public static final int qk_game_load06 = 2131165414;
        public static final int qk_game_load07 = 2131165415;
        public static final int qk_game_load08 = 2131165416;
        public static final int qk_game_loadbg = 2131165417;
        public static final int qk_game_loading = 2131165418;
    }

    public static final class id {
        private id() {}

        public static final int custom_btn_1 = 2131230863;
        public static final int custom_btn_2 = 2131230864;
        public static final int custom_btn_3 = 2131230865;
        public static final int custom_content_background = 2131230866;
        public static final int custom_content_text = 2131230867;
        public static final int custom_dialog_layout = 2131230868;
        public static final int custom_title_background = 2131230869;
        public static final int custom_title_text = 2131230870;
        public static final int qk_img_loading = 2131231023;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_dialog = 2131427367;
        public static final int qk_game_view_loading = 2131427417;
    }

    public static final class string {
        private string() {}

        public static final int CHANNEL = 2131689472;
        public static final int FUNCELL_CHANNEL_TEST = 2131689473;
        public static final int FUNCELL_LOGIN_FLAG_TEST = 2131689474;
        public static final int FUNCELL_NOT_LOGIN_FLAG_TEST = 2131689475;
        public static final int app_name = 2131689508;
        public static final int funcell_checknetwork = 2131689620;
        public static final int funcell_delaypay = 2131689621;
        public static final int funcell_getorderfail = 2131689622;
        public static final int funcell_networkerror = 2131689623;
        public static final int funcell_pay_maxnum_error = 2131689624;
        public static final int funcell_startpay = 2131689625;
        public static final int funcell_submitfail = 2131689626;
        public static final int funcell_tip = 2131689627;
    }

    public static final class style {
        private style() {}

        public static final int qk_game_style_loading = 2131755550;
    }

    public static final class xml {
        private xml() {}

        public static final int filepaths = 2131886081;
    }
}
