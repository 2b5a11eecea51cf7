package com.fenbenex.volley;

public final class R {
    public static final class string {
        public static final int app_name = 2131492904;

        private string() {
        }
    }

    private R() {
    }
}
