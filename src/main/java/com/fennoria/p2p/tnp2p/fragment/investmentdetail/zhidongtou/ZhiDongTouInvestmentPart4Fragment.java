/*
 * Renders the bottom action area of an auto-tool investment detail from a model passed in through
 * its arguments. Once the activity is created it reads the model, looks up its three views and
 * sets up the action button by status. Finished investments get a share button whose label loads
 * asynchronously, quittable ones get a quit-request button, and the rest lose the button and show
 * why they cannot quit. Views are removed from their parents rather than hidden, so the layout
 * closes up around them.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.zhidongtou;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.zhidongtou.ZhiDongTouQuitRequestActivity;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessPopup;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ZhiDongTouInvestmentPart4Fragment extends RxFragment {

    private TextView reasonText;
    private TextView exitButton;
    private View topView;
    private AutoToolInvestmentShowResultModel model;
    /**
     * Created on the first share tap and reused on later taps.
     */
    private SharePaySuccessPopup popup;

    private void showPopup() {
        if (popup == null) {
            popup = new SharePaySuccessPopup(((BaseActivity) getActivity()), "InvestmentTiered");
        }
        popup.setPageName(model.title);
        popup.setSource(AnalysisEventNames.sharePopupSource());
        // The popup is centred on the activity's prompt view, so the host activity's layout must
        // contain that id.
        popup.showAtLocation((View) getActivity().findViewById(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    public static ZhiDongTouInvestmentPart4Fragment newInstance(AutoToolInvestmentShowResultModel model) {
        ZhiDongTouInvestmentPart4Fragment fragment = new ZhiDongTouInvestmentPart4Fragment();
        Bundle bundle = new Bundle();
        // The model travels as a Parcelable argument, so it is restored together with the
        // fragment.
        bundle.putParcelable("INTENT_DATA", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhidongtou_investment_part4, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupExitButton and showPopup read this field without a null check, so it has to be set
        // here before either of them runs.
        model = ((AutoToolInvestmentShowResultModel) getArguments().getParcelable("INTENT_DATA"));
        bindViews();
        setupExitButton();
    }

    private void bindViews() {
        reasonText = findViewCompat(R.id.fra_zhidongtou_part4_reason);
        exitButton = findViewCompat(R.id.fra_zhidongtou_part4_exit);
        topView = findViewCompat(R.id.fra_zhidongtou_part4_top);
    }

    private void removeExitButton() {
        ((ViewGroup) exitButton.getParent()).removeView(exitButton);
    }

    private void removeTopBar(){
        ((ViewGroup) topView.getParent()).removeView(topView);
    }

    private void loadShareTitle() {
        JsonLoader.getInstance(getActivity().getApplicationContext())
                .load(ApiRequestBuilder.getInstance().getTextJsonUrl(), QuestionHtmlModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<QuestionHtmlModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<QuestionHtmlModel>() {
                    @Override
                    public void call(QuestionHtmlModel model) {
                        setShareTitle(model);
                    }
                });
    }

    private void setShareTitle(QuestionHtmlModel model) {
        // A null result keeps the button's current text.
        if (model==null){
            return;
        }
        exitButton.setText(model.MyInvestmentZhiDongTouShareButtonTitle);

    }

    private void setupExitButton() {
        // Clears any listener from the layout before a branch below installs its own.
        exitButton.setOnClickListener(null);
        // Finished investments turn the button into a share action
        if (model.status.equals("SETTLED") || model.status.equals("FAILURE")) {
            // The label is requested now but arrives later; until then the button shows the text
            // from its layout.
            loadShareTitle();
            removeTopBar();
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup();
                }
            });
            return;
        }
        // canQuit is checked only for statuses other than SETTLED and FAILURE.
        if (model.canQuit) {
            removeTopBar();
            exitButton.setText("申请退出");
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ZhiDongTouQuitRequestActivity.class);
                    intent.putExtra("INTENT_PRODUCT_NAME", model.title);
                    // The quit screen receives the show result's id under the investmentId key.
                    intent.putExtra("investmentId", model.id);
                    startActivity(intent);
                    if (model == null) {
                        return;
                    }
                    EventTracker.createAll()
                            .setEventName(AnalysisEventNames.quitRequestEvent())
                            .setProperties(AnalysisEventNames.titleProperties(model.title))
                            .send();
                }
            });
        } else {
            removeExitButton();
            reasonText.setText(model.canNotQuitReason);
        }

    }

    /**
     * Searches the fragment's own view once it exists and otherwise falls back to a lookup across
     * the whole activity, as happens when this is called before onCreateView has returned.
     */
    protected <T extends View> T findViewCompat(int resId) {
        return getView() == null ? findActivityView(resId) : (T) getView().findViewById(resId);
    }

    public <T extends View> T findActivityView(int id) {
        return (T) getActivity().findViewById(id);
    }
}
