/*
 * Binds the task screen's task-type groups and task children to data-binding layouts and handles
 * their clicks. Binding picks the layout class by view type and hands this object to each child
 * binding as its listener, so sign-in and task taps come back to onSignInClick and onTaskClick.
 * Those open login or a task link, or post a sign-in or bonus request; each request shows the
 * activity's loading state, hides it in its callbacks and on success posts
 * TaskActivity.REFRESH_EVENT on RxBus. Sign-in also updates the cached everyday row in place,
 * using the position recorded when that row was last bound. Expand and collapse events update the
 * cached group row's expanded flag.
 */
package com.fennoria.p2p.tnp2p.adapter.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlalia.libaray.util.Logger;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.task.TaskActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.binding.ItemLayoutTaskChildCommonBinding;
import com.fennoria.p2p.tnp2p.binding.ItemLayoutTaskChildEverydayBinding;
import com.fennoria.p2p.tnp2p.binding.ItemLayoutTaskGroupDoneBinding;
import com.fennoria.p2p.tnp2p.binding.TaskGroupUndoneItemBinding;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.task.TaskJsonModel;
import com.fennoria.p2p.tnp2p.model.task.UserTaskResult;
import com.fennoria.p2p.tnp2p.model.task.UserTaskTypeResult;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.response.ResponseValidator;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fenlalia.libaray.bus.RxBus;

/**
 * 任务列表的分组适配器.
 */

public class TaskItemListener extends BaseTaskExpandableAdapter<TaskJsonModel, UserTaskTypeResult, UserTaskResult> {
    /**
     * Request tag for sign-in, distinct from the adapter's own tag, and also registered with the
     * activity before the request is sent.
     */
    private final String userSignInTag = getClass().getSimpleName() + ".userSignInfo";

    /**
     * Group and child position of the most recently bound everyday sign-in row; signIn uses it to
     * find that row's holder once the response arrives.
     */
    private int[] signInPosition = new int[2];

    public TaskItemListener(BaseActivity activity, TaskJsonModel model,
                            int[] groupItemLayoutIds, int[] childItemLayoutIds) {
        super(activity, model, groupItemLayoutIds, childItemLayoutIds);
    }

    @Override
    public void bindGroup(boolean isExpanded, ItemViewHolder holder, UserTaskTypeResult group) {
        // The holder's first view id is used as the group position, both for the type lookup and
        // for the divider check below.
        int position = holder.getFirstViewId();
        int viewType = getGroupViewType(position);
        // Type 1 maps to the done-group layout and type 0 to the undone one; the instanceof checks
        // skip binding when a holder's binding does not match the type.
        if (viewType == 1 && holder.getBinding() instanceof ItemLayoutTaskGroupDoneBinding) {
            ItemLayoutTaskGroupDoneBinding commonTaskDoneHolderBinding =
                    (ItemLayoutTaskGroupDoneBinding) holder.getBinding();
            commonTaskDoneHolderBinding.setTaskType(group);
            commonTaskDoneHolderBinding.setExpanded(isExpanded);
        } else if (viewType == 0 && holder.getBinding() instanceof TaskGroupUndoneItemBinding) {
            TaskGroupUndoneItemBinding commonHolderBinding =
                    (TaskGroupUndoneItemBinding) holder.getBinding();
            commonHolderBinding.setTaskType(group);
            commonHolderBinding.setExpanded(isExpanded);
            // The divider is hidden only for the group at position 0, so the top undone group has
            // no line above it.
            commonHolderBinding.setShowDivider(holder.getFirstViewId() == 0 ? false : true);
        }

    }

