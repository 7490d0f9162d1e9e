package com.fennoria.p2p.tnp2p.db;

import android.app.Activity;
import android.app.Dialog;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

@Entity(tableName = DialogBannerModel.TAB_NAME)
public class DialogBannerModel {


    /**
     * 本地数据库表名
     */
    public static final String TAB_NAME        = "dialog_banner";

    @PrimaryKey
    public long id;
    public String img;
    public String link;

    /**
     * The home modal banner shows once per id: the shown ones are kept in the local database.
     * Reads and writes the database, so it is called off the main thread.
     */
    public boolean isNeedShow(Context context) {
        DialogBannerDao dao = AppDataBase.Companion.getInstance(context).dialogBannerDao();
        if (dao.findModelById(id) != null) {
            return false;
        }
        dao.addDialogBanner(this);
        return true;
    }

    /**
     * Shows the banner image in a dialog over the fragment's page; a tap opens its link.
     */
    public void show(Fragment fragment) {
        final Activity activity = fragment.getActivity();
        if (activity == null || img == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        dialog.setContentView(image);
        Glide.with(fragment).load(img).placeholder(R.drawable.ic_home_modal_default).into(image);
        image.setOnClickListener(v -> {
            dialog.dismiss();
            if (link != null) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, link, new Bundle());
            }
        });
        dialog.show();
    }
}
