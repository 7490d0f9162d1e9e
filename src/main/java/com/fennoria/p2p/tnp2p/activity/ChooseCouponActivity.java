/*
 * Lets the user choose coupons for an investment whose amount comes in the "amount" extra. The
 * usable coupon value is capped at that amount times the configured couponUseMaxRate. When the
 * cache holds a selection, the list is a deep copy of it; otherwise it is requested from the
 * server. The item, no-choose and done listeners share the list, the per-coupon states and the
 * counters through package-private fields.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.CouponAdapter;
import com.fennoria.p2p.tnp2p.model.CouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择抵扣券
 */
public class ChooseCouponActivity extends BaseSecondActivity {

    /**
     * Cap on coupon value, investAmount × couponUseMaxRate: for example 10000 × 0.05 = 500. A
     * missing amount extra makes it 0.
     */
    double maxUsableAmount;
    List<CouponModel> couponList;
    /**
     * Selection flag and amount for each coupon, keyed by int.
     */
    SparseArray<CouponState> couponStates;
    CouponAdapter adapter;
    boolean hasCouponSelected;
    /**
     * Read from the cache key "coupon_num" when present, and it must be a Double or the cast
     * throws; otherwise it stays 0.
     */
    double couponCount;
    ImageView checkImage;
    private ListView couponListView;
    private LinearLayout noChooseLayout;
    private ApiRequestBuilder apiHelper;
    private double couponUseMaxRate;
    private double investAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choosecoupon);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the count is zero, the tick shows on the no-choose image each time the screen
        // resumes.
        if (couponCount == 0) {
            checkImage.setImageResource(R.mipmap.ic_tick_blue);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        apiHelper = getApiManager();
        couponStates = new SparseArray<>();

        couponUseMaxRate = ConfigModelManager.getInstance().getConfig().couponUseMaxRate;
        investAmount = getIntent().getDoubleExtra("amount", 0);
        maxUsableAmount = investAmount * couponUseMaxRate;

        if (CacheManager.getInstance().get("coupon_num") != null) {
            couponCount = (Double) CacheManager.getInstance().get("coupon_num");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        checkImage = (ImageView) findViewById(R.id.iv_choosecoupon);
        couponListView = (ListView) findViewById(R.id.lv_choosecoupon);
        noChooseLayout = (LinearLayout) findViewById(R.id.ll_choosecoupon_nochoose);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        AlphaAnimation animation = new AlphaAnimation(0.1F, 1);
        animation.setDuration(2000);

        noChooseLayout.setOnClickListener(new NoChooseClickListener(this));
        couponList = new ArrayList<>();
        adapter = new CouponAdapter(this, couponList);
        couponListView.setAdapter(adapter);
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));

        if(CacheManager.getInstance().get("coupon_select_list")==null) {
            requestCouponList();
        }
        else {
            // The cached list is first copied into an ArrayList, so the object written is
            // serializable whatever list type was cached; each CouponModel must be serializable
            // too. The round trip makes new CouponModel objects, so changes made here do not touch
            // the cached ones. If it fails, the stack trace is printed and the list stays empty.
            List<CouponModel> list = new ArrayList<CouponModel>();
            list.addAll(((List<CouponModel>)CacheManager.getInstance().get("coupon_select_list")));

            // 通过序列化深拷贝已缓存的选择列表
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(list);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                ObjectInputStream ois = new ObjectInputStream(bais);
                couponList.addAll((List<CouponModel>)ois.readObject());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog cannot be dismissed by the back key or an outside touch. After this method
     * returns, CouponListCallback holds the only reference to it.
     */
    public void requestCouponList() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.common_pls_wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        HttpUtils.request(TAG, CouponJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.buildCouponParams("UNUSE", 0, 1000, "BUY_PRODUCT_SHOW"), new CouponListCallback(this, loadingDialog));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_chooseCoupon);
        // The done action is handled by CouponDoneListener.
        setRightTextResListener(R.string.common_done, new CouponDoneListener(this));
    }

    /**
     * State for one coupon, kept in couponStates.
     */
    static class CouponState {
        boolean selected;
        double amount;
    }



}
