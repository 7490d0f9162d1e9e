/*
 * Task center screen. onCreate subscribes to String events on RxBus and then loads; each load
 * posts the task list request and, on success, binds the model, the undone count and a fresh
 * TaskItemListener adapter, or shows the error view on failure. REFRESH_EVENT posted by the list
 * and clicks on the header both rerun loadTasks, and the subscription is released in onDestroy.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.task;

import android.os.Bundle;
import android.view.View;

import com.fenlalia.libaray.bus.RxBus;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.task.TaskItemListener;
import com.fennoria.p2p.tnp2p.binding.ActivityTaskBinding;
import com.fennoria.p2p.tnp2p.model.task.TaskJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.task.TaskJsonModel;
import com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 任务中心: the user's undone tasks grouped by type, then the done ones, with the count of undone tasks. The list
 * (TaskItemListener) signs in and claims bonuses and posts REFRESH_EVENT, which reloads the tasks.
 */
public class TaskActivity extends BaseSecondActivity {

    /**
     * Public so that posters on RxBus can send this exact string; other strings on the bus are
     * ignored here.
     */
    public static final String REFRESH_EVENT = "TaskActivity.REFRESH_EVENT";

    private ActivityTaskBinding binding;
    private Subscription refreshSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaskBinding.inflate(getLayoutInflater());
        binding.setTaskActivity(this);
        setContentView(binding.getRoot());
        // Kept in a field so onDestroy can unsubscribe; without that, bus events would still run
        // loadTasks after the screen is gone.
        refreshSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String event) {
                if (REFRESH_EVENT.equals(event)) {
                    loadTasks();
                }
            }
        });
        loadTasks();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("任务中心");
    }

    private void loadTasks() {
        VolleyUtils.postRequest(TAG, TaskJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().buildTaskListParams(), new ObjectCallback<TaskJsonBodyModel>() {
                    @Override
                    public void onSuccess(TaskJsonBodyModel response) {
                        // A successful answer is expected to carry a body.
                        getContentView();
                        showTasks(response.body);
                    }

                    @Override
                    public void onError(TaskJsonBodyModel response) {
                        getErrorView();
                    }
                });
    }

    private void showTasks(TaskJsonModel tasks) {
        binding.setTaskJsonModel(tasks);
        int count = 0;
        if (tasks.unDoneTasks != null) {
            for (UserTaskTypeResult type : tasks.unDoneTasks) {
                // Sums the tasks of all undone types, a null list counting as 0: types with 3 and
                // null tasks give 3.
                count += type.tasks == null ? 0 : type.tasks.size();
            }
        }
        binding.setCount(count);
        // Applies the header values now, before the list adapter is built.
        binding.executePendingBindings();
        binding.tasksList.setAdapter(new TaskItemListener(this, tasks,
                new int[]{R.layout.item_layout_task_group_undone, R.layout.item_layout_task_group_done},
                new int[]{R.layout.item_layout_task_child_common, R.layout.item_layout_task_child_everyday}));
        // Expands every group except the last when done tasks exist, so the done group starts
        // collapsed: 4 groups with done tasks expand groups 0 to 2, and without done tasks all
        // groups are expanded.
        for (int i = 0; i < tasks.getGroupsCount() - (tasks.doneTasks == null || tasks.doneTasks.isEmpty() ? 0 : 1); i++) {
            binding.tasksList.expandGroup(i);
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // the header (title, count) reloads the tasks
        if (view == binding.taskLayout || view == binding.countText || view == binding.titleText) {
            loadTasks();
        }
    }

    @Override
    protected void onDestroy() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
