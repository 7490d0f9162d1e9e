// Stand-in for the legacy Umeng social SDK (com.umeng.socialize, not on Maven Central).
package com.umeng.socialize.controller;

public class UMServiceFactory {

    /**
     * Ignores descriptor, which Umeng keys its service by; each call returns a new service.
     */
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private final com.umeng.socialize.bean.SocializeConfig config = new com.umeng.socialize.bean.SocializeConfig();

            @Override
            public com.umeng.socialize.bean.SocializeConfig getConfig() {
                return config;
            }
        };
    }
}
