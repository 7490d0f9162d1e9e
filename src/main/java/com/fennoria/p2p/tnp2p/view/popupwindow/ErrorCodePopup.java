/*
 * Full-screen, focusable popup that shows an error code and message with up to three buttons. The
 * button layout and actions come from either a payment request model or a payment result model.
 * bindRequest and bindResult fill the same views by the same rules. If all three button codes are
 * present, three buttons show. If the middle code is absent, the popup shows left and right, left
 * alone, right alone, or a single close button. If the middle code is present but left or right is
 * missing, no text or listeners are set. A click opens the model's button URL through the scheme
 * handler when one is set; otherwise it runs the button's action code.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestModel;
import com.fennoria.p2p.tnp2p.model.ApiPayResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

@NBSInstrumented
public class ErrorCodePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Action codes that handleAction compares with the button codes carried by the models.
     */
    private final static String CODE_CONFIRM = "01";
    /**
     * Also given to the middle button when a model carries no button codes at all.
     */
    private final static String CODE_CLOSE = "02";
    private final static String CODE_CALL = "03";
    private final static String CODE_SCHEME = "04";

    /**
     * Called only for the confirm code.
     */
    private ErrorCodeListener listener;
    /**
     * Used to read string resources, start the dialer and open scheme links.
     */
    private Activity activity;

    private ImageView ivClose;

    private TextView tvErrorCode;
    private TextView tvErrorMsg;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvMiddle;

    private View viewLeftDivider;
    private View viewRightDivider;

    /**
     * Button codes set by the bind methods and read at click time; handleAction ignores a null or
     * empty code.
     */
    private String leftAction;
    private String rightAction;
    private String middleAction;


    /**
     * At click time the request model is checked first; the result model is used only when no
     * request model is bound.
     */
    private ApiPayResultModel resultModel;
    private ApiPayRequestModel requestModel;

    public ErrorCodePopup(Activity activity, ErrorCodeListener listener) {
        super(activity);

        this.activity = activity;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then installed as the content view once every child reference
        // is found.
        View v = inflater.inflate(R.layout.popup_errorcode, null);

        tvErrorCode = (TextView) v.findViewById(R.id.tv_errorcode_errorcode);
        tvErrorMsg = (TextView) v.findViewById(R.id.tv_errorcode_errormsg);
        tvLeft = (TextView) v.findViewById(R.id.tv_errorcode_left);
        tvRight = (TextView) v.findViewById(R.id.tv_errorcode_right);
        tvMiddle = (TextView) v.findViewById(R.id.tv_errorcode_middle);
        ivClose = (ImageView) v.findViewById(R.id.iv_errorcode_close);

        viewLeftDivider = v.findViewById(R.id.view_errorcode_left);
        viewRightDivider = v.findViewById(R.id.view_errorcode_right);

        this.setContentView(v);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus while shown.
        this.setFocusable(true);

        // A darker translucent black than the other popups, drawn behind the full-screen content.
        ColorDrawable drawable = new ColorDrawable(0xB0000000);

        this.setBackgroundDrawable(drawable);
    }

    /**
     * Sets all three buttons and both dividers back to visible, so each bind starts from the full
     * layout before its branch hides what it doesn't use.
     */
    private void hideButtons() {

        tvLeft.setVisibility(View.VISIBLE);
        tvMiddle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);

        viewLeftDivider.setVisibility(View.VISIBLE);
        viewRightDivider.setVisibility(View.VISIBLE);
    }

    /**
     * A null model is ignored and leaves the popup as it was.
     */
    public void bindRequest(ApiPayRequestModel model) {

        if (model != null) {

            hideButtons();

            requestModel = model;
            // The close icon is wired on every non-null bind, whatever the buttons turn out to be.
            ivClose.setOnClickListener(this);

            tvErrorCode.setText(model.errorCode);
            tvErrorMsg.setText(model.errorMsg);


            // All three codes are non-empty: three buttons, each with the model's text and its own
            // code.
            if (!StringUtils.isEmpty(model.middleButtonNo) && !StringUtils.isEmpty(model.leftButtonNo) && !StringUtils.isEmpty(model.rightButtonNo)) {
                leftAction = model.leftButtonNo;
                rightAction = model.rightButtonNo;
                middleAction = model.middleButtonNo;

                tvLeft.setText(model.leftButtonText);
                tvMiddle.setText(model.middleButtonText);
                tvRight.setText(model.rightButtonText);

                tvLeft.setOnClickListener(this);
                tvMiddle.setOnClickListener(this);
                tvRight.setOnClickListener(this);

            } else if (StringUtils.isEmpty(model.middleButtonNo)) {

                // From here the middle code is empty, and the left and right codes choose among
                // four layouts.
                if (!StringUtils.isEmpty(model.leftButtonNo)) {

                    if (!StringUtils.isEmpty(model.rightButtonNo)) {

                        leftAction = model.leftButtonNo;
                        rightAction = model.rightButtonNo;

                        tvLeft.setText(model.leftButtonText);
                        tvRight.setText(model.rightButtonText);

                        // Two buttons: middle and the right divider are hidden, leaving left, one
                        // divider, then right.
                        tvMiddle.setVisibility(View.GONE);
                        viewRightDivider.setVisibility(View.GONE);

                        tvLeft.setOnClickListener(this);
                        tvRight.setOnClickListener(this);

                    } else {

                        leftAction = model.leftButtonNo;
                        tvLeft.setText(model.leftButtonText);

                        // Left code only: every other button and both dividers are hidden.
                        tvMiddle.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                        viewRightDivider.setVisibility(View.GONE);
                        viewLeftDivider.setVisibility(View.GONE);

                        tvLeft.setOnClickListener(this);
                    }

                } else if (!StringUtils.isEmpty(model.rightButtonNo)) {

                    // Right code only: only the right button stays visible.
                    rightAction = model.rightButtonNo;
                    tvRight.setText(model.rightButtonText);

                    tvLeft.setVisibility(View.GONE);
                    tvMiddle.setVisibility(View.GONE);

                    viewLeftDivider.setVisibility(View.GONE);
                    viewRightDivider.setVisibility(View.GONE);
                    tvRight.setOnClickListener(this);

                } else {
                    // No codes at all: a single middle button with fixed text whose code is
                    // CODE_CLOSE, so tapping it just closes the popup.
                    tvMiddle.setText("知道了");
                    tvMiddle.setOnClickListener(this);
                    middleAction = CODE_CLOSE;

                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    viewLeftDivider.setVisibility(View.GONE);
                    viewRightDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same layout rules as bindRequest, applied to a result model; the stored model supplies the
     * click URLs only when no request model has been bound.
     */
    public void bindResult(ApiPayResultModel model) {
        if (model != null) {

            hideButtons();

            resultModel = model;
            // The close icon is wired here as in bindRequest.
            ivClose.setOnClickListener(this);

            tvErrorCode.setText(model.errorCode);
            tvErrorMsg.setText(model.errorMsg);


            // Three non-empty codes: each button keeps its model text and code.
            if (!StringUtils.isEmpty(model.middleButtonNo) && !StringUtils.isEmpty(model.leftButtonNo) && !StringUtils.isEmpty(model.rightButtonNo)) {
                // 如果三个参数都不为空字符串
                leftAction = model.leftButtonNo;
                rightAction = model.rightButtonNo;
                middleAction = model.middleButtonNo;

                tvLeft.setText(model.leftButtonText);
                tvMiddle.setText(model.middleButtonText);
                tvRight.setText(model.rightButtonText);

                tvLeft.setOnClickListener(this);
                tvMiddle.setOnClickListener(this);
                tvRight.setOnClickListener(this);

            } else if (StringUtils.isEmpty(model.middleButtonNo)) {

                // The middle code is empty; the left and right codes pick among the same four
                // layouts as bindRequest.
                if (!StringUtils.isEmpty(model.leftButtonNo)) {

                    if (!StringUtils.isEmpty(model.rightButtonNo)) {

                        leftAction = model.leftButtonNo;
                        rightAction = model.rightButtonNo;

                        tvLeft.setText(model.leftButtonText);
                        tvRight.setText(model.rightButtonText);

                        tvMiddle.setVisibility(View.GONE);
                        viewRightDivider.setVisibility(View.GONE);

                        tvLeft.setOnClickListener(this);
                        tvRight.setOnClickListener(this);

                    } else {

                        leftAction = model.leftButtonNo;
                        tvLeft.setText(model.leftButtonText);

                        tvMiddle.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                        viewRightDivider.setVisibility(View.GONE);
                        viewLeftDivider.setVisibility(View.GONE);

                        tvLeft.setOnClickListener(this);
                    }

                } else if (!StringUtils.isEmpty(model.rightButtonNo)) {

                    rightAction = model.rightButtonNo;
                    tvRight.setText(model.rightButtonText);

                    tvLeft.setVisibility(View.GONE);
                    tvMiddle.setVisibility(View.GONE);

                    viewLeftDivider.setVisibility(View.GONE);
                    viewRightDivider.setVisibility(View.GONE);
                    tvRight.setOnClickListener(this);

                } else {
                    // No codes: a single close button, as in bindRequest.
                    tvMiddle.setText("知道了");
                    tvMiddle.setOnClickListener(this);
                    middleAction = CODE_CLOSE;

                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    viewLeftDivider.setVisibility(View.GONE);
                    viewRightDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The trace hooks wrap the whole switch: enter here, exit after it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The close icon closes without running any action code.
            case R.id.iv_errorcode_close:
                dismiss();
                break;
            case R.id.tv_errorcode_left:
                // A bound request model takes priority over a result model for every button.
                if (requestModel != null) {
                    if (!TextUtils.isEmpty(requestModel.leftButtonUrl)) {
                        // A non-empty URL wins over the action code. It is appended to the app's
                        // custom scheme prefix and handed to the scheme parser, and the popup
                        // stays open.
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, "tnp2p://" + requestModel.leftButtonUrl);
                    } else {
                        // No URL: fall back to the code the bind method stored for the left
                        // button.
                        handleAction(leftAction);
                    }
                } else if (resultModel != null) {
                    if (!TextUtils.isEmpty(resultModel.leftButtonUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, "tnp2p://" + resultModel.leftButtonUrl);
                    } else {
                        handleAction(leftAction);
                    }
                }
                break;
            case R.id.tv_errorcode_middle:
                // The middle button follows the same order: request URL, result URL, then the
                // stored code.
                if (requestModel != null) {
                    if (!TextUtils.isEmpty(requestModel.middleButtonUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, "tnp2p://" + requestModel.middleButtonUrl);
                    } else {
                        handleAction(middleAction);
                    }
                } else if (resultModel != null) {
                    if (!TextUtils.isEmpty(resultModel.middleButtonUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, "tnp2p://" + resultModel.middleButtonUrl);
                    } else {
                        handleAction(middleAction);
                    }
                }
                break;
            case R.id.tv_errorcode_right:
                // The right button follows the same order as the left and middle buttons.
                if (requestModel != null) {
                    if (!TextUtils.isEmpty(requestModel.rightButtonUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, "tnp2p://" + requestModel.rightButtonUrl);
                    } else {
                        handleAction(rightAction);
                    }
                } else if (resultModel != null) {
                    if (!TextUtils.isEmpty(resultModel.rightButtonUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, "tnp2p://" + resultModel.rightButtonUrl);
                    } else {
                        handleAction(rightAction);
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Empty or unknown codes do nothing and keep the popup open. Code 04 opens the live chat URL
     * and, unlike 01 to 03, does not close the popup.
     */
    private void handleAction(String action) {

        if (StringUtils.isNotEmpty(action)) {

            if (action.equals(CODE_CONFIRM)) {

                // 如果是 01 则做确认操作
                listener.onConfirm();
                // Closes only after the listener has been notified.
                dismiss();

            } else if (action.equals(CODE_CLOSE)) {

                // 如果是 02 则关闭弹窗
                dismiss();

            } else if (action.equals(CODE_CALL)) {
                // 如果是 03 则打电话
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + activity.getString(R.string.common_service_phone_num)));
                // ACTION_VIEW on a tel: URI opens the dialer with the service number filled in
                // from string resources, rather than placing the call; the popup then closes.
                activity.startActivity(intent);
                dismiss();

            } else if (action.equals(CODE_SCHEME)) {
                // 如果是 04 则通过 SchemeUtils 打开链接
                SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, ApiRequestBuilder.getInstance().getLiveChatUrl());
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Implemented by the host to react to the 01 confirm code.
     */
    public interface ErrorCodeListener {
        void onConfirm();
    }
}
