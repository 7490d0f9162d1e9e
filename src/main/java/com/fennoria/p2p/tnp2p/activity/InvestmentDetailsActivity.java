/*
 * Pages through a list of investment records with one detail fragment per record, starting at the
 * position passed as "selectPos". init reads the list and position from the intent, initViews
 * finds the pager, and initListeners attaches DetailsPagerAdapter, which picks a fragment class
 * from each record's productType (and planType for plans). isDetailsAvailable decides two things:
 * whether loan and receivable records get a full details page or a request page, and whether the
 * title bar offers the contract button. A tap on that button is forwarded to the current page's
 * onTitleRightClick.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ba;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.RongCheBaoInvestmentDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.RongQiBaoInvestmentDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.RongQiBaoInvestmentRequestDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.TengXinBaoInvestmentDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.TengXinBaoInvestmentRequestDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.YouDingCunInvestmentDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.YuelishengInvestmentDetailFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.fragment.zhidongtou.ZhiDongTouInvestmentDetailsFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;

import java.util.ArrayList;

public class InvestmentDetailsActivity extends BaseSecondActivity {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final String typeKey = "TYPE_KEY";
    // 投资ID
    public static final String idKey = "ID_KEY";
    // 投资状态
    public static final String statusKey = "STATUS_KEY";
    // 父投资ID
    public static final String parentIdKey = "PARENT_ID";
    private ViewPager viewPager;
    ArrayList<InvestmentRecordResult> investmentList;
    private int selectedPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_details);
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra defaults to 0, the first record.
        selectedPos = getIntent().getIntExtra("selectPos", 0);
        investmentList = getIntent().getParcelableArrayListExtra("INTENT_DATA");
    }

    /**
     * True unless the record is a loan or receivable investment still in INVESTING,
     * WAITING_LOANEE_CONFIRM or UN_CONFIRMED_EXPIRED. Examples: LOAN_REQUEST with INVESTING gives
     * false, LOAN_REQUEST with SETTLED gives true, and PLAN_REQUEST with any status gives true.
     */
    public static boolean isDetailsAvailable(InvestmentRecordResult investmentRecord) {
        return !(
                (investmentRecord.productType.equals("LOAN_REQUEST") || investmentRecord.productType.equals("ENTERPRISE_ACCOUNTS_RECEIVABLE") )&&
                        (investmentRecord.status.equals("INVESTING") || investmentRecord.status.equals("WAITING_LOANEE_CONFIRM") || investmentRecord.status.equals("UN_CONFIRMED_EXPIRED"))
        );
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) findView(R.id.act_investment_details_pager);
        viewPager.a(new DetailsPageChangeListener(this));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        viewPager.setAdapter(new InvestmentDetailsActivity.DetailsPagerAdapter(getSupportFragmentManager(), investmentList));
        // This is set after the adapter, because a ViewPager with no adapter has no pages to move
        // to.
        viewPager.setCurrentItem(selectedPos);
    }


    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_investment_details);
        //  借款和企业应收类投资在投资中、待借款人确认、未确认过期时不显示右侧合同
        if(isDetailsAvailable(investmentList.get(selectedPos))) {
            setRightText("合同");
            setRightTextColor(R.color.orange_7);
            // Taps return to onViewClick, which hands them to the page that is current at that
            // moment.
            getRightTextView().setOnClickListener(this);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        //  合同
        if(id == getRightTextView().getId()) {
            Fragment fragment = ((Fragment)viewPager.getAdapter().a(viewPager, viewPager.getCurrentItem()));
            // Pages that are not BaseFragment, such as the empty default page, ignore the tap.
            if(fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).onTitleRightClick();
            }
        }
    }


    static class DetailsPagerAdapter extends ba {
        private ArrayList<InvestmentRecordResult> investments;

        DetailsPagerAdapter(FragmentManager fm, ArrayList<InvestmentRecordResult> investments) {
            super(fm);
            this.investments = investments;
        }

        /**
         * Chooses the page for a position from the record's productType. Each fragment receives
         * only the record id, and the plan pages also receive a plan kind string.
         */
        @Override
        public Fragment a(int position) {
            Fragment fragment = null;
            InvestmentRecordResult investmentRecord = investments.get(position);
            switch (investmentRecord.productType) {
                case "AUTO_TOOLS_REQUEST":
                    fragment = ZhiDongTouInvestmentDetailsFragment.newInstance(investments.get(position).id);
                    break;
                case "LOAN_REQUEST":
                    // 投资详情或申请详情
                    fragment = isDetailsAvailable(investmentRecord)? TengXinBaoInvestmentDetailsFragment.newInstance(investments.get(position).id) : TengXinBaoInvestmentRequestDetailsFragment.newInstance(investments.get(position).id);
                    break;
                case "TRANSFER_REQUEST":
                case "CAR_LOAN_REQUEST":
                    fragment = RongCheBaoInvestmentDetailsFragment.newInstance(investments.get(position).id);
                    break;
                case "ENTERPRISE_ACCOUNTS_RECEIVABLE":
                    // 投资详情或申请详情
                    fragment = isDetailsAvailable(investmentRecord)?  RongQiBaoInvestmentDetailsFragment.newInstance(investments.get(position).id) : RongQiBaoInvestmentRequestDetailsFragment.newInstance(investments.get(position).id);
                    break;
                case "PLAN_REQUEST":
                    // TIERED gets its own page. NEW_USER_INVEST and every other plan type share
                    // the YouDingCun page, told apart by the second argument.
                    if(investmentRecord.planType.equals("TIERED")) {
                        fragment = YuelishengInvestmentDetailFragment.newInstance(investments.get(position).id);
                    } else if(investmentRecord.planType.equals("NEW_USER_INVEST")){ // 新手
                        fragment = YouDingCunInvestmentDetailsFragment.newInstance(investments.get(position).id, "NEW_USER_INVEST");
                    } else { // 优定存
                        fragment = YouDingCunInvestmentDetailsFragment.newInstance(investments.get(position).id, "YDC");
                    }
                    break;
                default:
                    // Product types not listed here get an empty page.
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int b() {
            return investments == null ? 0 : investments.size();
        }
    }
}
