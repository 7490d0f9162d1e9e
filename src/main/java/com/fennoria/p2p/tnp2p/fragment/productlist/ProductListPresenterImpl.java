/*
 * Drives the product list screen: it builds four filter tabs and a five-entry product-type popup,
 * reacts to taps on both, and asks the view to show results. Each tab is a RadioButtonModel whose
 * mType comes from typeForIndex and whose mCurArrow holds NORMAL, ASC, DESC or, on the type tab, a
 * popup code; applyArrowIcon turns that state into an icon. selectedFilter remembers the last
 * applied tab so resetFilter can restore it. loadProducts stands apart and just relays a network
 * reply to the view.
 */
package com.fennoria.p2p.tnp2p.fragment.productlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

public class ProductListPresenterImpl implements ProductListContract.ProductListPresenter {

    private ProductListContract.ProductListView view;

    /**
     * Last applied tab; it starts as tab 0 and is re-checked by resetFilter when the popup closes
     * with no choice.
     */
    private RadioButtonModel selectedFilter;

    /**
     * Tabs by index: 0 has an empty mType, 1 is rate, 2 term, 3 type; other methods reach the type
     * tab as index 3.
     */
    public List<RadioButtonModel> filterItems;

    /**
     * Built on the first initPopupItems call, with typed entries at 0 to 3 and ALL at 4; later
     * calls reuse the same objects.
     */
    public ArrayList<PopupItemModel> popupItems;

    /**
     * Builds tabs and popup at once, so filterItems, popupItems and selectedFilter are set before
     * any other call.
     */
    public ProductListPresenterImpl(ProductListContract.ProductListView view) {
        this.view = view;
        initFilters();
    }

