/*
 * Collects the constants used to classify tasks: status and event codes as strings, task type
 * entries with a display label and icon, and the int view types the task list uses for groups and
 * children.
 */
package com.fennoria.p2p.tnp2p.model.task;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.R;

public interface Tasks {

    /**
     * 任务的状态
     */
    class TaskStatus {
        public static final String UNDO = "UNDO";//未完成
        public static final String UN_GOT_BONUS = "UN_GOT_BONUS";//未拿奖励
        public static final String DONE = "DONE";//已完成并且已经拿完奖励
    }

    class TaskEvent {

        public static final String REGISTER = "REGISTER";

        public static final String TOTAL_INVEST_MONTH = "TOTAL_INVEST_MONTH";

        public static final String EVERY_DAY_SIGN = "EVERY_DAY_SIGN";//签到

        public static final String RISK_TEST = "RISK_TEST";//风险评测

        public static final String WE_CHAT_BIND = "WE_CHAT_BIND";

        public static final String FIRST_BIND_BANK_CARD = "FIRST_BIND_BANK_CARD";

        public static final String INVEST_COUNT = "INVEST_COUNT";

        public static final String SINGLE_INVEST = "SINGLE_INVEST";

        public static final String INVITE_FRIEND_INVEST = "INVITE_FRIEND_INVEST";

    }

    /**
     * Each entry pairs a type code with its display label and an icon resource. OTHER has icon 0
     * and supplies the label of the done-task group built in TaskJsonModel.
     */
    enum TaskType {
        EVERY_DAY("EVERY_DAY_TASK", "每日任务", R.mipmap.ic_meiri),
        NEW_USER("NEW_USER_TASK", "新手任务", R.mipmap.ic_xinshou),
        ADVANCE("ADVANCE_TASK", "进阶任务", R.mipmap.ic_jinjie),
        OTHER("OTHER", "点击隐藏已完成任务", 0);


        String mType;
        String mTypeCn;


        public String getTypeCn() {
            return mTypeCn;
        }

        public String getType() {
            return mType;
        }

        int mIconResId;

        TaskType(String type, String typeCn, int mipmap) {
            mTypeCn = typeCn;
            mType = type;
            mIconResId = mipmap;
        }


        /**
         * Searches all entries linearly by type code and returns 0 for a null, empty or unknown
         * code. For example, "NEW_USER_TASK" yields R.mipmap.ic_xinshou, while "OTHER" matches but
         * yields its stored 0.
         */
        public static int getIconResId(String taskType) {
            int iconResId = 0;
            for (TaskType type : values()) {
                if (!TextUtils.isEmpty(taskType) && taskType.equals(type.mType)) {
                    iconResId = type.mIconResId;
                    break;
                }
            }
            return iconResId;
        }

    }

    /**
     * These values are returned as group view types, so they must stay within the count of 2 that
     * TaskJsonModel reports.
     */
    class GroupType {
        public static final int GROUP_TYPE_UNDONE = 0;//未完成
        public static final int GROUP_TYPE_DONE = 1;//已完成
    }


    /**
     * These values are returned as child view types, so they must stay within the count of 2 that
     * TaskJsonModel reports.
     */
    class ChildrenType {
        public static final int CHILD_TYPE_COMMON = 0;//普通
        public static final int CHILD_TYPE_EVERYDAY = 1;//签到类型的
    }
}
