/*
 * Binds the payment-calendar screen's views to a CurMonthViewModel and a PaymentCalendarPresenter.
 * Setters and property-change callbacks from the registered model set bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, then updates only the texts
 * and visibilities whose bits are set. Two numbered click callbacks send the previous and next
 * buttons back through _internalCallbackOnClick, which reads the current presenter at click time.
 * The static inflate and bind helpers build an instance only for a root view whose tag names this
 * layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.view.point.PointView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar.PaymentCalendarPresenter;
import com.fennoria.p2p.tnp2p.model.account.viewmodel.CurMonthViewModel;
import com.fennoria.p2p.tnp2p.view.calendar.CalendarView;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * Implements the click-callback listener interface so each numbered callback built in the
 * constructor reports back here with its source id.
 */
public class ActivityPaymentcalendarBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no expression to their slots in the bindings array, slots 10 to 13;
     * slots 0 to 9 hold the tagged views that the expressions drive.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CalendarView calendarView;
    public final TextView curMonthText;
    private CurMonthViewModel curMonthViewModel;
    /**
     * Bit 1 marks a new model reference and 2 a new presenter. Bits 4, 8, 16 and 32 mark changes
     * to the model's month, count, profit and expected-money fields, and 64 a full refresh. The
     * starting value of -1 sets every bit until the constructor's invalidateAll narrows it to 64.
     */
    private long dirtyFlags = -1;
    private final TextView expectMoneyText;
    public final LinearLayout emptyLayout;
    private final ImageView leftArrow;
    private final LinearLayout paymentLayout;
    private final TextView profitMoneyText;
    public final Button prevButton;
    public final TextView currentDateText;
    public final TextView nextButton;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final ImageView rightArrow;
    private final ScrollView scrollView;
    private PaymentCalendarPresenter presenter;
    public final PointView pointView;
    public final PromptView promptView;

    static {
        sViewsWithIds.put(R.id.act_paymentcalendar_calendarview, 10);
        sViewsWithIds.put(R.id.point, 11);
        sViewsWithIds.put(R.id.tv_current_date, 12);
        sViewsWithIds.put(R.id.prompt, 13);
    }

    public ActivityPaymentcalendarBinding(DataBindingComponent bindingComponent, View root) {
        // The final argument 1 reserves one observed-object slot, which setCurMonthViewModel uses
        // at local id 0.
        super(bindingComponent, root, 1);
        // Walks the layout under root and fills a 14-slot array with the views found by tag or by
        // the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.calendarView = (CalendarView) bindings[10];
        this.curMonthText = (TextView) bindings[1];
        // Clearing the tag removes the binding marker once the view is held in a field.
        this.curMonthText.setTag(null);
        this.prevButton = (Button) bindings[9];
        this.prevButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.profitMoneyText = (TextView) bindings[3];
        this.profitMoneyText.setTag(null);
        this.paymentLayout = (LinearLayout) bindings[4];
        this.paymentLayout.setTag(null);
        this.expectMoneyText = (TextView) bindings[5];
        this.expectMoneyText.setTag(null);
        this.leftArrow = (ImageView) bindings[6];
        this.leftArrow.setTag(null);
        this.rightArrow = (ImageView) bindings[7];
        this.rightArrow.setTag(null);
        this.pointView = (PointView) bindings[11];
        this.promptView = (PromptView) bindings[13];
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyLayout.setTag(null);
        this.nextButton = (TextView) bindings[8];
        this.nextButton.setTag(null);
        this.currentDateText = (TextView) bindings[12];
        setRootTag(root);
        // Source id 2 goes to the previous button and id 1 to the next button;
        // _internalCallbackOnClick maps 2 to onLastPage and 1 to onNextPage.
        this.mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so all pending work collapses into the single full-refresh
            // bit, which every view-updating mask in executeBindings includes.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 29 and 30 select the model and the presenter. Any other id changes nothing and
        // returns false, so the caller knows it was not handled.
        boolean variableSet = true;
        switch (variableId) {
            case 29:
                setCurMonthViewModel((CurMonthViewModel) variable);
                break;
            case 30:
                setPresenter((PaymentCalendarPresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCurMonthViewModel(CurMonthViewModel curMonthViewModel) {
        // Registering under local id 0 routes the model's property-change notifications to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, curMonthViewModel);
        this.curMonthViewModel = curMonthViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public CurMonthViewModel getCurMonthViewModel() {
        return this.curMonthViewModel;
    }

    public void setPresenter(PaymentCalendarPresenter presenter) {
        // No view reads the presenter during binding, so bit 2 appears in none of executeBindings'
        // masks. Clicks still use the new presenter because the callback reads this field on each
        // click.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public PaymentCalendarPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCurMonthViewModel((CurMonthViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCurMonthViewModel(CurMonthViewModel curMonthViewModel, int fieldId) {
        // Turns the model's property ids into dirty bits: 0 (the whole object) to 1, 15 to 4 for
        // the month text, 20 to 32 for expected money, 39 to 8 for the payment count, and 45 to 16
        // for profit. Other ids return false and leave the flags unchanged.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 15:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            case 20:
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            case 39:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            case 45:
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int paymentConutGreaterZero;
        int paymentConutEqualsZero;
        int paymentLayoutViewVISIBLE;
        int emptyLayoutViewGONE;
        String profitMoney = null;
        int paymentLayoutViewGONE = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a setter running meanwhile sets
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String expectMoney = null;
        String curMonth = null;
        int greaterZeroVisibility = 0;
        CurMonthViewModel model = this.curMonthViewModel;
        PaymentCalendarPresenter presenter = this.presenter;
        // 125 is every model-related bit (1, 4, 8, 16, 32) plus full refresh 64. Each inner mask
        // adds 1 and 64 to a single field bit, so a new model or a full refresh re-reads every
        // field.
        if ((dirtyFlags & 125) != 0) {
            int paymentConut;
            if ((dirtyFlags & 97) != 0) {
                if (model != null) {
                    expectMoney = model.expectMoney;
                }
            }
            if ((dirtyFlags & 73) != 0) {
                // A null model counts as zero payments, which ends up showing the empty layout.
                paymentConut = model != null ? model.paymentConut : 0;
                boolean hasPayments = paymentConut > 0;
                boolean noPayments = paymentConut == 0;
                if ((dirtyFlags & 73) != 0) {
                    // Bits 256/128 and 1024/512 are set only on the local copy for this pass. They
                    // record which branch each visibility took, so the later checks can use
                    // VISIBLE directly or fall back to the computed value.
                    if (hasPayments) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                if ((dirtyFlags & 73) != 0) {
                    if (noPayments) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                // For example, a count of 3 gives VISIBLE and GONE here, a count of 0 gives GONE
                // and VISIBLE, and a negative count gives GONE for both.
                paymentConutGreaterZero = hasPayments ? View.VISIBLE : View.GONE;
                paymentConutEqualsZero = noPayments ? View.VISIBLE : View.GONE;
            } else {
                paymentConutGreaterZero = 0;
                paymentConutEqualsZero = 0;
            }
            if ((dirtyFlags & 69) != 0) {
                if (model != null) {
                    curMonth = model.curMonth;
                }
            }
            if ((dirtyFlags & 81) != 0) {
                if (model != null) {
                    profitMoney = model.profitMoney;
                }
            }
            int equalsZeroVisibility = paymentConutEqualsZero;
            greaterZeroVisibility = paymentConutGreaterZero;
            // paymentLayoutViewGONE ends up holding the equals-zero visibility, which later drives
            // the empty layout and the right arrow.
            paymentLayoutViewGONE = equalsZeroVisibility;
        }
        // When bit 256 is set (count above zero), the payment side is VISIBLE; otherwise it takes
        // greaterZeroVisibility, which is GONE in that case. Bit 1024 does the same for the empty
        // side using the equals-zero value.
        if ((dirtyFlags & 256) != 0) {
            paymentLayoutViewVISIBLE = View.VISIBLE;
        } else {
            paymentLayoutViewVISIBLE = 0;
        }
        if ((dirtyFlags & 1024) != 0) {
            emptyLayoutViewGONE = View.VISIBLE;
        } else {
            emptyLayoutViewGONE = 0;
        }
        if ((dirtyFlags & 256) == 0) {
            paymentLayoutViewVISIBLE = greaterZeroVisibility;
        }
        if ((dirtyFlags & 1024) == 0) {
            emptyLayoutViewGONE = paymentLayoutViewGONE;
        }
        if ((dirtyFlags & 69) != 0) {
            TextViewBindingAdapter.setText(this.curMonthText, curMonth);
        }
        // Only a full refresh attaches the click listeners, so they are set on the first pass
        // after construction and on any later invalidateAll.
        if ((dirtyFlags & 64) != 0) {
            this.prevButton.setOnClickListener(this.mCallback4);
            this.nextButton.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 81) != 0) {
            TextViewBindingAdapter.setText(this.profitMoneyText, profitMoney);
        }
        if ((dirtyFlags & 73) != 0) {
            // With a count of 3, the payment layout and left arrow show while the right arrow and
            // empty layout are gone; with a count of 0, the reverse.
            this.paymentLayout.setVisibility(paymentLayoutViewVISIBLE);
            this.leftArrow.setVisibility(paymentLayoutViewVISIBLE);
            this.rightArrow.setVisibility(emptyLayoutViewGONE);
            this.emptyLayout.setVisibility(emptyLayoutViewGONE);
        }
        if ((dirtyFlags & 97) != 0) {
            TextViewBindingAdapter.setText(this.expectMoneyText, expectMoney);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Each branch reads the presenter at the moment of the click and does nothing if none has
        // been set yet.
        boolean hasPresenter = true;
        PaymentCalendarPresenter presenter;
        switch (sourceId) {
            case 1:
                presenter = this.presenter;
                if (presenter == null) {
                    hasPresenter = false;
                }
                if (hasPresenter) {
                    presenter.onNextPage();
                }
                break;
            case 2:
                presenter = this.presenter;
                if (presenter == null) {
                    hasPresenter = false;
                }
                if (hasPresenter) {
                    presenter.onLastPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates through DataBindingUtil, which creates the binding for this layout and may attach
     * it to root.
     */
    public static ActivityPaymentcalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPaymentcalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPaymentcalendarBinding) DataBindingUtil.inflate(inflater, R.layout.activity_paymentcalendar, root, attachToRoot, bindingComponent);
    }

    public static ActivityPaymentcalendarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPaymentcalendarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then relies on bind to check the root's tag.
        return bind(inflater.inflate(R.layout.activity_paymentcalendar, null, false), bindingComponent);
    }

    public static ActivityPaymentcalendarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPaymentcalendarBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string; any other view, including an untagged
        // one, raises RuntimeException with the tag it found.
        if ("layout/activity_paymentcalendar_0".equals(view.getTag())) {
            return new ActivityPaymentcalendarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
