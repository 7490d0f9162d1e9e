/*
 * Supplies the structure of the expandable task list: group and child counts, the task type and
 * task item at each position, their ids, and integer view types that the adapter uses as indexes
 * into its layout id arrays.
 */
package com.fennoria.p2p.tnp2p.adapter.task;

import com.fennoria.p2p.tnp2p.model.task.UserTaskResult;
import com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult;

public interface TaskDataSource {
    int getGroupsCount();

    int getChildrenCount(int groupPosition);

    UserTaskTypeResult getGroup(int groupPosition);

    UserTaskResult getChild(int groupPosition, int childPosition);

    long getGroupId(int groupPosition);

    long getChildId(int groupPosition, int childPosition);

    int getGroupItemViewType(int groupPosition);

    int getChildItemViewType(int groupPosition, int childPosition);

    int getGroupItemViewTypeCount();

    int getChildItemViewTypeCount();
}
