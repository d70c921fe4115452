package com.mivevio.android.wealth88;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mivevio.android.wealth88";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Wan_Dou_Jia_YingYong_ShiChang";
    public static final int VERSION_CODE = 471;
    public static final String VERSION_NAME = "";
}
