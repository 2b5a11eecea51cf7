package com.fenbenex.xinlandelive;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.fenbenex.xinlandelive";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "StockStar";
    public static final boolean LOG_DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
