/*
 * Binds the rows of a product list. convert asks getItemViewType for one of three row kinds (a
 * title, a new-user product, or a regular product or enterprise row) and fills the bound views,
 * colours and buy-button text from the model. isAvailable decides whether a row gets an active buy
 * button with a click listener or a greyed sold-out state. Sold-out rows go through bindBuyButton,
 * which can show the next sale time from the shared countdown and set up a slide-out reminder
 * through bindClockButton. The click handlers check login first, then open the pay screen or post
 * a share or clock model on RxBus, and send an analytics event.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.activity.reserve.ReserveActivity;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.binding.ItemTitleBinding;
import com.fennoria.p2p.tnp2p.binding.ProductItemBinding;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ClockModel;
import com.fennoria.p2p.tnp2p.model.CountdownModel;
import com.fennoria.p2p.tnp2p.model.PlanRateDetailModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.ShareModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2;
import com.fennoria.p2p.tnp2p.view.itemviews.SlideLayout;
import com.app.util.StringUtils;
import com.fenlalia.libaray.bus.RxBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends DebouncedClickAdapter<BaseProductModel> {

    /**
     * Label for the buy button on share-style rows. These are new-user share products, or TYB
     * products when the user has no experience fund. It is set in the constructor and can be
     * replaced through setActionText.
     */
    private String actionText;

    /**
     * When true, bindClockButton shows the reminder tip and sets up the slide-out clock. When
     * false, those views are left as they are.
     */
    public boolean clockEnabled;

    /**
     * These labels match the text bindClockButton writes into the clock tip. onClockClick compares
     * the tip with remindSetText to decide whether a click cancels a reminder.
     */
    public final String swipeToRemindText = "左滑设置提醒";
    public final String remindSetText = "已设置提醒";
    private final String soldOutText = "售罄";
    private final String investNowText = "立即投资";
    private final String experienceNowText = "立即体验";

    /**
     * Sale countdown shared by the whole list. bindBuyButton uses it only when it is non-null and
     * show is set. That same check is what lets bindClockButton read leadTimes without a null
     * test.
     */
    public CountdownModel countdown;

    /**
     * Reminders that are already set. A row counts as reminded when any entry's planId equals the
     * product id. A null list is treated as empty.
     */
    public List<ClockModel> clocks;
    /**
     * Colour ints cached after the first lookup. Zero means not yet resolved, so a getter reads
     * the resource again on every call until it holds a non-zero value.
     */
    private int blackColor, orangeColor, greenColor, greyColor;

    private int lightGreyColor;

    /**
     * layoutResIds are passed to the base adapter. The clock list is kept by reference, so later
     * changes made through the caller's list show up on the next bind.
     */
    public ProductListAdapter(ArrayList<BaseProductModel> list, boolean clockEnabled, List<ClockModel> clocks, String actionText, @android.support.annotation.NonNull int... layoutResIds) {
        super(list, layoutResIds);
        this.clockEnabled = clockEnabled;
        this.clocks = clocks;
        this.actionText = actionText;
    }

    /**
     * Reads the colour through the adapter's context field. That field must already be set;
     * convert sets it before any binding helper runs.
     */
    private int getGreyColor(){
        if(greyColor == 0){
            greyColor = ContextCompat.getColor(context, R.color.grey_6);
        }
        return greyColor;
    }

    private int getOrangeColor(){
        if(orangeColor == 0){
            orangeColor = ContextCompat.getColor(context, R.color.orange_7);
        }
        return orangeColor;
    }

    private int getLightGreyColor(){
        if(lightGreyColor == 0){
            lightGreyColor = ContextCompat.getColor(context, R.color.grey_15);
        }
        return lightGreyColor;
    }

    private int getBlackColor(){
        if(blackColor == 0){
            blackColor = ContextCompat.getColor(context, R.color.common_text_black);
        }
        return blackColor;
    }

    private int getGreenColor(){
        if(greenColor == 0){
            greenColor = ContextCompat.getColor(context, R.color.green_6);
        }
        return greenColor;
    }

    public void setClockEnabled(boolean clockEnabled) {
        this.clockEnabled = clockEnabled;
    }

    /**
     * Refreshes context from the holder, then handles the row by the view type at the holder's
     * position. holder.getFirstViewId() is used as the adapter position throughout this class. A
     * row whose model is null is left untouched.
     */
    @Override
    public void convert(final ItemViewHolder holder, BaseProductModel item) {
        // The colour getters and loadDrawable read this field, so it has to be updated before any
        // of them is called.
        context = holder.getContext();
        int itemType = getItemViewType(holder.getFirstViewId());
        BaseProductModel baseProductModel = getItem(holder.getFirstViewId());

        if (baseProductModel != null){
            if (itemType == 1){
                boolean isAvailable = isAvailable(baseProductModel);
                ProductItemBinding binding = (ProductItemBinding) holder.getBinding();
                binding.setLast(isAvailable);
                binding.setBaseProduct(item);

                TextView buyButton = (TextView) holder.findView(R.id.item_product_buy);
                SlideLayout slideLayout = (SlideLayout) holder.findView(R.id.slide_layout);
                // Reset the slide layout and the buy button on every bind so a recycled view does
                // not carry over the previous row's state. bindBuyButton re-enables sliding only
                // for rows that show a countdown.
                slideLayout.setEnabled(false);
                buyButton.setEnabled(true);

                // 分开处理
                holder.findView(R.id.item_product_reserve).setVisibility(View.GONE);
                // Only ProductModel rows get setProduct on the binding. Enterprise rows get their
                // text from bindEnterpriseItem alone.
                if (baseProductModel instanceof ProductModel) {
                    bindProductItem((ProductModel) baseProductModel, holder);
                    binding.setProduct((ProductModel) baseProductModel);
                }
                else if (baseProductModel instanceof EnterpriseModel)
                    bindEnterpriseItem((EnterpriseModel) baseProductModel, holder);

                // A row expands when it is the last one in its group, meaning there is no next
                // item or the next item is a title. For example, with items [title, A, B, title],
                // B is expanded and A is not.
                BaseProductModel nextModel = getItem(holder.getFirstViewId() + 1);
                if(nextModel == null || nextModel.onlyShowTitle)
                    binding.setExpanded(true);
                else
                    binding.setExpanded(false);
            }
            // 简单处理标题
            else if (itemType == 0){
                ItemTitleBinding titleBinding = (ItemTitleBinding) holder.getBinding();

                BaseProductModel nextModel = getItem(holder.getFirstViewId() + 1);
                // The title row takes its type from the next product's planType, so the title
                // layout can style itself for that group; an enterprise group's title keeps none.
                if(nextModel instanceof ProductModel)
                    item.type = (((ProductModel) nextModel).planType);
                titleBinding.setProduct(item);
            }

            // 新手理财单独处理
            else if (itemType == 2){
                bindNewUserItem(item, holder);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseProductModel baseProductModel = getItem(position);
        return baseProductModel.onlyShowTitle ? 0 :
                (baseProductModel instanceof ProductModel &&
                ((ProductModel)baseProductModel).planType.equals("NEW_USER_INVEST")) ? 2 : 1;
    }

    /**
     * Fills a new-user row. The name comes from groupTitle, then the term and rate are set, then
     * the button takes one of three states. The cast to ProductModel holds because getItemViewType
     * returns type 2 only for a ProductModel.
     */
    private void bindNewUserItem(final BaseProductModel baseProductModel, ItemViewHolder holder){
        TextView nameTv = (TextView) holder.findView(R.id.item_product_name);
        TextView rateTv = (TextView) holder.findView(R.id.item_product_rate);
        TextView termTv = (TextView) holder.findView(R.id.item_product_term);
        TextView rateDescTv = (TextView) holder.findView(R.id.item_product_every_desc);
        TextView buyButton = (TextView) holder.findView(R.id.item_product_buy);

        nameTv.setText(baseProductModel.groupTitle);
        final ProductModel product = (ProductModel) baseProductModel;

        // 期限
        String unitTerm = product.period.equals("day") ? "\u5929" : "\u4e2a\u6708";
        // The period value "day" selects the day unit and any other value selects the month unit.
        // The term number sits between a fixed prefix and that unit.
        termTv.setText("期限" + String.format("%d%s", product.term, unitTerm));
        if(!termTv.getText().toString().isEmpty()){
            termTv.setVisibility(View.VISIBLE);
        }else{
            termTv.setVisibility(View.GONE);
        }

        boolean isAvailable = isAvailable(product);

        // 利率
        String rateText = AppFormatUtils.formatNumber(product.rate * 100) + "%";
        // The rate is shown as a percentage: rate 0.08 gives formatNumber(8.0) followed by "%".
        // Only the "%" character is shrunk to 0.8 of the text size.
        int firstIdx = rateText.indexOf("%");
        rateTv.setText(StringUtils.relativeSizeSpan(rateText, firstIdx, firstIdx + 1 , 0.8f));
        rateDescTv.setText(product.rateDescription);


        // The share-style state takes priority over availability, so it shows even on a sold-out
        // row. It applies to a new-user product flagged isShare, or to a TYB product when the
        // logged-in user's experienceFundAmount is zero. With no user object the TYB clause is
        // false.
        if(product.getSecondaryType().equals("NEW_USER_INVEST") && product.isShare ||
                (product.getSecondaryType().equals("TYB") && UserModelManager.getInstance().getUser() != null && UserModelManager.getInstance().getUser().experienceFundAmount == 0)){
            rateTv.setTextColor(getOrangeColor());
            buyButton.setText(actionText);
            buyButton.setClickable(true);
            buyButton.setEnabled(true);

            buyButton.setOnClickListener(new ProductTextClickListener(this, product, buyButton));
        }
        else if(isAvailable) {
            rateTv.setTextColor(getOrangeColor());

            // The button label is chosen in order: AUTO_TOOLS_REQUEST first, then the TYB
            // secondary type, then the default invest label.
            if (product.type.equals("AUTO_TOOLS_REQUEST")) {
                buyButton.setText("立即申购");
            }
            else if(!TextUtils.isEmpty(product.getSecondaryType()) && product.getSecondaryType().equals("TYB")){
                buyButton.setText("立即体验");
            }
            else {
                buyButton.setText("立即投资");
            }
            buyButton.setClickable(true);
            buyButton.setEnabled(true);

            buyButton.setOnClickListener(new ProductItemClickListener(this, holder, product, buyButton));
            // The holder position is stored as the button tag. The pay handlers read it back with
            // (int) v.getTag() to fetch the clicked item, so the tag must be an Integer.
            buyButton.setTag(holder.getFirstViewId());
        }
        else {
            // Sold-out new-user row: the name and rate turn grey and the disabled button shows the
            // sold-out label.
            nameTv.setTextColor(getGreyColor());
            rateTv.setTextColor(getGreyColor());
            buyButton.setEnabled(false);
            buyButton.setText("售罄");
        }
    }

    /**
     * Sends logged-out users to login. Otherwise it posts a ShareModel carrying the product's
     * secondary type on RxBus. The analytics event is sent either way, with the button's current
     * text as the action label and product.pos as the position.
     */
    final void onShareClick(ProductModel product, TextView buyButton, View v){
        if (!UserModelManager.getInstance().isLogin())
            LoginActivity.Companion.start(context);

        else {
            ShareModel shareModel = new ShareModel();
            shareModel.ShareType = product.getSecondaryType();
            RxBus.getInstance().post(shareModel);
        }

        EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListIcon())
                .setProperties(AnalysisEvents2.buildProductsListIconParams(product.getProductName(), product.type, product.id, buyButton.getText().toString(), product.pos)).send();
    }

    /**
     * The pay screen is launched from the holder's context, cast to BaseActivity, while the login
     * redirect uses the adapter's context field. The clicked item is fetched again by the position
     * tag set at bind time. The analytics event is sent whether or not the user is logged in.
     */
    final void onPayClick(ItemViewHolder holder, ProductModel product, TextView buyButton, View v){
        Context context = holder.getContext();
        if (!UserModelManager.getInstance().isLogin())
            LoginActivity.Companion.start(this.context);

        else {
            int clickPos = (int) v.getTag();
            if (context != null)
                PayActivity.launcher.launch((BaseActivity) context, product.id, product.type, getItem(clickPos));
        }

        EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListIcon())
                .setProperties(AnalysisEvents2.buildProductsListIconParams(product.getProductName(), product.type, product.id, buyButton.getText().toString(), product.pos)).send();
    }

    /**
     * Binds a regular ProductModel row in two passes. The first sets the term, the description and
     * the button state. The second, for PLAN_REQUEST and AUTO_TOOLS_REQUEST, replaces the default
     * rate text with a type-specific one.
     */
    private void bindProductItem(final ProductModel product, ItemViewHolder holder) {
        // 是否可购买
        boolean isAvailable = isAvailable(product);

        TextView nameTv = (TextView) holder.findView(R.id.item_product_name);
        TextView rateTv = (TextView) holder.findView(R.id.item_product_rate);
        TextView termTv = (TextView) holder.findView(R.id.item_product_term);
        TextView buyButton = (TextView) holder.findView(R.id.item_product_buy);
        TextView reserveButton = (TextView) holder.findView(R.id.item_product_reserve);

        //desc
        TextView descTv = (TextView) holder.findView(R.id.item_product_desc);

        TextView clockTip = (TextView) holder.findView(R.id.item_product_clock);
        // Clear the clock tip's colour and icon so a recycled view does not show the previous
        // row's reminder. bindClockButton sets them again when it runs.
        clockTip.setTextColor(getGreyColor());
        clockTip.setCompoundDrawables(null, null, null, null);

        TextView rateDesc = (TextView) holder.findView(R.id.item_product_every_desc);
        rateDesc.setText(product.rateDescription);

        // 利率
        String rate = AppFormatUtils.formatNumber(product.rate * 100) + "%";
        // Both sizes are reset to 20 on every bind because a tiered range shrinks the term to 18
        // further down.
        termTv.setTextSize(20);
        int firstIdx = rate.indexOf("%");
        rateTv.setTextSize(20);
        rateTv.setText(StringUtils.relativeSizeSpan(rate, firstIdx, firstIdx + 1 , 0.8f));
        int color = getOrangeColor();
        nameTv.setTextColor(getBlackColor());

        // 期限

        String unitTerm = product.period.equals("day") ? "天" : "个月";

        // For AUTO_TOOLS_REQUEST the unit gets an extra suffix, so the term reads as a waiting
        // period.
        if (product.type.equals("AUTO_TOOLS_REQUEST"))
            unitTerm += "后可退";

        String term = product.term + "";
        // A tiered plan shows a period range taken from the first and last rate details, not from
        // their minimum and maximum. Periods 3 and 12, for example, give "3~12". An empty or null
        // list keeps the plain term.
        if(product.type.equals("PLAN_REQUEST") && product.getSecondaryType().equals("TIERED")){
            if(product.planRateDetailVos != null && product.planRateDetailVos.size() > 0){
                term = product.planRateDetailVos.get(0).period + "~" + product.planRateDetailVos.get(product.planRateDetailVos.size() - 1).period;
            }
        }

        String termText = new StringBuffer(term).append(unitTerm).toString();
        SpannableString spannableString = StringUtils.scaleMarked(termText, 1, unitTerm);
        termTv.setText(spannableString);

        // desc 有文案显示文案
        if(product.productDecorationVo != null && StringUtils.isNotEmpty(product.productDecorationVo.desc)){
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(product.productDecorationVo.desc);
        }else{
            descTv.setVisibility(View.GONE);
        }

        // This uses the same share-style rule as the new-user row. The listener type differs, and
        // the term text turns black here.
        if(product.getSecondaryType().equals("NEW_USER_INVEST") && product.isShare ||
                (product.getSecondaryType().equals("TYB") && UserModelManager.getInstance().getUser() != null && UserModelManager.getInstance().getUser().experienceFundAmount == 0)){
            rateTv.setTextColor(color);
            termTv.setTextColor(Color.BLACK);
            buyButton.setText(actionText);
            buyButton.setClickable(true);
            buyButton.setEnabled(true);

            buyButton.setOnClickListener(new ProductTextActionClickListener(this, product, buyButton));
        }
        else if(isAvailable) {
            rateTv.setTextColor(color);
            termTv.setTextColor(Color.BLACK);

            if (product.type.equals("AUTO_TOOLS_REQUEST")) {
                buyButton.setText("立即申购");
            }
            else if(!TextUtils.isEmpty(product.getSecondaryType()) && product.getSecondaryType().equals("TYB")){
                buyButton.setText("立即体验");
            }
            else {
                buyButton.setText("立即投资");
            }
            buyButton.setClickable(true);
            buyButton.setEnabled(true);

            buyButton.setOnClickListener(new ProductItemActionClickListener(this, holder, product, buyButton));
            // Same position tag the pay handlers read back, as in bindNewUserItem.
            buyButton.setTag(holder.getFirstViewId());
        }
        else {
            nameTv.setTextColor(getGreyColor());
            rateTv.setTextColor(getGreyColor());
            termTv.setTextColor(getGreyColor());

            // Sold-out rows with canReserveNew show the reserve button. convert hides that button
            // on every bind, so it appears only through this branch.
            if (product.canReserveNew) {
                reserveButton.setVisibility(View.VISIBLE);
                reserveButton.setOnClickListener(new ProductClickListener(product));
            }

            buyButton.setEnabled(false);
            // bindBuyButton picks the sold-out label: countdown, view, or sold out.
            bindBuyButton(product, holder);
        }

        // 按类型设置利率显示
        if (product.type.equals("PLAN_REQUEST")) {
            // NEW_USER_INVEST and TYB keep the default rate text. getSecondaryType must be
            // non-null for the switch, or it throws.
            switch (product.getSecondaryType()) {
                case "NEW_USER_INVEST":
                    break;
                case "TYB":
                    break;
                case "NB":
                    // An NB product with a positive coinForNB gets the bonus appended. For
                    // example, "8%" with coin 5 and unit U becomes "8%+5U".
                    if (product.coinForNB > 0) {
                        rateTv.setText(StringUtils.scaleMarked(rate + "+" + product.coinForNB + product.unitForNB, 1,  "%", "+" , product.unitForNB));
                    }
                    break;
                default:
                    if (product.getSecondaryType().equals("TIERED")) {
                        // With no tier details the method returns at once and leaves the default
                        // rate text in place.
                        if(product.planRateDetailVos == null || product.planRateDetailVos.size() <= 0)
                            return;
                        PlanRateDetailModel tieredLowestRate = product.planRateDetailVos.get(0);
                        PlanRateDetailModel tieredHighestRate = product.planRateDetailVos.get(product.planRateDetailVos.size() - 1);

                        String lowRate = AppFormatUtils.formatNumber(tieredLowestRate.rate * 100) + "%";
                        String highRate = AppFormatUtils.formatNumber(tieredHighestRate.rate * 100) + "%";
                        // When both ends format the same, a single rate is shown at full size.
                        // Otherwise both "%" signs in "low~high" are shrunk to 0.8 and the term
                        // drops to 18 to make room. For "6%~9%" the signs are at indexes 1 and 4.
                        if(lowRate.equals(highRate)){
                            firstIdx = lowRate.indexOf("%");
                            rateTv.setText(StringUtils.relativeSizeSpan(lowRate, firstIdx, firstIdx + 1 , 1f));
                        }else{
                            String rateText = lowRate + "~" + highRate;
                            SpannableString rateSpannableString = new SpannableString(rateText);
                            rateSpannableString.setSpan(new RelativeSizeSpan(1f), 0, rateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            firstIdx = rateText.indexOf("%");
                            rateSpannableString.setSpan(new RelativeSizeSpan(0.8f), firstIdx, firstIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            firstIdx = rateText.indexOf("%", firstIdx + 1);
                            rateSpannableString.setSpan(new RelativeSizeSpan(0.8f), firstIdx, firstIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rateTv.setText(rateSpannableString);
                            termTv.setTextSize(18);
                        }
                        break;
                    }
                    // Any other PLAN_REQUEST secondary type clears the compound drawables on the
                    // name.
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(nameTv, 0, 0, 0, 0);
                    break;
            }
        } else if (product.type.equals("AUTO_TOOLS_REQUEST")) {
            // Auto-tool rows always show a min~max range, coloured as if available, whatever the
            // sale state. minRate 0.05 and maxRate 0.1 give formatNumber(5.0) and
            // formatNumber(10.0), each with "%", joined by "~". Each "%" is found with indexOf
            // starting after the previous match.
            String minRate = AppFormatUtils.formatNumber(product.minRate * 100) + "%";
            String maxRate = AppFormatUtils.formatNumber(product.maxRate * 100) + "%";
            String rateStr = minRate + "~" + maxRate;
            SpannableString spannableStringRate = new SpannableString(rateStr);
            spannableStringRate.setSpan(new RelativeSizeSpan(1f), 0, rateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rateTv.setText(spannableStringRate);
            firstIdx = rateStr.indexOf("%");
            spannableStringRate.setSpan(new RelativeSizeSpan(0.8f), firstIdx, firstIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstIdx = rateStr.indexOf("%", firstIdx + 1);
            spannableStringRate.setSpan(new RelativeSizeSpan(0.8f), firstIdx, firstIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rateTv.setText(spannableStringRate);
            rateTv.setTextColor(color);
            termTv.setTextColor(Color.BLACK);
            // A sold-out auto-tool row (查看) has no buy action; an available one subscribes.
            if (!isAvailable)
                buyButton.setOnClickListener(null);
        }
    }

    /**
     * Follows the same flow as onShareClick: login check, then the share post, then the analytics
     * event.
     */
    final void onShareTrack(ProductModel product, TextView buyButton, View v){
        if (!UserModelManager.getInstance().isLogin())
            LoginActivity.Companion.start(context);

        else {
            ShareModel shareModel = new ShareModel();
            shareModel.ShareType = product.getSecondaryType();
            RxBus.getInstance().post(shareModel);
        }

        EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListIcon())
                .setProperties(AnalysisEvents2.buildProductsListIconParams(product.getProductName(), product.type, product.id, buyButton.getText().toString(), product.pos)).send();
    }

    /**
     * Follows the same flow as onPayClick: login check, then launch by the position tag, then the
     * analytics event.
     */
    final void onPayTrack(ItemViewHolder holder, ProductModel product, TextView buyButton, View v){
        Context context = holder.getContext();
        if (!UserModelManager.getInstance().isLogin())
            LoginActivity.Companion.start(this.context);

        else {
            int clickPos = (int) v.getTag();
            if (context != null)
                PayActivity.launcher.launch((BaseActivity) context, product.id, product.type, getItem(clickPos));
        }

        EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListIcon())
                .setProperties(AnalysisEvents2.buildProductsListIconParams(product.getProductName(), product.type, product.id, buyButton.getText().toString(), product.pos)).send();
    }

    /**
     * Uses no adapter state. The model travels as the INTENT_DATA extra, so ProductModel must be
     * storable in an Intent extra.
     */
    final static void openReserve(ProductModel model, View v){
        final Intent intent = new Intent(v.getContext(), ReserveActivity.class);
        intent.putExtra("INTENT_DATA", model);
        v.getContext().startActivity(intent);
    }

    /**
     * Sets up the reminder tip and the slide-out clock button for a row that shows a countdown.
     * The corner shape depends on whether the row is last in its group. The colour and action
     * depend on whether a reminder already exists for the product.
     */
    private void bindClockButton(TextView clockTip, TextView tvClock, LinearLayout llClockClick, SlideLayout slideLayout, ItemViewHolder holder, BaseProductModel product) {
        if (clockEnabled) {
            clockTip.setVisibility(View.VISIBLE);
            llClockClick.setTag(holder.getFirstViewId());

            BaseProductModel model = getItem(holder.getFirstViewId() + 1);
            boolean isLast = false;
            if(model == null || model.onlyShowTitle)
                isLast = true;

            // A null clocks list counts as zero, which falls through to the not-reminded branch.
            int countClocks = clocks == null ? 0 : clocks.size();

            if (clocks != null && countClocks > 0) {
                boolean isContains = false;
                // A row counts as reminded when any clock's planId matches this product's id. The
                // scan stops at the first match.
                for (int i = 0; i < countClocks; i++) {
                    if (clocks.get(i).planId == product.id) {
                        isContains = true;
                        break;
                    }
                }

                // Reminded rows show a green tip and icon, and the slide button offers to cancel.
                if (isContains) {
                    clockTip.setText("已设置提醒");
                    clockTip.setTextColor(getGreenColor());
                    clockTip.setCompoundDrawables(loadDrawable(R.drawable.ic_clock_green), null, null, null);

                    if(isLast)
                        llClockClick.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bottom_right_corners_green));
                    else
                        llClockClick.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_corners_green));

                    tvClock.setCompoundDrawables(null, loadDrawable(R.drawable.ic_clock_cancel), null, null);
                    tvClock.setText("取消提醒");
                } else {
                    clockTip.setText("左滑设置提醒");
                    clockTip.setTextColor(getGreyColor());
                    clockTip.setCompoundDrawables(null, null, null, null);

                    if(isLast)
                        llClockClick.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bottom_right_corners_red));
                    else
                        llClockClick.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_corners_red));

                    tvClock.setCompoundDrawables(null, loadDrawable(R.drawable.ic_clock_white), null, null);
                    // leadTimes is the number of minutes before the sale when the reminder fires,
                    // shown on the set-reminder button.
                    tvClock.setText("提前" + countdown.leadTimes + "分钟提醒");
                }
            } else {
                // No clocks at all looks the same as a row without a reminder.
                clockTip.setText("左滑设置提醒");
                clockTip.setTextColor(getGreyColor());
                clockTip.setCompoundDrawables(null, null, null, null);

                if(isLast)
                    llClockClick.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bottom_right_corners_red));
                else
                    llClockClick.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_corners_red));

                tvClock.setCompoundDrawables(null, loadDrawable(R.drawable.ic_clock_white), null, null);
                tvClock.setText("提前" + countdown.leadTimes + "分钟提醒");
            }

            // The click position comes from the tag set above. onClockClick reads it back as an
            // Integer.
            llClockClick.setOnClickListener(new SlideProductClickListener(this, product, clockTip, holder, slideLayout));
        }
    }

    /**
     * Builds a ClockModel for the tapped row, posts it on RxBus and closes the slide. isCancel is
     * true when the tip currently reads remindSetText. Any row that is not a ProductModel is
     * ignored, and no event is sent for it.
     */
    final void onClockClick(BaseProductModel product, TextView clockTip, ItemViewHolder holder, SlideLayout slideLayout, View v){
        int clickPos = (int)(v.getTag());
        if (product != null && product instanceof ProductModel) {
            ProductModel pm = (ProductModel) product;

            EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListAlarm())
                    .setProperties(AnalysisEvents2.buildHomeOtherProductParams(pm.getProductName(), pm.type, pm.id, clickPos)).send();

            ClockModel clockModel = new ClockModel();
            clockModel.planId = pm.id;
            // The product term is stored in the clock's name field.
            clockModel.name = pm.term;
            clockModel.nickname = pm.getProductName();
            clockModel.clickPos = clickPos;
            clockModel.isCancel = clockTip.getText().equals(remindSetText) ? true : false;

            // context is refreshed first so getGreyColor and loadDrawable resolve against the
            // holder's context. The tip shows the grey colour and green icon as soon as the click
            // happens.
            context = holder.getContext();
            clockTip.setTextColor(getGreyColor());
            clockTip.setCompoundDrawables(loadDrawable(R.drawable.ic_clock_green), null, null, null);

            RxBus.getInstance().post(clockModel);
            slideLayout.close();
        }
    }

    /**
     * Binds an enterprise row from BigDecimal rates and validDays. The rate label is a fixed
     * history-rate string resource.
     */
    private void bindEnterpriseItem(final EnterpriseModel product, ItemViewHolder holder) {
        // 是否可购买
        boolean isAvailable = isAvailable(product);
        TextView nameTv = (TextView) holder.findView(R.id.item_product_name);
        TextView rateTv = (TextView) holder.findView(R.id.item_product_rate);
        TextView termTv = (TextView) holder.findView(R.id.item_product_term);
        TextView buyButton = (TextView) holder.findView(R.id.item_product_buy);
        TextView desc = (TextView) holder.findView(R.id.item_product_every_desc);
        TextView descTv = (TextView) holder.findView(R.id.item_product_desc);
        desc.setText(R.string.common_history_rates);
        View container = holder.findView(R.id.tempId1);

        // 利率
        String rate = AppFormatUtils.formatNumber(product.interestRate.multiply(new BigDecimal("100"))) + "%";
        // An increaseInterest above zero adds a bonus. For example, a base of 8 and a bonus of 1
        // (after ×100) give "8%+1%". The span runs from the first "%" to the end, so the bonus is
        // shrunk to 0.8 as well.
        if (product.increaseInterest.compareTo(BigDecimal.ZERO) == 1) {
            rate += "+" + AppFormatUtils.formatNumber(product.increaseInterest.multiply(new BigDecimal("100"))) + "%";
        }
        rateTv.setText(rate);
        int firstIdx = rate.indexOf("%");
        rateTv.setText(StringUtils.relativeSizeSpan(rate, firstIdx, rate.length(), 0.8f));
        // The term is validDays followed by the day suffix. Only that last character is scaled to
        // 0.8.
        StringBuffer sb = new StringBuffer("" + product.validDays).append("天");
        termTv.setText(StringUtils.relativeSizeSpan(sb.toString(), sb.length() - 1, sb.length(), 0.8f));

        // The container and the description are hidden or shown together, depending on whether
        // buyLimitDesc is empty or null.
        if (TextUtils.isEmpty(product.buyLimitDesc)) {
            container.setVisibility(View.GONE);
            descTv.setVisibility(View.GONE);
        }
        else {
            container.setVisibility(View.VISIBLE);
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(product.buyLimitDesc);
        }

        if (isAvailable) {
            nameTv.setTextColor(getLightGreyColor());
            rateTv.setTextColor(InvestTypeUtil.getProductColor(product.type, null));
            termTv.setTextColor(getBlackColor());

            buyButton.setText(investNowText);
            buyButton.setClickable(true);
            buyButton.setEnabled(true);

            buyButton.setOnClickListener(new EnterpriseClickListener(this, holder, product, buyButton));
            buyButton.setTag(holder.getFirstViewId());
        }
        else {
            nameTv.setTextColor(getGreyColor());
            rateTv.setTextColor(getGreyColor());
            termTv.setTextColor(getGreyColor());

            buyButton.setEnabled(false);
            // A remaining amount of exactly zero goes through bindBuyButton. Any other unavailable
            // case shows the subscription-ended label, such as status OVER, no remaining time, or
            // a negative amount.
            if (product.remainInvestAmount.compareTo(BigDecimal.ZERO) == 0) {
                bindBuyButton(product, holder);
            }
            else
                buyButton.setText("认购\n结束");
        }
    }

    /**
     * The analytics event is sent only for logged-in users. It uses the tapped position from the
     * tag rather than product.pos.
     */
    final void onEnterprisePayClick(ItemViewHolder holder, EnterpriseModel product, TextView buyButton, View v){
        if (!UserModelManager.getInstance().isLogin())
            LoginActivity.Companion.start(context);

        else {
            Context context = holder.getContext();
            int clickPos = (int) v.getTag();

            EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListIcon())
                    .setProperties(AnalysisEvents2.buildProductsListIconParams(product.getProductName(), product.type, product.id, buyButton.getText().toString(), clickPos)).send();

            if (context != null)
                PayActivity.launcher.launch((BaseActivity) context, product.id, product.type, getItem(clickPos));
        }
    }

    /**
     * Sets the sold-out state of the buy button for a row. A visible countdown shows the next sale
     * date and time, sets up the clock, and enables sliding. The countdown is skipped for
     * AUTO_TOOLS_REQUEST, tiered plans, and any type InvestTypeUtil marks as non-countdown.
     * AUTO_TOOLS_REQUEST shows a light-grey view label, and everything else shows sold out.
     */
    private void bindBuyButton(BaseProductModel product, ItemViewHolder holder){
        // Buy 按钮
        TextView buyButton = (TextView) holder.findView(R.id.item_product_buy);
        TextView buyDay = (TextView) holder.findView(R.id.item_clock_day);
        TextView clockTip = (TextView) holder.findView(R.id.item_product_clock);
        TextView tvClock = (TextView) holder.findView(R.id.tv_clock);
        LinearLayout llClock = (LinearLayout) holder.findView(R.id.ll_clock_click);
        SlideLayout slideLayout = (SlideLayout) holder.findView(R.id.slide_layout);

        buyButton.setEnabled(false);

        // 有倒计时的产品显示下次开售时间
        if(countdown != null && countdown.show && !product.type.equals("AUTO_TOOLS_REQUEST") && !(product instanceof ProductModel && product.type.equals("PLAN_REQUEST") && ((ProductModel) product).getSecondaryType().equals("TIERED")) && !InvestTypeUtil.isNonCountdownType(product.type)){
            buyDay.setText(AppFormatUtils.formatDate(countdown.nextTime));  // 下一次购买时间
            buyButton.setText(AppFormatUtils.formatTime(countdown.nextTime,false, false));

            bindClockButton(clockTip, tvClock, llClock, slideLayout, holder, product);
            slideLayout.setEnabled(true);
        }

        else if(product.type.equals("AUTO_TOOLS_REQUEST")){
            buyButton.setTextColor(getLightGreyColor());
            buyButton.setText("查看");
        }else{
            buyButton.setText("售罄");
        }
    }

    /**
     * A ProductModel is available when remainAmount is positive, and a TYB product is always
     * available whatever its amount. Any other model is cast to EnterpriseModel. That needs a
     * positive remainInvestAmount, a status other than OVER, and remainingTime above zero:
     * remaining 100 with remainingTime 0 is unavailable.
     */
    public boolean isAvailable(BaseProductModel product) {
        if (product instanceof ProductModel) {
            return ((ProductModel)product).remainAmount > 0.0 || (!TextUtils.isEmpty(((ProductModel) product).getSecondaryType()) && ((ProductModel)product).getSecondaryType().equals("TYB"));
        } else {
            return ((EnterpriseModel)product).remainInvestAmount.compareTo(BigDecimal.ZERO) == 1 &&
                    !((EnterpriseModel)product).status.equals("OVER") &&
                    ((EnterpriseModel)product).remainingTime > 0;
        }
    }

    /**
     * The new text takes effect on the next bind; rows already bound keep their label.
     */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * setCompoundDrawables needs bounds, so they are set to the drawable's minimum size. The
     * result is null when the resource cannot be resolved.
     */
    public Drawable loadDrawable(int drawableId){
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if(drawable != null){
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }
}
