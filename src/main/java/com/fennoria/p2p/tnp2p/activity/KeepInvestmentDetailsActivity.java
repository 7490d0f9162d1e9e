/*
 * Shows the details of one held investment: a name, four value/label pairs, a list of linked pages
 * and, when the server sends one, a contract link in the title bar. initData reads the ids and the
 * product and record types from the intent, then chooses the request. TIERED, YDC and CCC product
 * types use loadDetails, any other non-null type uses loadPlanDetails, and a null type sends
 * nothing. Both requests hand their body to showDetails, which fills the views and stores
 * bottomItems for the list's click handler. That handler builds a static page URL whose query
 * string repeats the fields read in initData.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.InvestmentDetailServiceAdapter;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.model.KeepInvestmentJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.KeepInvestmentJsonModel;
import com.fennoria.p2p.tnp2p.model.KeepInvestmentModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.List;

//持有中详情
public class KeepInvestmentDetailsActivity extends BaseSecondActivity {
    /**
     * Both ids come from the intent and default to 0 when the extra is missing. Both go into every
     * request and into the page URLs.
     */
    private long investmentId;
    private long planInvestmentId;
    private long productId;
    /**
     * Decides which request is sent; when it is null, initData sends no request at all.
     */
    private String productType;
    /**
     * Sent only by loadPlanDetails, and appended to every page URL.
     */
    private String recordType;
    private TextView nameView;
    private TextView left1View;
    private TextView left1CnView;
    private TextView left2View;
    private TextView left2CnView;
    private TextView right1View;
    private TextView right1CnView;
    private TextView right2View;
    private TextView right2CnView;
    private ListView bottomListView;
    /**
     * Set by showDetails only when the response has a non-empty bottoms list. Item clicks read the
     * entry at the clicked position.
     */
    private List<KeepInvestmentModel> bottomItems;

    /**
     * Posts recordDetailParams, which carries recordType, unlike the parameters used by
     * loadDetails. The callbacks match loadDetails: an error shows the server message or a fixed
     * reload text, and a success with a null body shows the empty view.
     */
    private void loadPlanDetails(){
        VolleyUtils.postRequest(TAG, KeepInvestmentJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().recordDetailParams(recordType,investmentId,planInvestmentId),
                new ObjectCallback<KeepInvestmentJsonBodyModel>() {
                    @Override
                    public void onError(KeepInvestmentJsonBodyModel response) {
                        // The error callback may receive a null response, so the message is read
                        // only when one is present.
                        String msg=response==null?null:response.getMsg();
                        if (msg==null){
                            msg="重新加载";
                        }
                        showMessage(msg);
                    }

                    @Override
                    public void onSuccess(KeepInvestmentJsonBodyModel response) {
                        // A null body shows the empty view instead of the content and leaves the
                        // fields unfilled.
                        KeepInvestmentJsonModel model=response.body;
                        if(model!=null){
                            getContentView();
                            showDetails(model);
                        }else{
                            getLoadingView().showEmpty();
                        }
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_investment_details);
        setTitleBarBackground(R.color.orange_7);
    }

    /**
     * Fetches details for the TIERED, YDC and CCC product types. The error view's retry button
     * also calls this variant when productType is null.
     */
    void loadDetails(){
        // Sends only investmentId and planInvestmentId; recordType is not part of this request.
        VolleyUtils.postRequest(TAG, KeepInvestmentJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().investmentDetailParams(investmentId,planInvestmentId),
                new ObjectCallback<KeepInvestmentJsonBodyModel>() {
                    @Override
                    public void onError(KeepInvestmentJsonBodyModel response) {
                        String msg=response==null?null:response.getMsg();
                        if (msg==null){
                            msg="重新加载";
                        }
                        showMessage(msg);
                    }

                    @Override
                    public void onSuccess(KeepInvestmentJsonBodyModel response) {
                        KeepInvestmentJsonModel model=response.body;
                        if(model!=null){
                            getContentView();
                            showDetails(model);
                        }else{
                            getLoadingView().showEmpty();
                        }
                    }
                });
    }

    /**
     * Whether productType is one that loadDetails fetches (TIERED, YDC, CCC); the others go through
     * loadPlanDetails. Needs a non-null productType.
     */
    private boolean hasKeepDetails(){
        return productType.equals("TIERED")||
                productType.equals("YDC")||
                productType.equals("CCC");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keepinvestmentdetails);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id=view.getId();
        // Retry picks the same request as initData, according to productType.
        if(id==getErrorView().getBtnId()){
            getEmptyView();
            if(productType!=null&&!hasKeepDetails()){
                loadPlanDetails();
            }else{
                loadDetails();
            }
        }
    }

    @Override
    protected void initViews(){
        super.initViews();
        nameView=(TextView)findView(R.id.tv_keepinvestmentdetails_name);
        left1View=(TextView)findView(R.id.tv_keepinvestmentdetails_left1);
        left1CnView=(TextView)findView(R.id.tv_keepinvestmentdetails_left1cn);
        left2View=(TextView)findView(R.id.tv_keepinvestmentdetails_left2);
        left2CnView=(TextView)findView(R.id.tv_keepinvestmentdetails_left2cn);
        right1View=(TextView)findView(R.id.tv_keepinvestmentdetails_right1);
        right1CnView=(TextView)findView(R.id.tv_keepinvestmentdetails_right1cn);
        right2View=(TextView)findView(R.id.tv_keepinvestmentdetails_right2);
        right2CnView=(TextView)findView(R.id.tv_keepinvestmentdetails_right2cn);
        bottomListView=(ListView)findView(R.id.lv_keepinvestmentdetails);
    }

    @Override
    protected void initListeners(){
        super.initListeners();
        getEmptyView();

        bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Each field is joined by plain string concatenation, so a null productType or
                // recordType appears as the text "null". For example, TIERED, 12, 0, 0 and SUBJECT
                // give
                // ?productType=TIERED&investmentId=12&planInvestmentId=0&productId=0&recordType=SUBJECT.
                String urlParams="?productType="+
                        productType+"&investmentId="+ investmentId +
                        "&planInvestmentId="+ planInvestmentId+ "&productId="+productId+
                        "&recordType="+recordType;
                // The item type from the server picks the page. SUBJECT_DETAIL, LOANER_DETAIL and
                // COLLECTION_DETAIL each map to one static page; any other type leaves url empty,
                // and the click does nothing.
                String type=bottomItems.get(position).type;
                String url="";
                if(type.equals("SUBJECT_DETAIL")){
                    url=getApiManager().getStaticPageUrl("/plan/investmentDetail.html")+urlParams;
                }else if(type.equals("LOANER_DETAIL")){
                    url=getApiManager().getStaticPageUrl("/plan/info.html")+urlParams;
                }else if(type.equals("COLLECTION_DETAIL")){
                    url=getApiManager().getStaticPageUrl("/plan/collection.html")+urlParams;
                }
                if(StringUtils.isNotEmpty(url)){
                    // The query string is appended after getStaticPageUrl has built the page
                    // address, and the combined URL is handed to SchemeUtils.
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(KeepInvestmentDetailsActivity.this,url);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent=getIntent();
        investmentId=intent.getLongExtra("INTENT_INVESTMENT_ID",0);
        planInvestmentId=intent.getLongExtra("INTENT_PLAN_INVESTMENT_ID",0);
        productType=intent.getStringExtra("INTENT_PLAN_TYPE");
        recordType=intent.getStringExtra("INTENT_RECORD_TYPE");
        if(productType!=null){
            if(hasKeepDetails()){
                loadDetails();
            }else{
                loadPlanDetails();
            }
        }
    }

    /**
     * Copies the response's text fields into the views one by one. The bottom list gets a new
     * adapter only when bottoms is non-empty, so a reload that returns none keeps the earlier list
     * and bottomItems.
     */
    private void showDetails(KeepInvestmentJsonModel model){
        // Held as a final local so the title bar listener below can still open it after this
        // method returns.
        final String contract=model.contract;
        nameView.setText(model.name);
        left1View.setText(model.left1);
        left1CnView.setText(model.left1CN);
        left2View.setText(model.left2);
        left2CnView.setText(model.left2CN);
        right1View.setText(model.right1);
        right1CnView.setText(model.right1CN);
        right2View.setText(model.right2);
        right2CnView.setText(model.right2CN);
        if(!(model.bottoms==null||model.bottoms.size()==0)){
            bottomItems=model.bottoms;
            InvestmentDetailServiceAdapter adapter=new InvestmentDetailServiceAdapter(this,bottomItems);
            bottomListView.setAdapter(adapter);
        }

        // The title bar button is added only when a contract link is present; clicking it passes
        // the link to SchemeUtils.
        if(StringUtils.isNotEmpty(contract)){
            setRightTextView("协议", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(KeepInvestmentDetailsActivity.this,contract);
                }
            });
        }
    }
}
