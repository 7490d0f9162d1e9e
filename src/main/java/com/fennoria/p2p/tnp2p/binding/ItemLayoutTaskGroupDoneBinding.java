/*
 * Binds the header of the finished-tasks group: a title and an arrow that switch between expand
 * and collapse states. setExpanded marks dirty bit 0x1, notifies property listeners and queues a
 * rebind. executeBindings then picks the title string and arrow drawable for the current state and
 * writes both. The task type is only stored for its getter and takes no part in the bind.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult;

public class ItemLayoutTaskGroupDoneBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    public final TextView title;
    private final RelativeLayout rootLayout;
    private final ImageView arrow;


    private boolean expanded;
    /**
     * Dirty bits are 0x1 for expanded and 0x4 for a full refresh; 0x8 through 0x40 record the
     * branch taken inside executeBindings.
     */
    private long dirtyFlags = -1;
    private UserTaskTypeResult taskType;
    public ItemLayoutTaskGroupDoneBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots found by binding tag: the root, the title and the arrow.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        title = (TextView) bindings[1];
        title.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        arrow = (ImageView) bindings[2];
        arrow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies within mask 0x5, so a full refresh rewrites both the title and the arrow.
            dirtyFlags = 0x4L;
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
            case 24:
                setExpanded((Boolean) variable);
                break;
            case 51:
                setTaskType((UserTaskTypeResult) variable);
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    /**
     * Setting the same value again still queues a rebind, because no equality check is made.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setTaskType(UserTaskTypeResult taskType) {
        // Stores the task type only; no dirty bit is set and no rebind is queued.
        this.taskType = taskType;
    }

    public UserTaskTypeResult getTaskType() {
        return taskType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change made during this pass waits for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final boolean expanded = this.expanded;
        java.lang.String titleTitleAndExpandedGetRootViewGetResourcesGetStringRCommonCollapseTaskFinishedGetRootViewGetResourcesGetStringRCommonExpandTaskFinished = null;
        android.graphics.drawable.Drawable arrowDrawableICArrowPairExpandArrowDrawableICArrowPairCollapse = null;


        // Mask 0x5 means expanded changed or a full refresh; when expanded, the title offers to
        // collapse (common_collapse_task_finished) and the arrow shows ic_arrow_pair_expand,
        // otherwise the title shows common_expand_task_finished and the arrow shows
        // ic_arrow_pair_collapse.
        if ((dirtyFlags & 0x5L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                if (expanded) {
                    // is expanded
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    // is !expanded
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }


            // expanded ? collapse text : expand text
            titleTitleAndExpandedGetRootViewGetResourcesGetStringRCommonCollapseTaskFinishedGetRootViewGetResourcesGetStringRCommonExpandTaskFinished =
                    expanded ? title.getResources().getString(R.string.common_collapse_task_finished)
                            : title.getResources().getString(R.string.common_expand_task_finished);
            // expanded ? getDrawable(R.drawable.ic_arrow_pair_expand) : getDrawable(R.drawable.ic_arrow_pair_collapse)
            arrowDrawableICArrowPairExpandArrowDrawableICArrowPairCollapse =
                    expanded ? getDrawableFromResource(arrow, R.drawable.ic_arrow_pair_expand) : getDrawableFromResource(arrow, R.drawable.ic_arrow_pair_collapse);
        }

        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleTitleAndExpandedGetRootViewGetResourcesGetStringRCommonCollapseTaskFinishedGetRootViewGetResourcesGetStringRCommonExpandTaskFinished);
            // getDrawableFromResource loads the drawable through the arrow view, so each rebind
            // fetches the drawable that matches the current state.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrow, arrowDrawableICArrowPairExpandArrowDrawableICArrowPairCollapse);
        }
    }

    public static ItemLayoutTaskGroupDoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskGroupDoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemLayoutTaskGroupDoneBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_layout_task_group_done, root, attachToRoot, bindingComponent);
    }

    public static ItemLayoutTaskGroupDoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskGroupDoneBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_layout_task_group_done, null, false), bindingComponent);
    }

    public static ItemLayoutTaskGroupDoneBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemLayoutTaskGroupDoneBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_layout_task_group_done_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLayoutTaskGroupDoneBinding(bindingComponent, view);
    }

}
