/*
 * Binds a CommonOperateModel to the image view. It can resize the view, loads model.ImageUrl, and
 * routes clicks through SchemeUtils to model.LinkUrl. Variants take a Fragment or an Activity,
 * which is passed to both the image loader and the link handler. Only the Fragment path also sends
 * an analytics event on click.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class CommonBannerImageView extends AppCompatImageView {

    private CommonOperateModel operateModel;

    public CommonBannerImageView(Context context) {
        super(context);
    }

    public CommonBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonOperateModel getOperateModel() {
        return operateModel;
    }

    public void setOperateModel(@NonNull final Fragment fragment, final CommonOperateModel model) {
        setOperateModel(fragment, model, 0, 0);
    }

    /**
     * A width or height of 0 leaves that layout dimension as it is. A non-zero value requires
     * layout params to be set already. A null model is stored, but the image and any earlier click
     * listener are left as they were.
     */
    public void setOperateModel(@NonNull final Fragment fragment, final CommonOperateModel model, int width, int height) {
        if (width != 0) {
            getLayoutParams().width = width;
        }
        if (height != 0) {
            getLayoutParams().height = height;
        }
        this.operateModel = model;
        if (null != model) {
            ImageUtils.loadImage(fragment, model.ImageUrl, this);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(fragment, model.LinkUrl);
                    // Each banner click sends an event carrying the link and index 0, in addition
                    // to opening the link.
                    EventTracker.forType(1)
                            .setEventName(AnalysisEvents.getEVENT_NAME_HOME_PAGE_BOTTOME())
                            .setProperties(AnalysisEvents.onClickHomePageBanner(model.LinkUrl, 0)).send();
                }
            });
        }
    }

    /**
     * Same as the Fragment variant, but clicks only open the link and send no analytics event.
     */
    public void setOperateModel(@NonNull final Activity activity, final CommonOperateModel model, int width, int height) {
        if (width != 0) {
            getLayoutParams().width = width;
        }
        if (height != 0) {
            getLayoutParams().height = height;
        }
        this.operateModel = model;
        if (null != model) {
            ImageUtils.loadImage(activity, model.ImageUrl, this);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, model.LinkUrl);
                }
            });
        }
    }

    public void setOperateModel(@NonNull final Activity activity, final CommonOperateModel model) {
        setOperateModel(activity, model, 0, 0);
    }

}
