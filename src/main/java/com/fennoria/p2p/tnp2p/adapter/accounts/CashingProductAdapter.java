/*
 * Binds CashingProductModel items to product cards by filling in the amount, repayment date,
 * interest, status badge and title. It then decides per status which of a top info row, a progress
 * area, a contract link and a repay button appear. Every optional area is hidden first, and the
 * status switch turns on only the ones it needs, so each bind starts from the same base whatever
 * the views showed before. onItemClick handles the repay button by opening RePaymentActivity with
 * the item found from the button's tag, and the contract link opens contractUrl through
 * SchemeUtils when one is present.
 */
package com.fennoria.p2p.tnp2p.adapter.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.app.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.RePaymentActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.account.CashingProductModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.ContextUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CashingProductAdapter extends DebouncedClickAdapter<CashingProductModel> {

    private String defaultColor = "#FF6633";
    private String label;

    public CashingProductAdapter(Context context, ArrayList<CashingProductModel> data, String label, @LayoutRes int... layoutResId) {
        super(data, layoutResId);
        this.label = label;
    }

    @Override
    public void convert(ItemViewHolder helper, final CashingProductModel item) {
        TextView nameView = helper.findView(R.id.item_my_investment_name);
        TextView repaymentDateView = helper.findView(R.id.item_my_cashing_repayment_date);
        TextView interestView = helper.findView(R.id.item_my_cashing_interest);
        TextView amountView = helper.findView(R.id.item_my_investment_amount);
        TextView statusView = helper.findView(R.id.item_my_investment_statusCn);

        final View contractView = helper.findView(R.id.item_my_cashing_contract);
        View goRepaymentView = helper.findView(R.id.item_my_cashing_go_repayment);

        TextView topLeftView = helper.findView(R.id.item_my_cashing_top_hor_left);
        TextView topRightView = helper.findView(R.id.item_my_cashing_top_hor_right);
        View gapView = helper.findView(R.id.item_my_cashing_gap);
        View progressView = helper.findView(R.id.item_mycashing_progress);

        View topAreaView = helper.findView(R.id.item_my_cashing_top_hor_area);

        ProgressBar progressBar = helper.findView(R.id.item_my_cashing_progressbar);
        TextView progressCountView = helper.findView(R.id.item_my_cashing_progress_count);
        TextView progressIntroView = helper.findView(R.id.item_my_cashing_progress_intro);

        if (item != null) {
            // The amount text ends in 元, and the span arguments pick just that character at factor
            // 0.7: for "100元", indexOf gives 3, so the range is 3 to 4.
            String amountText = AppFormatUtils.formatNumber(item.amount) + "元";

            amountView.setText(StringUtils.relativeSizeSpan
                    (amountText, amountText.indexOf("元"),
                            amountText.indexOf("元") + 1, 0.7f));
            // An empty repayment date shows -- after the label.
            repaymentDateView.setText("还款日期 " +
                    (TextUtils.isEmpty(item.repaymentDate) ? "--" : item.repaymentDate));
            interestView.setText(StringUtils.scaleMarked(AppFormatUtils.formatNumber(item.interest) + "元", 0.7f, "元"));
            statusView.setText(item.statusDesc);
            // Tinting with SRC_ATOP colors the badge background with the status color while
            // keeping its shape.
            statusView.getBackground().setColorFilter(item.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
            nameView.setText(item.title);

            // All optional areas are hidden here, so each status case below only has to turn on
            // what it needs.
            gapView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            goRepaymentView.setVisibility(View.GONE);
            topAreaView.setVisibility(View.GONE);
            contractView.setVisibility(View.GONE);

            // The adapter itself is the click listener; the tag carries helper.getFirstViewId(),
            // which onItemClick casts to Integer and passes to getItem to find this item.
            goRepaymentView.setOnClickListener(this);
            goRepaymentView.setTag(helper.getFirstViewId());

            // Matching uses exact, case-sensitive strings, and any status not listed falls to the
            // default case.
            switch (item.status) {
                case "COLLECTING":
                    // COLLECTING shows the days to repayment, counted from the server time to the
                    // repayment date, plus the contract link and the repay button.
                    gapView.setVisibility(View.VISIBLE);
                    topAreaView.setVisibility(View.VISIBLE);
                    topLeftView.setText("距离还款日");
                    topRightView.setText(DateUtils.formatDaysBetween(ConfigModelManager.getInstance().getServerTime(), item.getRepaymentDateLongStyle()));
                    contractView.setVisibility(View.VISIBLE);

                    goRepaymentView.setVisibility(View.VISIBLE);

                    break;

                case "WALTING":
                    // This case adds nothing, so all optional areas stay hidden unless a contract
                    // URL turns the link on below.
                    break;

                case "INVEST":
                    gapView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    // Progress is the fraction times 100, truncated: an inProcess of 0.456 gives
                    // 45.6 and then 45, shown as 45%.
                    progressBar.setProgress((int) (item.inProcess * 100));
                    progressCountView.setText((int) (item.inProcess * 100) + "%");
                    progressIntroView.setText("进度(募资中)");
                    break;

                case "UNCOLLECTING":
                    // Same as COLLECTING but without the repay button.
                    contractView.setVisibility(View.VISIBLE);
                    gapView.setVisibility(View.VISIBLE);
                    topAreaView.setVisibility(View.VISIBLE);
                    topLeftView.setText("距离还款日");
                    topRightView.setText(DateUtils.formatDaysBetween(ConfigModelManager.getInstance().getServerTime(), item.getRepaymentDateLongStyle()));
                    break;

                case "SETTED":
                    contractView.setVisibility(View.VISIBLE);
                    break;

                case "OVERDUCE":
                    // The overdue penalty interest is shown with two decimals, so 12.5 becomes
                    // 12.50元, alongside the contract link and the repay button.
                    gapView.setVisibility(View.VISIBLE);
                    topAreaView.setVisibility(View.VISIBLE);
                    topLeftView.setText("逾期罚息");
                    topRightView.setText(String.format(Locale.CHINA, "%.2f元", item.defautInterest));
                    contractView.setVisibility(View.VISIBLE);

                    goRepaymentView.setVisibility(View.VISIBLE);
                    break;
                case "WAITING_CONFIRM":
                    // This status shows a full bar and 100% regardless of inProcess.
                    gapView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    progressBar.setProgress(100);
                    progressCountView.setText("100%");
                    progressIntroView.setText("进度(待放款)");
                    break;
                case "FAIL":
                    // A failed item shows failReason in the top row.
                    gapView.setVisibility(View.VISIBLE);
                    topAreaView.setVisibility(View.VISIBLE);
                    topLeftView.setText("失败原因");
                    topRightView.setText(item.failReason);
                    break;
                default:
                    // Any other status shows the gap and fills the top texts with the days to
                    // repayment.
                    gapView.setVisibility(View.VISIBLE);
                    topLeftView.setText("距离还款日");
                    topRightView.setText(DateUtils.formatDaysBetween(ConfigModelManager.getInstance().getServerTime(), item.getRepaymentDateLongStyle()));
                    break;
            }

            //电子合同都用这个
            if (!TextUtils.isEmpty(item.contractUrl)) {
                // The contract URL alone decides the link: a non-empty URL shows it for every
                // status, and an empty one hides it even where a case above showed it.
                contractView.setVisibility(View.VISIBLE);
                // throttleFirst passes the first click in each 300 ms window and drops the rest.
                RxView.clicks(contractView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                Context context = ContextUtils.getActivityContext(contractView);

                                // The URL is opened only when the view resolves to a BaseActivity;
                                // any other context ignores the click.
                                if (context instanceof BaseActivity) {
                                    SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) context, item.contractUrl);
                                }
                            }
                        });
            } else {
                contractView.setVisibility(View.GONE);
                // Clearing the listener stops a hidden link from reacting to clicks for an item
                // that has no contract.
                contractView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onItemClick(View v) {
        super.onItemClick(v);
        switch (v.getId()) {
            case R.id.item_my_cashing_go_repayment:
                Intent intent = new Intent(v.getContext(), RePaymentActivity.class);
                // The tag set during convert is read back as an Integer to look up the item, which
                // is sent as INTENT_DATA.
                intent.putExtra("INTENT_DATA", getItem((Integer) v.getTag()));
                v.getContext().startActivity(intent);

                break;

        }


    }
}
