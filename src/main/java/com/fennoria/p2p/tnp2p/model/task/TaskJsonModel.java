/*
 * Serves task data as a grouped list. Each undone task type becomes its own group, and all done
 * tasks, if there are any, are gathered into one trailing group. getGroupsCount refreshes the two
 * cached counts that every other position method uses to decide which list a group index belongs
 * to. It must therefore run after the lists are set and before the other methods are called. View
 * types separate undone groups from the done group, and daily sign-in children from all other
 * children.
 */
package com.fennoria.p2p.tnp2p.model.task;

import com.fennoria.p2p.tnp2p.adapter.task.TaskDataSource;

import java.util.List;

public class TaskJsonModel implements TaskDataSource {
    private String TAG = getClass().getSimpleName();

    public List<UserTaskTypeResult> unDoneTasks;

    public List<UserTaskResult> doneTasks;

    /**
     * Both counts are set only by getGroupsCount. Until it runs they stay 0, so the position
     * methods treat every index as out of range.
     */
    private int mUndoneTaskTypeCount = 0;
    private int mDoneTaskTypeCount = 0;

    @Override
    public int getGroupsCount() {
        if (unDoneTasks != null) {
            mUndoneTaskTypeCount = unDoneTasks.size();
        }
        // All done tasks collapse into a single group however many there are. For example, 2
        // undone types plus 5 done tasks give 2 + 1 = 3 groups.
        if (doneTasks != null && doneTasks.size() > 0) {
            mDoneTaskTypeCount = 1;
        }
        return mUndoneTaskTypeCount + mDoneTaskTypeCount;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // Indexes below the undone count map straight to unDoneTasks. The one index after them, if
        // it exists, is the done group.
        if (groupPosition >= 0 && groupPosition < mUndoneTaskTypeCount) {
            size = unDoneTasks.get(groupPosition).tasks.size();
        } else if (groupPosition >= mUndoneTaskTypeCount && groupPosition < mUndoneTaskTypeCount + mDoneTaskTypeCount) {
            size = doneTasks.size();
        }
        return size;
    }

    @Override
    public UserTaskTypeResult getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mUndoneTaskTypeCount) {
            return unDoneTasks.get(groupPosition);
        } else if (groupPosition >= mUndoneTaskTypeCount && groupPosition < mUndoneTaskTypeCount + mDoneTaskTypeCount) {
            // The done group has no backing object, so each call builds a new one from the OTHER
            // task type with a null task list.
            return new UserTaskTypeResult(Tasks.TaskType.OTHER.getType(), Tasks.TaskType.OTHER.getTypeCn(), null);
        }
        return null;
    }

    @Override
    public UserTaskResult getChild(int groupPosition, int childPosition) {
        // Returns null early for an out-of-range group. childPosition is not range-checked, so it
        // must be below getChildrenCount for that group.
        if (getGroup(groupPosition) == null) {
            return null;
        }
        if (groupPosition >= 0 && groupPosition < mUndoneTaskTypeCount) {
            return unDoneTasks.get(groupPosition).tasks.get(childPosition);
        } else if (groupPosition >= mUndoneTaskTypeCount && groupPosition < mUndoneTaskTypeCount + mDoneTaskTypeCount) {
            return doneTasks.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns 0 when no child exists; otherwise it returns the task's taskId.
        return getChild(groupPosition, childPosition) == null ? 0 : getChild(groupPosition, childPosition).taskId;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mUndoneTaskTypeCount) {
            return Tasks.GroupType.GROUP_TYPE_UNDONE;
        } else if (groupPosition >= mUndoneTaskTypeCount && groupPosition < mUndoneTaskTypeCount + mDoneTaskTypeCount) {
            return Tasks.GroupType.GROUP_TYPE_DONE;
        }
        // Any out-of-range index is also reported as the done type.
        return Tasks.GroupType.GROUP_TYPE_DONE;
    }

    @Override
    public int getGroupItemViewTypeCount() {
        // Matches the two GroupType values, 0 and 1.
        return 2;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // The event field is dereferenced, so any non-null child must carry a non-null event.
        UserTaskResult task = getChild(groupPosition, childPosition);
        //每日,其他
        if (task != null && task.event.equals(Tasks.TaskEvent.EVERY_DAY_SIGN)) {
            return Tasks.ChildrenType.CHILD_TYPE_EVERYDAY;
        }
        return Tasks.ChildrenType.CHILD_TYPE_COMMON;
    }

    @Override
    public int getChildItemViewTypeCount() {
        // Matches the two ChildrenType values, 0 and 1.
        return 2;
    }
}
