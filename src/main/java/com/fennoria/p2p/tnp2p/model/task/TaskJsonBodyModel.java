/*
 * Response wrapper whose body field carries the task data model.
 */
package com.fennoria.p2p.tnp2p.model.task;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class TaskJsonBodyModel extends BaseJsonModel{
    public TaskJsonModel body;
}
