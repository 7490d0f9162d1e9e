/*
 * Shows one fund-history entry through data binding: the TransactionHistoryModel from the
 * "INTENT_DATA" extra is bound to the inflated layout in initListeners. When the FORMAT_DATE_KEY
 * extra is true, createdAt is first converted from epoch milliseconds to a yyyy-MM-dd date.
 */
package com.fennoria.p2p.tnp2p.activity.transaction;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.binding.ActivityUserTransactionHistoryDetailsBinding;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.app.util.StringUtils;

public class UserTransactionHistoryDetailsActivity extends BaseSecondActivity {
  ActivityUserTransactionHistoryDetailsBinding binding;
  private TransactionHistoryModel history;

    /**
     * Intent extra flag saying the model's createdAt still holds a millisecond timestamp as text.
     */
    public static final String FORMAT_DATE_KEY = "ISFORMATDATE";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is inflated without a parent, and its root becomes the content view, so the
    // binding drives the views on screen.
    binding = (ActivityUserTransactionHistoryDetailsBinding) DataBindingUtil.inflate(getLayoutInflater(),
            R.layout.activity_user_transaction_history_details, null, false);
    setContentView(binding.getRoot());
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    history = (TransactionHistoryModel) getIntent().getParcelableExtra("INTENT_DATA");
  }

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    // Example: createdAt "1500000000000" is parsed as milliseconds and replaced by a yyyy-MM-dd
    // string. Text that is not a whole number makes parseLong throw NumberFormatException.
    if( getIntent().getBooleanExtra(FORMAT_DATE_KEY,false) != false){
      // This overwrites the model in place, so the flag is cleared to keep a recreated screen
      // from parsing the already formatted date.
      history.createdAt = StringUtils.formatDate(Long.parseLong(history.createdAt), "yyyy-MM-dd");
      getIntent().removeExtra(FORMAT_DATE_KEY);
    }

    // Binding comes after the date conversion, so the layout shows the formatted value.
    binding.setModel(history);
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    setTitleText("资金详情");
  }
}
