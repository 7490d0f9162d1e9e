/*
 * Maps the app's sign-in type to a ShareSDK platform name and fetches that platform after
 * initialising the SDK. It then queues the platform's authorize call on the main looper instead of
 * calling it directly.
 */
package social.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in through ShareSDK. The platform for "qq", "wechat" or "weibo" is returned and
 * its authorization starts on the next main-loop turn, so the caller sets its listener first.
 */
public class PlatformFactory {

    public static Platform getPlatform(Context context, String type) {
        ShareSDK.initSDK(context);
        final Platform platform = ShareSDK.getPlatform(platformName(type));
        // When getPlatform returns null, nothing is queued and the caller gets null back.
        if (platform != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    platform.authorize();
                }
            });
        }
        return platform;
    }

    private static String platformName(String type) {
        if ("qq".equals(type)) {
            return QQ.NAME;
        } else if ("wechat".equals(type)) {
            return Wechat.NAME;
        } else if ("weibo".equals(type)) {
            return SinaWeibo.NAME;
        }
        // Any other type goes through unchanged, so a ShareSDK platform name can also be passed
        // directly.
        return type;
    }
}
