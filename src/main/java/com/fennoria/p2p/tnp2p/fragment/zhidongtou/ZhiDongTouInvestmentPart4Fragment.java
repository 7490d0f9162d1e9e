/*
 * Shows the closing part of the plan detail: a quit button, the reason quitting is not possible,
 * or a share button. It receives only the inner plan result, not the whole model. After the
 * activity is created, it picks one of the three by status and canQuit and removes whichever of
 * the top view and exit view goes unused. It also holds a popup that is built on first use and
 * shown centred over the activity's prompt view.
 */
package com.fennoria.p2p.tnp2p.fragment.zhidongtou;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseActivity;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;

public class ZhiDongTouInvestmentPart4Fragment extends Fragment {

    AutoToolInvestmentShowResultModel resultModel;
    private TextView reasonView;
    private View topView;
    private TextView exitView;
    /**
     * Built on the first showTieredDialog call and reused on later calls.
     */
    private SharePopupWindow tieredDialog;

    public static ZhiDongTouInvestmentPart4Fragment newInstance(AutoToolInvestmentShowResultModel resultModel) {
        ZhiDongTouInvestmentPart4Fragment fragment = new ZhiDongTouInvestmentPart4Fragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_DATA", resultModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    final void showTieredDialog() {
        if (tieredDialog == null) {
            // Casts the host activity to BaseActivity, so this fragment has to live in one.
            tieredDialog = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentTiered");
        }

        // Looks up R.id.prompt in the whole activity, which is the id the detail fragment's prompt
        // view uses; CENTER with zero offsets puts the popup in the middle.
        tieredDialog.showAtLocation(getActivity().findViewById(R.id.prompt),
                Gravity.CENTER, 0, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_zhidongtou_investment_part4, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is used with no null check, so the fragment has to be built through
        // newInstance.
        resultModel = getArguments().getParcelable("INTENT_DATA");
        initViews();
        bindExitAction();
    }

    private void initViews() {
        reasonView = findView(R.id.fra_zhidongtou_part4_reason);
        exitView = findView(R.id.fra_zhidongtou_part4_exit);
        topView = findView(R.id.fra_zhidongtou_part4_top);
    }

    private void removeExitView() {
        ViewGroup parent = (ViewGroup) exitView.getParent();
        parent.removeView(exitView);
    }

    private void removeTopView() {
        ViewGroup parent = (ViewGroup) topView.getParent();
        parent.removeView(topView);
    }

    private void bindExitAction() {
        // Clears any listener first; the can't-quit branch then sets none and removes the exit
        // view.
        exitView.setOnClickListener(null);
        // Example: LOCKING with canQuit true shows "申请退出"; with canQuit false it shows
        // canNotQuitReason; SETTLED or FAILURE shows "分享好友" whatever canQuit holds.
        if (!resultModel.status.equals("SETTLED")
                && !resultModel.status.equals("FAILURE")) {

            if (resultModel.canQuit) {
                // 展示申请退出按钮，并不展示提示信息
                removeTopView();

                exitView.setText("申请退出");
                exitView.setOnClickListener(new QuitClickListener(this));

            } else {
                // 不展示申请退出按钮，展示提示信息
                removeExitView();

                reasonView.setText(resultModel.canNotQuitReason);
            }

        } else {
            // 退出的按钮 显示成 分享
            removeTopView();

            exitView.setText("分享好友");
            exitView.setOnClickListener(new ShareClickListener(this));
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return getView() != null ? (T) getView().findViewById(resId) : findActivityView(resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findActivityView(int resId) {
        return (T) getActivity().findViewById(resId);
    }
}
