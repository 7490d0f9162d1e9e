/*
 * Invite-friends screen: it shows reward summary entries, a rotating banner with dot indicators,
 * the user's invite code and an invite button. Taps lead to the coupon, red packet, invite list,
 * reward detail, activity and invite-link screens. onCreate requests the help text. initListeners
 * shows the loading prompt, sends the invitation summary and user center requests, wires the
 * clicks and finally requests the banner. Results arrive in separate callback classes that are
 * given this activity. invitationSummary, bannerModel and activityUrl are never assigned in this
 * class, so they hold data only after other code sets them.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.CouponActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.BannerPagerAdapter;
import com.fennoria.p2p.tnp2p.model.Banner2JsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvitationInfoSummaryJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PerformanceBodyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.UserCenterJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePopup;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.fennoria.p2p.tnp2p.view.viewpager.AutoScrollViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 邀请好友
 *
 */
public class InviteFriendsActivity extends BaseSecondActivity {


    /**
     * Shared by the user center and performance requests; only loadPerformance also passes it to
     * addTag.
     */
    private final String tagUserCenter = "TAG_USERCENTER";
    private final String tagBanner = "TAG_BANNER";

    private LinearLayout couponLayout; // 我的体验金
    private LinearLayout hongbaoLayout; // 我的红包
    private LinearLayout peopleLayout; // 邀请记录
    LinearLayout detailLayout; // 奖励明细
    private AutoScrollViewPager bannerPager; // banner

    private LinearLayout pointLayout; // 指示圆点
    LinearLayout activityLayout; // 活动入口

    TextView couponText;
    TextView hongbaoText;
    TextView peopleText;
    TextView detailText;
    TextView codeText;
    Button inviteButton; // 邀请弹窗按钮

    /**
     * Created only in setupBanner, one dot per banner item; it is null until then, so
     * highlightIndicator must not run earlier.
     */
    List<ImageView> indicatorViews; // 指示圆点集合

