// Stand-in for the legacy Umeng social SDK: settings of a social service. No platform SSO handler is
// installed here, so none is found for a request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
