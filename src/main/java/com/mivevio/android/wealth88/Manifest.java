package com.mivevio.android.wealth88;

public final class Manifest {
    /**
     * Custom permission string; it must match the permission name declared in the app manifest.
     */
    public static final class permission {
        /**
         * This is the permission for JPush.
         */
        public static final String JPUSH_MESSAGE="com.mivevio.android.wealth88.permission.JPUSH_MESSAGE";
    }
}
