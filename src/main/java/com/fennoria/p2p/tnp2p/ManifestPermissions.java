/*
 * Holds the app's push-related custom permission names as string constants in one nested holder
 * class. Each string contains the same package name that BuildConfig gives as APPLICATION_ID, so
 * the two must be kept in step.
 */
package com.fennoria.p2p.tnp2p;

public final class ManifestPermissions {
    public static final class PushPermissions {
        public static final String PERMISSION_GETUI_SERVICE
                = "getui.permission.GetuiService.com.fennoria.p2p.tnp2p";

        public static final String PERMISSION_JPUSH_MESSAGE
                = "com.fennoria.p2p.tnp2p.permission.JPUSH_MESSAGE";

        public static final String PERMISSION_MIPUSH_RECEIVE
                = "com.fennoria.p2p.tnp2p.permission.MIPUSH_RECEIVE";

        public static final String PERMISSION_C2D_MESSAGE
                = "com.fennoria.p2p.tnp2p.permission.C2D_MESSAGE";

        public static final String PERMISSION_MY_MAIN
                = "com.fennoria.p2p.tnp2p.permission.MY_MAIN";
    }
}
