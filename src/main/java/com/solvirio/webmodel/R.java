package com.solvirio.webmodel;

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

    public static final class id {
        public static final int butReload = 2131296641;
        public static final int mWebView = 2131297673;

        private id() {
        }
    }

    public static final class layout {
        public static final int web_activity_web = 2131493404;
        public static final int web_view_receive_error = 2131493405;

        private layout() {
        }
    }

    public static final class style {
        public static final int Theme_Skjibu = 2131886718;

        private style() {
        }
    }

}