    @Override
    public void loadProducts(final String canceTag, int page, @NonNull String sfield, @NonNull String sorder) {
        view.showLoading(canceTag);
        // page, sfield and sorder go unchanged into buildMicroCreditListParams; each callback
        // casts the reply and passes it straight to the view.
        VolleyUtils.postRequest(canceTag, MicroCreditProductJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildMicroCreditListParams(page, sfield, sorder),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        showProducts((MicroCreditProductJsonBodyModel) object);
                    }

                    @Override
                    public void onError(Object object) {
                        showProductsError((MicroCreditProductJsonBodyModel) object);
                    }

                    public void showProducts(MicroCreditProductJsonBodyModel microCreditProductJsonBodyModel) {
                        view.showProducts(microCreditProductJsonBodyModel);
                    }

                    public void showProductsError(MicroCreditProductJsonBodyModel microCreditProductJsonBodyModel) {
                        view.showProductsError(microCreditProductJsonBodyModel);
                    }

                });
    }

    @Override
    public void initFilters() {
        // A new list on each call, so calling again discards earlier check and arrow state.
        filterItems = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            RadioButtonModel filterItem = new RadioButtonModel();
            filterItem.setChecked(i == 0);
            if (i == 0) selectedFilter = filterItem;
            filterItem.mType = typeForIndex(i);
            // 设置默认状态
            filterItem.mCurArrow = "NORMAL";
            applyArrowIcon(filterItem);
            filterItems.add(filterItem);
        }

        initPopupItems();
    }

    /**
     * 设置选中的index
     *
     * @param index
     */
    public void selectFilter(int index) {
        // An index at or past the list size does nothing. selectedFilter is left as it was and the
        // view is not notified.
        if (filterItems != null && filterItems.size() > index) {
            RadioButtonModel filterItem = filterItems.get(index);
            filterItem.setChecked(true);
            filterItem.mCurArrow = "DESC";
            applyArrowIcon(filterItem);
            updateFilterChecked(filterItem);
        }
    }

    /**
     * 过滤条件变化监听
     *
     * @param filterItem
     */
    @Override
    public void onFilterSelected(RadioButtonModel filterItem) {
        if (filterItem == null) {
            return;
        }
        boolean filterChanged = false;
        if (!TextUtils.isEmpty(filterItem.mType)) {
            // The type tab only drives the popup: filterChanged stays false and selectedFilter is
            // untouched, so the view hears nothing until selectPopupItem runs.
            if (filterItem.mType.equals("type")) {
                //产品类型显示popup
                if (filterItem.isChecked()) {
                    // On an already checked type tab, a tap flips popup visibility only if an
                    // entry was chosen; otherwise it is ignored.
                    if (filterItem.isSelectedChildType) {
                        boolean toShow = !view.isPopupVisible();
                        view.setPopupVisible(toShow);
                    }
                } else {
                    // A tap on the unchecked type tab opens the popup and sets DESC, which
                    // applyArrowIcon shows as the up arrow on this tab.
                    view.setPopupVisible(true);
                    filterItem.mCurArrow = "DESC";
                    applyArrowIcon(filterItem);
                }
            } else {
                // Tapping the checked rate or term tab flips direction: DESC becomes ASC, and
                // anything else, NORMAL included, becomes DESC.
                if (filterItem.isChecked()) {
                    // 修改arrow方向
                    if (filterItem.mCurArrow.equals("DESC")) {
                        filterItem.mCurArrow = "ASC";
                        applyArrowIcon(filterItem);
                    } else {
                        filterItem.mCurArrow = "DESC";
                        applyArrowIcon(filterItem);
                    }
                } else if (filterItem.mCurArrow.equals("NORMAL")) {
                    if (filterItem.mType.equals("term")) {
                        filterItem.mCurArrow = "ASC";
                    } else {
                        filterItem.mCurArrow = "DESC";
                    }
                    applyArrowIcon(filterItem);
                } else {
                    // A tab that already has a direction keeps it. Its icon must still be rebuilt,
                    // because updateFilterChecked set it to the plain down arrow when the tab was
                    // unchecked.
                    applyArrowIcon(filterItem);
                }
                selectedFilter = filterItem;
                filterChanged = true;
            }
        } else {
            // Tab 0 has an empty mType and no arrow; it counts as a change only when it differs
            // from selectedFilter.
            if (selectedFilter != filterItem) {
                filterChanged = true;
            }
            selectedFilter = filterItem;
        }

        // Runs on every branch: only filterItem stays checked. The others lose isSelectedChildType
        // and get the plain down arrow, and an unchecked type tab also clears popup checkmarks.
        updateFilterChecked(filterItem);

        if (filterChanged) {
            view.showFilterSelection(filterItem);
        }
    }

    /**
     * Maps mCurArrow and tab kind to an icon. On the type tab, NORMAL and ASC show the down arrow
     * and DESC the up arrow. On other tabs, NORMAL shows down, ASC up_arrow_checked and DESC
     * down_arrow_checked. Any other value, such as a popup code from selectPopupItem, falls to
     * default and shows up_arrow_checked. A null mCurArrow would throw in the switch.
     */
    private void applyArrowIcon(RadioButtonModel filterItem) {
        switch (filterItem.mCurArrow) {
            case "NORMAL":
                if (filterItem.mType.equals("type")) {
                    filterItem.setDrawableRightResId(R.drawable.ic_down_arrow);
                } else {
                    filterItem.setDrawableRightResId(R.drawable.ic_down_arrow);
                }

                break;
            case "ASC":
                if (filterItem.mType.equals("type")) {
                    filterItem.setDrawableRightResId(R.drawable.ic_down_arrow);
                } else {
                    filterItem.setDrawableRightResId(R.drawable.ic_up_arrow_checked);
                }

                break;
            case "DESC":
                if (filterItem.mType.equals("type")) {
                    filterItem.setDrawableRightResId(R.drawable.ic_up_arrow_checked);
                } else {
                    filterItem.setDrawableRightResId(R.drawable.ic_down_arrow_checked);
                }

                break;
            default:
                filterItem.setDrawableRightResId(R.drawable.ic_up_arrow_checked);
                break;

        }
    }

    /**
     * Matches by reference, so filterItem must be one of filterItems or no tab stays checked.
     * Unchecked tabs keep mCurArrow, which is how a tab remembers its direction.
     */
    private void updateFilterChecked(RadioButtonModel filterItem) {
        if (filterItems == null) {
            return;
        }
        for (RadioButtonModel item : filterItems) {
            boolean checked = filterItem == item;
            item.setChecked(checked);
            if (!checked) {/*如果没被选中*/
                item.isSelectedChildType = false;
                if (item.mType.equals("type")) {
                    item.setDrawableRightResId(R.drawable.ic_down_arrow);
                    initPopupItems();
                } else {
                    item.setDrawableRightResId(R.drawable.ic_down_arrow);
                }
            }
        }
    }

    /**
     * Index 0 matches no case and keeps the empty string, which onFilterSelected treats as a plain
     * tab.
     */
    private String typeForIndex(int index) {
        String type = "";
        switch (index) {
            //标的类型
            case 3:
                type = "type";
                break;
            //年化收益率
            case 1:
                type = "rate";
                break;
            //发标期限
            case 2:
                type = "term";
                break;
        }

        return type;
    }

    /**
     * 重置过滤条件
     */
    @Override
    public void resetFilter() {
        //不是选的‘产品类型’时，恢复到之前选中的条件
        RadioButtonModel filterItem = filterItems.get(3);
        // Does nothing once a popup entry is chosen. Otherwise it undoes the tap that opened the
        // popup: the type tab goes back to unchecked NORMAL, and selectedFilter is re-checked with
        // its icon rebuilt from its stored direction.
        if (!filterItem.isSelectedChildType) {
            filterItem.setChecked(false);
            filterItem.mCurArrow = "NORMAL";
            applyArrowIcon(filterItem);

            RadioButtonModel selectitem = selectedFilter;
            selectitem.setChecked(true);
            applyArrowIcon(selectitem);
        }
    }

    /**
     * The first call builds five entries; later calls only clear each entry's right icon and keep
     * the same objects.
     */
    private void initPopupItems() {
        if (popupItems == null) {
            popupItems = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                PopupItemModel popupItem = null;
                if (i == 0) {
                    popupItem = new PopupItemModel(0, true, "腾信宝", "LOAN_REQUEST");
                } else if (i == 1) {
                    popupItem = new PopupItemModel(0, true, "融房宝", "HOUSE_REQUEST");
                } else if (i == 2) {
                    popupItem = new PopupItemModel(0, true, "融车宝", "CAR_LOAN_REQUEST");
                } else if (i == 3) {
                    popupItem = new PopupItemModel(0, true, "变现宝", "CASHING");
                } else {
                    popupItem = new PopupItemModel(0, false, "全部", "ALL");
                }
                popupItems.add(popupItem);
            }
        } else {
            for (PopupItemModel item : popupItems) {
                item.setDrawableRightResId(0);
            }
        }
    }

    /**
     * 设置筛选条件的点击事件
     *
     * @param model
     */
    public void selectPopupItem(PopupItemModel model, Context context) {

        // Only the entry that is model by reference gets the checkmark and orange name; the others
        // are cleared to no icon and black text.
        for (PopupItemModel item : popupItems) {
            item.setDrawableRightResId(item == model ? R.mipmap.ic_right_chose : 0);
            item.setNameColor(item == model ? context.getResources().getColor(R.color.orange_7) : context.getResources().getColor(R.color.common_text_black));
        }
        RadioButtonModel filterItem = null;
        // ALL sends tab 0 to the view; any other code is stored as the type tab's mCurArrow.
        // Example: CAR_LOAN_REQUEST sets filterItems[3].mCurArrow to that code and sends tab 3.
        if (model.type.equals("ALL")) {
            filterItem = filterItems.get(0);
        } else {
            filterItem = filterItems.get(3);
            filterItem.mCurArrow = model.type;
        }
        // Both paths flag the type tab as having a chosen entry and make it selectedFilter, so
        // resetFilter then leaves it alone.
        RadioButtonModel filterItem2 = filterItems.get(3);
        filterItem2.isSelectedChildType = true;
        selectedFilter = filterItem2;
        view.showFilterSelection(filterItem);
    }

    public void selectPopupItemByType(String type, Context context) {
        // Only the first three codes map to entries 0, 1 and 2; any other or empty type does
        // nothing.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                //腾信宝
                case "LOAN_REQUEST":
                    selectPopupItem(popupItems.get(0), context);
                    break;
                //融房宝
                case "HOUSE_REQUEST":
                    selectPopupItem(popupItems.get(1), context);
                    break;
                //融车宝
                case "CAR_LOAN_REQUEST":
                    selectPopupItem(popupItems.get(2), context);
                    break;
            }
        }
    }

}
