/*
 * Binds the TengXinBao investment-detail fragment layout to a presenter and an investment result
 * model, and exposes all 27 mapped views as public fields. Setting either variable ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and updates three views: the overdue text, its visibility, and the right-hand drawable of
 * detailsStatus. The presenter builds the overdue text and picks the arrow drawable; the model
 * only supplies the raw overdueInvestment string. Instances come from the static inflate and bind
 * factories, and those refuse a root view whose layout tag does not match.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao.TengXinBaoInvestmentDetailsPresenterImpl;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public class FragmentInvestmentDetailsTengxinbaoBinding extends ViewDataBinding {


    /**
     * The layout has no included sub-layouts, so mapBindings receives null for includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each layout view id maps to its slot in the bindings array. Slots 0–2 (container,
        // overdue, detailsStatus) are not listed because they carry binding expressions and are
        // located through their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prompt, 3);
        sViewsWithIds.put(R.id.header_investment_details_status2, 4);
        sViewsWithIds.put(R.id.header_investment_details_name, 5);
        sViewsWithIds.put(R.id.header_investment_details_time, 6);
        sViewsWithIds.put(R.id.header_investment_details_status, 7);
        sViewsWithIds.put(R.id.header_investment_details_investment_at, 8);
        sViewsWithIds.put(R.id.fra_investment_details_tengxinbao_transfer_money, 9);
        sViewsWithIds.put(R.id.header_investment_details_expected_benefit, 10);
        sViewsWithIds.put(R.id.header_investment_details_amount, 11);
        sViewsWithIds.put(R.id.header_investment_details_benefit, 12);
        sViewsWithIds.put(R.id.fra_investment_details_tengxinbao_next_date, 13);
        sViewsWithIds.put(R.id.fra_investment_details_tengxinbao_status3, 14);
        sViewsWithIds.put(R.id.temp_3, 15);
        sViewsWithIds.put(R.id.fra_investment_details_plan_details, 16);
        sViewsWithIds.put(R.id.fra_investment_details_tengxinbao_info, 17);
        sViewsWithIds.put(R.id.fra_investment_details_keep_project, 18);
        sViewsWithIds.put(R.id.tempId2, 19);
        sViewsWithIds.put(R.id.fra_investment_details_transfer_record, 20);
        sViewsWithIds.put(R.id.tempId1, 21);
        sViewsWithIds.put(R.id.fra_investment_details_interest_detail, 22);
        sViewsWithIds.put(R.id.ll_investment_details_share, 23);
        sViewsWithIds.put(R.id.fra_investment_details_share, 24);
        sViewsWithIds.put(R.id.fra_investment_details_tengxinbao_transfer, 25);
        sViewsWithIds.put(R.id.fra_investment_details_tengxinbao_transfer_btn, 26);
    }

    public final LinearLayout interestDetailLayout;
    public final TextView keepProject;
    public final TextView planDetails;
    public final Button share;
    public final TextView tengxinbaoInfo;
    public final RelativeLayout nextDate;
    public final TextView overdue;
    public final TextView tengxinbaoStatus;
    public final LinearLayout transfer;
    public final Button transferButton;
    public final TextView transferMoney;
    public final TextView transferRecord;
    public final TextView amount;
    public final TextView benefit;
    public final TextView detailsStatus;
    public final TextView expectedBenefit;
    public final TextView investmentAt;
    public final TextView name;
    public final TextView status;
    public final LinearLayout statusLayout;
    public final TextView time;
    public final LinearLayout shareLayout;
    public final LinearLayout container;
    public final PromptView prompt;
    public final View tempView3;
    public final View tempView1;
    public final View tempView2;
    private TengXinBaoInvestmentDetailsPresenterImpl presenter;
    private InvestmentShowResultModel model;
    /**
     * Bits are 0x1 presenter changed, 0x2 model changed and 0x4 full rebind; 0x8–0x40 are set only
     * on the local copy inside one executeBindings pass. The starting value of -1 reports pending
     * bindings until the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1;

    public FragmentInvestmentDetailsTengxinbaoBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable local fields are registered, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        // Allocates 27 slots, indices 0–26, one per mapped view. The casts below assume each slot
        // holds the view type the layout declares there.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.interestDetailLayout = (LinearLayout) bindings[22];
        this.keepProject = (TextView) bindings[18];
        this.planDetails = (TextView) bindings[16];
        this.share = (Button) bindings[24];
        this.tengxinbaoInfo = (TextView) bindings[17];
        this.nextDate = (RelativeLayout) bindings[13];
        this.overdue = (TextView) bindings[1];
        // Clears the tag that mapBindings used to find this bound view; container and
        // detailsStatus get the same treatment.
        this.overdue.setTag(null);
        this.tengxinbaoStatus = (TextView) bindings[14];
        this.transfer = (LinearLayout) bindings[25];
        this.transferButton = (Button) bindings[26];
        this.transferMoney = (TextView) bindings[9];
        this.transferRecord = (TextView) bindings[20];
        this.amount = (TextView) bindings[11];
        this.benefit = (TextView) bindings[12];
        this.detailsStatus = (TextView) bindings[2];
        this.detailsStatus.setTag(null);
        this.expectedBenefit = (TextView) bindings[10];
        this.investmentAt = (TextView) bindings[8];
        this.name = (TextView) bindings[5];
        this.status = (TextView) bindings[7];
        this.statusLayout = (LinearLayout) bindings[4];
        this.time = (TextView) bindings[6];
        this.shareLayout = (LinearLayout) bindings[23];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.prompt = (PromptView) bindings[3];
        this.tempView3 = (View) bindings[15];
        this.tempView1 = (View) bindings[21];
        this.tempView2 = (View) bindings[19];
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Queues the first full bind, so the three bound views are filled even before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 on its own satisfies both the 0x7 and 0x6 masks in
            // executeBindings, so every bound view is refreshed.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 41:
                setPresenter((TengXinBaoInvestmentDetailsPresenterImpl) variable);
                break;
            case 48:
                setModel((InvestmentShowResultModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets only bit 0x1. A pass triggered by this bit alone recomputes the overdue text and the
     * drawable but skips the visibility step, which is gated on 0x6.
     */
    public void setPresenter(TengXinBaoInvestmentDetailsPresenterImpl Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public TengXinBaoInvestmentDetailsPresenterImpl getPresenter() {
        return presenter;
    }

    /**
     * Bit 0x2 is inside both the 0x7 and 0x6 masks, so a new model refreshes text, drawable and
     * visibility.
     */
    public void setModel(InvestmentShowResultModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public InvestmentShowResultModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A setter that runs during this pass then
        // marks fresh bits and requests another rebind instead of having its change wiped out.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int modelOverdueVisibility = 0;
        TengXinBaoInvestmentDetailsPresenterImpl presenter = this.presenter;
        Spanned presenterShowOverdueTextModel = null;
        int presenterOverdueDrawableRes = 0;
        boolean modelOverdueIsEmptyOrModelOverdueEquals0 = false;
        boolean modelOverdueIsEmpty = false;
        InvestmentShowResultModel model = this.model;
        String modelOverdue = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // A null model leaves modelOverdue null, which the emptiness check below treats as
                // empty.
                modelOverdue = model.overdueInvestment;
            }
            if (presenter != null) {
                // The presenter receives the model as-is, so it may get null here.
                presenterOverdueDrawableRes = presenter.getOverdueArrowRes(model);
            }


            if (presenter != null) {
                // The text is built from the raw overdue string, not from the model object.
                presenterShowOverdueTextModel = presenter.buildOverdueProfitText(modelOverdue);
            }

            // Emptiness is computed only when the model changed or on a full rebind. 0x40 marks
            // the empty case and 0x20 the non-empty case for the next step.
            if ((dirtyFlags & 0x6L) != 0) {
                modelOverdueIsEmpty = TextUtils.isEmpty(modelOverdue);
                if ((dirtyFlags & 0x6L) != 0) {
                    if (modelOverdueIsEmpty) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }


            }
        }
        if ((dirtyFlags & 0x20L) != 0) {


            // Compared to "0" only when the string is non-empty (bit 0x20), so an empty or null
            // value never reaches equals.
            if (modelOverdue != null) {
                modelOverdueIsEmptyOrModelOverdueEquals0 = modelOverdue.equals("0");
            }
        }

        // Worked cases: null or "" sets the flag to true from the emptiness check; "0" sets it
        // through equals; a value such as "150.00" leaves it false.
        if ((dirtyFlags & 0x6L) != 0) {

            if (modelOverdueIsEmpty) {
                modelOverdueIsEmptyOrModelOverdueEquals0 = true;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (modelOverdueIsEmptyOrModelOverdueEquals0) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // So null, "" and "0" hide the overdue view, and any other string shows it.
            modelOverdueVisibility = modelOverdueIsEmptyOrModelOverdueEquals0 ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // Runs even when the presenter is null, in which case null text is passed.
            TextViewBindingAdapter.setText(this.overdue, presenterShowOverdueTextModel);

            // The drawable id stays 0 when there is no presenter.
            DataBindingAdapters.setDrawableRightRes(this.detailsStatus, presenterOverdueDrawableRes);
        }

        // Gated on 0x6 to match the visibility computation above; a presenter-only change keeps
        // the previous visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.overdue.setVisibility(modelOverdueVisibility);
        }
    }

    /**
     * Factories without a component argument fall back to DataBindingUtil's default component.
     */
    public static FragmentInvestmentDetailsTengxinbaoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentInvestmentDetailsTengxinbaoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentInvestmentDetailsTengxinbaoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_investment_details_tengxinbao, root, attachToRoot, bindingComponent);
    }

    public static FragmentInvestmentDetailsTengxinbaoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentInvestmentDetailsTengxinbaoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_investment_details_tengxinbao, null, false), bindingComponent);
    }

    public static FragmentInvestmentDetailsTengxinbaoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentInvestmentDetailsTengxinbaoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. Binding any other view throws
        // RuntimeException, and the message includes the tag that was found.
        if (!"layout/fragment_investment_details_tengxinbao_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInvestmentDetailsTengxinbaoBinding(bindingComponent, view);
    }
}
