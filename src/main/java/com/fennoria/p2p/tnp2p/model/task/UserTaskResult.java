/*
 * Plain holder for one task: its status, type and event codes, display title, icon and button
 * link, target and actual progress values, bonus, and daily sign-in data. TaskJsonModel groups
 * these objects into the list.
 */
package com.fennoria.p2p.tnp2p.model.task;

import java.math.BigDecimal;

public class UserTaskResult {

    /**
     * 风险评测何时做
     */
    public String remark;
    /**
     * 完成风险金额、剩余风险金额使用
     */
    public BigDecimal targetValue;
    /**
     * 完成风险金额、剩余风险金额使用
     */
    public BigDecimal actualValue;
    /**
     * 任务HTML图标的URL
     */
    public String iconUrl;
    /**
     * 任务标题
     */
    public String taskName;
    /**
     * 任务事件
     */
    public String event;
    /**
     * 今天马豆
     */
    public long maDouQuantityOnToday;
    /**
     * 明天马豆
     */
    public long maDouQuantityOnTomorrow;
    public BigDecimal bonusValue;
    /**
     * 任务状态Enum:DONE-已完成，UN_GOT_BONUS-未领取奖励，UNDO-未完成
     */
    public String userTaskStatus;
    /**
     * 任务类型Enum:EVERY_DAY_TASK-每日任务，NEW_USER_TASK-新手任务，ADVANCE_TASK-进阶任务
     */
    public String taskType;
    /**
     * TaskJsonModel returns this value as the child's id in the task list.
     */
    public long taskId;
    /**
     * 任务跳转链接
     */
    public String taskButtonUrl;
    /**
     * 任务跳转按钮所要显示的文字
     */
    public String taskButtonText;
    /**
     * 是否签到：true-表示签到了 false-表示未签到
     */
    public boolean isSignedOnToday;
    /**
     * 签到天数
     */
    public long continuousSignDays;
}
