/*
 * Shows a popup list of interest coupons where the user toggles one and confirms it with a button.
 * Confirming posts a PayCouponModel on RxBus and then dismisses the popup. The three constructors
 * inflate the same layout and differ only in whether payType and extras are stored before
 * initViews builds the adapter, sizes the list and subscribes to both click streams. selectedIndex
 * ties the calls together: setSelectedIndex or a confirm stores it, showAtLocation hands it to the
 * adapter, and setupOutsideTouch resets it to -1.
 */
package com.fennoria.p2p.tnp2p.view.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.adapter.InterestCouponAdapter;
import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;
import com.fennoria.p2p.tnp2p.model.eventbus.PayCouponModel;
import com.fennoria.p2p.tnp2p.view.popupwindow.BasePopupWindow;
import com.fenlalia.libaray.bus.RxBus;

import java.util.List;

import rx.functions.Action1;

public class CouponPopup extends BasePopupWindow {

    private Bundle extras;
    private String payType;
    /**
     * -1 means nothing is picked yet. The value is handed to the adapter each time the popup is
     * shown.
     */
    private int selectedIndex = -1;
    private InterestCouponAdapter adapter;

    public CouponPopup(Context context, List<InterestCouponsModel> list) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        super(LayoutInflater.from(context).inflate(R.layout.popup_paycoupon, null));
        initViews(context, list);
    }


    public CouponPopup(Context context, List<InterestCouponsModel> list, String payType) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_paycoupon, null));
        this.payType = payType;
        initViews(context, list);
    }

    public CouponPopup(Context context, List<InterestCouponsModel> list, String payType, Bundle extras) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_paycoupon, null));
        this.payType = payType;
        this.extras = extras;
        initViews(context, list);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private void initViews(Context context, List<InterestCouponsModel> list) {
        // A clickable view consumes the touch events it receives, so taps inside this container
        // are not passed on to its parents.
        getContentView().findViewById(R.id.ll_paycoupon).setClickable(true);

        ListView lvPaycoupon = (ListView) getContentView().findViewById(R.id.lv_paycoupon);
        Button btPaycoupon = (Button) getContentView().findViewById(R.id.bt_paycoupon);
        adapter = new InterestCouponAdapter(context, list);

        lvPaycoupon.setAdapter(adapter);
        // Must run after setAdapter, because adjustListHeight reads the adapter back from the list
        // and returns early when there is none.
        adjustListHeight(lvPaycoupon);
        // A focusable PopupWindow receives key input such as the back key while it is showing.
        setFocusable(true);

        RxAdapterView.itemClicks(lvPaycoupon).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                // A row tap only changes the adapter's selection; nothing is posted until the
                // button is pressed.
                adapter.toggleSelection(position);
            }
        });

        RxView.clicks(btPaycoupon).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Kept in the field so the next showAtLocation restores this choice.
                selectedIndex = adapter.getSelectedPosition();
                // payType may be null here; the one-argument constructor leaves it null, and such a
                // popup takes the second branch. PayActivity receives only the index, while other callers
                // get the coupon object, payType and extras.
                if (PayActivity.class.getSimpleName().equals(payType)) {
                    RxBus.getInstance().post(new PayCouponModel(selectedIndex));
                } else {
                    RxBus.getInstance().post(new PayCouponModel(adapter.getCoupon(selectedIndex) == null ? null : adapter.getCoupon(selectedIndex), payType, extras));
                }
                // Runs after either branch has posted, so every confirm sends exactly one event
                // and closes the popup.
                dismiss();
            }
        });
    }


    // 列表高度最多显示3项
    void adjustListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() < 1)
            return;

        int totalHeight = 0;
        View listItem = listAdapter.getView(0, null, listView);
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0 on both axes, so the row
        // reports its natural height.
        listItem.measure(0, 0);
        // Every row is assumed to be as tall as the first. Example: 60 px rows, 2 px dividers and
        // 2 coupons give 120 + 1 × 2 = 122 px. With more than three coupons the row part stays at
        // three rows.
        if (listAdapter.getCount() <= 3) {
            totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount();
        } else {
            totalHeight = listItem.getMeasuredHeight() * 3;
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        params.height = totalHeight + (listAdapter.getCount() - 1) * dividerHeight;
        listView.setLayoutParams(params);
    }

    /**
     * These hooks stay empty, because all setup happens in initViews, called from the
     * constructors.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Shows the coupon last confirmed or preset through setSelectedIndex; -1 is passed on as
        // it is.
        if (adapter != null)
            adapter.setSelection(selectedIndex, false);
    }

    /**
     * 将选择重置
     */
    public void setupOutsideTouch() {
        // The field goes back to its "nothing picked" value, and the same -1 is then handed to the
        // adapter's toggleSelection.
        selectedIndex = -1;
        adapter.toggleSelection(selectedIndex);
    }
}
