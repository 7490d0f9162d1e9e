package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.ResourceUtil;
import com.app.util.StringUtils;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2;
import com.fennoria.p2p.tnp2p.view.ProductBuyProgressBar;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 微贷信息适配器
 */
public class MicroCreditProductAdapter extends BaseAdapter {
    public List<MicroCreditProductModel> products;

    /**
     * Held softly, so the context may be null later. onBuyClicked checks for that before starting
     * payment, but the inflate call in getView does not.
     */
    private final SoftReference<Context> contextRef;

    private final String saleLabel = "\u552e\u7f44";
    private final String buyLabel = "\u8d2d\u4e70";

    /**
     * These colors are read once in the constructor and reused on every bind.
     */
    private int activeColor, inactiveColor, disabledColor;

    private boolean hideActions;

    @Override
    public MicroCreditProductModel getItem(int position) {
        return getProduct(position);
    }

    public MicroCreditProductAdapter(Context context, List<MicroCreditProductModel> products, boolean hideActions) {
        contextRef = new SoftReference<>(context);
        this.products = products;
        activeColor = ResourceUtil.getColor(context, R.color.orange_7);
        inactiveColor = ResourceUtil.getColor(context, R.color.grey);
        disabledColor = ResourceUtil.getColor(context, R.color.grey_6);
        this.hideActions = hideActions;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    public MicroCreditProductModel getProduct(int position) {
        // Throws for an index outside a non-null list. It does not return null in that case.
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_micro_credit, parent, false);

            viewHolder = new ProductViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_product_name);
            viewHolder.rateView = (TextView) convertView.findViewById(R.id.item_product_rate);
            viewHolder.termView = (TextView) convertView.findViewById(R.id.item_product_term);
            viewHolder.progressBar = (ProductBuyProgressBar) convertView.findViewById(R.id.item_product_buy);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.item_product_every_desc);
            viewHolder.tagView = (TextView) convertView.findViewById(R.id.item_micro_crdit_tag2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }

        MicroCreditProductModel product = getProduct(position);
        if (product != null) {
            viewHolder.descView.setText(product.rateDescription);

            boolean available = isAvailable(product);
            // image
            if (product.type.equals("CAR_LOAN_REQUEST")
                    || product.type.equals("TRANSFER_REQUEST")) { // 车贷
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.nameView, available ? R.mipmap.ic_product_type_car_enable
                        : R.mipmap.ic_product_type_car_disable, 0, 0, 0);

            } else if (product.type.equals("LOAN_REQUEST")) { // 腾妮贷
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.nameView, available ? R.mipmap.ic_product_type_teng_enable
                        : R.mipmap.ic_product_type_teng_disable, 0, 0, 0);

            } else if (product.type.equals("HOUSE_REQUEST")) { // 房贷
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.nameView, available ? R.mipmap.ic_product_type_fang_enable
                        : R.mipmap.ic_product_type_fang_disable, 0, 0, 0);
            } else if (product.type.equals("CASHING")) {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.nameView, available ? R.mipmap.ic_product_type_cash_enable
                        : R.mipmap.ic_product_type_cash_disable, 0, 0, 0);
            }

            // name
            viewHolder.nameView.setText(product.title);

            // rate
            String rate = AppFormatUtils.formatNumber(product.rate * 100.0) + "%";
            int percentSignStart = rate.indexOf("%");
            viewHolder.rateView.setText(StringUtils.relativeSizeSpan(rate, percentSignStart, percentSignStart + 1, 1.0f));

            // term
            StringBuilder termStringBuilder = new StringBuilder();
            termStringBuilder.append(product.term);
            String termUnit;
            // This counts how many trailing characters of the unit are shrunk to half size. It is
            // 1 for the one-character day unit and 2 for the two-character month unit, so the
            // shrink covers the whole unit. Example: term 12 with months gives "12" plus 2 unit
            // chars, and only the unit is shrunk.
            int srinkStart;
            // Any period other than "day", including one with different case, is shown in months.
            // A null period throws.
            if (product.period.equals("day")) {
                termUnit = "\u5929";
                srinkStart = 1;
            } else {
                termUnit = "\u4e2a\u6708";
                srinkStart = 2;
            }

            if (product.tags != null && product.tags.size() > 0) {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setText(product.tags.get(0));
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }

            termStringBuilder.append(termUnit);
            viewHolder.termView.setText(StringUtils.relativeSizeSpan(termStringBuilder.toString(),
                    termStringBuilder.length() - srinkStart, termStringBuilder.length(), 0.5f));

            // progress
            if (!available && !hideActions) {
                viewHolder.nameView.setTextColor(disabledColor);
                viewHolder.rateView.setTextColor(disabledColor);
                viewHolder.termView.setTextColor(disabledColor);
                viewHolder.tagView.setTextColor(disabledColor);
                viewHolder.progressBar.setText(saleLabel);
                viewHolder.progressBar.setTextColor(disabledColor);
                viewHolder.progressBar.setOnClickListener(null);
                viewHolder.progressBar.setClickable(false);
                viewHolder.progressBar.setIsEnable(false);

            } else {
                // The share already sold. Example: remain 2000 of 10000 gives 100 - 20 = 80. A
                // total of 0 gives infinity or NaN before the int cast.
                double percent = 100.0 - product.remainAmount / product.totalInvestAmount * 100.0;
                viewHolder.progressBar.setIsEnable(true);
                viewHolder.progressBar.setCurrentProgress((int) percent);
                viewHolder.nameView.setTextColor(Color.BLACK);
                viewHolder.rateView.setTextColor(activeColor);
                viewHolder.tagView.setTextColor(disabledColor);
                viewHolder.termView.setTextColor(Color.BLACK);
                viewHolder.progressBar.setTextColor(activeColor);
                viewHolder.progressBar.setText(buyLabel);
                viewHolder.progressBar.setClickable(true);
                viewHolder.progressBar.setOnClickListener(new ProductBuyClickListener(this, product, viewHolder));
                // onBuyClicked reads this tag as the click index for analytics, so it must be set
                // whenever the listener is attached.
                viewHolder.progressBar.setTag(position);

            }

            // This overrides the choices above: the buy bar and tag are hidden and the same icon
            // is used for every product type.
            if (hideActions) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.tagView.setVisibility(View.INVISIBLE);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.nameView, R.mipmap.ic_product_type_teng_enable, 0, 0, 0);
            }
        }

        return convertView;
    }

    public boolean isAvailable(MicroCreditProductModel product) {
        // Only the remaining amount decides whether a product can be bought.
        return product.remainAmount > 0;
    }

    /**
     * 点击购买的响应事件
     */
    final void onBuyClicked(MicroCreditProductModel model, ProductViewHolder viewHolder, View v) {
        //按钮要加入tag
        int clickIndex = (int) v.getTag();
        EventTracker.forType(1)
                .setEventName(AnalysisEvents2.getClickProductListIcon())
                .setProperties(AnalysisEvents2.buildProductsListIconParams(model.title, model.type, model.id, viewHolder.progressBar.getText().toString(), clickIndex))
                .send();
        Context context = contextRef.get();

        // Users who are not logged in are sent to login even if the context is gone. Payment
        // starts only when the context is still there, and that context must be a BaseActivity.
        if (!UserModelManager.getInstance().isLogin()) {
            LoginActivity.Companion.start(context);
        } else {
            if (context != null)
                PayActivity.Companion.start((BaseActivity) context, model.id, model.productType,model);
        }
    }

    public static class ProductViewHolder {
        TextView nameView, rateView, termView, descView, tagView;
        ProductBuyProgressBar progressBar;
    }
}
