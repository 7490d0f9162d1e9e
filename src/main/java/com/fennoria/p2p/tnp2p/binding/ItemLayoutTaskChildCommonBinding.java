/*
 * Binds one task row to its data: a task group (UserTaskTypeResult), one task (UserTaskResult), a
 * first-row flag and a click listener. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings later copies and clears those bits under the object lock
 * and updates only the views whose inputs changed. The group's task type picks colors, backgrounds
 * and progress visibility, and the task fills in text, icon, button and dimming. For the new-user
 * type the row also shows a task count, and button clicks reach the current handler with the
 * current task.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.task.TaskItemListener;
import com.fennoria.p2p.tnp2p.model.task.Tasks;
import com.fennoria.p2p.tnp2p.model.task.UserTaskResult;
import com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.app.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Implements the click callback listener so that the button's click (source id 1) comes back into
 * this object through _internalCallbackOnClick.
 */
public class ItemLayoutTaskChildCommonBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so there are no included layouts and no views found only by id; mapBindings
     * finds all eleven views by their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Views by their bindings[] index, as used below: 0 root, 1 task count text, 2 content
     * container, 3 icon, 4 task name, 5 bonus, 6 progress, 7 button, 8 and 9 remark image and
     * text, 10 divider line.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final View mboundView10;
    private final LinearLayout mboundView2;
    private final ImageView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    private final ImageView mboundView8;
    private final TextView mboundView9;
    // variables
    private boolean mIsFirstItem;
    /**
     * Read by executeBindings and the click callback without the lock; each setter writes its
     * field before it sets its dirty bit.
     */
    private UserTaskTypeResult mTaskTypeResult;
    private UserTaskResult mTaskResult;
    private TaskItemListener mHandler;

    public ItemLayoutTaskChildCommonBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);

        // Collects the 11 tagged views of the layout into indices 0 to 10, which the casts below
        // rely on.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        this.mboundView0 = ((LinearLayout) bindings[0]);
        // Tags are cleared once the views are found, because they only served to locate views for
        // this binding.
        this.mboundView0.setTag(null);

        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);

        this.mboundView10 = ((View) bindings[10]);
        this.mboundView10.setTag(null);

        this.mboundView2 = ((LinearLayout) bindings[2]);
        this.mboundView2.setTag(null);

        this.mboundView3 = ((ImageView) bindings[3]);
        this.mboundView3.setTag(null);

        this.mboundView4 = ((TextView) bindings[4]);
        this.mboundView4.setTag(null);

        this.mboundView5 = ((TextView) bindings[5]);
        this.mboundView5.setTag(null);

        this.mboundView6 = ((TextView) bindings[6]);
        this.mboundView6.setTag(null);

        this.mboundView7 = ((TextView) bindings[7]);
        this.mboundView7.setTag(null);

        this.mboundView8 = ((ImageView) bindings[8]);
        this.mboundView8.setTag(null);

        this.mboundView9 = ((TextView) bindings[9]);
        this.mboundView9.setTag(null);

        // Stores this binding on the root view so the root can be mapped back to its binding
        // later.
        setRootTag(root);

        this.mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);

        // Marks everything dirty so that the first pass fills every view and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 16 is bit 0x10, and every mask tested in executeBindings (0x11, 0x12, 0x14, 0x16,
            // 0x10) includes it, so this one value refreshes all view groups; overwriting older
            // bits loses nothing.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The ids match the ones each setter passes to notifyPropertyChanged; any other id returns
        // false and changes nothing. A value of the wrong type fails the cast, and a null value
        // for id 25 fails the unboxing to boolean.
        boolean variableSet = true;
        switch(variableId) {
            case 25 :
                setIsFirstItem((boolean) variable);
                break;
            case 52 :
                setTaskTypeResult((UserTaskTypeResult) variable);
                break;
            case 50 :
                setTaskResult((UserTaskResult) variable);
                break;
            case 1 :
                setHandler((TaskItemListener) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIsFirstItem(boolean IsFirstItem) {
        this.mIsFirstItem = IsFirstItem;
        synchronized(this) {
            // Bit 0x1 is tested only by mask 0x11, which drives the divider line's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public boolean getIsFirstItem() {
        return mIsFirstItem;
    }

    public void setTaskTypeResult(UserTaskTypeResult TaskTypeResult) {
        this.mTaskTypeResult = TaskTypeResult;
        synchronized(this) {
            // Bit 0x2 drives masks 0x12 (colors, backgrounds, progress visibility, count text) and
            // 0x16 (count visibility).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public UserTaskTypeResult getTaskTypeResult() {
        return mTaskTypeResult;
    }

    public void setTaskResult(UserTaskResult TaskResult) {
        this.mTaskResult = TaskResult;
        synchronized(this) {
            // Bit 0x4 drives mask 0x14 (all task detail views) and 0x16, since count visibility
            // also depends on this task's id.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public UserTaskResult getTaskResult() {
        return mTaskResult;
    }

    public void setHandler(TaskItemListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x8; the handler only needs to be stored,
            // because the click callback reads mHandler at click time.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public TaskItemListener getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so nothing besides the setters triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter running during this pass
            // sets fresh bits for the next pass and none are lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rootBgColor = 0;
        boolean isFirstItem = mIsFirstItem;
        java.lang.String advanceType = null;
        Drawable contentBackground = null;
        UserTaskTypeResult taskTypeResult = mTaskTypeResult;
        UserTaskResult taskResult = mTaskResult;
        int progressVisibility = 0;
        java.lang.String taskType = null;
        TaskItemListener handler = mHandler;
        java.lang.String otherType = null;
        int isFirstItemViewVISIBLEViewGone;

        // read isFirstItem ? View.VISIBLE : View.GONE
        if ((dirtyFlags & 0x11L) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                if (isFirstItem) {
                    dirtyFlags |= 0x4000000L;
                }
                else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            isFirstItemViewVISIBLEViewGone = ((isFirstItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
            isFirstItemViewVISIBLEViewGone = 0;
        }
        // The ADVANCE and OTHER type strings are read only when the group or everything changed,
        // because only the colors and progress visibility use them.
        if ((dirtyFlags & 0x12L) != 0) {
            // read TaskType.ADVANCE.getType()
            advanceType = Tasks.TaskType.ADVANCE.getType();
            // read TaskType.OTHER.getType()
            otherType = Tasks.TaskType.OTHER.getType();
        }
        boolean isNewUser;
        int lineColor;
        // Mask 0x16 covers a change to the group, the task or everything, since the new-user check
        // below feeds count visibility, which depends on both the group and the task.
        if ((dirtyFlags & 0x16L) != 0) {
            // read TaskType.NEW_USER.getType()
            java.lang.String newUserType = Tasks.TaskType.NEW_USER.getType();
            if (taskTypeResult != null) {
                // read taskTypeResult.taskType
                taskType = taskTypeResult.taskType;
            }
            // Colors and backgrounds depend only on the group's type, so they are worked out only
            // under mask 0x12.
            if ((dirtyFlags & 0x12L) != 0) {
                boolean isOther;
                boolean isAdvance;
                if (taskType != null) {
                    isOther = taskType.equals(otherType);
                    isAdvance = taskType.equals(advanceType);
                }
                else {
                    isAdvance = false;
                    isOther = false;
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (isOther) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (isAdvance) {
                        dirtyFlags |= 0x40000L;
                    }
                    else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // read isOther ? (@android:color/white) : (@color/yellow_5)
                if (isOther) {
                    rootBgColor = getColorFromResource(mboundView0, android.R.color.white);
                }
                else {
                    rootBgColor = getColorFromResource(mboundView0, R.color.yellow_5);
                }
                // read isOther ? (@drawable/shape_corners_common_bg) : (@drawable/shape_corners_white2)
                if (isOther) {
                    contentBackground = getDrawableFromResource(mboundView2, R.drawable.shape_corners_common_bg);
                }
                else {
                    contentBackground = getDrawableFromResource(mboundView2, R.drawable.shape_corners_white2);
                }
                lineColor = ((isOther) ? (getColorFromResource(mboundView10, android.R.color.white)) : (getColorFromResource(mboundView10, R.color.yellow_5)));
                // read isAdvance ? View.VISIBLE : View.GONE
                progressVisibility = ((isAdvance) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            else {
                // This 0 is never applied, because the line background is set only under mask
                // 0x12.
                lineColor = 0;
            }
            // read taskTypeResult.taskType.equals(TaskType.NEW_USER.getType())
            if (taskType != null) {
                isNewUser = taskType.equals(newUserType);
            }
            else {
                isNewUser = false;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                if (isNewUser) {
                    // Bit 0x1000 marks the new-user type; the task id and first-task checks
                    // further down read it, so it has to be set here first.
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (isNewUser) {
                    // Bit 0x10000000 marks the new-user type when the group changed; it gates the
                    // hasTasks check further down.
                    dirtyFlags |= 0x10000000L;
                }
                else {
                    dirtyFlags |= 0x8000000L;
                }
            }
        }
        else {
            // These defaults are never applied, because every view update that uses them is gated
            // by the same mask 0x16 or 0x12.
            contentBackground = null;
            rootBgColor = 0;
            progressVisibility = 0;
            isNewUser = false;
            lineColor = 0;
        }
        int remarkVisibility;
        java.lang.String bonusText;
        float contentAlpha;
        Drawable buttonBackground;
        java.lang.String taskResultTaskName;
        java.lang.String taskResultRemark;
        java.lang.String progressText;
        int buttonVisibility;
        java.lang.String taskResultTaskButtonText;
        java.lang.String taskResultIconUrl;
        if ((dirtyFlags & 0x14L) != 0) {
            BigDecimal bonusValue;
            BigDecimal actualValue;
            BigDecimal targetValue;
            java.lang.String userTaskStatus;
            if (taskResult != null) {
                taskResultRemark = taskResult.remark;
                taskResultTaskName = taskResult.taskName;
                bonusValue = taskResult.bonusValue;
                actualValue = taskResult.actualValue;
                taskResultTaskButtonText = taskResult.taskButtonText;
                taskResultIconUrl = taskResult.iconUrl;
                targetValue = taskResult.targetValue;
                userTaskStatus = taskResult.userTaskStatus;
            }
            else {
                userTaskStatus = null;
                targetValue = null;
                taskResultIconUrl = null;
                taskResultTaskButtonText = null;
                actualValue = null;
                bonusValue = null;
                taskResultTaskName = null;
                taskResultRemark = null;
            }
            // read StringUtils.isEmpty(taskResult.remark)
            boolean remarkEmpty = StringUtils.isEmpty(taskResultRemark);
            if ((dirtyFlags & 0x14L) != 0) {
                if (remarkEmpty) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // BigDecimal.intValue drops the fraction, so a bonus of 2.9 shows as 2; a missing
            // value shows as 0.
            int bonus = bonusValue != null ? bonusValue.intValue() : 0;
            int actual = actualValue != null ? actualValue.intValue() : 0;
            int target = targetValue != null ? targetValue.intValue() : 0;
            boolean isUndo;
            boolean isDone;
            // The status is matched against the exact strings UNDO and DONE; null or any other
            // status counts as neither.
            if (userTaskStatus != null) {
                isUndo = userTaskStatus.equals("UNDO");
                isDone = userTaskStatus.equals("DONE");
            }
            else {
                isDone = false;
                isUndo = false;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (isUndo) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (isDone) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800000L;
                }
            }
            // read remarkEmpty ? View.GONE : View.VISIBLE
            remarkVisibility = ((remarkEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // Example: bonus 5, actual 3 and target 10 fill common_plus_madou with 5 and
            // common_task_progress with 3 and 10.
            bonusText = this.mboundView5.getResources().getString(R.string.common_plus_madou, Integer.valueOf(bonus));
            progressText = this.mboundView6.getResources().getString(R.string.common_task_progress, Integer.valueOf(actual), Integer.valueOf(target));
            // read isUndo ? (@drawable/shape_corners_yellow) : (@drawable/shape_corners_orange_7)
            buttonBackground = ((isUndo) ? (getDrawableFromResource(mboundView7, R.drawable.shape_corners_yellow)) : (getDrawableFromResource(mboundView7, R.drawable.shape_corners_orange_7)));
            // done tasks are dimmed and lose their button
            contentAlpha = ((isDone) ? (0.8F) : (1.0F));
            buttonVisibility = ((isDone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        else {
            taskResultRemark = null;
            progressText = null;
            buttonVisibility = 0;
            remarkVisibility = 0;
            taskResultIconUrl = null;
            buttonBackground = null;
            taskResultTaskName = null;
            // This 0 alpha is never applied, because setAlpha runs only under mask 0x14.
            contentAlpha = 0.0F;
            bonusText = null;
            taskResultTaskButtonText = null;
        }
        // The task's id is read only when bit 0x1000 marks the new-user type; otherwise it stays
        // 0L.
        long taskTaskId = (dirtyFlags & 0x1000L) != 0 && taskResult != null ? taskResult.taskId : 0L;
        boolean isFirstTask;
        boolean hasTasks;
        List<UserTaskResult> tasks;
        // Task list access is needed only for the new-user first-task check (0x1000) or the
        // group's has-tasks check (0x10000000).
        if ((dirtyFlags & 0x10001000L) != 0) {
            // read taskTypeResult.tasks
            if (taskTypeResult != null) {
                tasks = taskTypeResult.tasks;
            }
            else {
                tasks = null;
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                UserTaskResult firstTask;
                if (tasks != null) {
                    // read tasks.get(0)
                    firstTask = tasks.get(0);
                }
                else {
                    firstTask = null;
                }
                // Example: a group whose tasks have ids 7 and 9 gives true for the row with task
                // id 7 and false for the row with id 9; with no task and no list, both sides are
                // 0L and compare equal.
                isFirstTask = (firstTask != null ? firstTask.taskId : 0L) == taskTaskId;
            }
            else {
                isFirstTask = false;
            }
            if ((dirtyFlags & 0x10000000L) != 0) {
                // The result depends on how StringUtils.isEmptyList treats the list.
                hasTasks = !StringUtils.isEmptyList(tasks);
            }
            else {
                hasTasks = false;
            }
        }
        else {
            isFirstTask = false;
            tasks = null;
            hasTasks = false;
        }
        int countVisibility;
        if ((dirtyFlags & 0x16L) != 0) {
            // read isNewUser ? isFirstTask : false
            if (!isNewUser) {
                isFirstTask = false;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                if (isFirstTask) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
            }
            countVisibility = ((isFirstTask) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
            countVisibility = 0;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // read isNewUser ? hasTasks : false
            if (!isNewUser) {
                hasTasks = false;
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (hasTasks) {
                    dirtyFlags |= 0x100000L;
                }
                else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }
        else {
            hasTasks = false;
        }
        java.lang.String taskCountText;
        // Example: a new-user group with 3 tasks fills common_task_count_to_complete with 3.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (taskTypeResult != null) {
                tasks = taskTypeResult.tasks;
            }
            int taskCount = tasks != null ? tasks.size() : 0;
            taskCountText = this.mboundView1.getResources().getString(R.string.common_task_count_to_complete, Integer.valueOf(taskCount));
        }
        else {
            taskCountText = null;
        }
        // When the group changed and hasTasks is false, the count text becomes common_empty_txt in
        // place of a count.
        if ((dirtyFlags & 0x12L) != 0) {
            if (!hasTasks) {
                taskCountText = this.mboundView1.getResources().getString(R.string.common_empty_txt);
            }
        }
        else {
            // Null here is never shown, because the count text is set only under mask 0x12.
            taskCountText = null;
        }

        // Applies the group-driven values; the progress text itself is set under 0x14, but its
        // visibility is set here.
        if ((dirtyFlags & 0x12L) != 0) {
            DataBindingAdapters.setBackgroundRes(this.mboundView0, rootBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, taskCountText);
            DataBindingAdapters.setBackgroundRes(this.mboundView10, lineColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, contentBackground);
            this.mboundView6.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Count visibility depends on both the group and the task, hence mask 0x16.
            this.mboundView1.setVisibility(countVisibility);
        }
        // The divider line is shown only for the first item and is GONE otherwise.
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView10.setVisibility(isFirstItemViewVISIBLEViewGone);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // View.setAlpha exists only from API level 11, so older devices keep full opacity.
            if(getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
                this.mboundView2.setAlpha(contentAlpha);
            }
            // Passes the icon URL to the project adapter DataBindingAdapters.setImageUrl, which
            // fills the image.
            DataBindingAdapters.setImageUrl(this.mboundView3, taskResultIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, taskResultTaskName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, bonusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, progressText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView7, buttonBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, taskResultTaskButtonText);
            // Done tasks hide the button; every other status shows it.
            this.mboundView7.setVisibility(buttonVisibility);
            this.mboundView8.setVisibility(remarkVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, taskResultRemark);
            this.mboundView9.setVisibility(remarkVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only when the everything bit is set, which happens in the constructor's
            // invalidateAll; later handler changes need no reattach, because the callback reads
            // mHandler on each click.
            this.mboundView7.setOnClickListener(mCallback5);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackSrc) {
        // localize variables for thread safety
        TaskItemListener handler = mHandler;
        // The handler and task are copied into locals once, so a setter running during the click
        // cannot swap them halfway; a null handler ignores the click, and the task passed may be
        // null.
        UserTaskResult TaskResult = mTaskResult;

        TaskItemListener listener = handler;

        if (listener != null) {
            listener.onTaskClick(callbackSrc, TaskResult);
        }
    }

    /**
     * The overloads without a component use DataBindingUtil's default component.
     */
    public static ItemLayoutTaskChildCommonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskChildCommonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding created for it.
        return (ItemLayoutTaskChildCommonBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_layout_task_child_common, root, attachToRoot, bindingComponent);
    }

    public static ItemLayoutTaskChildCommonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskChildCommonBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check below still
        // applies.
        return bind(inflater.inflate(R.layout.item_layout_task_child_common, null, false), bindingComponent);
    }

    public static ItemLayoutTaskChildCommonBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskChildCommonBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout's marker is accepted; any other view throws a
        // RuntimeException that names its tag.
        if (!"layout/item_layout_task_child_common_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLayoutTaskChildCommonBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /** flag mapping
        flag 0 (0x1L): isFirstItem
        flag 1 (0x2L): taskTypeResult
        flag 2 (0x4L): taskResult
        flag 3 (0x8L): handler
        flag 4 (0x10L): null
    flag mapping end*/
}
