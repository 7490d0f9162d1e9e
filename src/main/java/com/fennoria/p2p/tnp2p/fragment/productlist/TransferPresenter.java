/*
 * Holds the four sort filters of the transfer list and sends the list request for
 * TransferFragment. onFilterSelected updates the tapped item's direction and arrow icon and makes
 * it the only checked item. It then asks the view to reload through showFilterSelection, and the
 * view calls loadProducts. The Volley callback reports back through showTransferDetails or
 * showTransferDetailsError. The presenter is Parcelable so the filter items and selected item
 * survive recreation; the view reference is not written, and the fragment sets it again.
 */
package com.fennoria.p2p.tnp2p.fragment.productlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransferPresenter implements Parcelable, TransferDetailContract.TransferDetailPresenter {
    /**
     * Rebuilds the presenter through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<TransferPresenter> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return createTransferPresenter(source);
        }
        @Override
        public Object[] newArray(int size) {
            return newTransferPresenterArray(size);
        }
        public TransferPresenter createTransferPresenter(Parcel source) {
            return new TransferPresenter(source);
        }
        public TransferPresenter[] newTransferPresenterArray(int size) {
            return new TransferPresenter[size];
        }
    };
    /**
     * Not parceled, so it is null after a restore until the fragment assigns it.
     */
    public TransferDetailContract.TransferDetailView view;

    /**
     * Filter buttons in this order: default (empty type), rate, price, term.
     */
    public List<RadioButtonModel> items;
    /**
     * The most recently selected item; resetFilter checks it again.
     */
    private RadioButtonModel selectedModel;

    public TransferPresenter(TransferDetailContract.TransferDetailView view){
        this.view = view;
        this.initFilters();

    }

    @Override
    public void onFilterSelected(RadioButtonModel selectedItem) {
        if (selectedItem != null) {
            boolean requestStateUpdate = true;
            // The first tap on rate goes from NORMAL to DESC, and a second tap on the checked rate
            // flips it to ASC. The first tap on term or price starts at ASC. An unchecked item
            // that already has a direction keeps it and only gets its checked icon back.
            if (!TextUtils.isEmpty(selectedItem.mType)) {
                if (selectedItem.isChecked()) {
                    if (selectedItem.mCurArrow.equals("DESC")) {
                        selectedItem.mCurArrow = "ASC";
                        this.applyArrowDrawable(selectedItem);
                    } else {
                        selectedItem.mCurArrow = "DESC";
                        this.applyArrowDrawable(selectedItem);
                    }
                } else if (selectedItem.mCurArrow.equals("NORMAL")) {
                    if (!selectedItem.mType.equals("term") && !selectedItem.mType.equals("price")) {
                        selectedItem.mCurArrow = "DESC";
                    } else {
                        selectedItem.mCurArrow = "ASC";
                    }
                    this.applyArrowDrawable(selectedItem);
                } else {
                    this.applyArrowDrawable(selectedItem);
                }
                this.selectedModel = selectedItem;
            } else {
                // an unsorted item that is already selected needs no reload
                if (selectedItem == this.selectedModel) {
                    requestStateUpdate = false;
                }
                this.selectedModel = selectedItem;
            }
            // Checked state is updated even when no reload follows.
            this.updateCheckedState(selectedItem);
            if (requestStateUpdate) {
                this.view.showFilterSelection(selectedItem);
            }
        }
    }

    private void applyArrowDrawable(RadioButtonModel item) {
        // An arrow value other than these three leaves the icon unchanged.
        switch (item.mCurArrow) {
            case "ASC":
                item.setDrawableRightResId(R.drawable.ic_up_arrow_checked);
                break;
            case "DESC":
                item.setDrawableRightResId(R.drawable.ic_down_arrow_checked);
                break;
            case "NORMAL":
                item.setDrawableRightResId(R.drawable.ic_down_arrow);
                break;
        }
    }

    private void updateCheckedState(RadioButtonModel selectedItem) {
        // Compares by identity, so only the exact instance passed in is checked. Every other item
        // loses its isSelectedChildType flag and gets the plain down arrow, but keeps its
        // mCurArrow for the next time it is chosen.
        if (this.items != null) {
            boolean checked;
            Iterator<RadioButtonModel> it = this.items.iterator();
            while (it.hasNext()) {
                RadioButtonModel model = it.next();
                if (selectedItem == model) {
                    checked = true;
                } else {
                    checked = false;
                }
                model.setChecked(checked);
                if (!checked) {
                    model.isSelectedChildType = false;
                    if (model.mType.equals("type")) {
                        model.setDrawableRightResId(R.drawable.ic_down_arrow);
                    } else {
                        model.setDrawableRightResId(R.drawable.ic_down_arrow);
                    }
                }
            }
        }
    }
    @Override
    public void loadProducts(String tag, int pageIndex, @NonNull String type, @NonNull String arrow) {
        // The view is notified first, so the tag is registered before the Volley request is sent
        // under it.
        view.showLoading(tag);
        VolleyUtils.postRequest(tag, TransferDetailsJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().transferListParams(pageIndex, type, arrow), new ObjectCallback<TransferDetailsJsonBodyModel>(){
            @Override
            public void onError(TransferDetailsJsonBodyModel transferDetailsJsonBodyModel) {
                handleError(transferDetailsJsonBodyModel);
            }
            @Override
            public void onSuccess(TransferDetailsJsonBodyModel transferDetailsJsonBodyModel) {
                handleSuccess(transferDetailsJsonBodyModel);
            }

            public void handleSuccess(TransferDetailsJsonBodyModel transferDetailsJsonBodyModel) {
                view.showTransferDetails(transferDetailsJsonBodyModel);
            }
            public void handleError(TransferDetailsJsonBodyModel transferDetailsJsonBodyModel) {
                view.showTransferDetailsError(transferDetailsJsonBodyModel);
            }
        });
    }
    @Override
    public void initFilters() {
        // Item 0, the default, starts checked and selected; all four items start at NORMAL.
        items = new ArrayList<RadioButtonModel>();
        for (int i = 0 ; i < 4; i++) {
            RadioButtonModel item = new RadioButtonModel();
            item.setChecked(i == 0);
            if (i == 0) {
                selectedModel = item;
            }
            item.mType = typeForIndex(i);
            item.mCurArrow = "NORMAL";
            applyArrowDrawable(item);
            items.add(item);
        }
    }

    @Override
    public void resetFilter() {
        // Needs all four items. It acts on item 3 only when its isSelectedChildType is false: item
        // 3 is unchecked and reset to NORMAL, then the last selected item is checked again and its
        // icon refreshed.
        RadioButtonModel item = items.get(3);
        if (!item.isSelectedChildType) {
            item.setChecked(false);
            item.mCurArrow = "NORMAL";
            applyArrowDrawable(item);
            item = selectedModel;
            item.setChecked(true);
            applyArrowDrawable(item);
        }
    }

    private String typeForIndex(int i) {
        // Index 0, or any index outside 1 to 3, gives an empty type, which means the default
        // order.
        String type = "";
        switch (i) {
            case 1:
                type = "rate";
                break;
            case 2:
                type = "price";
                break;
            case 3:
                type = "term";
        }
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: the item list first, then the selected item.
        dest.writeList(this.items);
        dest.writeParcelable(this.selectedModel, flags);
    }
    protected TransferPresenter(Parcel in) {
        // Does not call initFilters and does not set view; both the items and the selection come
        // from the parcel.
        this.items = new ArrayList<RadioButtonModel>();
        in.readList(this.items, RadioButtonModel.class.getClassLoader());
        this.selectedModel = in.readParcelable(RadioButtonModel.class.getClassLoader());
    }
}
