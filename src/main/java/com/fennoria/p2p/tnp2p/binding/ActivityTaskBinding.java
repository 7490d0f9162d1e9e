/*
 * Binds the task screen: a count shown as text, and a click listener that forwards taps on the
 * task layout, count and title to a TaskActivity. setCount and setTaskActivity set dirty bits 1
 * and 4 and request a rebind. executeBindings turns the count into a string and, when the activity
 * changed, attaches one reused TaskClickListener pointed at that activity, or a null listener when
 * there is none. setTaskJsonModel only stores its value and nothing is observed, so updates need a
 * setter call to reach the views. The static helpers accept only a root view tagged for this
 * layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.task.TaskActivity;
import com.fennoria.p2p.tnp2p.model.task.TaskJsonModel;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public class ActivityTaskBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the id-only views for slots 4 to 6; slots 0 to 3 are the tagged views the expressions
     * update.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView countText;
    /**
     * Bit 1 marks a new count, 4 a new activity and 8 a full refresh; the starting -1 is replaced
     * by 8 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    public final ExpandableListView tasksList;
    public final PromptView promptView;
    public final LinearLayout taskLayout;
    public final LinearLayout tasksLayout;
    public final TextView titleText;
    /**
     * Created on first need and then kept, so rebinding with a different activity retargets the
     * same instance instead of allocating a new one.
     */
    private TaskClickListener clickListener;
    private int count;
    private final RelativeLayout rootLayout;
    private TaskActivity taskActivity;
    private TaskJsonModel taskJsonModel;

    @NBSInstrumented
    public static class TaskClickListener implements View.OnClickListener {
        private TaskActivity activity;

        /**
         * Returns null when given null, so the caller can pass the result straight to
         * setOnClickListener to clear it; otherwise returns this instance, now pointed at the
         * activity.
         */
        public TaskClickListener withActivity(final TaskActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        @Instrumented
        public void onClick(final View view) {
            // The entry and exit hooks bracket the forwarded call, so the activity's handling
            // falls between them.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            // Depends on activity having been set; executeBindings attaches this listener only
            // after withActivity returned it for a non-null activity.
            this.activity.onViewClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static {
        sViewsWithIds.put(R.id.task_title, 4);
        sViewsWithIds.put(R.id.tasks, 5);
        sViewsWithIds.put(R.id.prompt, 6);
    }

    public ActivityTaskBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final argument 0 means no observed-object slots, so field changes never trigger a
        // rebind by themselves.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.taskLayout = (LinearLayout) bindings[3];
        this.taskLayout.setTag(null);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.promptView = (PromptView) bindings[6];
        this.tasksLayout = (LinearLayout) bindings[4];
        this.tasksList = (ExpandableListView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, collapsing pending work into the full-refresh bit that both
            // masks in executeBindings include.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 32:
                // The variable arrives boxed; a null Integer throws NullPointerException on
                // unboxing.
                setCount(((Integer) variable).intValue());
                break;
            case 21:
                setTaskActivity((TaskActivity) variable);
                break;
            case 49:
                setTaskJsonModel((TaskJsonModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCount(int count) {
        this.count = count;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public int getCount() {
        return this.count;
    }

    public void setTaskJsonModel(TaskJsonModel taskJsonModel) {
        // Only stores the model: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings does not read it.
        this.taskJsonModel = taskJsonModel;
    }

    public TaskJsonModel getTaskJsonModel() {
        return this.taskJsonModel;
    }

    public void setTaskActivity(TaskActivity taskActivity) {
        // Bit 4 reaches executeBindings through mask 12, which retargets or clears the click
        // listener.
        this.taskActivity = taskActivity;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public TaskActivity getTaskActivity() {
        return this.taskActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int count;
        TaskClickListener taskClickListener = null;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a concurrent setter sets bits for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        count = this.count;
        TaskActivity taskActivity = this.taskActivity;
        // Mask 9 is the count bit plus full refresh; for example, a count of 5 becomes "5".
        String valueOfCount = (dirtyFlags & 9) != 0 ? String.valueOf(count) : null;
        // Mask 12 is the activity bit plus full refresh. With no activity, taskClickListener stays
        // null, so the three views lose their listener.
        if ((dirtyFlags & 12) != 0 && taskActivity != null) {
            if (this.clickListener == null) {
                TaskClickListener newListener = new TaskClickListener();
                this.clickListener = newListener;
            }
            taskClickListener = this.clickListener.withActivity(taskActivity);
        }
        if (((dirtyFlags & 12) != 0)) {
            // The same listener, or null, goes to all three views, so they share one target.
            this.taskLayout.setOnClickListener(taskClickListener);
            this.countText.setOnClickListener(taskClickListener);
            this.titleText.setOnClickListener(taskClickListener);
        }
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.countText, valueOfCount);
        }
    }

    public static ActivityTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityTaskBinding) DataBindingUtil.inflate(inflater, R.layout.activity_task, root, attachToRoot, bindingComponent);
    }

    public static ActivityTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTaskBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_task, null, false), bindingComponent);
    }

    public static ActivityTaskBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTaskBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string; any other view raises
        // RuntimeException with the tag it found.
        if ("layout/activity_task_0".equals(view.getTag())) {
            return new ActivityTaskBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
