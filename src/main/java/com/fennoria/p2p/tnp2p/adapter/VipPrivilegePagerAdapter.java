/*
 * Pages through VIP levels with one VIPPrivilegeFragment per VIPModel in vipList, all built with
 * the same VIPGradeMode. FragmentPagerAdapter calls getItem only when a page's fragment does not
 * exist yet. The page count is the list size, so the list must be non-null.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fennoria.p2p.tnp2p.fragment.VIPPrivilegeFragment;
import com.fennoria.p2p.tnp2p.model.VIPGradeMode;
import com.fennoria.p2p.tnp2p.model.VIPModel;

import java.util.ArrayList;

public class VipPrivilegePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public VipPrivilegePagerAdapter(FragmentManager fm, ArrayList<VIPModel> vipList, VIPGradeMode mode) {
		super(fm);
		this.vipList = vipList;
		vipMode = mode;
	}

	private ArrayList<VIPModel> vipList;
	private VIPGradeMode vipMode;

	@Override
	public Fragment getItem(int position) {
		return VIPPrivilegeFragment.newInstance(vipList.get(position), vipMode);
	}

	@Override
	public int getCount() {
		return vipList.size();
	}

}
