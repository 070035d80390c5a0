package com.nordania.wnwd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nordania.wnwd";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "2.1.9.20210706";
}
