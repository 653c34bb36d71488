package com.torverel.ivorysdk.core;

public final class R {
    private R() { }

    public static final class color {
        private color() { }

        public static final int privacy_center_background = 2131100695;
        public static final int privacy_center_close_button = 2131100696;
        public static final int privacy_center_text = 2131100697;
    }

    public static final class drawable {
        private drawable() { }

        public static final int background_button = 2131231014;
        public static final int ic_close = 2131231298;
        public static final int ic_do_not_sell = 2131231304;
        public static final int ic_privacy_center = 2131231362;
        public static final int ic_privacy_policy = 2131231363;
        public static final int ic_privacy_prefs = 2131231364;
        public static final int ic_requests = 2131231370;
        public static final int ic_terms = 2131231377;
    }

    public static final class id {
        private id() { }

        public static final int button = 2131427685;
        public static final int buttonClose = 2131427686;
        public static final int glSurfaceViewID = 2131428047;
        public static final int icon = 2131428204;
        public static final int imagePrivacyLogo = 2131428214;
        public static final int layoutButtons = 2131428275;
        public static final int text = 2131429161;
        public static final int textSubtitle = 2131429169;
        public static final int textTitle = 2131429171;
        public static final int topBar = 2131429208;
        public static final int webView = 2131429396;
    }

    public static final class layout {
        private layout() { }

        public static final int ivorydebugfragment = 2131624125;
        public static final int layout_privacy_button = 2131624142;
        public static final int privacycenterfragment = 2131624372;
        public static final int webviewfragment = 2131624451;
    }

    public static final class string {
        private string() { }

        public static final int app_name = 2132082817;
    }
}
