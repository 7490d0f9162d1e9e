/*
 * Base for the app's fragments. It runs a fixed setup sequence once the activity exists, and it
 * records request tags so that all of them can be cancelled when the view is destroyed. It also
 * switches an optional prompt view between loading, empty, error and content states. Subclasses
 * fill in initData, initViews and the other hooks, and they receive clicks through onViewClick and
 * onItemClicked after a shared debounce. JsonLoader requests made through the two helpers are
 * delivered on the main thread and stop at DESTROY_VIEW.
 */
package com.fennoria.p2p.tnp2p.fragment.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenlalia.libaray.util.Logger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.scheme.SchemeData;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PromptView.OnPromptClickListener {
    /**
     * Per-class tag used in log lines and as the default request tag; subclasses may extend it.
     */
    public String tag = getClass().getSimpleName();
    private PromptView promptView = null;
    private SwipyRefreshLayout swipeLayout = null;
    public volatile String currentKey;
    public Context appContext;
    /**
     * Tags passed to addTag; it is created in onActivityCreated, so addTag must not be called
     * before then.
     */
    public HashSet<String> requestTags;

    private ApiRequestBuilder apiClient;

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 查找View，initViews()前调用
     */
    protected void findViews() {
    }

    /**
     * 初始化监听器，网络请求
     */
    protected void initListeners() {
    }

    protected void onShown() {
    }

    /**
     * 设置标题栏，initListeners()后调用
     */
    protected void initTitleBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log(tag, tag + "  onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log(tag, tag + "  onActivityCreated");
        // Application context, passed to JsonLoader.getInstance by the request helpers.
        appContext = getActivity().getApplicationContext();
        requestTags = new HashSet<>();
        // The class tag is registered so requests made under it are cancelled with the rest.
        addTag(tag);
        // Both views are optional in a layout; when an id is missing the field stays null and the
        // show methods skip it.
        promptView = findViewById2(R.id.prompt);
        swipeLayout = findViewById2(R.id.scroll);
        if (promptView != null) {
            promptView.setOnPromptClickListener(this);
        }
        // Order matters: arguments first, then views, then listeners that may already use those
        // views, then the title bar.
        initData(savedInstanceState);
        findViews();
        initViews();
        initListeners();
        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(tag, tag + "  onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(tag, tag + "  onPause");
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super keeps pending request callbacks from running against a view that
        // is being torn down.
        cancelRequests();
        super.onDestroyView();
        Logger.log(tag, tag + "  onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(tag, tag + "  onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(tag, tag + "  onDetach");
    }

    /**
     * Created on first use from the shared ApiRequestBuilder instance, then reused.
     */
    public ApiRequestBuilder getApiClient() {
        if (apiClient == null) {
            apiClient = ApiRequestBuilder.getInstance();
        }
        return apiClient;
    }

    public void setPromptView(PromptView promptView) {
        this.promptView = promptView;
    }

    public PromptView getPromptView() {
        return promptView;
    }

    public SwipyRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    /**
     * Returns the prompt view so callers can chain setTitle; it is null when the layout has no
     * prompt.
     */
    public PromptView showLoading() {
        if (getPromptView() != null) {
            promptView.showLoading();
        }
        return promptView;
    }

    public PromptView showEmpty() {
        // Ends a running swipe refresh so its spinner does not stay over the new prompt state.
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (getPromptView() != null) {
            promptView.showEmpty();
        }
        return promptView;
    }

    public PromptView showError() {
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (getPromptView() != null) {
            promptView.showError();
        }
        return promptView;
    }

    public PromptView showContent() {
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (getPromptView() != null) {
            promptView.showSuccess();
        }
        return promptView;
    }

    public void addTag(String tag) {
        requestTags.add(tag);
    }

    protected void cancelRequests() {
        // Unregistering here means a subclass that registered with EventBus is dropped when its
        // view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // requestTags is null if onActivityCreated never ran; then only the class tag is
        // cancelled.
        if (requestTags != null) {
            for (String tag : requestTags) {
                VolleyUtils.getRequestQueue().cancelAll(tag);
            }
        } else {
            VolleyUtils.getRequestQueue().cancelAll(tag);
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public <T extends View> T findActivityViewById(int id) {
        return getActivity().findViewById(id);
    }

    public void popSelf() {
        // Pops up to and including the back-stack entry named with this class's simple name;
        // nothing matches unless the transaction was added under that name.
        getFragmentManager().popBackStack(this.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected <T extends View> T findViewById2(int id) {
        // Uses the fragment's own view once it exists, otherwise searches the host activity's
        // views.
        return getView() != null ? getView().findViewById(id) : findActivityViewById(id);
    }

    protected void showRetryDialog(DialogInterface.OnClickListener onConfirmRetryListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog retryDialog = builder.setMessage("请求失败")
                .setPositiveButton("重新请求", onConfirmRetryListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        // Reports the click to VdsAgent before closing the dialog.
                        VdsAgent.onClick(this, dialog, id);
                        dialog.cancel();
                    }
                })
                .create();
        if (!(retryDialog instanceof AlertDialog)) {
            retryDialog.show();
        } else {
            VdsAgent.showDialog((AlertDialog) retryDialog);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int reqCode) {
        // A nested fragment hands the request to its parent, which then receives the result.
        Fragment parent = getParentFragment();
        if (parent != null)
            parent.startActivityForResult(intent, reqCode);
        else
            super.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 258 with RESULT_OK, the sticky SchemeData is read and removed at once so it
        // is handled only once, then its bundle and uri go to SchemeUtils.
        if (requestCode == 258 && resultCode == Activity.RESULT_OK) {
            SchemeData schemeData = EventBus.getDefault().getStickyEvent(SchemeData.class);
            EventBus.getDefault().removeStickyEvent(SchemeData.class);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, schemeData.bundle, schemeData.uri);
        }
    }

    public boolean isActive() {
        // True only while attached, not being removed or detached, and with a host activity, so
        // async callbacks can check it before touching the UI.
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null;
    }

    /**
     * View.setOnClickListener.onClick
     */
    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Drops clicks within 1000 ms of the last accepted one: taps at 0, 400 and 1100 ms call
        // onViewClick for 0 and 1100 only.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onViewClick(v);
    }

    /**
     * AdapterView.setOnItemClickListener.onItemClick
     */
    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Item clicks use a 500 ms window but share lastClickTime with view clicks, so an item tap
        // 300 ms after a button tap is ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onItemClicked(parent, view, position, id);
    }

    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onViewClick(View v) {
    }

    public void onRetry() {
    }

    /**
     * The host page's title-bar right button, forwarded to the page shown; pages with a right
     * action override it.
     */
    public void onTitleRightClick() {
    }

    /**
     * Elapsed realtime of the last accepted click, shared by onClick and onItemClick.
     */
    private long lastClickTime = 0;

    /**
     * Registers the tag, loads through JsonLoader, delivers on the main thread and unsubscribes at
     * DESTROY_VIEW; errors are only logged, so action is never told of a failure.
     */
    protected <T> void requestWithCallback(String requestTag, Class<T> jsonBodyModelCls, Action1<T> action) {
        addTag(requestTag);
        JsonLoader.getInstance(appContext).load(requestTag, jsonBodyModelCls)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.log(tag, tag + "  request error: " + throwable);
                    }
                });
    }

    /**
     * Same chain as requestWithCallback, but the subscriber receives onError itself.
     */
    protected final <T> void requestWithSubscriber(String requestTag, Class<T> jsonBodyModelCls, Subscriber<T> subscriber) {
        addTag(requestTag);
        JsonLoader.getInstance(appContext).load(requestTag, jsonBodyModelCls)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(subscriber);
    }
}
