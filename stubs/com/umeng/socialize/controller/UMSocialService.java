// Stand-in for the legacy Umeng social SDK: the share/login service of one descriptor.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {

    SocializeConfig getConfig();
}
