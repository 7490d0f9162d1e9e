/*
 * Provides a data-binding adapter and per-product view models that format model fields for product
 * screens. bindRate animates a rate value into a TextView. Each view model wraps a Context and a
 * product model and builds display text from resource formats, often as spans that shrink a unit
 * or decimal part. TengxinbaoRemainViewModel replaces the surplus text with a remaining-amount
 * span. AutoToolViewModel holds the refresh layout and term rates for its screen.
 */
package com.fennoria.p2p.tnp2p.activity.product.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.product.AutoToolModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.model.product.tyj.TyjModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public class ProductViewModels {

    /**
     * Bound to the rate attribute; rate is a fraction and is shown times 100, while a negative
     * rate leaves the text untouched.
     */
    @BindingAdapter("rate")
    public static void bindRate(TextView textView, final double rate) {
        if (rate < 0) return;
        // The animator runs a ratio from 0 to 1 over 1000 ms and each frame scales the rate by it.
        // For example, with rate 0.08 a ratio of 0.5 gives formatNumber(4.0) plus "%", and the
        // last frame shows 8 plus "%". Each bind starts a new animator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                String percent = AppFormatUtils.formatNumber(rate * ratio * 100) + "%";
                // The range passed covers only the "%" character, with factor 0.5.
                textView.setText(StringUtils.relativeSizeSpan(percent, percent.indexOf("%"), percent.indexOf("%") + 1, 0.5f));
            }
        });
        valueAnimator.start();
    }

    public static class BaseViewModel<T extends BaseProductModel> {
        protected final String simpleName = getClass().getSimpleName();

        protected Context context;
        protected T model;

        public BaseViewModel(Context mContext, T t) {
            this.context = mContext;
            this.model = t;
        }

    }

    public static class TengxinbaoViewModel extends BaseViewModel<TengxinbaoModel> {

        public TengxinbaoViewModel(Context mContext, TengxinbaoModel model) {
            super(mContext, model);
        }

        public SpannableString getRateText() {
            // The rate is stored as a fraction, so 0.065 is formatted from 6.5; the span runs from
            // "%" to the end of the string.
            String percent = String.format(context.getString(R.string.common_percent), AppFormatUtils.formatNumber(model.rate * 100));
            return StringUtils.relativeSizeSpan(percent, percent.indexOf("%"), percent.length(), 0.66f);
        }

        public SpannableString getTermText() {
            String period = "";
            // Only "month" selects the month format; any other period uses the day format.
            if (model.period.equals("month")) {//月为单位
                period = String.format(context.getString(R.string.common_term_month), model.term);
            } else {
                period = String.format(context.getString(R.string.common_term_day), model.term);
            }
            // The range starts after as many characters as the term has digits, so term 12 starts
            // it at index 2 and it covers what follows a leading number.
            return !TextUtils.isEmpty(period) ? StringUtils.relativeSizeSpan(period, ("" + model.term).length(), period.length(), 0.66f) : null;
        }

        public CharSequence getSurplusText() {
            return String.format(context.getString(R.string.common_surplus_with_price), AppFormatUtils.formatNumber(model.remainAmount));
        }

        public int getProgressPercent() {
            // Sold share rounded up. With total 10000 and remaining 50, (9950 × 100) / 10000 =
            // 99.5, which ceil makes 100, and the check below lowers it to 99.
            int percent = (int) Math.ceil((model.totalInvestAmount - model.remainAmount) * 100.0 / model.totalInvestAmount);
            // Rounding up could show 100 while an amount is still open; 100 stays only when no
            // more than 0.001 remains.
            if (percent == 100 && model.remainAmount > 0.001) {
                percent = 99;
            }
            return percent;
        }
    }

    public static class TengxinbaoRemainViewModel extends TengxinbaoViewModel {

        public TengxinbaoRemainViewModel(Context mContext, TengxinbaoModel model) {
            super(mContext, model);
        }

        @Override
        public CharSequence getSurplusText() {
            return getRemainAmountText();
        }

        public SpannableString getRemainAmountText() {
            String surplus = AppFormatUtils.formatNumber(model.remainAmount);
            surplus = String.format(context.getString(R.string.common_price_with_unit), surplus);
            // With a decimal point the span runs from the point to the end, shrinking the decimals
            // and the unit; without one the range is empty.
            int endIndex = surplus.indexOf(".");
            int length = surplus.length();
            return StringUtils.relativeSizeSpan(surplus, endIndex == -1 ? length : endIndex, length, 0.66f);
        }
    }

    public static class AutoToolViewModel extends BaseViewModel<AutoToolModel> {

        private List<BaseTermRateModel> termRates;
        /**
         * Stored for the binding to read back through getRefreshLayout.
         */
        private SwipyRefreshLayout refreshLayout;

        public AutoToolViewModel(Context mContext, AutoToolModel model) {
            super(mContext, model);
        }

        public void setRefreshLayout(SwipyRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
        }

        public SwipyRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        public void setTermRates(List<BaseTermRateModel> termRates) {
            this.termRates = termRates;
        }

    }

    public static class TyjViewModel extends BaseViewModel<TyjModel> {

        public TyjViewModel(Context mContext, TyjModel model) {
            super(mContext, model);
        }

        /**
         * Same term formatting as TengxinbaoViewModel: month format only for "month", and the span
         * starts after the term's digit count.
         */
        public SpannableString getTermText() {
            String period = "";
            if (model.period.equals("month")) {//月为单位
                period = String.format(context.getString(R.string.common_term_month), model.term);
            } else {
                period = String.format(context.getString(R.string.common_term_day), model.term);
            }
            return !TextUtils.isEmpty(period) ? StringUtils.relativeSizeSpan(period, ("" + model.term).length(), period.length(), 0.66f) : null;
        }

    }
}
