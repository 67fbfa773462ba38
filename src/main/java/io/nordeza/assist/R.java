package io.nordeza.assist;

public final class R {

    private R() {}

    public static final class drawable {
        public static int ic_nordeza_assist = 2130968577;

        private drawable() {}
    }

    public static final class style {
        public static int Theme_NordezaAssist = 2131296266;

        private style() {}
    }

    public static final class string {
        public static int app_name = 2131230721;

        private string() {}
    }
}