    @Override
    public void bindChild(boolean isExpanded, ItemViewHolder holder, UserTaskResult child) {
        // viewIds holds the group position first and the child position second.
        int[] viewIds = holder.getViewIds();
        int viewType = getChildViewType(viewIds[0], viewIds[1]);
        Logger.debug(tag, "position[0]:" + viewIds[0]
                + "\nposition[1]:" + viewIds[1]
                + "\nviewdatabinding is type of ItemLayoutTaskChildEverydayBinding: " +
                (holder.getBinding() instanceof ItemLayoutTaskChildEverydayBinding)
                + "\nviewdatabinding is type of ItemLayoutTaskChildCommonBinding: " +
                (holder.getBinding() instanceof ItemLayoutTaskChildCommonBinding)
        );
        /*每日任务ViewHolder*/
        if (viewType == 1 && holder.getBinding() instanceof ItemLayoutTaskChildEverydayBinding) {
            // Type 1 is the everyday sign-in row; its binding gets this object as listener so taps
            // reach onSignInClick, and its positions are remembered for signIn.
            ItemLayoutTaskChildEverydayBinding bindingSignInEveryday = (ItemLayoutTaskChildEverydayBinding) holder.getBinding();
            bindingSignInEveryday.setTaskResult(child);
            bindingSignInEveryday.setSignedToday(isExpanded);
            bindingSignInEveryday.setListener(this);
            signInPosition = viewIds;
        }
        /*普通任务ViewHolder*/
        else if (viewType == 0 && holder.getBinding() instanceof ItemLayoutTaskChildCommonBinding) {
            // Type 0 is an ordinary task row; it also receives its group's task type, looked up by
            // the stored group position, and this object as handler for onTaskClick.
            ItemLayoutTaskChildCommonBinding bindingSignInCommon = (ItemLayoutTaskChildCommonBinding) holder.getBinding();
            bindingSignInCommon.setTaskResult(child);
            bindingSignInCommon.setIsFirstItem(isExpanded);
            bindingSignInCommon.setTaskTypeResult((UserTaskTypeResult) getGroup(viewIds[0]));
            bindingSignInCommon.setHandler(this);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Updates the already rendered group row directly, so its expanded indicator changes
        // without a rebind; nothing happens if that group has not been rendered yet and the holder
        // is null.
        ItemViewHolder itemViewHolder = getGroupHolder(groupPosition);
        if (itemViewHolder != null &&
                itemViewHolder.getBinding() instanceof ItemLayoutTaskGroupDoneBinding) {
            ((ItemLayoutTaskGroupDoneBinding) itemViewHolder.getBinding())
                    .setExpanded(false);
        } else if (itemViewHolder != null &&
                itemViewHolder.getBinding() instanceof TaskGroupUndoneItemBinding) {
            ((TaskGroupUndoneItemBinding) itemViewHolder.getBinding())
                    .setExpanded(false);
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Mirrors onGroupCollapsed but sets the expanded flag to true.
        ItemViewHolder itemViewHolder = getGroupHolder(groupPosition);
        if (itemViewHolder != null &&
                itemViewHolder.getBinding() instanceof ItemLayoutTaskGroupDoneBinding) {
            ((ItemLayoutTaskGroupDoneBinding) itemViewHolder.getBinding())
                    .setExpanded(true);
        } else if (itemViewHolder != null &&
                itemViewHolder.getBinding() instanceof TaskGroupUndoneItemBinding) {
            ((TaskGroupUndoneItemBinding) itemViewHolder.getBinding())
                    .setExpanded(true);
        }
    }

    /**
     * 签到
     */
    public void onSignInClick(View view, UserTaskResult child) {
        // A logged-out user is sent to login, and a user who has already signed in today gets no
        // request; only in the remaining case is signIn called.
        if (!UserModelManager.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        } else if (!child.isSignedOnToday) {
            signIn(child);
        }
    }

    /**
     * 点击普通任务
     */
    public void onTaskClick(View view, UserTaskResult child) {
        // The click is tracked before any action, whatever the task status.
        EventTracker.createAll().setEventName(AnalysisEventNames.taskEventName())
                .setProperties(AnalysisEventNames.taskEventProperties(child.taskName, child.userTaskStatus)).send();
        // "UNDO" opens the task's button link and "UN_GOT_BONUS" claims its bonus; any other
        // status only records the event.
        if (child.userTaskStatus.equals("UNDO")) {
            openScheme(getActivity(), child.taskButtonUrl);
        } else if (child.userTaskStatus.equals("UN_GOT_BONUS")) {
            claimReward(child.taskId, child.bonusValue.intValue());
        }
    }

    /**
     * 领取普通任务的奖励.
     *
     * @param taskId 任务id
     * @param bonus  魔豆个数
     */
    public void claimReward(long taskId, final int bonus) {
        // Loading is shown here and hidden in both callbacks, whichever one runs.
        getActivity().showLoading();
        VolleyUtils.postRequest(tag, BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildTaskBonusParams(taskId),
                new ObjectCallback() {
                    @Override
                    public void onError(Object error) {
                        // The error object is cast to BaseJsonModel in the same way as a success
                        // result.
                        BaseJsonModel model = (BaseJsonModel) error;
                        onRewardFailure(model);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        BaseJsonModel model = (BaseJsonModel) object;
                        onRewardSuccess(model);
                    }

                    public void onRewardSuccess(BaseJsonModel model) {
                        getActivity().hideLoading();
                        // A delivered response still counts as a failure unless ResponseValidator
                        // accepts it; with a bonus of 5, the success toast is the format string
                        // filled in with 5.
                        if (ResponseValidator.isSuccess(model)) {
                            ToastHelper.getInstance().show(
                                    String.format(getActivity().getString(R.string.common_get_madou_reward_success), bonus));
                            // Posting the refresh event lets its subscribers reload the task list
                            // so the claimed state appears.
                            RxBus.getInstance().post(TaskActivity.REFRESH_EVENT);
                        } else {
                            ToastHelper.getInstance().show(R.string.common_get_madou_reward_failed);
                        }
                    }

                    public void onRewardFailure(BaseJsonModel model) {
                        getActivity().hideLoading();
                        // A request error shows the same failure toast as a rejected response.
                        ToastHelper.getInstance().show(R.string.common_get_madou_reward_failed);
                    }
                });
    }

    /**
     * 签到任务.
     *
     * @param child 对应的ListViewItem
     */
    public void signIn(final UserTaskResult child) {
        BaseActivity activity = getActivity();
        // Registers the sign-in tag with the activity only while the activity is still alive.
        if (activity != null) {
            activity.addTag(userSignInTag);
        }
        getActivity().showLoading();
        EventTracker.createAll().setEventName(AnalysisEventNames.taskEventName())
                .setProperties(AnalysisEventNames.taskEventProperties(child.taskName, child.userTaskStatus)).send();
        // Sent under userSignInTag rather than tag, so this request can be told apart from bonus
        // claims.
        VolleyUtils.postRequest(userSignInTag, BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildSignInParams(),
                new ObjectCallback() {
                    @Override
                    public void onError(Object error) {
                        BaseJsonModel model = (BaseJsonModel) error;
                        onSignInFailure(model);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        BaseJsonModel model = (BaseJsonModel) object;
                        onSignInSuccess(model);
                    }

                    public void onSignInSuccess(BaseJsonModel model) {
                        getActivity().hideLoading();
                        // Looks up the last bound everyday row; if that holder is missing or no
                        // longer has an everyday binding, the local update is skipped, but the
                        // toast and refresh event still follow.
                        ItemViewHolder itemViewHolder = getChildHolder
                                (signInPosition[0], signInPosition[1]);
                        if (itemViewHolder != null &&
                                itemViewHolder.getBinding() instanceof ItemLayoutTaskChildEverydayBinding) {
                            // Updates the model in place and rebinds it: 3 continuous days become
                            // 4 and signed-today turns true, which also keeps onSignInClick from
                            // sending a second request.
                            child.isSignedOnToday = true;
                            child.continuousSignDays += 1;
                            ((ItemLayoutTaskChildEverydayBinding) itemViewHolder.getBinding())
                                    .setTaskResult(child);
                        }
                        ToastHelper.getInstance().show(R.string.common_sign_in_success);
                        RxBus.getInstance().post(TaskActivity.REFRESH_EVENT);
                    }

                    public void onSignInFailure(BaseJsonModel model) {
                        // Failure only hides the loading state; no toast is shown.
                        getActivity().hideLoading();
                    }
                });
    }

    /**
     * 根据url进行跳转.
     */
    public void openScheme(Activity activity, String url) {
        String schemeUrl = url.startsWith("http") || url.startsWith("https") ? url : "tnp2p://" + url;
        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, schemeUrl);
    }
}
