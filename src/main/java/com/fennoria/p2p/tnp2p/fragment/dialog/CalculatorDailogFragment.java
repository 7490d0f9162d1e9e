/*
 * Dialog that estimates earnings as investment times annual rate times term divided by periodBase,
 * and recalculates whenever the user edits the amount or the term. newInstance stores the four
 * defaults both in fields and in the argument bundle. onActivityCreated reads them back from the
 * bundle, binds the views of the inflated layout, opens the keyboard and wires the text watchers.
 * An empty input falls back to its default, which is also shown as that field's hint.
 */
package com.fennoria.p2p.tnp2p.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class CalculatorDailogFragment extends DialogFragment {


    /**
     * Default amount, used when the amount input is empty.
     */
    private long investment;
    // 投资期限
    private long term;
    // 年化
    private double rate;
    // 期限单位
    private float periodBase;
    private TextView earningsView;
    private EditText termInput;
    private EditText investmentInput;

    DialogInterface.OnDismissListener dismissListener;

    boolean cancelable = true;

    /**
     * The values are stored in fields and in the fragment's argument bundle, so they survive
     * recreation.
     */
    public static CalculatorDailogFragment newInstance(long investment, long term, double rate, float periodBase) {

        CalculatorDailogFragment itr = new CalculatorDailogFragment();
        Bundle args = new Bundle();
        args.putLong("investment", investment);
        args.putLong("term", term);
        args.putDouble("rate", rate);
        args.putFloat("periodBase", periodBase);
        itr.setArguments(args);

        // The fields are also set directly, so the values are present before the arguments are
        // read back.
        itr.term = term;
        itr.investment = investment;
        itr.rate = rate;
        itr.periodBase = periodBase;
        // No title bar; theme 0 keeps the default dialog theme.
        itr.setStyle(STYLE_NO_TITLE, 0);
        return itr;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A fragment recreated by the system comes back through the no-argument constructor with
        // empty fields, so the defaults are restored from the bundle here.
        if (args != null) {
            investment = args.getLong("investment");
            term = args.getLong("term");
            rate = args.getDouble("rate");
            periodBase = args.getFloat("periodBase");
        }
        // getView() is the layout returned by onCreateView, so these view ids must exist in
        // fragment_calculator.
        bindViews(this.getView());
        setupInputs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    private void bindViews(View view) {
        earningsView = (TextView) view.findViewById(R.id.fra_calculator_earnings);//预期收益
        termInput = (EditText) view.findViewById(R.id.fra_calculator_term);//投资期限
        investmentInput = (EditText) view.findViewById(R.id.fra_calculator_investment);//投资金额
    }

    private void setupInputs() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
        investmentInput.setHint(investment + "");
        termInput.setHint(term + "");

        // Runs once before the watchers are added, so the defaults produce an initial figure.
        calculateEarnings();
        investmentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculateEarnings();
            }
        });

        termInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculateEarnings();
            }
        });
    }

    private void calculateEarnings() {
        // 获得投资收益 = 投资金额 * 年化收益 * (投资天数 / 1年的天数)

        long inputTerm = TextUtils.isEmpty(VdsAgent.trackEditTextSilent(termInput)) ? term : Long.valueOf(VdsAgent.trackEditTextSilent(termInput).toString());
        // Each input uses its default when empty; text that Long.valueOf can't parse throws
        // NumberFormatException.
        long inputInvestment = TextUtils.isEmpty(VdsAgent.trackEditTextSilent(investmentInput)) ? investment : Long.valueOf(VdsAgent.trackEditTextSilent(investmentInput).toString());

        // inputTerm / periodBase is float division, so short terms aren't truncated: 10000
        // invested at rate 0.05 for a term of 90 with periodBase 365 gives 10000 × 0.05 × 0.2466 ≈
        // 123.29.
        double calculatedEarnings = inputInvestment * rate * (inputTerm / periodBase);

        earningsView.setText(AppFormatUtils.formatNumber(calculatedEarnings));
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Showing a dialog that is already added does nothing, instead of adding it a second time.
        if (this.isAdded()) {
            //DO NOTHING
        } else {
            super.show(manager, tag);
        }
    }

    /**
     * Stores the listener and returns this, so calls can be chained after newInstance.
     */
    public CalculatorDailogFragment withDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public CalculatorDailogFragment withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CalculatorDailogFragment withTitle(String title) {
        return this;
    }
}
