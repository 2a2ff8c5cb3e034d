package com.prirerex.genckral;

/**
 * Genckral — uygulama kaynak kimlikleri (mipmap ve string).
 */
public final class R {
    private R() {
    }

    public static final class mipmap {
        private mipmap() {
        }

        @SuppressWarnings("unused")
        public static int app_icon = 2131492864;
        @SuppressWarnings("unused")
        public static int app_icon_round = 2131492865;
        @SuppressWarnings("unused")
        public static int ic_launcher_background = 2131492866;
        @SuppressWarnings("unused")
        public static int ic_launcher_foreground = 2131492867;
    }

    public static final class string {
        private string() {
        }

        @SuppressWarnings("unused")
        public static int app_name = 2131623969;
    }
}
