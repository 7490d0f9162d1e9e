/*
 * Maps layout resource ids to binding classes in two steps: getLayoutId turns a root view tag into
 * a layout id, and getDataBinder turns that id into a class name under
 * com.fennoria.p2p.tnp2p.binding, loads the class by reflection and calls its static bind. Both
 * methods hold the same list of layouts in the same order, so adding or renaming a binding layout
 * means editing a case in each. A layout missing from either list gets 0 or null instead of a
 * binding. Layouts with several root views always get null, and convertBrIdToString knows a single
 * bindable name, at id 0.
 */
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

    /**
     * Gets its result in two steps: a switch from layout id to class name, then reflection on that
     * class. Null means no binding, either because the layout is not listed or because its class
     * cannot be loaded. An exception thrown inside bind itself is passed on instead of being
     * turned into null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Stays null when no case matches, which the check after the switch turns into a null
        // result.
        String bindingClass = null;
        switch (layoutId) {
            // Each case pairs one R.layout id with the simple name of its binding class; the same
            // layouts appear, in the same order, in getLayoutId.
            case R.layout.activity_autotool_product:
                bindingClass = "ActivityAutotoolProductBinding";
                break;
            case R.layout.activity_paymentcalendar:
                bindingClass = "ActivityPaymentcalendarBinding";
                break;
            case R.layout.activity_reserve:
                bindingClass = "ActivityReserveBinding";
                break;
            case R.layout.activity_task:
                bindingClass = "ActivityTaskBinding";
                break;
            case R.layout.activity_tengxinbao_detail:
                bindingClass = "ActivityTengxinbaoDetailBinding";
                break;
            case R.layout.activity_user_transaction_history_details:
                bindingClass = "ActivityUserTransactionHistoryDetailsBinding";
                break;
            // From here on several class names do not follow the layout name, e.g.
            // activity_cash_apply maps to CashApplyBinding; the string must match the class name
            // exactly, or Class.forName fails and the layout quietly gets null.
            case R.layout.activity_cash_apply:
                bindingClass = "CashApplyBinding";
                break;
            case R.layout.activity_cash_apply_ensure:
                bindingClass = "CashApplyEnsureBinding";
                break;
            case R.layout.activity_cash_detail:
                bindingClass = "CashDetailBinding";
                break;
            case R.layout.activity_cash_repay:
                bindingClass = "CashRepayBinding";
                break;
            // The class name has its own capitals, DelayCalendar, unlike the layout name
            // delaycalendar.
            case R.layout.activity_delaycalendar:
                bindingClass = "DelayCalendarBinding";
                break;
            case R.layout.footer_first:
                bindingClass = "FooterFirstBinding";
                break;
            case R.layout.fragment_investment_details_cash:
                bindingClass = "FragmentInvestmentDetailsCashBinding";
                break;
            case R.layout.fragment_investment_details_tengxinbao:
                bindingClass = "FragmentInvestmentDetailsTengxinbaoBinding";
                break;
            case R.layout.fragment_microcredit:
                bindingClass = "FragmentMicrocreditBinding";
                break;
            case R.layout.fragment_thirds:
                bindingClass = "FragmentThirdsBinding";
                break;
            case R.layout.fragment_transfer:
                bindingClass = "FragmentTransferBinding";
                break;
            case R.layout.header_first:
                bindingClass = "HeaderFirstBinding";
                break;
            case R.layout.include_cms_intro:
                bindingClass = "IncludeCmsIntroBinding";
                break;
            case R.layout.item_cash_product:
                bindingClass = "ItemCashProductBinding";
                break;
            case R.layout.item_coupon_full_rebate:
                bindingClass = "ItemCouponFullRebateBinding";
                break;
            case R.layout.item_interest_coupon:
                bindingClass = "ItemInterestCouponBinding";
                break;
            case R.layout.item_investment_record_details:
                bindingClass = "ItemInvestmentRecordDetailsBinding";
                break;
            case R.layout.item_layout_task_child_common:
                bindingClass = "ItemLayoutTaskChildCommonBinding";
                break;
            case R.layout.item_layout_task_child_everyday:
                bindingClass = "ItemLayoutTaskChildEverydayBinding";
                break;
            case R.layout.item_layout_task_group_done:
                bindingClass = "ItemLayoutTaskGroupDoneBinding";
                break;
            case R.layout.item_title:
                bindingClass = "ItemTitleBinding";
                break;
            case R.layout.item_vip_privilege:
                bindingClass = "ItemVipPrivilegeBinding";
                break;
            case R.layout.item_vip_privilege_title:
                bindingClass = "ItemVipPrivilegeTitleBinding";
                break;
            case R.layout.item_vip_share:
                bindingClass = "ItemVipShareBinding";
                break;
            case R.layout.item_vip_shopping:
                bindingClass = "ItemVipShoppingBinding";
                break;
            case R.layout.layout_product_detail_micro:
                bindingClass = "LayoutProductDetailMicroBinding";
                break;
            // Here the class name has no link to the layout name: item_microcredit_popup loads
            // PopupItemBinding.
            case R.layout.item_microcredit_popup:
                bindingClass = "PopupItemBinding";
                break;
            // The word order is swapped against the layout name, item_product to
            // ProductItemBinding; item_reserve and item_layout_task_group_undone below work the
            // same way.
            case R.layout.item_product:
                bindingClass = "ProductItemBinding";
                break;
            case R.layout.item_reserve:
                bindingClass = "ReserveItemBinding";
                break;
            case R.layout.item_layout_task_group_undone:
                bindingClass = "TaskGroupUndoneItemBinding";
                break;
            case R.layout.viewstub_cms_intro:
                bindingClass = "ViewstubCmsIntroBinding";
                break;
            case R.layout.viewstub_cms_intro_tyj:
                bindingClass = "ViewstubCmsIntroTyjBinding";
                break;
            case R.layout.viewstub_product_details_djq_hint:
                bindingClass = "ViewstubProductDetailsDjqHintBinding";
                break;
        }
        // An id not in the switch, including the 0 that getLayoutId gives for an unknown tag, ends
        // here with no class lookup at all.
        if (bindingClass == null) {
            return null;
        }
        // The binding classes join the build one by one, so each is looked up by name: a layout
        // whose binding class is not built yet gets no binding (null), like a plain layout.
        try {
            // For example R.layout.item_title gives "ItemTitleBinding" and loads
            // com.fennoria.p2p.tnp2p.binding.ItemTitleBinding.
            Class<?> type = Class.forName("com.fennoria.p2p.tnp2p.binding." + bindingClass);
            // Invoking with a null receiver calls the static bind(View, DataBindingComponent),
            // with the view first, the reverse of this method's parameter order. The result is
            // cast, and a bind that returned another type would throw ClassCastException, which
            // the catches below do not handle.
            return (ViewDataBinding) type.getMethod("bind", android.view.View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            return null;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // invoke wraps whatever bind threw. A RuntimeException is rethrown unchanged so
            // callers see the original failure; anything else, such as an Error or a checked
            // exception, is wrapped in a new RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * Always null, whatever the views or layout id, so a layout inflated with more than one root
     * view gets no binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // no layout of this app has a merge root
        return null;
    }

    /**
     * Turns a root view tag into a layout id. Null, an unknown tag, or a listed name with any
     * other suffix gives 0, which matches no case in getDataBinder and so yields a null binding.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on hashCode jumps straight to one candidate tag instead of comparing against
        // every tag. For example "layout/item_title_0" lands on its own case further down, passes
        // equals there and returns R.layout.item_title, while "layout/item_title_1" finds no equal
        // tag and ends at 0.
        final int code = tag.hashCode();
        switch (code) {
            // Each case label is the hashCode of the one tag compared inside it; equals rules out
            // another string whose hash happens to match, and such a string breaks out to the
            // final return of 0.
            case -1863535565: {
                if (tag.equals("layout/activity_autotool_product_0")) {
                    return R.layout.activity_autotool_product;
                }
                break;
            }
            case 2125485770: {
                if (tag.equals("layout/activity_paymentcalendar_0")) {
                    return R.layout.activity_paymentcalendar;
                }
                break;
            }
            case -899824830: {
                if (tag.equals("layout/activity_reserve_0")) {
                    return R.layout.activity_reserve;
                }
                break;
            }
            case 624452161: {
                if (tag.equals("layout/activity_task_0")) {
                    return R.layout.activity_task;
                }
                break;
            }
            case 1748858265: {
                if (tag.equals("layout/activity_tengxinbao_detail_0")) {
                    return R.layout.activity_tengxinbao_detail;
                }
                break;
            }
            case 2085171902: {
                if (tag.equals("layout/activity_user_transaction_history_details_0")) {
                    return R.layout.activity_user_transaction_history_details;
                }
                break;
            }
            case -1840253794: {
                if (tag.equals("layout/activity_cash_apply_0")) {
                    return R.layout.activity_cash_apply;
                }
                break;
            }
            case -906075071: {
                if (tag.equals("layout/activity_cash_apply_ensure_0")) {
                    return R.layout.activity_cash_apply_ensure;
                }
                break;
            }
            case -1348539741: {
                if (tag.equals("layout/activity_cash_detail_0")) {
                    return R.layout.activity_cash_detail;
                }
                break;
            }
            case 47158533: {
                if (tag.equals("layout/activity_cash_repay_0")) {
                    return R.layout.activity_cash_repay;
                }
                break;
            }
            case -537356473: {
                if (tag.equals("layout/activity_delaycalendar_0")) {
                    return R.layout.activity_delaycalendar;
                }
                break;
            }
            case 283382082: {
                if (tag.equals("layout/footer_first_0")) {
                    return R.layout.footer_first;
                }
                break;
            }
            case -460599933: {
                if (tag.equals("layout/fragment_investment_details_cash_0")) {
                    return R.layout.fragment_investment_details_cash;
                }
                break;
            }
            case -1446908851: {
                if (tag.equals("layout/fragment_investment_details_tengxinbao_0")) {
                    return R.layout.fragment_investment_details_tengxinbao;
                }
                break;
            }
            case 1212463108: {
                if (tag.equals("layout/fragment_microcredit_0")) {
                    return R.layout.fragment_microcredit;
                }
                break;
            }
            case -1309304313: {
                if (tag.equals("layout/fragment_thirds_0")) {
                    return R.layout.fragment_thirds;
                }
                break;
            }
            case -605654074: {
                if (tag.equals("layout/fragment_transfer_0")) {
                    return R.layout.fragment_transfer;
                }
                break;
            }
            case -914412492: {
                if (tag.equals("layout/header_first_0")) {
                    return R.layout.header_first;
                }
                break;
            }
            case 2121362091: {
                if (tag.equals("layout/include_cms_intro_0")) {
                    return R.layout.include_cms_intro;
                }
                break;
            }
            case -1818832101: {
                if (tag.equals("layout/item_cash_product_0")) {
                    return R.layout.item_cash_product;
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
            case 1046871562: {
                if (tag.equals("layout/item_investment_record_details_0")) {
                    return R.layout.item_investment_record_details;
                }
                break;
            }
            case 1462748619: {
                if (tag.equals("layout/item_layout_task_child_common_0")) {
                    return R.layout.item_layout_task_child_common;
                }
                break;
            }
            case 448970049: {
                if (tag.equals("layout/item_layout_task_child_everyday_0")) {
                    return R.layout.item_layout_task_child_everyday;
                }
                break;
            }
            case 1950670495: {
                if (tag.equals("layout/item_layout_task_group_done_0")) {
                    return R.layout.item_layout_task_group_done;
                }
                break;
            }
            case -1044020830: {
                if (tag.equals("layout/item_title_0")) {
                    return R.layout.item_title;
                }
                break;
            }
            case -294658663: {
                if (tag.equals("layout/item_vip_privilege_0")) {
                    return R.layout.item_vip_privilege;
                }
                break;
            }
            case 1155097266: {
                if (tag.equals("layout/item_vip_privilege_title_0")) {
                    return R.layout.item_vip_privilege_title;
                }
                break;
            }
            case 53147335: {
                if (tag.equals("layout/item_vip_share_0")) {
                    return R.layout.item_vip_share;
                }
                break;
            }
            case -55069502: {
                if (tag.equals("layout/item_vip_shopping_0")) {
                    return R.layout.item_vip_shopping;
                }
                break;
            }
            case -1671767705: {
                if (tag.equals("layout/layout_product_detail_micro_0")) {
                    return R.layout.layout_product_detail_micro;
                }
                break;
            }
            case 375672308: {
                if (tag.equals("layout/item_microcredit_popup_0")) {
                    return R.layout.item_microcredit_popup;
                }
                break;
            }
            case -1492983751: {
                if (tag.equals("layout/item_product_0")) {
                    return R.layout.item_product;
                }
                break;
            }
            case 1581801670: {
                if (tag.equals("layout/item_reserve_0")) {
                    return R.layout.item_reserve;
                }
                break;
            }
            case 387550072: {
                if (tag.equals("layout/item_layout_task_group_undone_0")) {
                    return R.layout.item_layout_task_group_undone;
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

    /**
     * Bounds-checks against the lookup table, so negative ids and ids past its end give null
     * instead of an ArrayIndexOutOfBoundsException. With its single entry, id 0 gives "_all" and
     * id 1 gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Kept in a nested class, so the table is only built when convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        // names of the ids in com.fennoria.p2p.tnp2p.BR, by id
        static String[] sKeys = new String[]{
                "_all"};
    }
}
