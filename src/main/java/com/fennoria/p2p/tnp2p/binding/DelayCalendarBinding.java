/*
 * Maps the views of the activity_delaycalendar layout into fields that callers drive directly,
 * since executeBindings updates none of them. The root ScrollView is found by its binding tag, and
 * the other fourteen views are found by id through sViewsWithIds. A PaymentCalendarPresenter can
 * be attached with setVariable or setCalendarState and read back with getCalendarState. Storing it
 * schedules no rebind, and executeBindings only clears the dirty flags.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar.PaymentCalendarPresenter;
import com.fennoria.p2p.tnp2p.view.calendar.DelayCalendarView;

public class DelayCalendarBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 14 are filled by id; slot 0 is the root, found by its tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_top, 1);
        sViewsWithIds.put(R.id.tv_current_quit_date_msg, 2);
        sViewsWithIds.put(R.id.tv_current_quit_date, 3);
        sViewsWithIds.put(R.id.tv_choose_quit_date, 4);
        sViewsWithIds.put(R.id.act_paymentcalendar_cur_date, 5);
        sViewsWithIds.put(R.id.cl_center, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.view1, 8);
        sViewsWithIds.put(R.id.act_delaycalendar_calendarview, 9);
        sViewsWithIds.put(R.id.iv_arrow_left, 10);
        sViewsWithIds.put(R.id.iv_arrow_right, 11);
        sViewsWithIds.put(R.id.bt_update, 12);
        sViewsWithIds.put(R.id.ll_shuoming, 13);
        sViewsWithIds.put(R.id.tv_current_date, 14);
    }

    // views
    public final DelayCalendarView calendarView;
    public final TextView currentDateText;
    public final Button updateButton;
    public final ConstraintLayout centerLayout;
    public final ConstraintLayout topLayout;
    public final ImageView arrowLeftImage;
    public final ImageView arrowRightImage;
    public final LinearLayout explainLayout;
    private final ScrollView scrollView;
    public final TextView chooseQuitDateText;
    public final TextView todayText;
    public final TextView currentQuitDateText;
    public final TextView quitDateMsgText;
    public final TextView titleText;
    public final View dividerView;
    // variables
    private PaymentCalendarPresenter calendarState;
    // dirty flag: 0x1 calendarState, 0x2 invalidate all
    private long dirtyFlags = -1;

    /**
     * The 15 slots cover indexes 0 to 14. Only the root ScrollView had a binding tag, so only its
     * tag is reset.
     */
    public DelayCalendarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] objects = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.calendarView = (DelayCalendarView) objects[9];
        this.currentDateText = (TextView) objects[5];
        this.updateButton = (Button) objects[12];
        this.centerLayout = (ConstraintLayout) objects[6];
        this.topLayout = (ConstraintLayout) objects[1];
        this.arrowLeftImage = (ImageView) objects[10];
        this.arrowRightImage = (ImageView) objects[11];
        this.explainLayout = (LinearLayout) objects[13];
        this.scrollView = (ScrollView) objects[0];
        this.scrollView.setTag(null);
        this.chooseQuitDateText = (TextView) objects[4];
        this.todayText = (TextView) objects[14];
        this.currentQuitDateText = (TextView) objects[3];
        this.quitDateMsgText = (TextView) objects[2];
        this.titleText = (TextView) objects[7];
        this.dividerView = (View) objects[8];
        setRootTag(root);
        // Sets the flags to 2 so hasPendingBindings stays true until the first executeBindings
        // pass clears them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // After the first pass this becomes true again only through invalidateAll, because
            // setCalendarState sets no bit.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 30:
                setCalendarState((PaymentCalendarPresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; no dirty bit, property notification or rebind follows, so the
     * views don't change when it is set.
     */
    public void setCalendarState(PaymentCalendarPresenter CalendarState) {
        this.calendarState = CalendarState;
    }

    public PaymentCalendarPresenter getCalendarState() {
        return calendarState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Overloads without a DataBindingComponent pass the default one.
     */
    public static DelayCalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DelayCalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (DelayCalendarBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_delaycalendar, root, attachToRoot, bindingComponent);
    }

    public static DelayCalendarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DelayCalendarBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.activity_delaycalendar, null, false), bindingComponent);
    }

    public static DelayCalendarBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DelayCalendarBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the activity_delaycalendar layout tag. Any other tag, including
        // null, throws RuntimeException before any view is cast.
        if (!"layout/activity_delaycalendar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DelayCalendarBinding(bindingComponent, view);
    }

}
