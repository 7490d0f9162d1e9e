/*
 * Builds, entirely in code, a vertical panel with a row of three equal-width centred text cells
 * and, below it, a full-width image that stays gone until a banner URL arrives. The single setter
 * fills both parts from two separate JSON objects. The figures and the banner are handled
 * independently, so either object may be null without affecting the other part. Each figure cell
 * holds a two-line label, a line break separating the caption from the number and its unit.
 */
package com.fennoria.p2p.tnp2p.view.dataplatform;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import org.json.JSONObject;

/**
 * Home page panel with the platform's figures (answer of platform.open.data: totalInvestAmount,
 * registerUserCount, productCount) and, under them, the safety banner of the configuration centre
 * (md_app_config.SafeBanner, an image url; hidden when absent).
 */
public class DataPlatformWidget extends LinearLayout {

    private final TextView investText;
    private final TextView userText;
    private final TextView productText;
    private final ImageView safeBanner;

    public DataPlatformWidget(Context context) {
        this(context, null);
    }

    public DataPlatformWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three figure fields are final, so they can only be created here; the figure row is added
     * before the banner, which keeps the banner underneath.
     */
    public DataPlatformWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout figures = new LinearLayout(context);
        figures.setOrientation(HORIZONTAL);
        investText = newFigure(context, figures);
        userText = newFigure(context, figures);
        productText = newFigure(context, figures);
        addView(figures, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        safeBanner = new ImageView(context);
        safeBanner.setAdjustViewBounds(true);
        // Starts hidden so an empty image takes no room until a banner URL is known.
        safeBanner.setVisibility(GONE);
        addView(safeBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newFigure(Context context, LinearLayout parent) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row into equal thirds, whatever the length of each
        // text.
        parent.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return text;
    }

    public void setPlatformDataAndSafeBanner(JSONObject platformData, JSONObject configCenterData) {
        // A null platformData leaves whatever figures were shown before; a missing key shows 0
        // rather than failing.
        if (platformData != null) {
            // The amount is read as a double and formatted by AppFormatUtils.formatNumber, while
            // the two counts are plain longs printed as they are.
            investText.setText("累计成交\n" + AppFormatUtils.formatNumber(platformData.optDouble("totalInvestAmount", 0d)) + "元");
            userText.setText("注册用户\n" + platformData.optLong("registerUserCount", 0L) + "人");
            productText.setText("在售产品\n" + platformData.optLong("productCount", 0L) + "个");
        }
        // A null config object, a missing md_app_config or a missing SafeBanner key all end in an
        // empty string, because optString returns "" for an absent key, so the banner is hidden.
        JSONObject appConfig = configCenterData == null ? null : configCenterData.optJSONObject("md_app_config");
        String bannerUrl = appConfig == null ? "" : appConfig.optString("SafeBanner");
        if (TextUtils.isEmpty(bannerUrl)) {
            safeBanner.setVisibility(GONE);
        } else {
            safeBanner.setVisibility(VISIBLE);
            ImageUtils.loadImage(getContext(), bannerUrl, safeBanner);
        }
    }
}
