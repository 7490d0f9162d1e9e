/*
 * Loads the collection calendar and a footer text, and relays navigation back to the view.
 * loadCalendar tags and posts the month request and hands the result or failure to the view. At
 * the same time it starts a separate JSON load whose only effect is to fill footerContent.
 * Previous and next clicks, and taps on a span in the link text, are forwarded straight to the
 * view, and a binding adapter makes such spans tappable.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar;

import android.databinding.BindingAdapter;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarMonthsJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import org.json.JSONObject;

import rx.functions.Func1;

public class PaymentCalendarPresenter implements PaymentCalendarContract.Presenter {

    private PaymentCalendarContract.View2 view;

    public PaymentCalendarPresenter(PaymentCalendarContract.View2 view) {
        this.view = view;
    }


    @Override
    public void loadCalendar(String tag) {
        // The tag is registered with the view before the request is posted under that same tag.
        view.addRequestTag(tag);
        VolleyUtils.postRequest(tag, CollectionCalendarMonthsJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildRawApiParams("user.collection.calendar.get"), new ObjectCallback<CollectionCalendarMonthsJsonBodyModel>() {
                    @Override
                    public void onSuccess(CollectionCalendarMonthsJsonBodyModel response) {
                        view.onCalendarLoaded(response);
                    }

                    @Override
                    public void onError(CollectionCalendarMonthsJsonBodyModel object) {
                        view.onCalendarLoadFailed(object);
                    }
                });

        // Runs alongside the calendar request and nothing waits for it, so footerContent may still
        // be null when the calendar arrives.
        JsonLoader.getInstance(MyApplication.getInstance()).load(ApiRequestBuilder.getInstance().getTextJsonUrl(), JSONObject.class)
                .map(new Func1<JSONObject, String>() {

                    @Override
                    public String call(JSONObject jsonObject) {
                        // A null object leaves footerContent unchanged. An object without the key
                        // gets the built-in default text.
                        if (jsonObject != null) {
                            footerContent = jsonObject.optString("CalendarFooterContent", "提前选择复投，无需抢标忙");
                        }
                        // The mapped value is discarded; the map exists only for its side effect.
                        // publish().connect() subscribes upstream at once with no observer, and
                        // that is what makes the load and this map actually run.
                        return null;
                    }
                })
                .publish()
                .connect();

    }

    @Override
    public void onLastClick(android.view.View view) {
        this.view.onLastClick(view);
    }

    @Override
    public void onNextClick(android.view.View view) {
        this.view.onNextClick(view);
    }

    public void onLastPage() {
        view.goToMyInvestment();
    }

    public void onNextPage() {
        view.onNextPage();
    }


    /**
     * Only the characters at indexes 9 to 12 respond to taps (the end index 13 is exclusive), and
     * a tap calls view.goToMyInvestment. Editing the text means moving these indexes too.
     */
    public CharSequence getLinkText() {
        SpannableString linkText = new SpannableString("注: 查看更多投资点击此处跳转至我的投资页面");
        linkText.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            @Instrumented
            public void onClick(android.view.View widget) {
                // The tracing hooks bracket the real action: the enter hook and the agent
                // notification run first, and the exit hook runs after goToMyInvestment returns.
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                VdsAgent.onClick(this, widget);
                view.goToMyInvestment();
                NBSEventTraceEngine.onClickEventExit();
            }

        }, 9, 13, 17);
        return linkText;
    }

    /**
     * Filled asynchronously by loadCalendar. It stays null until that load delivers a non-null
     * object.
     */
    public String footerContent;

    /**
     * The text argument is not used. Setting LinkMovementMethod is what lets a ClickableSpan, such
     * as the one from getLinkText, receive touches.
     */
    @BindingAdapter("linkTextEnable")
    public static void a(TextView view, String text) {
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
