/*
 * Popup base for reinvestment screens that sends every close through one path. dismiss() and a
 * successful submit both end in dismissWithResult, which notifies the listener with confirm or
 * cancel, cancels network requests tagged with this popup's class name, and then closes the
 * window. Button clicks go through a one-second debounce in the final onClick before they reach
 * onButtonClick, which subclasses override. submitDueManage posts under the same tag, so closing
 * the popup drops a request that is still in flight.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.model.PlanInvDueManageJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanInvDueManageModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

public class BasePopupForReInvestment extends PopupWindow implements View.OnClickListener {

    public BasePopupForReInvestment() {
        super();
    }

    public BasePopupForReInvestment(int width, int height) {
        super(width, height);
    }

    public BasePopupForReInvestment(Context context) {
        super(context);
    }

    public BasePopupForReInvestment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupForReInvestment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(11)
    public BasePopupForReInvestment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePopupForReInvestment(View contentView) {
        super(contentView);
    }

    public BasePopupForReInvestment(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopupForReInvestment(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Request tag shared by submitDueManage and the cancel in dismissWithResult. getClass()
     * returns the runtime subclass, so each popup type gets its own tag; a DueManagePopup, for
     * example, uses "DueManagePopup".
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Optional. With no listener set, closing still cancels requests and hides the window, but no
     * callback fires.
     */
    protected OnPopupActionListener listener;

    public void setListener(@NonNull OnPopupActionListener listener) {
        this.listener = listener;
    }

    public interface OnPopupActionListener {
        void onConfirm(PlanInvDueManageModel model);

        void onCancel();
    }

    /**
     * The listener is told first, then tagged requests are cancelled, then the window closes
     * through super.dismiss(). Calling super skips the override below, so this method is not
     * entered again.
     */
    protected void dismissWithResult(boolean confirm, PlanInvDueManageModel model) {
        if (listener != null) {
            if (confirm) {
                listener.onConfirm(model);
            } else {
                listener.onCancel();
            }
        }
        VolleyUtils.cancelRequests(tag);
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Every plain close, such as a subclass cancel button, is reported as onCancel with a null
        // model.
        dismissWithResult(false, null);
    }

    /**
     * Elapsed time of the last accepted click. Starting at 0 lets the first click through once the
     * device has been up for more than a second.
     */
    private long lastClickTime = 0;

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // elapsedRealtime is monotonic and ignores wall-clock changes. Example: a click accepted
        // at 5000 ms means a tap at 5600 is dropped (600 < 1000), while a tap at 6100 passes and
        // resets the mark.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            onButtonClick(v);
        }
    }

    /**
     * Sends the handling chosen for the investment (tagged with this popup); the saved choice closes the popup as a
     * confirm, a refusal shows the server's message and keeps it open.
     */
    protected void submitDueManage(long investmentId, String dueManageType, long newPlanId) {
        VolleyUtils.postRequest(tag, PlanInvDueManageJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildPlanDueManageUpdateParams(investmentId, dueManageType, newPlanId),
                new ObjectCallback<PlanInvDueManageJsonBodyModel>() {
                    @Override
                    public void onSuccess(PlanInvDueManageJsonBodyModel response) {
                        // A success closes as a confirm and hands the returned model to onConfirm.
                        dismissWithResult(true, response.body.planInvDueManageVo);
                    }

                    @Override
                    public void onError(PlanInvDueManageJsonBodyModel response) {
                        // An error without a message shows nothing, and the popup stays open.
                        if (response != null && response.getMsg() != null) {
                            ToastHelper.getInstance().show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Empty hook; subclasses receive only debounced clicks here.
     */
    protected void onButtonClick(View v) {
    }
}
