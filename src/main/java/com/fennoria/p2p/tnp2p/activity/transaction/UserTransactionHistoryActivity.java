/*
 * Lists the user's fund history in four swipeable tabs, each a UserTransactionHistoryFragment
 * created with its own type key. The pager adapter is set before the tab indicator factory is
 * built from the pager, so the indicator can read the page titles and count from it.
 */
package com.fennoria.p2p.tnp2p.activity.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rey.material.widget.TabIndicatorView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.fragment.UserTransactionHistoryFragment;

public class UserTransactionHistoryActivity extends BaseSecondActivity {

  private TabIndicatorView tabIndicator;
  private ViewPager viewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_myinvestmentnew);
  }

  @Override
  protected void initViews() {
    super.initViews();
    tabIndicator = (TabIndicatorView) findView(R.id.act_myinvestmentnew_indicator);
    viewPager = (ViewPager) findView(R.id.act_myinvestmentnew_pager);
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    viewPager.setAdapter(new TransactionPagerAdapter(getSupportFragmentManager()));
    tabIndicator.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(viewPager));
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    setTitleText("资金流水");
  }

  /**
   * typeKeys and titles are parallel arrays indexed by page position. For example, page 2 shows
   * titles[2] and creates its fragment with typeKeys[2], "WITHDRAW". getCount uses titles.length,
   * so both arrays must keep the same length and order.
   */
  private static class TransactionPagerAdapter extends FragmentPagerAdapter {
    private String[] typeKeys = {"", "RECHARGE", "WITHDRAW", "TRANSACTION"};
    private String[] titles = {"全部","充值","提现","投资"};

    public TransactionPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
      // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
      // position yet. A fragment is therefore made once per page and reattached afterwards.
      return UserTransactionHistoryFragment.newInstance(typeKeys[position]);
    }

    @Override
    public int getCount() {
      return titles.length;
    }
  }
}
