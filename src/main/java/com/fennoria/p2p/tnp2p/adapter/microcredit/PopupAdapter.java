/*
 * Binds popup rows by handing each PopupItemModel to the row's data binding, whose layout
 * expressions decide what is shown.
 */
package com.fennoria.p2p.tnp2p.adapter.microcredit;

import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.binding.PopupItemBinding;
import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel;

import java.util.ArrayList;

public class PopupAdapter extends DebouncedClickAdapter<PopupItemModel> {


    public PopupAdapter(ArrayList<PopupItemModel> items, int... itemViewLayoutId) {
        super(items, itemViewLayoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, PopupItemModel object) {
        // The cast requires every layout id given to the constructor to produce a
        // PopupItemBinding.
        PopupItemBinding binding = (PopupItemBinding) holder.getBinding();
        binding.setItem(object);
    }
}
