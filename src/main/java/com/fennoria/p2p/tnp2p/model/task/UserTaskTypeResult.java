/*
 * One task category: its type code, display label and the tasks listed under it.
 */
package com.fennoria.p2p.tnp2p.model.task;

import java.util.List;

public class UserTaskTypeResult {
    public String taskTypeCn;
    public String taskType;
    public List<UserTaskResult> tasks;

    /**
     * The constructor is package-private, so only code in this package, such as TaskJsonModel, can
     * build instances directly.
     */
    UserTaskTypeResult(String type, String typeCn, List<UserTaskResult> tasks) {
        this.taskType = type;
        this.taskTypeCn = typeCn;
        this.tasks = tasks;
    }
}
