/*
 * Drives a gesture-pattern screen in modes chosen by the intent's SIGNCODE_EXTRA_ACTION. In VERIFY
 * a single drawing goes to PatternSaveTask. In SET or FOUND the pattern is drawn twice, and a
 * matching pair goes to PatternVerifyTask together with a card or id number. stage, firstPattern
 * and tries form a small state machine, and onPatternDetected routes each drawing by stage. In
 * VERIFY the action text starts an id-card page with request 2; its result starts an SMS page with
 * request 3, and success there switches to FOUND so a new pattern is drawn. onPause closes the
 * page when the selected card has left the session's card list.
 */
package com.zenbevio.secure.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.resource.PatternLockLayout;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.ConfigManager;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtil;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.widget.LockPatternView.DisplayMode;
import com.zenbevio.secure.widget.PatternListener;

import java.util.List;

@NBSInstrumented
public class GestureLockPage extends BasePage implements View.OnClickListener,
        PatternListener {
    // view
    LockPatternView patternView;
    private LockIndicator indicator;
    private TextView titleView;
    private TextView actionView;

    // the current state
    private String stage;

    // the state machine: first draw
    private String firstPattern;
    /**
     * 0 means the next drawing is the first of a pair. It becomes 1 after showConfirmPattern and
     * is reset to 0 only on a mismatch.
     */
    private int tries = 0;

    // session info
    private SessionInfo session;

    /**
     * Package-visible so PatternSaveTask can tell whether a VERIFY result has to be returned to
     * the caller.
     */
    String signAction;
    private BankCard selectedCard;

    private PaymentConfig payInfo;

    /**
     * Filled only when the product flag is "1", from the intent at start and again from the
     * id-card page's result; it then replaces the card number sent with a new pattern.
     */
    private String idNo;

    /**
     * Clears the indicator and the drawn pattern before switching, so a mode change never shows
     * the previous drawing. Any action other than VERIFY gets the set-pattern layout with the
     * indicator visible.
     */
    private void setStage(String action) {

        // views.
        indicator.reset();
        patternView.clearPattern();

        stage = action;
        if (stage.equals("VERIFY")) {
            indicator.setVisibility(View.GONE);
            titleView.setText(PayConstants.VERIFY_PATTERN_TIP);
            actionView.setVisibility(View.VISIBLE);
            setTitle(PayUtils.getString(activity, "ll_title"));
            setIcon(PayUtils.getDrawable(activity, "ll_title_logo"));
        } else {
            indicator.setVisibility(View.VISIBLE);
            titleView.setText(PayConstants.SET_PATTERN_TIP);
            actionView.setVisibility(View.GONE);
            setTitle(PayConstants.SET_PATTERN_TITLE);
            setStep(0);
        }
    }

    private void verifyPattern(List cellList) {
        // same?
        if (firstPattern.equals(LockPatternUtil.patternToString(cellList))) {
            patternView.clearPattern();
            /**
             * 卡号较验
             */
            String cardNo = "";
            // The card number comes from the session's PayConfig.firstCard and stays empty when
            // any link in that chain is null.
            if (session != null) {
                PayConfig payConfig = session.getPayConfig();
                if (payConfig != null) {
                    BankCard selectedCard = payConfig.firstCard;
                    if (selectedCard != null) {
                        cardNo = selectedCard.cardNo;
                    }
                }
            }

            if (payInfo.flagPayProduct.equals("1")) {
                cardNo = idNo;
            }
            PatternVerifyTask task = new PatternVerifyTask(this, activity, session,
                    PayConstants.SET_PATTERN_MESSAGE);
            // Sends the confirmed pattern, then the card or id number, in that order.
            String[] params = {firstPattern, cardNo};
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
            }
        } else {
            PayUtils.showToast(activity, PayConstants.PATTERN_MISMATCH, 0);
            // A mismatch restarts the pair: the next drawing becomes a new first pattern, and the
            // indicator copy is cleared too.
            tries = 0;
            indicator.reset();
            patternView.clearPattern();
        }
    }

    private void showConfirmPattern(List cellList) {
        // Stores the first drawing and replays it with animation on the small indicator while the
        // user draws it again.
        firstPattern = LockPatternUtil.patternToString(cellList);
        titleView.setText(PayConstants.CONFIRM_PATTERN_TIP);
        indicator.setPattern(LockPatternUtil.stringToPattern(firstPattern));
        indicator.setDisplayMode(DisplayMode.Animate);
        patternView.clearPattern();
    }

    private void submitPattern(List cellList) {
        // In VERIFY mode the single drawing is sent as it is, and PatternSaveTask keeps the same
        // string to hand back on success.
        String inputPattern = LockPatternUtil.patternToString(cellList);
        PatternSaveTask task = new PatternSaveTask(this, activity, session,
                PayConstants.VERIFY_PATTERN_MESSAGE, inputPattern);
        String[] params = {inputPattern};
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * Must run after setPageView, since it looks the views up in the window. It ends by applying
     * the intent's action as the first stage, which needs the indicator and both text views
     * already bound.
     */
    private void bindViews() {
        // views
        patternView = (LockPatternView) findViewById(ViewIds.patternView);
        patternView.setOnPatternListener(this);

        indicator = (LockIndicator) findViewById(ViewIds.lockIndicator);
        titleView = (TextView) findViewById(ViewIds.patternTitle);
        actionView = (TextView) findViewById(ViewIds.patternAction);

        // common
        setStage(signAction);

        // listener
        actionView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPageView(new PatternLockLayout(activity));
        session = ConfigManager.getSession(activity.sessionKey);
        payInfo = session.getPaymentConfig();
        signAction = activity.getIntent().getStringExtra(
                "SIGNCODE_EXTRA_ACTION");
        // Product flag "1" decides here whether the id number is taken from the intent.
        if (payInfo.flagPayProduct.equals("1")) {
            idNo = activity.getIntent().getStringExtra("intent_id_no");
        }
        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
        // Re-reads the card chosen by the launcher on every pause and checks it against the
        // session's current card list, so a card removed meanwhile ends this page.
        selectedCard = (BankCard) activity.getIntent().getParcelableExtra(
                "SIGNCODE_SELECT_CARD");
        if(session!=null&&session.getPayConfig()!=null){
          List<BankCard> cardList =ConfigManager.getSession(activity.sessionKey).getPayConfig().bankCards;
       // An empty list closes the page, and a missing card or list leaves it open. Otherwise the
       // page closes when no card shares the selected card's agreement number.
       if (cardList!=null&&cardList.isEmpty()) {
           //如果关联的银行卡不存在银行卡的时候则关闭
           close();
       }else if(selectedCard==null||cardList==null){
           //不处理
       }else{
           boolean isCardExit=false;
           for (BankCard bankCard : cardList) {
               if(selectedCard.agreementNo.equals(bankCard.agreementNo)){
                   isCardExit=true;
                   break;
               }
           }
           if(!isCardExit){
               close();
           }
       }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is the id-card page started from onClick. Its OK result starts the SMS page
        // with request 3, and when the product flag is "1" it carries the id number forward.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Intent intent = new Intent(activity, BaseActivity.class);
            if (payInfo.flagPayProduct.equals("1")) {
                idNo = data.getStringExtra("intent_id_no");
            }
            intent.putExtra("activity_proxy", "PayAuthSms");
            startPageForResult(intent, 3);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            // A confirmed SMS step switches to FOUND, so the user draws and confirms a new
            // pattern.
            setStage("FOUND");
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List pattern) {
    }

    @Override
    public void onPatternDetected(List patterns) {
        // Drawings of fewer than four cells are rejected in every stage and cleared without
        // changing tries.
        if (patterns.size() < 4) {
            PayUtils.showToast(activity, PayConstants.PATTERN_TOO_SHORT, 0);
            patternView.clearPattern();
        } else if ("SET".equals(stage)
                || "FOUND".equals(stage)) {
            // The first drawing of a pair is stored and shown, and the second is compared against
            // it.
            if (tries == 0) {
                showConfirmPattern(patterns);
                tries++;
            } else {
                verifyPattern(patterns);
            }
        } else {
            // Any other stage, such as VERIFY, sends a single drawing straight away.
            submitPattern(patterns);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // Only the action text reacts. It starts the id-card page, whose result comes back to
        // onActivityResult as request 2.
        if (view.getId() == ViewIds.patternAction) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayAuthIdCard");
            startPageForResult(intent, 2);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
