package com.belvifen.sorami;

public final class R {
    private R() {}

    public static final class color {
        public static int background = 0x7f05001d;
        private color() {}
    }

    public static final class string {
        public static int app_name = 0x7f0d001d;
        public static int asset_statements = 0x7f0d001e;
        private string() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        private mipmap() {}
    }
}
