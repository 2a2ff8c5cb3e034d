package com.prirerex.genckral.yedek;

/**
 * Genckral yedek: Android otomatik yedekleme veri kurallari (backup-rules / data-extraction-rules)
 * icin res/xml kaynak kimliklerini tutar.
 */
public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static int gk_yedek_kurallari = 2131820546;
        public static int gk_veri_aktarim_kurallari = 2131820545;
    }
}
