/*
 * Abstract fragment base whose subclasses must be able to switch back to a default tab on request.
 */
package com.fennoria.p2p.tnp2p.fragment.coupon;

import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;

public abstract class CouponBaseFragment extends BaseFragment {
    public abstract void selectDefaultTab();
}
