package android.databinding;

import com.fennoria.p2p.tnp2p.R;

/**
 * What the data-binding compiler would generate for this app: DataBindingUtil asks it which binding
 * class belongs to a layout (by the root tag "layout/NAME_0" that the binding layouts carry) and has it
 * create that binding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_reserve:
                return com.fennoria.p2p.tnp2p.binding.ActivityReserveBinding.bind(view, bindingComponent);
            case R.layout.item_coupon_full_rebate:
                return com.fennoria.p2p.tnp2p.binding.ItemCouponFullRebateBinding.bind(view, bindingComponent);
            case R.layout.item_interest_coupon:
                return com.fennoria.p2p.tnp2p.binding.ItemInterestCouponBinding.bind(view, bindingComponent);
            case R.layout.item_layout_task_group_done:
                return com.fennoria.p2p.tnp2p.binding.ItemLayoutTaskGroupDoneBinding.bind(view, bindingComponent);
            case R.layout.item_vip_privilege_title:
                return com.fennoria.p2p.tnp2p.binding.ItemVipPrivilegeTitleBinding.bind(view, bindingComponent);
            case R.layout.viewstub_cms_intro:
                return com.fennoria.p2p.tnp2p.binding.ViewstubCmsIntroBinding.bind(view, bindingComponent);
            case R.layout.viewstub_cms_intro_tyj:
                return com.fennoria.p2p.tnp2p.binding.ViewstubCmsIntroTyjBinding.bind(view, bindingComponent);
            case R.layout.viewstub_product_details_djq_hint:
                return com.fennoria.p2p.tnp2p.binding.ViewstubProductDetailsDjqHintBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // no layout of this app has a merge root
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch (code) {
            case -899824830: {
                if (tag.equals("layout/activity_reserve_0")) {
                    return R.layout.activity_reserve;
                }
                break;
            }
            case -114231054: {
                if (tag.equals("layout/item_coupon_full_rebate_0")) {
                    return R.layout.item_coupon_full_rebate;
                }
                break;
            }
            case 756255269: {
                if (tag.equals("layout/item_interest_coupon_0")) {
                    return R.layout.item_interest_coupon;
                }
                break;
            }
            case 1950670495: {
                if (tag.equals("layout/item_layout_task_group_done_0")) {
                    return R.layout.item_layout_task_group_done;
                }
                break;
            }
            case 1155097266: {
                if (tag.equals("layout/item_vip_privilege_title_0")) {
                    return R.layout.item_vip_privilege_title;
                }
                break;
            }
            case -1651962240: {
                if (tag.equals("layout/viewstub_cms_intro_0")) {
                    return R.layout.viewstub_cms_intro;
                }
                break;
            }
            case -2125158586: {
                if (tag.equals("layout/viewstub_cms_intro_tyj_0")) {
                    return R.layout.viewstub_cms_intro_tyj;
                }
                break;
            }
            case 1479713920: {
                if (tag.equals("layout/viewstub_product_details_djq_hint_0")) {
                    return R.layout.viewstub_product_details_djq_hint;
                }
                break;
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        // names of the ids in com.fennoria.p2p.tnp2p.BR, by id
        static String[] sKeys = new String[]{
                "_all"};
    }
}
