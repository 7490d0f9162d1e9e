/*
 * An abstract ExpandableListAdapter that reads counts, items, ids and view types from a
 * TaskDataSource and leaves only the binding of rows to subclasses. getGroupView and getChildView
 * ask the data source for the row's view type and use it as an index into the matching layout id
 * array. They then obtain an ItemViewHolder for that layout, record it by position and call
 * bindGroup or bindChild with the item fetched from the data source. The recorded holders let
 * subclasses reach a rendered row later through getGroupHolder and getChildHolder, for instance to
 * update it after an asynchronous result. The owning activity is held only weakly.
 */
package com.fennoria.p2p.tnp2p.adapter.task;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class BaseTaskExpandableAdapter<D extends TaskDataSource,
        G, C> implements ExpandableListAdapter {
    protected String tag = getClass().getSimpleName();
    /**
     * Held weakly so the adapter does not keep the activity alive; getActivity returns null once
     * it has been collected, and holder creation passes that value straight through.
     */
    private WeakReference<BaseActivity> activityRef;//父类Activity
    protected D dataSource;//数据源

    /**
     * 按位置缓存已创建的分组和子项ItemViewHolder.
     */
    private SparseArray<ItemViewHolder> groupHolders = new SparseArray<>();
    /**
     * Child holders are keyed first by group position, then by child position.
     */
    private HashMap<Integer, HashMap<Integer, ItemViewHolder>> childHolders = new HashMap<>();

    /**
     * 分组和子项各视图类型对应的布局id
     */
    private int[] groupLayoutIds;
    /**
     * Both arrays are indexed by view type, so every type the data source reports must be a valid
     * index: with types 0 and 1, each array needs at least two entries.
     */
    private int[] childLayoutIds;

    public BaseTaskExpandableAdapter(BaseActivity activity, D dataSource, int[] groupItemLayoutIds, int[] childItemLayoutIds) {
        activityRef = new WeakReference<>(activity);
        this.dataSource = dataSource;
        this.groupLayoutIds = groupItemLayoutIds;
        this.childLayoutIds = childItemLayoutIds;

        Logger.debug(tag, "groupItemLayoutId:" + groupItemLayoutIds.length);
        Logger.debug(tag, "childItemLayoutId:" + childItemLayoutIds.length);
    }

    public BaseActivity getActivity() {
        return activityRef.get();
    }

    public abstract void bindGroup(boolean isExpanded, ItemViewHolder itemViewHolder, G group);

    public abstract void bindChild(boolean isLastChild, ItemViewHolder itemViewHolder, C child);

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupsCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataSource.getChildrenCount(groupPosition);
    }

    @Override
    public G getGroup(int groupPosition) {
        // Unchecked cast: G must match what the data source returns for a group, which for
        // TaskDataSource is UserTaskTypeResult.
        return (G) dataSource.getGroup(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Unchecked cast: C must match the child type the data source returns, UserTaskResult for
        // TaskDataSource.
        return (C) dataSource.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return dataSource.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataSource.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Declaring stable ids tells the list that getGroupId and getChildId from the data source
        // identify the same item across data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final int itemViewType = getGroupViewType(groupPosition);
        // The view type picks both the holder type and the layout, e.g. type 1 uses
        // groupLayoutIds[1]; the group position is the only position handed to obtain.
        ItemViewHolder itemHolder = createGroupHolder(convertView, parent,
                itemViewType, groupLayoutIds[itemViewType], groupPosition);
        /**add2map*/
        groupHolders.put(groupPosition, itemHolder);
        // Binding runs after the holder is recorded, so code triggered from bindGroup can already
        // find it through getGroupHolder.
        bindGroup(isExpanded, itemHolder, getGroup(groupPosition));

        return itemHolder.getRootView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final int itemViewType = getChildViewType(groupPosition, childPosition);
        // The child variant passes the group position and then the child position as the holder's
        // positions.
        ItemViewHolder itemViewHolder = createChildHolder(convertView, parent,
                itemViewType, childLayoutIds[itemViewType], groupPosition, childPosition);
        // Each call puts a new single-entry map under the group position, replacing what was
        // stored for that group, so getChildHolder finds only the most recently rendered child of
        // each group.
        HashMap<Integer, ItemViewHolder> map = new HashMap<>();
        map.put(childPosition, itemViewHolder);
        /**add2map*/
        childHolders.put(groupPosition, map);
        bindChild(isLastChild, itemViewHolder, getChild(groupPosition, childPosition));

        return itemViewHolder.getRootView();
    }


    /**
     * 创建ItemViewHolder
     */
    private ItemViewHolder createGroupHolder(View convertView, ViewGroup parent,
                                             int itemViewType, int layoutId, int groupPosition) {
        return ItemViewHolder.obtain(getActivity(), convertView, parent, itemViewType, layoutId, groupPosition);
    }

    private ItemViewHolder createChildHolder(View convertView, ViewGroup parent,
                                             int itemViewType, int layoutId, int... itemPosition) {
        return ItemViewHolder.obtain(getActivity(), convertView, parent, itemViewType, layoutId, itemPosition);
    }

    /**
     * Public so subclasses can recompute a bound row's type from its stored position.
     */
    public int getGroupViewType(int groupPosition) {
        return dataSource.getGroupItemViewType(groupPosition);
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return dataSource.getChildItemViewType(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled instead by listeners that subclasses
        // set on the row bindings.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty only when there are no groups, whatever the child counts.
        return getGroupCount() == 0;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    public ItemViewHolder getGroupHolder(int position) {
        return groupHolders.get(position);
    }

    /**
     * Returns null when the group has no recorded map or that map holds no entry for the child
     * position.
     */
    public ItemViewHolder getChildHolder(int groupPosition, int childPosition) {
        HashMap<Integer, ItemViewHolder> map = childHolders.get(groupPosition);
        if (map != null)
            return map.get(childPosition);
        return null;
    }
}
