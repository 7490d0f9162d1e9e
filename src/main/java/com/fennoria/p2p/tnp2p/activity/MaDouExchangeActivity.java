/*
 * Lets the user exchange an amount of MaDou for one of the exchange types the server lists.
 * initData reads the starting balance from the intent and the exchange multiple from the config,
 * and onCreate fetches the types and shows the rule text. initListeners wires the type picker, the
 * "all" switch, the amount field and submit, and subscribes to account updates that refresh the
 * balance. Submit first asks for confirmation, then posts typeCode and the typed amount, and
 * returns the remaining quantity to the caller. The picker and the submit request share typeCode,
 * while the balance label, the switch and input validation share maDouCount.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kyleduo.switchbutton.SwitchButton;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.model.MaDouExchangeTypeJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.MaDouExchangeTypeModel;
import com.fennoria.p2p.tnp2p.model.MaDouRemainingQuantityJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.model.UserCenterModel;
import com.fennoria.p2p.tnp2p.model.manager.AccountInfoManager;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MaDouExchangeActivity extends BaseSecondActivity {
    private EditText countInput;
    private SwitchButton allSwitch;
    private View submitButton;
    private ProgressView progressView;
    private View typeChooseView;
    private TextView typeText;
    private TextView totalCountText;
    private TextView ruleText;
    /**
     * Stays null until a load succeeds; the picker click checks this to decide between reloading
     * and opening the dialog.
     */
    private List<MaDouExchangeTypeModel> typeList;
    /**
     * Code of the selected type. Only selectType sets it, and submitExchange sends it.
     */
    private String typeCode;
    /**
     * Dialog item labels, built once from typeList by getTypeNames.
     */
    private CharSequence[] typeNames;
    /**
     * Built on first use, so later clicks reuse the same dialog.
     */
    private DialogFragment typeDialog;
    /**
     * Current balance, taken from the intent in initData and then from account updates. It is the
     * upper bound for a valid amount and the source of the "all" amount.
     */
    private long maDouCount;
    /**
     * Exchange step from the config, also shown in the input hint. It must not be 0, because the
     * switch and the text watcher divide by it.
     */
    private int multiple;

    /**
     * Valid means a whole number from 1 to maDouCount. With a balance of 150, "150" passes, while
     * "0", "151", "" and "1.5" fail; the last two fail through NumberFormatException.
     */
    private boolean isInputValid() {
        Editable editable = VdsAgent.trackEditTextSilent(countInput);
        if (editable != null) {
            try {
                int value = Integer.valueOf(editable.toString());
                if (value > 0 && value <= maDouCount) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // not a number: input is invalid
            }
        }

        return false;
    }

    private void loadExchangeTypes() {
        // The spinner is shown again on reloads, since both callbacks hide it.
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
        progressView.start();
        VolleyUtils.postRequest(TAG, MaDouExchangeTypeJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().maDouExchangeTypesParams(), new ObjectCallback<MaDouExchangeTypeJsonBodyModel>() {
            @Override
            public void onError(MaDouExchangeTypeJsonBodyModel response) {
                progressView.stop();
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(MaDouExchangeTypeJsonBodyModel response) {
                // Requires at least one type, because index 0 is selected straight away as the
                // default.
                typeList = response.body.maDouExchangeTypes;
                selectType(0);
                // With a single type there is nothing to choose, so the picker loses its click
                // listener and its trailing drawable.
                if (typeList.size() == 1) {
                    typeChooseView.setOnClickListener(null);
                    typeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                progressView.stop();
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Built lazily from typeList on the first call and cached; later calls return the same array.
     */
    private CharSequence[] getTypeNames() {
        if (typeNames == null) {
            int length = typeList.size();
            typeNames = new CharSequence[length];
            for (int i = 0; i < length; ++i) {
                typeNames[i] = typeList.get(i).name;
            }
        }

        return typeNames;
    }

    private void showExchangeRule() {
        // The rule comes from the config text. When there is no text, ruleText keeps the
        // visibility it has in the layout.
        TextJsonModel textJsonModel = ConfigModelManager.getInstance().getTextJson();
        if (textJsonModel != null && !TextUtils.isEmpty(textJsonModel.MaDouExchangeRule)) {
            ruleText.setText(textJsonModel.MaDouExchangeRule);
            ruleText.setVisibility(View.VISIBLE);
        }
    }

    private void showTypeDialog() {
        if (typeDialog == null) {
            // On confirm, the item chosen in the dialog becomes the selected type; cancel leaves
            // typeCode as it was.
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onNegativeActionClicked(DialogFragment dialogFragment) {
                    super.onNegativeActionClicked(dialogFragment);
                }

                @Override
                public void onPositiveActionClicked(DialogFragment dialogFragment) {
                    super.onPositiveActionClicked(dialogFragment);
                    selectType(getSelectedIndex());
                }
            };

            // Index 0 is preselected, matching the default picked in loadExchangeTypes.
            builder.items(getTypeNames(), 0)
                    .title("兑换类型")
                    .positiveAction(getString(R.string.common_confirm))
                    .negativeAction(getString(R.string.common_cancel));

            typeDialog = DialogFragment.newInstance(builder);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A support DialogFragment is shown through VdsAgent.showDialogFragment; anything else is
        // shown through its own show call.
        if (!(typeDialog instanceof android.support.v4.app.DialogFragment)) {
            typeDialog.show(fragmentManager, null);
        } else {
            VdsAgent.showDialogFragment(typeDialog, fragmentManager, null);
        }
    }

    private void selectType(int index) {
        MaDouExchangeTypeModel typeModel = typeList.get(index);
        typeCode = typeModel.type;
        typeText.setText(typeModel.name);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("我要兑换");
    }

    /**
     * Sends the typed text as it is. On success, the remaining quantity goes back under
     * INTENT_DATA with RESULT_OK and the screen closes. On error, only the loading view is hidden,
     * so the user stays on the form and can submit again.
     */
    public void submitExchange() {
        showLoading();
        VolleyUtils.postRequest(TAG, MaDouRemainingQuantityJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().maDouExchangeParams(
                        typeCode,
                        VdsAgent.trackEditTextSilent(countInput).toString()), new ObjectCallback<MaDouRemainingQuantityJsonBodyModel>() {
                    @Override
                    public void onError(MaDouRemainingQuantityJsonBodyModel response) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(MaDouRemainingQuantityJsonBodyModel response) {
                        hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DATA", response.body.maDouRemainingQuantity);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_dou_exchange);
        loadExchangeTypes();
        showExchangeRule();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == typeChooseView.getId()) {
            // typeList is still null while the first load is running or after it failed, so the
            // click retries the load instead of opening the dialog.
            if (typeList == null) {
                ToastHelper.getInstance().show("数据未加载完毕");
                loadExchangeTypes();
            } else {
                showTypeDialog();
            }
        } else if (id == submitButton.getId()) {
            // The dialog repeats the typed amount, and the request goes out only from its confirm
            // button.
            final CustomDialog dialog = new CustomDialog(MaDouExchangeActivity.this);
            dialog.setMessage("你确定要兑换" + VdsAgent.trackEditTextSilent(countInput).toString() + "麻豆吗?");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(getString(R.string.common_confirm), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dialog.dismiss();
                    submitExchange();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        submitButton = findView(R.id.act_ma_dou_exchange_submit);
        progressView = (ProgressView) findView(R.id.act_ma_dou_exchange_progress);
        typeChooseView = findView(R.id.act_ma_dou_exchange_type_choose);
        typeText = (TextView) findView(R.id.act_ma_dou_exchange_type);
        totalCountText = (TextView) findView(R.id.act_madou_exchange_total_count);
        countInput = (EditText) findView(R.id.act_ma_dou_exchange_count);
        allSwitch = (SwitchButton) findView(R.id.act_ma_dou_exchange_all);
        ruleText = (TextView) findView(R.id.act_ma_dou_exchange_rule);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        typeChooseView.setOnClickListener(this);
        totalCountText.setText(maDouCount + "");
        countInput.setHint(String.format(getString(R.string.common_madou_exchange_hint), multiple));
        // Turning the switch on fills in the largest multiple of the step that fits the balance:
        // 257 with a step of 10 gives 250. The text watcher then sees 250, which is not below that
        // maximum, so the switch stays on. Turning the switch off changes nothing.
        allSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                countInput.setText((maDouCount / multiple) * multiple + "");
                countInput.setSelection(countInput.length());
            }
        });

        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String countStr = VdsAgent.trackEditTextSilent(countInput).toString();
                int countPrice;
                try {
                    // An empty field counts as 0. The switch check still runs on it, but
                    // isInputValid rejects it.
                    countPrice = Integer.valueOf(TextUtils.isEmpty(countStr) ? "0" : countStr);
                } catch (NumberFormatException e) {
                    submitButton.setEnabled(false);
                    return;
                }
                // Any amount below the rounded-down maximum turns the "all" switch off, so it
                // stays on only while the full amount is entered. Text that is not a number or
                // is too large for an int disables submit.
                if (countPrice >= 0 && countPrice < (maDouCount / multiple) * multiple) {
                    allSwitch.setChecked(false);
                }
                submitButton.setEnabled(isInputValid());
            }
        });
        submitButton.setOnClickListener(this);

        // Account updates are delivered on the main thread and stop with the activity's lifecycle.
        // Each non-null model replaces maDouCount and the balance label.
        AccountInfoManager.getInstance().getUserCenterModel().
                observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<UserCenterModel>() {
                    @Override
                    public void call(UserCenterModel userCenterModel) {
                        if (userCenterModel != null) {
                            maDouCount = userCenterModel.maDouCount;
                            totalCountText.setText(maDouCount + "");
                        }
                    }
                });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The balance arrives as an int extra. A missing extra gives 0, and then no amount is
        // valid until an account update raises it.
        maDouCount = getIntent().getIntExtra("INTENT_DATA", 0);
        // Read from the loaded config; both the input hint and the switch use this value.
        multiple = ConfigModelManager.getInstance().getConfig().multipleOfMaDouExchangeCoupon;
    }
}
