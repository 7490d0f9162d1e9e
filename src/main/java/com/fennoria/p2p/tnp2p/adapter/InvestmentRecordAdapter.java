/*
 * Binds each investment record to a row of the investment list and routes the row's clicks.
 * convert first resets the row's optional parts. It then fills in amount, status, tags and
 * contract link, and branches on productType and, for PLAN_REQUEST, on planType to pick the name
 * icon, the labels and whether the futou area shows. convert stores the item position in the futou
 * view's tag and makes the adapter that view's click listener; onItemClick reads the tag back to
 * choose a reinvest, transfer-out, lock-date or document screen. Taps on the details area go
 * through InvestmentItemClickListener to openDetails, which rechecks the item before opening the
 * details screen.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.YoudingcunReInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.YuelishengReInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.DelayCalendarActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferOutActivity;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.MyInvestmentNewUserQuitActionModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.ContextUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class InvestmentRecordAdapter extends DebouncedClickAdapter<InvestmentRecordResult> {

    /**
     * Public and set from outside. It is read only while binding NEW_USER_INVEST plans; when it is
     * null, those rows show neither the quit text nor the icon.
     */
    public MyInvestmentNewUserQuitActionModel newUserQuitModel;
    /**
     * Status filter of the list, passed in at construction. It fills the analytics event name in
     * openDetails, and the value DONE stops the forced futou display in convert. It is
     * dereferenced with no null check whenever a PLAN_REQUEST row binds.
     */
    private String filterStatus;
    // 新手退出操作文字颜色
    private String highlightColor = "#FF6633";
    /**
     * 是否开启合规版本
     */
    private boolean heguiEnabled;

    public InvestmentRecordAdapter(Context context, ArrayList<InvestmentRecordResult> mDatas, String
            status, int... layoutId) {
        super(mDatas, layoutId);
        filterStatus = status;
        // Read once here, so a config change made after the adapter is built does not reach rows
        // bound later.
        heguiEnabled = ConfigModelManager.getInstance().getConfig()
                .turnOnHeguiVersionFlag;
    }

    @Override
    public void convert(final ItemViewHolder holder, final InvestmentRecordResult result) {
        final View item_my_investment_details = holder.findView(R.id.item_my_investment_details);
        final TextView item_my_investment_name = (TextView) holder.findView(R.id.item_my_investment_name);
        final TextView item_my_investment_amount = (TextView) holder.findView(R.id.item_my_investment_amount);
        final TextView item_my_investment_endedAtDesc = (TextView) holder.findView(R.id.item_my_investment_endedAtDesc);
        final TextView item_my_investment_statusCn = (TextView) holder.findView(R.id.item_my_investment_statusCn);

        final TextView item_my_investment_due = (TextView) holder.findView(R.id.item_my_investment_due);
        final TextView item_my_investment_due_manage_type = (TextView) holder.findView(R.id.item_my_investment_due_manage_type);

        View item_my_investment_futou = holder.findView(R.id.item_my_investment_futou);
        // 复投按钮的分隔线
        View item_my_investment_futou_split = holder.findView(R.id.item_my_investment_futou_split);
        TextView item_my_investment_endAt = (TextView) holder.findView(R.id.item_my_investment_endAt);
        TextView item_my_investment_temp1 = (TextView) holder.findView(R.id.item_my_investment_temp1);
        final TextView item_my_investment_interested = (TextView) holder.findView(R.id.item_my_investment_interested);
        ImageView item_my_investment_dute_icon = (ImageView) holder.findView(R.id.item_my_investment_dute_icon);
        // 新手退出操作文案
        TextView item_my_investment_xsb_text = (TextView) holder.findView(R.id.item_my_investment_xsb_text);
        final View item_my_investment_contract = holder.findView(R.id.item_my_investment_contract);

        // These defaults are set before the per-type branches so that a row bound earlier for
        // another record does not keep its labels or a visible futou area. The branches below only
        // switch parts back on.
        item_my_investment_endAt.setText(result.endedAtDesc);
        item_my_investment_temp1.setText("投资金额");
        item_my_investment_futou.setVisibility(View.GONE);
        item_my_investment_futou_split.setVisibility(View.GONE);

        if (result != null) {
            // The unit 元 is shrunk to 70% size. If formatNumber returned "500", the text is
            // "500元", indexOf gives 3, and the span covers characters 3 to 4.
            String amountStr = AppFormatUtils.formatNumber(result
                    .amount) + "元";
            item_my_investment_amount.setText(StringUtils.relativeSizeSpan(
                    amountStr, amountStr.indexOf("元"),
                    amountStr.indexOf("元") + 1, 0.7f));
            item_my_investment_endedAtDesc.setText(result.endedAt);
            item_my_investment_statusCn.setText(result.statusCn);

            // Tints the status badge background with the record's status color; SRC_ATOP keeps the
            // badge's shape and replaces its color.
            item_my_investment_statusCn.getBackground().setColorFilter(result.getStatusTextColor(),
                    PorterDuff.Mode.SRC_ATOP);
            InvestTypeUtil.getProductColor(result.productType, result.planType);

            // A new listener captures this holder and record on every bind, and its clicks go to
            // openDetails.
            item_my_investment_details.setOnClickListener(new InvestmentItemClickListener(this, holder, result));
            item_my_investment_name.setText(result.productName);

            // Only one tag shows. An interest coupon wins over cashingDesc, whose badge is orange
            // while cashing is true and yellow otherwise; with neither, the tag is hidden.
            if (result.isUseInterestCoupon) {
                item_my_investment_interested.setVisibility(View.VISIBLE);
                item_my_investment_interested
                        .setBackgroundResource(R.drawable.shape_corners_orange_common);
                item_my_investment_interested.setText(R.string.common_interested);
            } else if (!StringUtils.isEmpty(result.cashingDesc)) {
                item_my_investment_interested.setVisibility(View.VISIBLE);
                if (result.cashing) {
                    item_my_investment_interested
                            .setBackgroundResource(R.drawable.shape_corners_orange_common);
                } else {
                    item_my_investment_interested
                            .setBackgroundResource(R.drawable.shape_corners_yellow_common);
                }
                item_my_investment_interested.setText(result.cashingDesc);
            } else {
                item_my_investment_interested.setVisibility(View.GONE);
            }
            // Both stay hidden unless the NEW_USER_INVEST branch below finds data to show.
            item_my_investment_dute_icon.setVisibility(View.GONE);
            item_my_investment_xsb_text.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(result.contractUrl)) {
                item_my_investment_contract.setVisibility(View.VISIBLE);
                // throttleFirst lets only the first click in each 300 ms window through.
                RxView.clicks(item_my_investment_contract)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            // Opens the contract only when the view sits in a BaseActivity, and
                            // sends the contract-click event with the product name before opening
                            // it.
                            public void onContractClick(Void dddd) {
                                final Context context = ContextUtils.getActivityContext(item_my_investment_contract);
                                if (context instanceof BaseActivity) {
                                    EventTracker.createAll()
                                            .setEventName(AnalysisEventNames.contractClick())
                                            .setProperties(AnalysisEventNames.productProps(result.productName))
                                            .send();
                                    SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) context, result.contractUrl);
                                }
                            }

                            @Override
                            public void call(Void aVoid) {
                                onContractClick(aVoid);
                            }
                        });
            } else {
                // Without a contract URL, the link is hidden and its plain click listener cleared.
                item_my_investment_contract.setVisibility(View.GONE);
                item_my_investment_contract.setOnClickListener(null);
            }

            // A switch on a String throws NullPointerException when productType is null. Types not
            // listed here leave the name's drawable as it was.
            switch (result.productType) {
                case "PLAN_REQUEST":
                    // Plan rows show the futou area by default; the lines below may hide it again
                    // or relabel it.
                    item_my_investment_futou.setVisibility(View.VISIBLE);
                    // 合规版本下可修改锁定结束日
                    if (heguiEnabled && !(result.planType.equals("BIAPP")) && !(result.planType.equals("TIERED"))) {
                        // Under heguiEnabled, plans other than BIAPP and TIERED show the lock-date
                        // edit entry only when showEditQuitDateButton is set and hide the futou
                        // area otherwise. lockTermResult must be non-null here.
                        if (result.lockTermResult.showEditQuitDateButton && result.productType != "NEW_USER_INVEST") {
                            item_my_investment_due.setText("修改锁定结束日");
                            item_my_investment_due_manage_type.setText("点击修改");
                        } else {
                            // 不展示修改锁定结束日
                            item_my_investment_futou.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside that case the area shows how expiry is handled. The text
                        // defaults to 到期持有 and is replaced by dueManageTypeCn whenever
                        // dueManageType is non-empty.
                        item_my_investment_due.setText("到期处理方式");
                        item_my_investment_due_manage_type.setText("到期持有");
                        if (!TextUtils.isEmpty(result.dueManageType)) {
                            item_my_investment_due_manage_type.setText(result.dueManageTypeCn);
                        }
                    }

                    // A futou click reaches onItemClick, which reads the position back from this
                    // tag.
                    item_my_investment_futou.setOnClickListener(InvestmentRecordAdapter.this);
                    item_my_investment_futou.setTag(holder.getFirstViewId());
                    // planType is compared with equals, so it must be non-null for plan rows. Each
                    // plan type puts its own icon at the start of the name.
                    if (result.planType.equals("NEW_USER_INVEST")) {
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name,
                                R.mipmap.ic_product_type_phone_enable, 0, 0, 0);
                        if (newUserQuitModel != null) {
                            item_my_investment_xsb_text.setText(newUserQuitModel.Info);
                            if (!TextUtils.isEmpty(newUserQuitModel.InfoColor)) {
                                // InfoColor arrives without the hash, so a value FF6633 becomes
                                // "#FF6633"; Color.parseColor throws IllegalArgumentException for
                                // text it cannot parse. The quit text becomes visible only when a
                                // color is supplied, and highlightColor keeps the last value set.
                                highlightColor = "#" + newUserQuitModel.InfoColor;
                                item_my_investment_xsb_text.setTextColor(Color.parseColor(highlightColor));
                                item_my_investment_xsb_text.setVisibility(View.VISIBLE);
                            }
                            // The icon is loaded and shown only when an IconUrl is present.
                            if (!TextUtils.isEmpty(newUserQuitModel.IconUrl)) {
                                ImageUtils.loadImage(item_my_investment_dute_icon.getContext(),
                                        newUserQuitModel.IconUrl, item_my_investment_dute_icon);
                                item_my_investment_dute_icon.setVisibility(View.VISIBLE);

                            }
                        }
                    } else if (result.planType.equals("TIERED")) {
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name,
                                R.mipmap.ic_product_type_yls_enable, 0, 0, 0);
                        // TIERED plans replace the expiry label and the end-date title with texts
                        // of their own.
                        item_my_investment_due.setText("可退出日处理方式");
                        item_my_investment_endAt.setText("下一个可退出日");
                    } else if (result.planType.equals("NB")) {
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name,
                                R.mipmap.ic_product_type_nb_enable, 0, 0, 0);
                    } else if (result.planType.equals("TYB")) {
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_tyb_enable,
                                0, 0, 0);
                        // TYB plans never show the contract link, even when a contractUrl was
                        // bound above.
                        item_my_investment_contract.setVisibility(View.GONE);
                        item_my_investment_contract.setOnClickListener(null);
                    } else if (result.planType.equals("AGILE")) {
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_sxb_enable,
                                0, 0, 0);
                        if (!TextUtils.isEmpty(result.agileTurnDesc)) {
                            // The turn description is appended after two spaces.
                            item_my_investment_name.setText(result.productName + "  " + result
                                    .agileTurnDesc);
                        }
                        // Reads back the status text set from statusCn above. Only rows whose
                        // status reads 可退出 get the futou area and its divider, with a label chosen
                        // by heguiEnabled and an empty manage-type text.
                        if (item_my_investment_statusCn.getText().equals("可退出")) {
                            item_my_investment_futou.setVisibility(View.VISIBLE);
                            item_my_investment_futou_split.setVisibility(View.VISIBLE);
                            if (heguiEnabled) {
                                item_my_investment_due.setText("转投智动投");
                            } else {
                                item_my_investment_due.setText("转投优定存");
                            }
                            item_my_investment_due_manage_type.setText("");
                        } else {
                            item_my_investment_futou.setVisibility(View.GONE);
                            item_my_investment_futou_split.setVisibility(View.GONE);
                        }
                    } else if (result.planType.equals("BIAPP")) {
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.drawable.ic_product_type_yuexitong_enable,
                                0, 0, 0);
                    } else if(result.planType.equals("MALL")){
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.drawable.ic_product_type_mall_enable,
                                0, 0, 0);
                    } else {
                        // Any other plan type gets the generic icon, or the prize icon when
                        // activityType is non-empty.
                        if (TextUtils.isEmpty(result.activityType)) {
                            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_u_enable, 0, 0, 0);
                        } else {
                            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_prize, 0, 0, 0);
                        }
                    }

                    // Outside the DONE list and without heguiEnabled, every plan type except TYB,
                    // AGILE and MALL shows the futou area and its divider, overriding any hiding
                    // done above.
                    if (!filterStatus.equals("DONE") && !heguiEnabled && !result.planType.equals("TYB") && !result.planType.equals("AGILE") && !result.planType.equals("MALL")) {
                        item_my_investment_futou.setVisibility(View.VISIBLE);
                        item_my_investment_futou_split.setVisibility(View.VISIBLE);
                    }
                    break;
                case "LOAN_REQUEST":
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_teng_enable, 0, 0, 0);
                    break;
                case "TRANSFER_REQUEST":
                // TRANSFER_REQUEST falls through and shares the car icon.
                case "CAR_LOAN_REQUEST": // 车贷
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_car_enable, 0, 0, 0);
                    break;
                case "HOUSE_REQUEST": // 不动产
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_fang_enable, 0, 0, 0);
                    break;
                case "AUTO_TOOLS_REQUEST": // 智投标
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_zhi_enable, 0, 0, 0);
                    // status is compared with equals, so it must be non-null for these rows.
                    // FAILURE changes the amount label. SETTLED shows the settlement date from
                    // endedAt, and any other status shows the purchase date from startAt.
                    if (result.status.equals("FAILURE")) {
                        item_my_investment_temp1.setText("投资本金");
                    } else {
                        item_my_investment_temp1.setText("初始本金");
                    }
                    if (result.status.equals("SETTLED")) {
                        item_my_investment_endAt.setText("回款完成日");
                        item_my_investment_endedAtDesc.setText(result.endedAt);
                    } else {
                        item_my_investment_endAt.setText("购买产品日");
                        item_my_investment_endedAtDesc.setText(result.startAt);
                    }
                    break;
                // These three enterprise types share one icon.
                case "ENTERPRISE_B":
                case "ENTERPRISE_B_BIAP":
                case "ENTERPRISE_C":
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_enterprise_b_enable, 0, 0, 0);
                    break;
                case "ENTERPRISE_ACCOUNTS_RECEIVABLE":
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_enterprise_a_enable, 0, 0, 0);
                    break;
                case "CASHING":
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(item_my_investment_name, R.mipmap.ic_product_type_cash_enable, 0, 0, 0);
                    break;
            }
        }

    }


    /**
     * 点击条目，打开投资详情页
     */
    final void openDetails(ItemViewHolder holder, InvestmentRecordResult result, View view) {
        // Does nothing when the inherited context is null. The record is fetched again by the
        // holder's position and that copy decides whether the row is clickable, while the passed
        // result supplies the analytics properties.
        if (context != null) {
            InvestmentRecordResult mResult = getItem(holder
                    .getFirstViewId());
            // Rows marked not clickable, or in BUY_TRANSFERRING status, show the reason from
            // getCanNotClickReason instead of opening the details.
            if (mResult.canClick && !mResult.status.equals("BUY_TRANSFERRING")) {
                // The event name is the format string filled in with filterStatus.
                EventTracker.createAll().setEventName(String.format(AnalysisEventNames.investmentItemClickFormat(), filterStatus))
                        .setProperties(AnalysisEventNames.investmentItemProps(result.productName,result.amount,result.statusCn))
                        .send();
                // The details screen receives the position and the whole item list rather than the
                // single record.
                InvestmentDetailsActivity.Companion.start(context, holder.getFirstViewId(), items);
            } else {
                ToastHelper.getInstance().show(mResult.getCanNotClickReason());
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        // Runs the base class handling first, then acts only on the futou view; every other id
        // falls to the default case.
        super.onItemClick(view);
        switch (view.getId()) {
            case R.id.item_my_investment_futou:
                // The tag holds the position stored by convert; a missing tag makes this unboxing
                // cast throw.
                int position = (int) view.getTag();
                InvestmentRecordResult mResult = getItem(position);
                if (mResult != null) {
                    // BIAPP and AGILE are checked before productType, so those plan types take
                    // their own path whatever product type the record has.
                    if (mResult.planType.equals("BIAPP")) {
                        // The url_product_processing_model string is a format filled in with biapp
                        // and then turned into a static page URL by ApiRequestBuilder.
                        String docURL = String.format(
                                view.getContext().getString(
                                        R.string.url_product_processing_model), "biapp");
                        String url = ApiRequestBuilder.getInstance().getStaticPageUrl(docURL);
                        // 处理链接
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(view.getContext(), url);
                    } else if (mResult.planType.equals("AGILE")) {
                        // AGILE opens the transfer-out screen with the key from getMoreInterestKey
                        // and the record id.
                        ShengXiBaoTransferOutActivity.Companion.start(context, ShengXiBaoTransferOutActivity.Companion.getMoreInterestKey(), mResult.id);
                    } else if (mResult.productType.equals("PLAN_REQUEST")) {
                        // TIERED plans go straight to the reinvest details screen with the
                        // position and the record id, with no status check and no event.
                        if (mResult.planType.equals("TIERED")) {
                            // 阶段计息
                            Intent intent = new Intent(context,
                                    YuelishengReInvestmentDetailsActivity.class);
                            intent.putExtra("INTENT_DATA", position);
                            intent.putExtra("INTENT_PLAN_INVESTMENT_ID", mResult.id);
                            context.startActivity(intent);
                        } else {
                            if (heguiEnabled) {
                                // 合规版本下修改锁定结束日
                                final boolean active = mResult.lockTermResult.canEditQuitDate;
                                // When the lock end date can be edited, the calendar screen opens
                                // with the current end date. Otherwise a message screen of type 14
                                // shows canNotEditQuitReason. The return skips the reinvest flow
                                // below.
                                if (active) {
                                    DelayCalendarActivity.start(this.context, mResult.endedAt, mResult.lockTermResult, mResult.id);
                                } else {
                                    Intent intent = new Intent(context, MessageDetailActivity.class);
                                    intent.putExtra("TYPE", 14);
                                    intent.putExtra("14", mResult.lockTermResult.canNotEditQuitReason);
                                    context.startActivity(intent);
                                }
                                return;
                            }
                            String productName = mResult.productName;
                            // Outside heguiEnabled, a record still COLLECTING cannot be
                            // reinvested: the click is tracked with false and a toast explains
                            // why. Any other status is tracked with true and opens the reinvest
                            // screen.
                            if (context != null && !mResult.status.equals("COLLECTING")) {
                                EventTracker.createAll().setEventName(AnalysisEventNames.reinvestClick())
                                        .setProperties(AnalysisEventNames.reinvestProps(productName, true))
                                        .send();
                                if (mResult.productType.equals("PLAN_REQUEST")) {
                                    if (mResult.planType.equals("TIERED")) {
                                        Intent intent = new Intent(context,
                                                YuelishengReInvestmentDetailsActivity.class);
                                        intent.putExtra("INTENT_DATA", position);
                                        intent.putExtra("INTENT_PLAN_INVESTMENT_ID", mResult.id);
                                        context.startActivity(intent);
                                    } else {
                                        // Non-TIERED plans open the other reinvest details screen
                                        // with the same two extras.
                                        Intent intent = new Intent(context,
                                                YoudingcunReInvestmentDetailsActivity.class);
                                        intent.putExtra("INTENT_PLAN_INVESTMENT_ID", mResult.id);
                                        intent.putExtra("INTENT_DATA", position);
                                        context.startActivity(intent);
                                    }
                                }
                            } else {
                                EventTracker.createAll().setEventName(AnalysisEventNames.reinvestClick())
                                        .setProperties(AnalysisEventNames.reinvestProps(productName, false))
                                        .send();
                                if (context != null) {
                                    ToastHelper.getInstance().show(context.getString(R.string.common_collecting_tips));
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;

        }
    }
}
