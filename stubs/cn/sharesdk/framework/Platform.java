// Stand-in for the Mob ShareSDK: one share/sign-in platform. Its client app is never installed here,
// so share reports an error to the listener (on the main thread) and nothing is sent (the params of the
// last share asked for are kept: getLastShare); sign-in
// (authorize) signs in a stand-in user of the platform.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    private ShareParams lastShare;

    public void share(ShareParams params) {
        lastShare = params;
        notInstalled(ACTION_SHARE);
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    /**
     * Signs in this device's user of the platform (a stand-in account, "<platform>-<device user>")
     * and reports what the platform stores about it: userID, nickname and, as Wechat does, unionid.
     */
    public void authorize() {
        final PlatformActionListener target = listener;
        String user = getName() + "-" + System.getProperty("user.name", "user");
        db.put("userID", user);
        db.put("unionid", user);
        db.put("nickname", getName() + "用户");
        if (target == null) {
            return;
        }
        final java.util.HashMap<String, Object> result = new java.util.HashMap<String, Object>(db.values());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_AUTHORIZING, result);
            }
        });
    }

    private void notInstalled(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new IllegalStateException(getName() + " client is not installed"));
            }
        });
    }

    /**
     * Only text, title and url can be read back in this stub; the other setters store values that
     * nothing reads, whereas the ShareSDK class also offers getters for them.
     */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imageUrl;
        private String url;
        private String site;
        private String siteUrl;
        private int shareType;

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
