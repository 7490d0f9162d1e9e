/*
 * Rebuilds its children on every setDatas call. It removes the old entries and turns each
 * md_app_about item with a non-empty Title into an equally weighted, centered TextView. Visibility
 * then follows the resulting child count.
 */
package com.fennoria.p2p.tnp2p.view.about;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "About us" row of the home page footer: one entry per item of the configuration centre's
 * md_app_about array ({Title}), side by side. Hidden while there is no entry.
 */
public class AboutQuatabexWidget extends LinearLayout {

    public AboutQuatabexWidget(Context context) {
        this(context, null);
    }

    public AboutQuatabexWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutQuatabexWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void setDatas(JSONObject configCenterData) {
        removeAllViews();
        // A null config or a missing array gives zero entries, so the widget hides.
        JSONArray items = configCenterData == null ? null : configCenterData.optJSONArray("md_app_about");
        int size = items == null ? 0 : items.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = items.optJSONObject(i);
            // Items that are not objects get an empty title and are skipped, like items without a
            // Title.
            String title = item == null ? "" : item.optString("Title");
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(title);
            // Zero width with weight 1 gives each entry an equal share of the row.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