    InvitationInfoSummaryJsonBodyModel invitationSummary; // 邀请摘要信息
    Banner2JsonBodyModel bannerModel; // banner model
    String activityUrl; // 活动链接
    PromptView promptView;
    private ApiRequestBuilder urlConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriends);
        // The help text is requested at creation, separately from the loads started in
        // initListeners.
        loadQuestions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 暂停banner自动轮播
     */
    private void pauseBanner() {
        if (bannerPager != null) bannerPager.stopAutoScroll();
    }

    /**
     * 恢复banner自动轮播
     */
    private void resumeBanner() {
        // Scrolling restarts only when the pager already has child pages, so resuming before the
        // banner has loaded does nothing; setupBanner starts scrolling itself.
        if (bannerPager != null && bannerPager.getChildCount() > 0) bannerPager.startAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeBanner(); // 恢复banner自动轮播
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBanner(); // 暂停banner自动轮播
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // loadInvitationSummary, loadUserCenter and loadPerformance all read urlConfig, so this
        // must run before any of them.
        urlConfig = ApiRequestBuilder.getInstance();
    }

    /**
     * 拉取问题列表
     */
    private void loadQuestions() {
        subscribeEvent(getApiManager().getTextJsonUrl(), QuestionHtmlModel.class, new InviteQuestionCallback(this));
    }

    @Override
    protected void initViews() {
        super.initViews();
        bannerPager = (AutoScrollViewPager) findViewById(R.id.vp_banner);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);

        couponLayout = (LinearLayout) findViewById(R.id.ll_invitefriends_coupon);
        hongbaoLayout = (LinearLayout) findViewById(R.id.ll_invitefriends_hongbao);
        peopleLayout = (LinearLayout) findViewById(R.id.ll_invitefriends_people);
        detailLayout = (LinearLayout) findViewById(R.id.ll_invitefriends_detail);
        activityLayout = (LinearLayout) findViewById(R.id.ll_invitefriends_activity);

        couponText = (TextView) findViewById(R.id.tv_invitefriends_coupon);
        hongbaoText = (TextView) findViewById(R.id.tv_invitefriends_hongbao);
        peopleText = (TextView) findViewById(R.id.tv_invitefriends_people);
        detailText = (TextView) findViewById(R.id.tv_invitefriends_detail);

        codeText = (TextView) findViewById(R.id.tv_invitefriends_code);
        inviteButton = (Button) findViewById(R.id.bt_invitefriends);

        promptView = (PromptView) findView(R.id.prompt);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The loading state is shown before any request is sent.
        promptView.showLoading();

        loadInvitationSummary(); // 获取邀请摘要信息
        loadUserCenter(); // 获取详细奖励信息

        couponLayout.setOnClickListener(this);
        hongbaoLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);

        codeText.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        promptView.setOnPromptClickListener(new PromptClickListener(this));
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

        loadBanner(); // 加载banner
    }

    /**
     * 加载banner
     */
    private void loadBanner() {
        // The banner request uses its own tag, passed to addTag before sending.
        addTag(tagBanner);
        HttpUtils.sendStaticRequest(tagBanner, Banner2JsonBodyModel.class,
                ApiRequestBuilder.getBackstreetUrl("/invitationbanner.json"), getApiManager().bannerParams(), new BannerCallback(this));
    }

    /**
     * 设置banner和指示圆点
     */
    final void setupBanner() {
        // Needs bannerModel already set. Existing children of pointLayout are never removed, so a
        // second call would add a second row of dots.
        indicatorViews = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 添加banner指示器圆点
        for (int i = 0; i < bannerModel.body.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(R.drawable.shape_oval_indicator);
            // A single params object is shared by every dot, so each loop pass only re-sets the
            // same 10-pixel margins.
            params.leftMargin = 10;
            params.rightMargin = 10;
            pointLayout.addView(iv, params);
            indicatorViews.add(iv);
        }
        // 设置适配器
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, bannerModel.body, getSupportFragmentManager());
        bannerPager.setAdapter(adapter);

        // 显示第一页指示器
        highlightIndicator(0);
        // 开始自动轮播
        bannerPager.startAutoScroll();
    }

    /**
     * 高亮指示器圆点
     */
    private void highlightIndicator(int pos) {
        // Example: with three dots and pos 1, dot 1 gets the hover drawable and dots 0 and 2 the
        // normal one; a pos outside the range leaves every dot normal.
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == pos) {
                indicatorViews.get(i).setBackgroundResource(R.drawable.shape_oval_indicator_hover);
            } else {
                indicatorViews.get(i).setBackgroundResource(R.drawable.shape_oval_indicator);
            }
        }
    }

    /**
     * 获取邀请摘要信息
     */
    final void loadInvitationSummary() {
        // The router URL is built with an empty path; urlConfig's summary params pick the
        // operation.
        HttpUtils.request(TAG, InvitationInfoSummaryJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), urlConfig.invitationSummaryParams(), new InvitationSummaryCallback(this));
    }

    private void onCodeClick() {
        // A non-empty cached value under this key is used directly. Otherwise the help text is
        // loaded and handed to CmsCallback on the main thread, and any error is only printed.
        final String CACHE_KEY = "CMS";
        String cms = CacheManager.getInstance().getString(CACHE_KEY);
        if (StringUtils.isEmpty(cms)) {
            JsonLoader.getInstance(this).load(getApiManager().getTextJsonUrl(), QuestionHtmlModel.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CmsCallback(this), Throwable::printStackTrace);
        } else {
            // 有缓存，直接用
            openInviteUrl(cms);
        }
    }

    /**
     * 加载UserCenter显示用户详细收益数据
     */
    private void loadUserCenter() {
        HttpUtils.request(tagUserCenter, UserCenterJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), urlConfig.userCenterParams(), new UserCenterCallback(this));
    }

    /**
     * 获取Performance数据，加载个人收益信息
     */
    final void loadPerformance() {
        addTag(tagUserCenter);
        HttpUtils.request(tagUserCenter, PerformanceBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), urlConfig.performanceParams(), new PerformanceCallback(this));
    }

    /**
     * 构建邀请URL并打开
     *
     * @param jsonStr cms配置json
     */
    private void openInviteUrl(String jsonStr) {
        try {
            // 解析cms返回的json数据，取出邀请url
            JSONObject invitationUrlConfig = new JSONObject(jsonStr).getJSONObject("InvitationUrlConfig");
            String hostUrl = invitationUrlConfig.getString("Url");
            // 参数拼接方式，"1"为queryString
            String inviteParamsType = invitationUrlConfig.getString("LinkParamsType");

            UserModel userModel = UserModelManager.getInstance().getUser();
            String phoneNo = userModel.phone;
            String nickName = userModel.name;
            // 手机号隐藏处理
            if (phoneNo.length() >= 3) {
                phoneNo = phoneNo.substring(0, 3) + "******" + phoneNo.substring(phoneNo.length() - 2);
            }

            String param = "";
            // Any LinkParamsType other than "1" opens the host URL with no parameters.
            if (inviteParamsType.equals("1")) { // queryString
                String pattern = "UTF-8";
                try {
                    nickName = URLEncoder.encode(nickName, pattern);
                    // Only the nickname is URL-encoded. invitationSummary is read directly here,
                    // so the summary must have loaded before the code is tapped.
                    param = "?nickname=" + nickName + "&mobileNo=" + phoneNo + "&inviteCode=" + invitationSummary.body.invitationInfoSummary.inviteCode;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String url = hostUrl + param;
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_invitefriends);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // 我的体验金
        if (v.getId() == couponLayout.getId()) {
            Intent couponIntent = new Intent(this, CouponActivity.class);
            // Asks the coupon screen for coupons earned from invite registrations.
            couponIntent.putExtra("COUPON_EVENT", "INVITE_REGISTER"); // 邀请注册获得的体验金
            startActivity(couponIntent);
        } else if (v.getId() == hongbaoLayout.getId()) {
            // 我的红包
            Intent hongbaoIntent = new Intent(this, HongBaoActivity.class);
            // TYPE 1 selects red packets earned by inviting.
            hongbaoIntent.putExtra("TYPE", 1); // 邀请获得的红包
            startActivity(hongbaoIntent);
        } else if (v.getId() == peopleLayout.getId()) {
            // 邀请记录
            startActivity(new Intent(this, InviteFriendsListActivity.class));
        } else if (v.getId() == codeText.getId()) {
            onCodeClick();
        } else if (v.getId() == inviteButton.getId()) {
            // 邀请弹窗
            SharePopup invitationPopupWindow;
            invitationPopupWindow = new SharePopup(this, "Invitation");
            // The share popup is centred over this screen's root layout.
            invitationPopupWindow.showAtLocation((View) findViewById(R.id.ll_invitefriendsactivity), Gravity.CENTER, 0, 0);
        } else if (id == activityLayout.getId()) {
            // 活动
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, activityUrl);
        } else if (id == detailLayout.getId()) {
            // Reward details open a fixed H5 page whose URL is built by getH5Url.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/m/qmmd/rewards/index.html"));
        }
    }

}
