/*
 * Shows a list of PopupItemModel entries in a popup, passes the tapped entry to an optional
 * listener, then closes the popup after a short delay. The constructor inflates the popup layout
 * for the base class, keeps the item list, and then calls initListener before initData:
 * initListener looks up the ListView, and initData needs it to attach the adapter and the click
 * subscription. dismiss is overridden so that every close, including the one after a tap, runs 100
 * ms later on the main thread.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow.microcredit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.microcredit.PopupAdapter;
import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel;
import com.fennoria.p2p.tnp2p.view.popupwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ItemSelectPopupWindow extends BasePopupWindow {

    private ArrayList<PopupItemModel> items;
    private ListView listView;
    private OnItemSelectListener listener;

    public ItemSelectPopupWindow(Context context, ArrayList<PopupItemModel> items) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_microcredit, null));
        this.items = items;
        // Must run before initData, because initData uses the listView that initListener looks up.
        initListener();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        listView = (ListView) findView(R.id.popup_microcredit_listview);
    }

    @Override
    protected void initData() {
        setFocusable(true);
        listView.setAdapter(new PopupAdapter(items, R.layout.item_microcredit_popup));
        RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (listener != null) {
                    // The clicked position is used directly as an index into items, so the
                    // adapter's rows must match this list one to one.
                    listener.onItemSelected(items.get(integer));
                }
                // The popup closes on every tap, even when no listener is set.
                dismiss();
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ItemSelectPopupWindow setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemSelectListener {
        void onItemSelected(PopupItemModel item);
    }

    @Override
    public void dismiss() {
        // Each call schedules its own delayed base dismissal on the main thread, 100 ms later.
        Observable.just(1)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ItemSelectPopupWindow.super.dismiss();
                    }
                });
    }
}
