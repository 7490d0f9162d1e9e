/*
 * Builds the patch file path and a temp path inside an app-owned cache folder. When the config
 * enables hot fixes, it checks on the main thread whether the patch file exists. checkPatchFile
 * only logs a missing file and does not load or apply anything.
 */
package com.fennoria.p2p.tnp2p.util.hotfix;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fenlalia.libaray.util.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class HotFix {
    public static final String LOG_TAG = "HotFix";

    public static void checkPatchFile(Context context) {
        // The Observable emits the context once and observeOn moves the check to the main thread.
        // Exceptions inside the check are caught and printed, and the second callback prints any
        // error the stream reports.
        Observable.just(context).observeOn(AndroidSchedulers.mainThread()).subscribe(appContext -> {
            if (ConfigModelManager.getInstance().getConfig().isUseHotFix) {
                try {
                    File patchApkFile = getPatchFile(appContext);
                    if (!patchApkFile.exists()) {
                        Logger.log(LOG_TAG, "patchApkFile 不存在");
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, e -> ThrowableExtension.printStackTrace(e));
    }

    public static File getPatchFile(Context context) {
        // getPatchFile and getPatchTempPath use the same cache subfolder, so the temp file sits
        // next to the patch file.
        File hostPatchFile = new File(StorageUtils.getOwnCacheDirectory(context, "/SampleCo/p2p/temp"), "示例应用_patch.apk");
        return hostPatchFile;
    }

    public static String getPatchTempPath(Context context) {
        return StorageUtils.getOwnCacheDirectory(context, "/SampleCo/p2p/temp").getAbsolutePath() + "/patch.temp";
    }
}
