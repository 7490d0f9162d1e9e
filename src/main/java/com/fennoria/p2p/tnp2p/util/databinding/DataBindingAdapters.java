/*
 * Supplies data-binding adapters that let layout attributes take resource ids, mipmap names, image
 * URLs, spannable text, formatted colored text and chart data. Several attributes have two
 * adapters, one for an int resource and one for a String, and data binding picks one by the type
 * of the bound value. The String drawable adapters resolve a mipmap name at runtime and change
 * only one compound-drawable slot, keeping the other three. The int drawable adapters set all four
 * slots at once.
 */
package com.fennoria.p2p.tnp2p.util.databinding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.view.AnimationProgressBar;
import com.fennoria.p2p.tnp2p.view.chart.base.ChartView;

import java.util.List;

public class DataBindingAdapters {
    @BindingAdapter({"android:drawableLeft"})
    public static void setDrawableLeftRes(TextView view, int drawableRes) {
        // The relative slots are start, top, end and bottom. Passing 0 for the others clears them,
        // so this also removes any top, end and bottom drawables.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, drawableRes, 0, 0, 0);
    }

    @BindingAdapter({"android:drawableLeft"})
    public static void setDrawableLeftName(TextView view, String drawableName) {
        int id = 0;
        // An empty name or "0" means no drawable. The id stays 0 and the start slot is set to
        // null.
        if (!TextUtils.isEmpty(drawableName) && !drawableName.equals("0")) {
            // getIdentifier returns 0 for an unknown name, which also clears the slot.
            id = view.getResources().getIdentifier(drawableName, "mipmap", view.getContext().getPackageName());
        }
        Drawable drawable = null;
        if (id != 0) {
            drawable = ContextCompat.getDrawable(view.getContext(), id);
            // setCompoundDrawablesRelative needs bounds set by hand, unlike the
            // WithIntrinsicBounds call used by the int adapters.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // android:drawableLeft is written to the relative start slot (index 0), which is the right
        // side in right-to-left layouts. Reading the current drawables first keeps the top, end
        // and bottom slots unchanged.
        Drawable[] tvDrawables = TextViewCompat.getCompoundDrawablesRelative(view);
        TextViewCompat.setCompoundDrawablesRelative(view, drawable, tvDrawables[1], tvDrawables[2], tvDrawables[3]);
    }

    @BindingAdapter({"android:drawableStart"})
    public static void setDrawableStartRes(TextView view, int drawableRes) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, drawableRes, 0, 0, 0);
    }

    @BindingAdapter({"android:drawableRight"})
    public static void setDrawableRightRes(TextView view, int drawableRes) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, 0, 0, drawableRes, 0);
    }

    @BindingAdapter({"android:drawableRight"})
    public static void setDrawableRightName(TextView view, String drawableName) {
        int id = 0;
        if (!TextUtils.isEmpty(drawableName) && !drawableName.equals("0")) {
            id = view.getResources().getIdentifier(drawableName, "mipmap", view.getContext().getPackageName());
        }
        Drawable drawable = null;
        if (id != 0) {
            drawable = ContextCompat.getDrawable(view.getContext(), id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] tvDrawables = TextViewCompat.getCompoundDrawablesRelative(view);
        // drawableRight goes into the relative end slot (index 2), and the other three slots are
        // kept.
        TextViewCompat.setCompoundDrawablesRelative(view, tvDrawables[0], tvDrawables[1], drawable, tvDrawables[3]);
    }

    @BindingAdapter({"android:background"})
    public static void setBackgroundRes(View view, int backgroundRes) {
        // If backgroundRes is not a resource id, setBackgroundResource throws and the int is used
        // as a color instead. For example, a bound 0xFFFF0000 becomes a solid red background.
        try {
            view.setBackgroundResource(backgroundRes);
        } catch (Exception e) {
            view.setBackgroundColor(backgroundRes);
        }
    }

    @BindingAdapter({"android:text"})
    public static void setSpannableText(TextView view, SpannableString spannableString) {
        // A null span leaves the current text in place rather than clearing it.
        if (spannableString != null) {
            view.setText(spannableString);
        }
    }

    @BindingAdapter({"android:src"})
    public static void setImageUrl(ImageView view, String imageUrl) {
        // An empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(imageUrl) && view != null && view.getContext() != null) {
            ImageUtils.loadImage(view.getContext(), imageUrl, view);
        }
    }

    @BindingAdapter({"android:src"})
    public static void setImageRes(ImageView view, int res) {
        ImageUtils.loadImageRes(view.getContext(), res, view);
    }

    @BindingAdapter({"progress_finished"})
    public static void setProgressFinished(AnimationProgressBar view, int progress) {
        view.setFinishedProgress(progress);
    }

    @BindingAdapter({"formatText", "textSpan", "colorSpan"})
    public static void setFormattedText(TextView view, String formatText, String textSpan, int color) {
        int start;
        // Colors the text substituted at the first "%". For formatText "Rate %s" and textSpan
        // "8%", percentIndex is 5, so start is 5, end is 7, the text is "Rate 8%" and characters 5
        // to 7 are colored. With no "%", start and end both equal the length, so nothing is
        // colored and formatText is shown as it is.
        int percentIndex = formatText.indexOf("%");
        if (percentIndex == -1) {
            start = formatText.length();
        } else {
            start = percentIndex;
        }
        int end = start;
        if (percentIndex != -1) {
            end += textSpan.length();
        }
        String text = formatText;
        if (percentIndex != -1) {
            text = String.format(formatText, textSpan);
        }
        view.setText(StringUtils.colorSpan(text, start, end, color));
    }

    @BindingAdapter({"data"})
    public static void setChartData(ChartView view, List<BaseTermRateModel> termRateModels) {
        view.setChartData(termRateModels);
    }
}
