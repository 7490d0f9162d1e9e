/*
 * Part of the stand-in backend (not the real service): the discover page, the daily sign-in, the tasks and the VIP grades.
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class DiscoverServices implements PartServices {

    /** Wealth value (the sum invested) a grade starts at: grade i+1 from GRADE_FROM[i]. */
    static final long[] GRADE_FROM = {0, 1000, 10000};
    /** The tasks (event, name, bonus) each account has; EVERY_DAY_SIGN follows the sign-in state. */
    static final String[][] TASKS = {{"EVERY_DAY_SIGN", "每日签到", "0"}, {"REGISTER", "注册", "20"}, {"RISK_TEST", "风险评测", "10"}};

    /** Per account: the task ids whose bonus was taken. */
    final Map<Long, java.util.Set<Long>> bonusTaken = new HashMap<>();

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "discovery.config.get":
                return StandInBackend.ok(discovery(me));
            case "user.member.grade.get":
                return StandInBackend.ok(StandInBackend.obj("userGradeInfoResult",
                        StandInBackend.obj("memberGrade", grade(me), "shareUrl", "/h5/client/vip/member.html"),
                        "upgradeHintResult", StandInBackend.obj("needHint", false)));
            case "user.task.list":
                return StandInBackend.ok(tasks(me));
            case "user.task.bonus.get":
                return bonus(me, p.get("taskId"));
            default:
                return null;
        }
    }

    static RewardServices rewards() {
        for (PartServices part : StandInBackend.PARTS) {
            if (part instanceof RewardServices) {
                return (RewardServices) part;
            }
        }
        throw new IllegalStateException("no RewardServices");
    }

    static long wealth(StandInBackend.Account me) {
        double sum = 0;
        for (JsonObject investment : me.investments) {
            sum += investment.has("amount") ? investment.get("amount").getAsDouble() : 0;
        }
        return (long) sum;
    }

    static int grade(StandInBackend.Account me) {
        int grade = 0;
        while (grade < GRADE_FROM.length && wealth(me) >= GRADE_FROM[grade]) {
            grade++;
        }
        return grade;
    }

    JsonObject discovery(StandInBackend.Account me) {
        JsonArray configs = new JsonArray();
        JsonObject signData = StandInBackend.obj(
                "signRule", StandInBackend.obj("discoverSignRuleConfig",
                        StandInBackend.obj("title", "签到规则", "desc", "每日签到得2个麻豆，连续签到每天多得1个，最多多得4个")),
                "signTask", StandInBackend.obj("discoverSignTaskConfig", new JsonArray()));
        configs.add(StandInBackend.obj("type", "SIGN", "title", "签到有礼", "data", signData.toString()));
        JsonArray grid = new JsonArray();
        grid.add(StandInBackend.obj("type", "1", "title", "签到"));
        configs.add(StandInBackend.obj("type", "OPERATION", "data", grid.toString()));
        // the VIP card: the grades' privileges, each held from its grade up (as the VIP page lists them)
        JsonArray privileges = new JsonArray();
        for (int grade = 1; grade <= GRADE_FROM.length; grade++) {
            privileges.add(StandInBackend.obj("title", "生日礼包", "desc", "V" + grade + "及以上",
                    "minLevel", String.valueOf(grade), "maxLevel", String.valueOf(GRADE_FROM.length)));
        }
        configs.add(StandInBackend.obj("type", "VIP", "title", "会员中心", "data", privileges.toString()));
        JsonObject body = StandInBackend.obj("cmsConfig", configs);
        if (me != null) {
            body.add("userSignInfoResult", rewards().signInfo(me));
            int grade = grade(me);
            body.add("discoveryPageGradeResult", StandInBackend.obj("changeValue", wealth(me),
                    "nextGradeChangeValue", grade < GRADE_FROM.length ? GRADE_FROM[grade] : 0));
        }
        return body;
    }

    JsonObject tasks(StandInBackend.Account me) {
        java.util.Set<Long> taken = taken(me);
        JsonObject signInfo = rewards().signInfo(me);
        boolean signed = signInfo.get("isSignedOnToday").getAsBoolean();
        JsonArray everyDay = new JsonArray();
        JsonArray newUser = new JsonArray();
        JsonArray done = new JsonArray();
        for (int i = 0; i < TASKS.length; i++) {
            long id = i + 1;
            boolean sign = i == 0;
            String status = sign ? (signed ? "DONE" : "UNDO") : (taken.contains(id) ? "DONE" : "UN_GOT_BONUS");
            JsonObject task = StandInBackend.obj("taskId", id, "event", TASKS[i][0], "taskName", TASKS[i][1],
                    "bonusValue", Integer.parseInt(TASKS[i][2]), "userTaskStatus", status,
                    "taskButtonText", "UN_GOT_BONUS".equals(status) ? "领取" : null,
                    "taskType", sign ? "EVERY_DAY_TASK" : "NEW_USER_TASK", "isSignedOnToday", signed,
                    "continuousSignDays", signInfo.get("continuousSignDays").getAsInt(),
                    "maDouQuantityOnTomorrow", signInfo.get("maDouQuantityOnTomorrow").getAsInt());
            (sign ? everyDay : "DONE".equals(status) ? done : newUser).add(task);
        }
        JsonArray unDone = new JsonArray();
        unDone.add(StandInBackend.obj("taskType", "EVERY_DAY_TASK", "taskTypeCn", "每日任务", "tasks", everyDay));
        if (newUser.size() > 0) {
            unDone.add(StandInBackend.obj("taskType", "NEW_USER_TASK", "taskTypeCn", "新手任务", "tasks", newUser));
        }
        return StandInBackend.obj("unDoneTasks", unDone, "doneTasks", done);
    }

    JsonObject bonus(StandInBackend.Account me, String taskId) {
        long id;
        try {
            id = Long.parseLong(taskId);
        } catch (NumberFormatException e) {
            return StandInBackend.error("task.not.found", "任务不存在");
        }
        if (id < 2 || id > TASKS.length) {
            return StandInBackend.error("task.not.found", "任务不存在");
        }
        if (!taken(me).add(id)) {
            return StandInBackend.error("task.bonus.taken", "奖励已领取");
        }
        RewardServices rewards = rewards();
        rewards.record(rewards.madou(me), Long.parseLong(TASKS[(int) id - 1][2]), TASKS[(int) id - 1][1] + "奖励");
        return StandInBackend.ok(null);
    }

    java.util.Set<Long> taken(StandInBackend.Account me) {
        java.util.Set<Long> set = bonusTaken.get(me.id);
        if (set == null) {
            set = new java.util.HashSet<>();
            bonusTaken.put(me.id, set);
        }
        return set;
    }
}
