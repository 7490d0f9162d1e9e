package com.fennoria.p2p.tnp2p.util.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.util.download.service.DownloadHelperService;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Offers an app update: when the offered version is newer than the installed one, a dialog with
 * the version's title and description is shown, and accepting it downloads the apk in
 * DownloadHelperService, which installs it when done. A forced update cannot be put off.
 */
public class UpdateHelper {

    private final Context context;
    private final String apkName;

    private UpdateHelper(Context context, String apkName) {
        this.context = context;
        this.apkName = apkName;
    }

    public static UpdateHelper newDownloader(Context context, String apkName) {
        return new UpdateHelper(context, apkName);
    }

    /**
     * @param onClickListener told when the user accepts the update
     * @return true when a newer version was offered
     */
    public boolean checkAndDownload(final UpdateModel model, final View.OnClickListener onClickListener) {
        if (model == null || TextUtils.isEmpty(model.downloadUrl) || !isNewer(model.version, installedVersion())) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(model.title) ? "发现新版本 " + model.version : model.title)
                .setMessage(model.description)
                .setCancelable(!model.isForceUpdate)
                .setPositiveButton(TextUtils.isEmpty(model.positiveAction) ? "立即更新" : model.positiveAction,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(model);
                                if (onClickListener != null) {
                                    onClickListener.onClick(null);
                                }
                            }
                        });
        if (!model.isForceUpdate) {
            builder.setNegativeButton(TextUtils.isEmpty(model.negativeAction) ? "以后再说" : model.negativeAction, null);
        }
        builder.show();
        return true;
    }

    private void download(UpdateModel model) {
        File dir = StorageUtils.getOwnCacheDirectory(context, "/DemoApp/p2p/apk");
        File apk = new File(dir, (model.version == null ? "" : model.version + "_") + apkName);
        DownloadHelperService.Companion.setUp(context, model.downloadUrl, apk);
        ToastHelper.getInstance().show("开始下载新版本");
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "3.10.0" is newer than "3.9.2".
     */
    static boolean isNewer(String offered, String installed) {
        if (TextUtils.isEmpty(offered)) {
            return false;
        }
        if (TextUtils.isEmpty(installed)) {
            return true;
        }
        String[] a = offered.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
