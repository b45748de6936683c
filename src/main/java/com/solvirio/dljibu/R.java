package com.solvirio.dljibu;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131099726;
        public static final int purple_200 = 2131100520;
        public static final int purple_500 = 2131100521;
        public static final int purple_700 = 2131100522;
        public static final int teal_200 = 2131100536;
        public static final int teal_700 = 2131100537;
        public static final int white = 2131100552;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_splash = 2131492895;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int img_start_background = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820635;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_Full = 2131886094;
        public static final int AppTheme_Splash = 2131886095;

        private style() {
        }
    }
}
