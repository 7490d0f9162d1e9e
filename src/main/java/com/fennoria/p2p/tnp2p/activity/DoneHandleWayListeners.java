/*
 * Holds the listeners of DoneHandleWayActivity, which all work on the activity's shared fields:
 * promptView for the loading state, planDoneWay for the loaded ways, radioButtons and
 * selectedIndex for the checked row, and investmentResult for the saved handling. The flow is to
 * load the ways (retried from the prompt), then call setupPopupListener. After that, a row click
 * opens a popup; its confirm rebuilds the rows and its cancel restores the checks.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.fennoria.p2p.tnp2p.model.PlanDoneWayJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanInvDueManageModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.fennoria.p2p.tnp2p.view.popupwindow.BasePopupForReInvestment;

/**
 * The listeners and callbacks of DoneHandleWayActivity: loading the handling ways, the rows that open a handling's
 * popup, and the popups' confirm or cancel.
 */
class DoneHandlePromptListener implements PromptView.OnPromptClickListener {
    private final DoneHandleWayActivity activity;

    DoneHandlePromptListener(DoneHandleWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Shows loading before the request goes out, so a retry does not stay on the error view.
        activity.promptView.showLoading();
        activity.requestHandleWays();
    }
}

/** Shows the loaded handling ways, or the error prompt that retries. */
class HandleWayResponseCallback extends ObjectCallback<PlanDoneWayJsonBodyModel> {
    private final DoneHandleWayActivity activity;

    HandleWayResponseCallback(DoneHandleWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PlanDoneWayJsonBodyModel response) {
        activity.planDoneWay = response.body;
        activity.promptView.showSuccess();
        activity.setupPopupListener();
    }

    @Override
    public void onError(PlanDoneWayJsonBodyModel response) {
        activity.promptView.showError();
        // The title takes the server message only when one is sent; otherwise the title is left as
        // it was.
        if (response != null && response.getMsg() != null) {
            activity.promptView.setTitle(response.getMsg());
        }
    }
}

/** A row (or its radio button) opens the popup of its handling; the tag is its position in the list. */
class DueManageClickListener implements View.OnClickListener {
    private final DoneHandleWayActivity activity;

    DueManageClickListener(DoneHandleWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an Integer; a missing tag fails at the unboxing.
        activity.onDueManageSelected((Integer) view.getTag());
    }
}

/** The radio buttons sit in rows of their own, so checking one unchecks the others. */
class DueManageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final DoneHandleWayActivity activity;

    DueManageCheckedListener(DoneHandleWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check does anything. The setChecked(false) calls made here can only report
        // isChecked false, which returns at once.
        if (isChecked) {
            for (CompoundButton button : activity.radioButtons) {
                if (button != null && button != buttonView) {
                    button.setChecked(false);
                }
            }
        }
    }
}

/** A saved handling becomes the investment's and the rows are built again; a cancel checks the saved one again. */
class DoneHandlePopupListener implements BasePopupForReInvestment.OnPopupActionListener {
    private final DoneHandleWayActivity activity;

    DoneHandlePopupListener(DoneHandleWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(PlanInvDueManageModel model) {
        // The confirmed handling replaces planInvDueManageVo on investmentResult before the rows
        // are rebuilt, so the new rows show it.
        activity.investmentResult.planInvDueManageVo = model;
        activity.buildHandleWayViews();
    }

    @Override
    public void onCancel() {
        // A negative selectedIndex clears every button; a zero or positive one is checked again
        // through selectRadioButton.
        if (activity.selectedIndex >= 0) {
            activity.selectRadioButton(activity.selectedIndex);
        } else {
            for (CompoundButton button : activity.radioButtons) {
                button.setChecked(false);
            }
        }
    }
}
