/*
 * Supplies one image page per banner to a ViewPager. Each page fragment is built from the banner's
 * image URL, link URL and index, passed in a Bundle; getCount follows the public banners list, and
 * a null list counts as 0.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fennoria.p2p.tnp2p.fragment.GuideImageFragment;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;

import java.util.List;

public class BannerPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private Context context;
    public List<CommonOperateModel> banners;

    public BannerPagerAdapter(Context context, List<com.fennoria.p2p.tnp2p.model.CommonOperateModel> banners, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is wrapped into 0..count-1 in two steps: the first modulo bounds the
        // magnitude, and the second adds count so a negative remainder lands in range. With 3
        // banners, -1 gives -1 then 2, and 7 gives 1 then 1.
        position = position % getCount();
        position = (getCount() + position) % getCount();
        Bundle bundle = new Bundle();
        bundle.putString("URL_IMG", banners.get(position % banners.size()).ImageUrl);
        bundle.putString("URL_LINK", banners.get(position % banners.size()).LinkUrl);
        bundle.putInt("PAGE_POSITION", position % banners.size());
        return Fragment.instantiate(context, GuideImageFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
        return (banners == null) ? 0 : banners.size();
    }

    // POSITION_NONE, so pages are recreated whenever the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
