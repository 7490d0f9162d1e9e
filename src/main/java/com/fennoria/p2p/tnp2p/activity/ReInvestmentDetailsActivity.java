/*
 * Base screen for choosing what happens to a plan at maturity: principal reinvest,
 * principal-and-interest reinvest, keep or quit. It loads the plan's options by planId, can lay
 * them out as radio buttons that behave as one exclusive group, and shows the fragment for the
 * chosen option in a content area. Subclasses supply the fragments and the UI hooks. Confirming
 * runs an optional coupon reminder, then a summary dialog, then the identity and password checks,
 * and ends in a POST; when that succeeds it posts a sticky InvestmentUpdateModel and closes.
 * principal, productName, coupon and hasCoupons are shared state: the list fragment writes them
 * through onSelected, and changing the option resets principal and coupon.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.ResourceUtil;
import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.usercenter.ValidateRealNameActivity;
import com.fennoria.p2p.tnp2p.fragment.ReinvestmentListFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.DueManageModel;
import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;
import com.fennoria.p2p.tnp2p.model.InvestmentUpdateModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.PasswordErrorHandler;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class ReInvestmentDetailsActivity extends BaseSecondActivity implements
        ReinvestmentListFragment.ReinvestmentSelectionListener {
    public static final String PLAN_DETAILS_KEY = "PLAN_DETAILS";
    public static final String PLAN_DONE_WAY_MODEL_KEY = "PLAN_DONE_WAY_MODEL";
    public final String tag = getClass().getSimpleName();
    protected TextView nameView;
    protected TextView moneyView;
    protected com.rey.material.widget.TextView confirmButton;
    protected RadioGroup doneWayGroup;
    /**
     * Current option key, compared against "PRINCIPAL_REINVEST", "INTEREST_REINVEST", "KEEP" and
     * "QUIT" throughout the confirm flow; the empty default matches none of them.
     */
    protected String reinvestType = "";
    protected String previousType = "";
    /**
     * Plan whose options are loaded and whose choice is submitted.
     */
    protected long planId;
    /**
     * Amount picked in the list fragment; 0 means nothing picked, which blocks confirmation for
     * the two reinvest types.
     */
    protected long principal;
    protected String productName;
    /**
     * Coupon picked in the list fragment; null is sent to the server as coupon id 0.
     */
    protected InterestCouponsModel coupon;
    /**
     * True when coupons are available, so that a null coupon triggers the "unused coupon"
     * reminder.
     */
    protected boolean hasCoupons;


    /**
     * Server response for the plan; its canNotUpdateDesc text goes into the confirm and
     * cannot-update dialogs.
     */
    protected PlanDoneWayModel planDoneWay;

    protected Context context;
    /**
     * List position from the "INTENT_DATA" extra (default 0), sent back in the update event after
     * success.
     */
    protected int position;
    protected TextView msgView;

    protected LinearLayout detailsLayout;
    protected LinearLayout confirmLayout;
    /**
     * Tag of the fragment currently shown in the content area; set only after a transaction is
     * committed.
     */
    protected String currentFragmentTag;

    /**
     * Amount handed to the deposit password dialog.
     */
    protected double totalAmount;
    /**
     * One button per option, indexed by the same value used as its view id; the checked listener
     * walks it to keep a single selection.
     */
    RadioButton[] radioButtons;

    /**
     * Called with the index of the newly checked option, after principal and coupon have been
     * cleared.
     */
    protected abstract void onOptionSelected(int checkedId);

    /**
     * Called once the plan options have loaded, with the current type and fragment tag.
     */
    protected abstract void openWebPage(String tag, String currentFragmentTag);

    protected abstract void refreshUi();

    protected abstract void onReinvestTypeChanged(String tag);

    protected abstract void onTypeSelected(String type);

    /**
     * Called when the confirm button is clicked.
     */
    protected abstract void submitChoice();


    /**
     * Called after the list fragment reports a new amount, product or coupon.
     */
    protected abstract void updateCouponView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reinvestment_details);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.context = this;
        getIntent().getExtras();
        // Only the "INTENT_DATA" int is read from the launching intent.
        position = getIntent().getIntExtra("INTENT_DATA", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        doneWayGroup = findView(R.id.act_reinvestment_details_done_way);
        nameView = findView(R.id.act_reinvestment_details_name);
        moneyView = findView(R.id.act_reinvestment_details_money);
        confirmButton = findView(R.id.act_reinvestment_details_confirm);
        msgView = findView(R.id.tv_reinvestment_details_msg);
        detailsLayout = findView(R.id.act_reinvestment_details);
        confirmLayout = findView(R.id.ll_reinvestment_details_confirm);
    }


    void openFindPaymentPassword() {
        addTag(tag);
        // Requests the plan's options. On success it stores them in planDoneWay and dueManageList
        // before handing off to the subclass. On failure it shows the server message, or "重新加载"
        // when there is none, as the title of the network error view.
        VolleyUtils.postRequest(
                tag,
                PlanDoneWayJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildDueManageTypeProductParams(planId),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object objectResponse) {
                        handleSuccess((PlanDoneWayJsonBodyModel) objectResponse);
                    }

                    @Override
                    public void onError(Object objectResponse) {
                        handleError((PlanDoneWayJsonBodyModel) objectResponse);
                    }

                    public void handleSuccess(PlanDoneWayJsonBodyModel objectResponse) {
                        planDoneWay = objectResponse.body;
                        dueManageList = planDoneWay.dueManageVoList;
                        getContentView();
                        openWebPage(reinvestType, currentFragmentTag);
                    }

                    public void handleError(PlanDoneWayJsonBodyModel objectResponse) {
                        String prompt;
                        if (objectResponse != null && objectResponse.getMsg() != null) {
                            prompt = objectResponse.getMsg();
                        } else {
                            prompt = "重新加载";
                        }
                        getNetErrorView().setTitle(prompt);
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Builds one equal-width cell per option inside doneWayGroup. The list must not be empty,
     * because its size divides the screen width: with a 1080 px screen and 3 options each cell is
     * 360 px wide and 48dp tall. Each RadioButton sits in its own RelativeLayout, so RadioGroup's
     * built-in exclusivity does not reach it; checkedChangeListener enforces a single selection
     * instead.
     */
    protected void createDoneWayOptions(List<DueManageModel> list) {
        int size = list.size();
        int widthP = ResourceUtil.getDisplayMetrics(this).widthPixels / size;
        int heightP = AppFormatUtils.dipToPx(this, 48.0F);
        int wh2p = AppFormatUtils.dipToPx(this, 8.0F);
        int drawablePaddingLeft = wh2p;
        // On API 16 and below, the drawable's intrinsic width is added to the 8dp left padding.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            Drawable drawable = ResourceUtil.getDrawable(this, R.drawable.selector_radiobutton);
            int wh = drawable.getIntrinsicWidth();
            drawablePaddingLeft = drawablePaddingLeft + wh;
        }
        radioButtons = new RadioButton[size];
        for (int i = 0; i < size; i++) {
            DueManageModel model = list.get(i);
            RelativeLayout group = new RelativeLayout(this);
            LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams.width = widthP;
            relativeLayoutParams.height = heightP;
            group.setLayoutParams(relativeLayoutParams);
            // A 1 px grey divider. One is created per option but added only between options, so
            // there are size - 1 dividers.
            View view = new View(this);
            int grey = ResourceUtil.getColor(this, R.color.grey);
            view.setBackgroundColor(grey);
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewLp.width = 1;
            viewLp.height = heightP;
            view.setLayoutParams(viewLp);
            RadioButton radioButton = new RadioButton(this);
            // The view id is the list index, and onOptionSelected receives that same index.
            radioButton.setId(i);
            radioButton.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(model.getValue());
            radioButton.setButtonDrawable(R.drawable.selector_radiobutton);
            radioButton.setPadding(drawablePaddingLeft, 0, 0, 0);
            group.addView(radioButton);
            doneWayGroup.addView(group);
            // 选项之间加分隔线
            if (i < size - 1) doneWayGroup.addView(view);
            radioButtons[i] = radioButton;
            // Pre-checks the option matching reinvestType. The listener is attached only
            // afterwards, so this initial check does not trigger onOptionSelected.
            if (reinvestType.equals(model.getKey()))
                radioButton.setChecked(true);
            radioButton.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Reacts only to a button becoming checked. It drops the previous amount and coupon, since
     * they belonged to the old option, and unchecks every other button. Those uncheck events
     * arrive with isChecked false and are ignored, and re-checking the current button fires no
     * change. Finally it tells the subclass the new index.
     */
    protected CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                principal = 0;
                coupon = null;
                for (RadioButton button : radioButtons) {
                    if (button.getId() != buttonView.getId()) {
                        button.setChecked(false);
                    } else {
                        button.setChecked(true);
                    }
                }
                onOptionSelected(buttonView.getId());
            }
        }
    };

    /**
     * Hides the content area when tag is empty. While isRefreshing() is true, it adds the fragment
     * for tag if needed, hides the fragment for previousType and shows the new one. The isAdded
     * check and the hide only act on live fragments when createFragment returns the same instance
     * for a given tag. commitAllowingStateLoss lets the commit run even after the activity state
     * is saved.
     */
    public void updatePushInfo(String tag, String previousType) {
        if (TextUtils.isEmpty(tag)) {
            findViewById(R.id.act_reinvestment_details_contents).setVisibility(View.GONE);
        } else {
            findViewById(R.id.act_reinvestment_details_contents).setVisibility(View.VISIBLE);
        }

        if (isRefreshing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            BaseFragment toFragment, preFragment;
            toFragment = createFragment(tag);
            if (toFragment != null) {
                if (!toFragment.isAdded())
                    fragmentTransaction.add(
                            R.id.act_reinvestment_details_contents,
                            toFragment,
                            tag
                    );
                if (!tag.equals(previousType)) {
                    preFragment = createFragment(previousType);
                    fragmentTransaction
                            .hide(preFragment)
                            .show(toFragment);
                } else {
                    fragmentTransaction.show(toFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                this.currentFragmentTag = tag;
            }
        }

    }

    public abstract BaseFragment createFragment(String tag);

    /**
     * The two reinvest types need a non-zero principal, and they get a coupon reminder when
     * coupons exist but none is picked. KEEP and QUIT go straight to confirmation. Any other type,
     * or a zero principal, does nothing.
     */
    protected void confirmReinvest() {
        if ((reinvestType.equals("PRINCIPAL_REINVEST") ||
                        reinvestType.equals("INTEREST_REINVEST")
        ) && principal != 0) {

            if (hasCoupons && coupon == null) {

                showCouponUnselectedDialog();
            } else {

                showReinvestConfirmDialog();
            }
        } else if (reinvestType.equals("KEEP") ||
                reinvestType.equals("QUIT")) {
            showReinvestConfirmDialog();
        }
    }

    private void showCouponUnselectedDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage("您有加息券未选择");
        // "Not now" continues to the confirm dialog without a coupon, while "use now" only closes,
        // leaving the user on the screen to pick one.
        dialog.setNegativeButton(getString(R.string.common_not_use_now), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReinvestConfirmDialog();
            }
        });
        dialog.setPositiveButton(getString(R.string.common_use_now), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 显示重新选择和确认的弹窗
    private void showReinvestConfirmDialog() {
        final CustomDialog dialog = new CustomDialog(this);

        dialog.setTitle("温馨提示");
        // The message is set only when the server sent canNotUpdateDesc. QUIT shows that text as
        // is; other types get the coloured summary of choice and product in front of it.
        if (planDoneWay != null && !TextUtils.isEmpty(planDoneWay.canNotUpdateDesc)) {
            CharSequence msg = reinvestType.equals("QUIT") ?
                    planDoneWay.canNotUpdateDesc : buildConfirmMessage(planDoneWay.canNotUpdateDesc);
            dialog.setMessage(msg);
        }
        dialog.setNegativeButton("重新选择", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The choice is tracked before the auth and password step, so it is recorded even
                // if the user later cancels.
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.reinvestConfirmEvent())
                        .setProperties(AnalysisEventNames
                                .reinvestConfirmProperties(productName, DueManageModel.KEY.getValueByKey(reinvestType)))
                        .send();
                checkAuthAndPay();
            }
        });
        dialog.show();
    }

    /**
     * Users without real-name verification are sent to ValidateRealNameActivity instead. A payment
     * password takes priority and opens the deposit dialog with mode 1; otherwise a deal password
     * opens the trade password dialog, and with neither the deposit dialog opens with mode 0. Each
     * password path ends in submitReinvest through its callback.
     */
    private void checkAuthAndPay() {
        UserModel user = UserModelManager.getInstance().getUser();
        if (user.authenticated) {
            if (user.hasPaymentPassword) {
                showDepositDialog(createPasswordCallback(), 1, buildSummaryText(), totalAmount);
            } else {
                if (user.hasDealPassword) {
                    showTradePasswordDialog(createDealPasswordCallback());
                } else {
                    showDepositDialog(createPasswordCallback(), 0, buildSummaryText(), totalAmount);
                }
            }
        } else {
            Intent intent = new Intent(this, ValidateRealNameActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds "您选择的是: " plus the option label, a product line, a blank line and canNotUpdateDesc,
     * with the labels in black and the choice and product in orange. The prefix is 7 chars, so
     * with PRINCIPAL_REINVEST the label "本金复投" covers indices 7 to 11. Appending "\n复投产品: " (7
     * chars) puts the product at 18; a 5-char name ends at 23.
     */
    private CharSequence buildConfirmMessage(String canNotUpdateDesc) {
        int typeStartIndex = 7;
        int typeEndIndex;
        String reinvestString;
        String message = "您选择的是: ";
        if (reinvestType.equals("PRINCIPAL_REINVEST")) {

            reinvestString = "本金复投";
        } else if (reinvestType.equals("INTEREST_REINVEST")) {

            reinvestString = "本息复投";
        } else if (reinvestType.equals("QUIT")) {
            reinvestString = "到期退出";
        } else if (reinvestType.equals("KEEP")) {
            reinvestString = "继续持有";
        } else {
            reinvestString = "转投";
        }
        typeEndIndex = typeStartIndex + reinvestString.length();
        message = message + reinvestString;
        int cpnStart = -1, cpnEnd = -1;
        // The product line is always added for PRINCIPAL_REINVEST, but for INTEREST_REINVEST only
        // when productName is non-empty.
        if (reinvestType.equals("PRINCIPAL_REINVEST") ||
                (reinvestType.equals("INTEREST_REINVEST") && !TextUtils.isEmpty(productName))) {
            message += "\n复投产品: ";
            cpnStart = message.length();
            cpnEnd = cpnStart + productName.length();
            message += productName;
        }
        // 标签文字为黑色，所选方式和产品名为橙色
        SpannableString summary = StringUtils.colorSpan(message + "\n\n" + canNotUpdateDesc, 0, typeStartIndex, ContextCompat.getColor(context, android.R.color.black));
        summary = StringUtils.colorSpan(summary, typeStartIndex, typeEndIndex,
                ContextCompat.getColor(context, R.color.orange_7));
        // Colours the "复投产品" label between the option label and the product name black.
        if (cpnStart != -1) {
            summary = StringUtils.colorSpan(summary,
                    typeEndIndex,
                    cpnStart,
                    ContextCompat.getColor(context, android.R.color.black));
        }
        if (cpnStart != -1 && cpnEnd != -1)
            summary = StringUtils.colorSpan(summary, cpnStart, cpnEnd, ContextCompat.getColor(context, R.color.orange_7));
        return summary;
    }

    /**
     * Same scheme as buildConfirmMessage for the password dialog, on one line and with orange
     * only. "您选择的是 " is 6 chars, so the label covers 6 to 10. "\t复投产品 " adds 6 more, putting the
     * product at 16.
     */
    private SpannableString buildSummaryText() {

        int typeStartIndex = 6;
        int typeEndIndex;
        String reinvestString;
        String message = "您选择的是";
        if (reinvestType.equals("PRINCIPAL_REINVEST")) {

            reinvestString = "本金复投";
        } else if (reinvestType.equals("INTEREST_REINVEST")) {

            reinvestString = "本息复投";
        } else if (reinvestType.equals("QUIT")) {
            reinvestString = "到期退出";
        } else if (reinvestType.equals("KEEP")) {
            reinvestString = "继续持有";
        } else {
            reinvestString = "转投";
        }
        typeEndIndex = typeStartIndex + reinvestString.length();
        message = message + " " + reinvestString;
        int cpnStart = -1, cpnEnd = -1;
        if (reinvestType.equals("PRINCIPAL_REINVEST") ||
                (reinvestType.equals("INTEREST_REINVEST") && !TextUtils.isEmpty(productName))) {
            message += "\t复投产品 ";
            cpnStart = message.length();
            cpnEnd = cpnStart + productName.length();
            message += productName;
        }
        SpannableString summary = StringUtils.colorSpan(message, typeStartIndex, typeEndIndex,
                ContextCompat.getColor(context, R.color.orange_7));
        if (cpnStart != -1 && cpnEnd != -1)
            summary = StringUtils.colorSpan(summary,
                    cpnStart,
                    cpnEnd,
                    ContextCompat.getColor(context, R.color.orange_7));
        return summary;
    }

    protected void showCannotUpdateDialog() {
        final CustomDialog dialog = new CustomDialog(this);

        dialog.setTitle("温馨提示");
        if (planDoneWay != null && !TextUtils.isEmpty(planDoneWay.canNotUpdateDesc)) {
            dialog.setMessage(planDoneWay.canNotUpdateDesc);
        }
        dialog.setNegativeButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * QUIT and KEEP hide the title bar's right text; every other type shows "协议", which
     * onViewClick opens as the contract page.
     */
    void handleReinvestChoice(String checkedType) {
        Logger.error(tag, checkedType);
        if (checkedType.equals("QUIT") ||
                checkedType.equals("KEEP")) {
            getTitleBar().hideView(getRightTextView());
        } else {
            setRightTextView("协议", this);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == confirmButton.getId()) {
            submitChoice();
        } else if (id == getRightTextView().getId()) {
            String url = ApiRequestBuilder.getH5Url("/contractTemplate/YDC");
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);
        }
    }

    /**
     * Submits the choice with the password just entered. On success it posts a sticky
     * InvestmentUpdateModel, so a subscriber that registers later still receives it, then
     * finishes. On an error that carries a code, it passes the code to a PasswordErrorHandler;
     * that handler is created once and reused, with fresh password callbacks for a retry. An error
     * without a code only hides the loading indicator.
     */
    void submitReinvest(String paypass, long planid, long amount, String reinvestType, long couponId) {
        showLoading();
        VolleyUtils.postRequest(
                tag,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().buildToDueManageParams(planid, amount,
                        reinvestType,
                        couponId, paypass),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object objectResponse) {
                        handleSuccess((BaseJsonModel) objectResponse);
                    }

                    @Override
                    public void onError(Object objectResponse) {
                        handleError((BaseJsonModel) objectResponse);
                    }

                    public void handleSuccess(BaseJsonModel objectResponse) {
                        hideLoading();
                        ToastHelper.getInstance().show("操作成功");
                        InvestmentUpdateModel updateModel = new InvestmentUpdateModel();
                        updateModel.postion = position;
                        // Uses the activity's reinvestType field, not the request parameter with
                        // the same name.
                        updateModel.dueManageType = DueManageModel.KEY.getValueByKey(ReInvestmentDetailsActivity.this.reinvestType);
                        EventBus.getDefault().postSticky(updateModel);
                        finish();
                    }

                    public void handleError(BaseJsonModel objectResponse) {
                        hideLoading();
                        if (objectResponse != null && !TextUtils.isEmpty(objectResponse.getCode())) {
                            if (passwordDialog == null)
                                passwordDialog =
                                        new PasswordErrorHandler((BaseActivity) context, createPasswordCallback(), createDealPasswordCallback());
                            passwordDialog.handlePasswordError(objectResponse.getCode());
                        }
                    }
                });
    }

    public PasswordErrorHandler passwordDialog;

    /**
     * Reads planId, principal, reinvestType and coupon when the password is entered, not when the
     * callback is created, so the submit reflects the selection at that moment.
     */
    DepositCallback createPasswordCallback() {
        DepositCallback depositCallback = new DepositCallback() {
            @Override
            public void onClick(String password) {
                long couponId = coupon == null ? 0 : coupon.id;
                submitReinvest(password, planId, principal, reinvestType, couponId);
            }

            @Override
            public void onCancel() {

            }
        };
        return depositCallback;
    }

    TradePasswordCallback createDealPasswordCallback() {
        TradePasswordCallback depositCallback = new TradePasswordCallback() {
            @Override
            public void onClick(final String password) {
                long couponId = coupon == null ? 0 : coupon.id;
                submitReinvest(password, planId, principal, reinvestType, couponId);
            }

            @Override
            public void onCancel() {

            }
        };
        return depositCallback;
    }

    @Override
    public void onSelected(long amount, String productName, InterestCouponsModel coupon, boolean hasCoupons) {
        this.principal = amount;
        this.productName = productName;
        this.coupon = coupon;
        this.hasCoupons = hasCoupons;
        updateCouponView();
    }

    /**
     * Options from the last successful load of the plan.
     */
    public List<DueManageModel> dueManageList;
}
