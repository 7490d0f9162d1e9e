/*
 * Binds one daily sign-in task row (icon, title, sign-in-days line, reward line, arrow, remark and
 * divider) from a task result, a signed-today flag and a click listener. Each setter records its
 * own dirty bit, notifies property listeners and queues a rebind. executeBindings then copies the
 * bits, records which side of each condition applies by setting extra bits, builds only the
 * strings those sides need, and writes them to the views. Clicks on the reward view go through a
 * generated callback that reads the listener and task at click time.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.task.TaskItemListener;
import com.fennoria.p2p.tnp2p.model.task.UserTaskResult;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;

public class ItemLayoutTaskChildEverydayBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    private final LinearLayout rootLayout;
    private final ImageView icon;
    private final TextView title;
    private final TextView signInDays;
    private final TextView reward;
    private final ImageView arrow;
    private final TextView remark;
    private final View divider;

    private boolean signedToday;
    /**
     * Dirty bits are 0x1 for signedToday, 0x2 for taskResult, 0x4 for listener and 0x8 for a full
     * refresh; higher bits are set only inside executeBindings to record which side of a condition
     * was taken.
     */
    private long dirtyFlags = -1;
    private TaskItemListener listener;
    private UserTaskResult taskResult;

    public ItemLayoutTaskChildEverydayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, all found by binding tag since there is no id table; each tag is cleared
        // right after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        icon = (ImageView) bindings[1];
        icon.setTag(null);
        title = (TextView) bindings[2];
        title.setTag(null);
        signInDays = (TextView) bindings[3];
        signInDays.setTag(null);
        reward = (TextView) bindings[4];
        reward.setTag(null);
        arrow = (ImageView) bindings[5];
        arrow.setTag(null);
        remark = (TextView) bindings[6];
        remark.setTag(null);
        divider = (View) bindings[7];
        divider.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so it exists when the first full-refresh pass attaches it
        // to the reward view; 1 is the source id later passed to _internalCallbackOnClick.
        rewardClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit 0x8 falls inside masks 0x9 and 0xa and matches 0x8 itself, so a
            // full refresh rewrites every view and also attaches the click listener.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean processed = true;
        switch (variableId) {
            case 1:
                setListener((TaskItemListener) variable);
                break;
            case 25:
                setSignedToday((Boolean) variable);
                break;
            case 50:
                setTaskResult((UserTaskResult) variable);
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    public void setSignedToday(boolean signedToday) {
        // Bit 0x1 makes the next pass recompute only the divider visibility.
        this.signedToday = signedToday;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public void setTaskResult(UserTaskResult taskResult) {
        // Bit 0x2 drives the icon, the title, both text lines, the arrow and the remark.
        this.taskResult = taskResult;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public UserTaskResult getTaskResult() {
        return taskResult;
    }

    public void setListener(TaskItemListener listener) {
        // Bit 0x4 is in no mask that executeBindings tests; the click callback reads this field
        // directly, so a new listener takes effect on the next click without a view update.
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public TaskItemListener getListener() {
        return listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observed, so field changes are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock; bits set after this point belong to the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Local copies give the whole pass one consistent set of variable values even if a setter
        // runs meanwhile.
        final boolean signedToday = this.signedToday;
        String signInDaysFormatStringCommonSignInDaysTaskResultContinuousSignDays = null;
        String remarkStringValue = null;
        java.lang.String taskResultTaskName = null;
        java.lang.String taskResultIconUrl = null;
        final UserTaskResult taskResult = this.taskResult;
        // These defaults stand when taskResult is null: false, zero counts and null strings.
        boolean taskResultIsSignedOnToday = false;
        long taskResultContinuousSignDays = 0;
        long taskResultMaDouQuantityOnTomorrow = 0;
        long taskResultMaDouQuantityOnToday = 0;
        final TaskItemListener listener = this.listener;
        java.lang.String stringValueStringFormatCommonSignInDaysAndRewardTomorrowTaskResultContinuousSignDaysTaskResultMaDouQuantityOnTomorrow = null;
        java.lang.String stringValueStringFormatCommonMadouRewardTomorrowTaskResultMaDouQuantityOnToday = null;
        int arrowVisibility = 0;
        int signedVisibility = 0;

        // Mask 0x9 means signedToday changed or a full refresh; the divider is VISIBLE only when
        // signed today and otherwise GONE, taking no space.
        if ((dirtyFlags & 0x9L) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {
                if (signedToday) {
                    // is signedToday
                    dirtyFlags |= 0x200L;
                } else {
                    // is !signedToday
                    dirtyFlags |= 0x100L;
                }
            }


            // signedToday ? View.VISIBLE : View.GONE
            signedVisibility = signedToday ? View.VISIBLE : View.GONE;
        }
        // Mask 0xa means taskResult changed or a full refresh; every field read from the task
        // happens in this block or in the branch blocks that follow.
        if ((dirtyFlags & 0xaL) != 0) {


            // With a null task the defaults stand, so the row takes the not-signed path with a
            // streak of zero days and a reward of zero.
            if (taskResult != null) {
                // read taskResult.remark
                remarkStringValue = taskResult.remark;
                // read taskResult.taskName
                taskResultTaskName = taskResult.taskName;
                // read taskResult.iconUrl
                taskResultIconUrl = taskResult.iconUrl;
                // read taskResult.isSignedOnToday
                taskResultIsSignedOnToday = taskResult.isSignedOnToday;
            }

            if ((dirtyFlags & 0xaL) != 0) {
                // The branch taken here decides which format strings get built: signed sets 0x20
                // and 0x800, not signed sets 0x10 and 0x400.
                if (taskResultIsSignedOnToday) {
                    // is taskResult.isSignedOnToday
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                } else {
                    // is !taskResult.isSignedOnToday
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                }
            }


            // read StringUtils.isEmpty(remark)
            final boolean studyTestingStringUtilsIsEmptyRemark = StringUtils.isEmpty(remarkStringValue);
            // One visibility value is shared by the arrow and the remark; it is GONE when
            // StringUtils.isEmpty reports the remark empty.
            if ((dirtyFlags & 0xaL) != 0) {
                if (studyTestingStringUtilsIsEmptyRemark) {
                    // is StringUtils.isEmpty(remark)
                    dirtyFlags |= 0x80L;
                } else {
                    // is !StringUtils.isEmpty(remark)
                    dirtyFlags |= 0x40L;
                }
            }


            // StringUtils.isEmpty(remark) ? View.GONE : View.VISIBLE
            arrowVisibility = studyTestingStringUtilsIsEmptyRemark ? View.GONE : View.VISIBLE;
        }
        // Runs for either sign-in branch (0x400 or 0x800) to load continuousSignDays; only the
        // not-signed branch 0x400 formats a string here.
        if ((dirtyFlags & 0xc00L) != 0) {


            if (taskResult != null) {
                // read taskResult.continuousSignDays
                taskResultContinuousSignDays = taskResult.continuousSignDays;
            }


            if ((dirtyFlags & 0x400L) != 0) {

                // Example: not signed with continuousSignDays 5 formats common_sign_in_days with
                // the long value 5.
                signInDaysFormatStringCommonSignInDaysTaskResultContinuousSignDays = signInDays.getResources().getString(R.string.common_sign_in_days, taskResultContinuousSignDays);
            }
        }
        // Signed-today branch: formats common_sign_in_days_and_reward_tomorrow with the streak
        // length and tomorrow's quantity, for example 5 and 20.
        if ((dirtyFlags & 0x800L) != 0) {


            if (taskResult != null) {
                // read taskResult.continuousSignDays
                taskResultContinuousSignDays = taskResult.continuousSignDays;
                // read taskResult.maDouQuantityOnTomorrow
                taskResultMaDouQuantityOnTomorrow = taskResult.maDouQuantityOnTomorrow;
            }


            stringValueStringFormatCommonSignInDaysAndRewardTomorrowTaskResultContinuousSignDaysTaskResultMaDouQuantityOnTomorrow = signInDays.getResources().getString(R.string.common_sign_in_days_and_reward_tomorrow, taskResultContinuousSignDays, taskResultMaDouQuantityOnTomorrow);
        }
        // Not-signed branch: formats the reward line with today's quantity.
        if ((dirtyFlags & 0x10L) != 0) {


            if (taskResult != null) {
                // read taskResult.maDouQuantityOnToday
                taskResultMaDouQuantityOnToday = taskResult.maDouQuantityOnToday;
            }


            stringValueStringFormatCommonMadouRewardTomorrowTaskResultMaDouQuantityOnToday = reward.getResources().getString(R.string.common_madou_reward_tomorrow, taskResultMaDouQuantityOnToday);
        }

        String signInDaysText = null;
        String rewardText = null;

        // Example: isSignedOnToday true gives reward common_sign_in_yet and the days-and-tomorrow
        // line; false gives the today-quantity reward line and the plain days count.
        if ((dirtyFlags & 0xaL) != 0) {

            if (taskResultIsSignedOnToday) {
                rewardText = reward.getResources().getString(R.string.common_sign_in_yet);
            } else {
                rewardText = stringValueStringFormatCommonMadouRewardTomorrowTaskResultMaDouQuantityOnToday;

            }
            if (taskResultIsSignedOnToday) {
                signInDaysText = stringValueStringFormatCommonSignInDaysAndRewardTomorrowTaskResultContinuousSignDaysTaskResultMaDouQuantityOnTomorrow;
            } else {
                signInDaysText = signInDaysFormatStringCommonSignInDaysTaskResultContinuousSignDays;
            }

        }

        // Writes all task-driven views in one step; the remark text is set even when the shared
        // visibility hides it.
        if ((dirtyFlags & 0xaL) != 0) {
            // Icon loading goes through the app's DataBindingAdapters with the task's icon URL,
            // which is null when there is no task.
            DataBindingAdapters.setImageUrl(this.icon, taskResultIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, taskResultTaskName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.signInDays, signInDaysText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reward, rewardText);
            this.arrow.setVisibility(arrowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remark, remarkStringValue);
            this.remark.setVisibility(arrowVisibility);

        }
        // Only a full refresh attaches the click listener, and it stays attached through later
        // passes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.reward.setOnClickListener(rewardClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.divider.setVisibility(signedVisibility);
        }
    }

    /**
     * Generated callback that forwards reward clicks to _internalCallbackOnClick with source id 1;
     * assigned in the constructor.
     */
    private final View.OnClickListener rewardClickListener;

    /**
     * Handles the reward click; the single callback means sourceId needs no check.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Reads listener and task at click time rather than from the last bind, so the latest
        // setter values apply even before a rebind runs.
        final TaskItemListener listener = this.listener;
        final UserTaskResult taskResult = this.taskResult;

        // True when a listener is set; with none, the click is dropped.
        boolean listenerIsNull = (listener) != (null);

        if (listenerIsNull) {


            // taskResult is passed as is and is null if no task was ever set.
            listener.onTaskClick(callbackArg_0, taskResult);
        }
    }

    public static ItemLayoutTaskChildEverydayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskChildEverydayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemLayoutTaskChildEverydayBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_layout_task_child_everyday, root, attachToRoot, bindingComponent);
    }

    public static ItemLayoutTaskChildEverydayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskChildEverydayBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_layout_task_child_everyday, null, false), bindingComponent);
    }

    public static ItemLayoutTaskChildEverydayBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskChildEverydayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag names this row layout; any other view throws a
        // RuntimeException.
        if (!"layout/item_layout_task_child_everyday_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLayoutTaskChildEverydayBinding(bindingComponent, view);
    }

}
