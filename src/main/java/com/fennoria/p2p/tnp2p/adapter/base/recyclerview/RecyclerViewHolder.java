/*
 * RecyclerView holder for a single view type that attaches a data binding to its item view when
 * possible and caches child view lookups by id.
 */
package com.fennoria.p2p.tnp2p.adapter.base.recyclerview;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView 的 Holder 类，不支持 type 类型多以一个的情况，若要支持，可自己参考 {@link ItemViewHolder}
 * @see {@link ItemViewHolder}
 */

public class RecyclerViewHolder extends RecyclerView.ViewHolder{
    private static String TAG = RecyclerViewHolder.class.getSimpleName();
    private ViewDataBinding binding;
    // viewIds缓存,查找view 的时候需要
    private final SparseArray<View> views  ;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
        try {
            // If binding throws, the holder still works, with getBinding returning null.
            binding = DataBindingUtil.bind(itemView);
        } catch (Exception e) {
            binding = null;
        }
    }

    public <T extends ViewDataBinding>T getBinding(){
        return (T) binding;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // Misses go to findViewById and are cached; a lookup that returned null is retried on
        // later calls.
        if (view == null && itemView!=null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
