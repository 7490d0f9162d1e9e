// Stand-in for the Alibaba JAQ security SDK: start-up of the security component (nothing to load
// here, as SecuritySignature computes in plain Java).
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {

    public static int Initialize(Context context) throws JAQException {
        if (context == null) {
            throw new JAQException("context is null");
        }
        return 0;
    }
}
