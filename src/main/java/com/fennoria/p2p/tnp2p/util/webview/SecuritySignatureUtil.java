/*
 * Wraps a single JAQ SecuritySignature, built with the application context, behind a lazily
 * created shared instance. Callers go through getInstance() and then sign(), which returns the
 * signature string, or null when the library throws JAQException.
 */
package com.fennoria.p2p.tnp2p.util.webview;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecuritySignature;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fennoria.p2p.tnp2p.MyApplication;

public class SecuritySignatureUtil {

    private static SecuritySignatureUtil mInstance = null;

    private SecuritySignature securitySignature;

    /**
     * The first call throws NullPointerException if MyApplication.getInstance() is still null.
     * mInstance is assigned before that check, so a later call returns an instance whose
     * securitySignature is null until getSecuritySignature() rebuilds it.
     */
    public static SecuritySignatureUtil getInstance() {
        if (null == mInstance) {
            mInstance = new SecuritySignatureUtil();
            if (MyApplication.getInstance() == null) {
                throw new NullPointerException();
            }
            mInstance.securitySignature = new SecuritySignature(MyApplication.getInstance());
        }
        return mInstance;
    }

    /**
     * Builds the signer on demand if it is null, so sign() works whichever way the instance was
     * created.
     */
    private SecuritySignature getSecuritySignature() {
        if (null == securitySignature) {
            securitySignature = new SecuritySignature(MyApplication.getInstance());
        }
        return securitySignature;
    }

    /**
     * Returns null when signing fails, so callers must handle a null result.
     */
    public String sign(String content) {
        String result = null;
        try {
            result = getSecuritySignature().sign(content,
                    "YOUR_JAQ_AUTH_CODE");
        } catch (JAQException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
