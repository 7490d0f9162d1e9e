/*
 * Pairs the calendar screen with its presenter. The presenter loads month data and reports back
 * through onCalendarLoaded or onCalendarLoadFailed, while previous and next clicks pass through
 * the presenter back to the view.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar;

import com.fennoria.p2p.tnp2p.GenericMarker;
import com.fennoria.p2p.tnp2p.Marker;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarMonthsJsonBodyModel;

/**
 * 回款日历
 */

public interface PaymentCalendarContract {


    interface View2 extends GenericMarker<Presenter> {

        void goToMyInvestment();

        void onNextPage();

        /**
         * Receives the request tag before each calendar load, so the screen can track that request
         * by the same value.
         */
        void addRequestTag(String tag);

        void onCalendarLoaded(CollectionCalendarMonthsJsonBodyModel res);

        void onCalendarLoadFailed(CollectionCalendarMonthsJsonBodyModel res);

        void onLastClick(android.view.View view);

        void onNextClick(android.view.View view);
    }

    interface Presenter extends Marker {

        void loadCalendar(String tag);

        void onNextClick(android.view.View view);

        void onLastClick(android.view.View view);
    }

}
