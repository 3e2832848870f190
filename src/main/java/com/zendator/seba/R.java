package com.zendator.seba;

public final class R {
    private R() {}

    public static final class anim {
        public static final int bottom_anim = 2130771980;
        public static final int slide_in_right = 2130772013;
        public static final int slide_out_left = 2130772014;
        public static final int top_anim = 2130772015;

        private anim() {}
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int ic_launcher_background = 2131034223;
        public static final int purple_200 = 2131034755;
        public static final int purple_500 = 2131034756;
        public static final int purple_700 = 2131034757;
        public static final int teal_200 = 2131034770;
        public static final int teal_700 = 2131034771;
        public static final int white = 2131034774;

        private color() {}
    }

    public static final class drawable {
        public static final int exit_title_bg = 2131165343;
        public static final int ic_launcher_background = 2131165356;
        public static final int ic_launcher_foreground = 2131165357;
        public static final int logom = 2131165368;
        public static final int logom2 = 2131165369;
        public static final int telegram = 2131165443;
        public static final int tg = 2131165445;
        public static final int whatsapp = 2131165448;
        public static final int wt = 2131165449;

        private drawable() {}
    }

    public static final class font {
        public static final int english = 2131230720;
        public static final int kalpurush = 2131230721;

        private font() {}
    }

    public static final class id {
        public static final int No_Internet = 2131296263;
        public static final int animationView = 2131296338;
        public static final int layoutDialogContainer = 2131296519;
        public static final int logoImage = 2131296529;
        public static final int nonetDescription = 2131296609;
        public static final int nonetTitle = 2131296610;
        public static final int progress_loading = 2131296645;
        public static final int relativeLayout = 2131296649;
        public static final int swipeRefreshLayout = 2131296738;
        public static final int telegram = 2131296753;
        public static final int trexOffline = 2131296785;
        public static final int update = 2131296791;
        public static final int update_layout = 2131296792;
        public static final int videoView = 2131296795;
        public static final int webView = 2131296804;
        public static final int whatsapp = 2131296806;
        public static final int whole_layout = 2131296807;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int activity_splash_screen = 2131492893;
        public static final int no_internet = 2131492972;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class raw {
        public static final int loading = 2131755010;
        public static final int loading2 = 2131755011;
        public static final int no_net = 2131755012;
        public static final int rateuslottei = 2131755013;
        public static final int splash_video = 2131755014;
        public static final int update = 2131755016;

        private raw() {}
    }

    public static final class string {
        public static final int Website_Link = 2131820544;
        public static final int app_name = 2131820573;
        public static final int firebase_database_url = 2131820621;
        public static final int gcm_defaultSenderId = 2131820622;
        public static final int google_api_key = 2131820623;
        public static final int google_app_id = 2131820624;
        public static final int google_crash_reporting_api_key = 2131820625;
        public static final int google_storage_bucket = 2131820626;
        public static final int project_id = 2131820741;

        private string() {}
    }

    public static final class style {
        public static final int AlertDialogTheme = 2131886082;
        public static final int Theme_WebviewPro = 2131886711;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
