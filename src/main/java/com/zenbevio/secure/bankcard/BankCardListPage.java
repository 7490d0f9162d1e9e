/*
 * Shows the session's linked bank cards in a list and lets the user remove one. onCreate loads the
 * session and its PayConfig, binds a CardListAdapter to the list and fills it through
 * refreshCardList. A tap on a row that holds a card opens a confirmation dialog. Its button calls
 * removeCard, which starts a CardRemoveTask. On success that task deletes the matching card from
 * cardInfo.bankCards and calls refreshCardList again, so cardInfo is the state that the list and
 * the task share. pendingRequest tracks the one open dialog so it can be dismissed before another
 * opens and when the page is destroyed.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.adapter.CardListAdapter;
import com.zenbevio.secure.adapter.CardListItem;
import com.zenbevio.secure.bankcard2.DialogFactory;
import com.zenbevio.secure.bankcard2.PayDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.resource.CardListLayout;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.ConfigManager;
import com.zenbevio.secure.util.PayUtils;

@NBSInstrumented
public class BankCardListPage extends BasePage implements
        AdapterView.OnItemClickListener {

    private ListView bankList;
    private CardListAdapter adapter;

    // the card association list in pay config
    PayConfig cardInfo;

    // session
    private SessionInfo session;

    // pending dialog
    PayDialog pendingRequest = null;

    private void confirmRemoveCard(BankCard card) {
        // Closes any dialog still showing, so repeated taps don't stack dialogs and lose the
        // earlier reference.
        PayUtils.dismissDialog(pendingRequest);
        pendingRequest = DialogFactory.createDialog(activity,
                PayConstants.REMOVE_CARD_CONFIRM, null, null,
                new CardRemoveClickListener(this, card), PayConstants.REMOVE_CARD_BUTTON);
    }

    void removeCard(BankCard card) {
        String is_quick;
        // The quick-pay state goes to the task as the string "1" or "0", after the agreement
        // number.
        is_quick = BankCardUtils.isQuickPay(card) ? "1" : "0";
        CardRemoveTask task = new CardRemoveTask(this, activity, session,
                PayConstants.REMOVE_CARD_MESSAGE, card);
        String[] params = {card.agreementNo, is_quick};
        // Both branches pass the same params; the direct execute runs only when the task is not an
        // AsyncTask, otherwise the call goes through the tracing wrapper.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be installed before the findViewById call below, which searches the
        // activity's window.
        setPageView(new CardListLayout(activity));
        setLoading(false);

        // common
        setStep(0);
        setTitle(PayConstants.CARD_LIST_TITLE);

        // session
        session = ConfigManager.getSession(activity.sessionKey);
        // Without a session or PayConfig the page keeps its layout but never binds the list, so no
        // item clicks can arrive.
        if (session == null) {
            return;
        }

        cardInfo = session.getPayConfig();

        if (cardInfo == null) {
            return;
        }
        // views
        bankList = (ListView) findViewById(ViewIds.cardList);
        // bank adapter
        adapter = new CardListAdapter(activity, session);
        bankList.setAdapter(adapter);
        bankList.setOnItemClickListener(this);
        // load default
        refreshCardList();
    }



    /**
     * Hands the current card list to the adapter, and returns quietly when cardInfo or its card
     * list is null.
     */
    final void refreshCardList() {
        if (cardInfo == null || cardInfo.bankCards == null) {
            return;
        }

        adapter.setCards(cardInfo.bankCards);
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRestoreState(Bundle saveState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // Dismisses a confirmation left open, so it does not outlive the page.
        PayUtils.dismissDialog(pendingRequest);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Rows whose item carries no card are ignored; only rows that hold a card lead to the
        // removal prompt.
        CardListItem info = adapter.getCardItem(position);
        if (info.card != null) {
            confirmRemoveCard(info.card);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
