/*
 * Binds a task-group header row from a UserTaskTypeResult, an expanded flag and a showDivider
 * flag. Setters mark 0x1, 0x2 or 0x4 in mDirtyFlags, with 0x8 as invalidate-all, and request a
 * rebind. executeBindings then sets the title text and icon from the task type, the arrow
 * background from expanded, and the divider visibility from showDivider. Each group is written
 * only when its own bit or 0x8 is set. The model is not observed, so changes inside it show only
 * after setTaskType is called again.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.task.Tasks;

public class TaskGroupUndoneItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView title;
    /**
     * Index 0, the layout root; only its binding tag is cleared and nothing is bound to it.
     */
    private final android.widget.LinearLayout mboundView0;
    /**
     * Its visibility follows showDivider.
     */
    private final android.view.View mboundView1;
    /**
     * Its background is set to the expand or collapse arrow drawable.
     */
    private final android.widget.ImageView mboundView3;
    // variables
    private com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult mTaskType;
    private boolean mExpanded;
    private boolean mShowDivider;
    private long mDirtyFlags = -1L;

    public TaskGroupUndoneItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Four views in binding order: 0 the root, 1 the divider view, 2 the title, 3 the arrow
        // image.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside all three masks (0x9, 0xa, 0xc), so the first pass writes every
            // bound view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 24:
                // The boolean cases unbox the Object, so passing null for id 24 or 23 throws a
                // NullPointerException.
                setExpanded(((boolean) variable));
                break;
            case 53:
                setTaskType(((com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult) variable));
                break;
            case 23:
                setShowDivider(((boolean) variable));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTaskType(com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult taskType) {
        this.mTaskType = taskType;
        synchronized (this) {
            // 0x1 falls only in mask 0x9: the title text and its icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    public com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult getTaskType() {
        return mTaskType;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            // 0x2 falls only in mask 0xa: the arrow drawable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public boolean getExpanded() {
        return mExpanded;
    }

    public void setShowDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
        synchronized (this) {
            // 0x4 falls only in mask 0xc: the divider visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public boolean getShowDivider() {
        return mShowDivider;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter call during this pass sets fresh
            // bits for another pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int taskTypeIconResId = 0;
        com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult taskType = mTaskType;
        boolean expanded = mExpanded;
        java.lang.String taskTypeTaskType = null;
        android.graphics.drawable.Drawable mboundView3JavaLangObjectNullMboundView3AndroidDrawableIcArrowExpandMboundView3AndroidDrawableIcArrowCollapse = null;
        java.lang.String taskTypeTaskTypeCn = null;
        boolean showDivider = mShowDivider;
        int mboundView1AndroidViewViewGONEMboundView1AndroidViewViewVISIBLE = 0;

        if ((dirtyFlags & 0x9L) != 0) {


            // A null taskType leaves both strings null; getIconResId is still called, with null.
            if (taskType != null) {
                // read taskType.taskType
                taskTypeTaskType = taskType.taskType;
                // read taskType.taskTypeCn
                taskTypeTaskTypeCn = taskType.taskTypeCn;
            }


            // The icon is chosen from the taskType code, while the visible text comes from
            // taskTypeCn.
            taskTypeIconResId = Tasks.TaskType.getIconResId(taskTypeTaskType);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // Example: expanded true selects ic_arrow_expand and false selects ic_arrow_collapse,
            // both resolved against the arrow view that receives them.
            mboundView3JavaLangObjectNullMboundView3AndroidDrawableIcArrowExpandMboundView3AndroidDrawableIcArrowCollapse = expanded ? getDrawableFromResource(mboundView3, R.drawable.ic_arrow_expand) : getDrawableFromResource(mboundView3, R.drawable.ic_arrow_collapse);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            if ((dirtyFlags & 0xcL) != 0) {
                if (showDivider) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            // GONE, unlike INVISIBLE, removes the divider from the layout, so the row gets shorter
            // when showDivider is false.
            mboundView1AndroidViewViewGONEMboundView1AndroidViewViewVISIBLE = showDivider ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // The same resource id is applied as both the left and the start drawable of the
            // title.
            com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters.setDrawableLeftRes(this.title, taskTypeIconResId);
            com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters.setDrawableStartRes(this.title, taskTypeIconResId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, taskTypeTaskTypeCn);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView1.setVisibility(mboundView1AndroidViewViewGONEMboundView1AndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The arrow is applied as the ImageView's background, not as its image source.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, mboundView3JavaLangObjectNullMboundView3AndroidDrawableIcArrowExpandMboundView3AndroidDrawableIcArrowCollapse);
        }
    }

    public static TaskGroupUndoneItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static TaskGroupUndoneItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the item_layout_task_group_undone layout and constructs this
        // class for it, attaching to root only when attachToRoot is true.
        return (TaskGroupUndoneItemBinding)android.databinding.DataBindingUtil.inflate(inflater, com.fennoria.p2p.tnp2p.R.layout.item_layout_task_group_undone, root, attachToRoot, bindingComponent);
    }

    public static TaskGroupUndoneItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static TaskGroupUndoneItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fennoria.p2p.tnp2p.R.layout.item_layout_task_group_undone, null, false), bindingComponent);
    }

    public static TaskGroupUndoneItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static TaskGroupUndoneItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, throws here instead of having
        // its children cast to the wrong types.
        if (!"layout/item_layout_task_group_undone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaskGroupUndoneItemBinding(bindingComponent, view);
    }
}
