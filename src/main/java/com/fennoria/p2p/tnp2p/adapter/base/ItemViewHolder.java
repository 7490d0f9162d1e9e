/*
 * Row holder that inflates a layout, tries to attach a data binding to it, and caches child view
 * lookups by id. obtain reuses the holder kept in a recycled view's tag unless that holder was
 * made for a different view type, in which case a fresh row is inflated; DebouncedClickAdapter
 * gets its row holders this way.
 */
package com.fennoria.p2p.tnp2p.adapter.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder {
    private static String TAG = ItemViewHolder.class.getSimpleName();

    /**
     * Cache of findView results keyed by view id, kept for the life of this holder's row.
     */
    private final SparseArray<View> views;
    private View rootView;
    /**
     * Holds the view type id passed to the constructor, not the layout resource; obtain compares
     * it with the requested type.
     */
    private int layoutId;
    private int[] viewIds;
    private ViewDataBinding binding;

    private ItemViewHolder(Context context, ViewGroup parent, int viewTypeId,int resLayout, int ... viewIds) {
        this.viewIds = viewIds;
        views = new SparseArray<View>();
        this.layoutId = viewTypeId;
        rootView = LayoutInflater.from(context).inflate(resLayout, parent, false);
        try {
            // If binding throws, the exception is printed and binding stays null, so getBinding
            // returns null for that row.
            binding = DataBindingUtil.bind(rootView);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Set after bind, which reads the root's tag to identify a binding layout; obtain later
        // reads the holder back from this tag.
        rootView.setTag(this);
    }

    public <T extends ViewDataBinding>T getBinding(){
        return (T) binding;
    }
    /**
     *
     * @param context
     * @param convertView
     * @param parent
     * @param viewTypeId
     * @param resLayout
     * @param viewIds 要初始化的控件
     * @return
     */
    public static ItemViewHolder obtain(Context context, View convertView,
            ViewGroup parent, int viewTypeId,int resLayout, int ... viewIds) {
        ItemViewHolder holder ;
        if (convertView == null) {
            holder = new ItemViewHolder(context, parent, viewTypeId,resLayout,viewIds);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            // viewIds are replaced even on a reused holder, so they reflect the latest obtain
            // call.
            holder.viewIds = viewIds;
            // A recycled view of another type is not reused: a view made for type 0 requested as
            // type 1 gets a newly inflated row.
            if(holder.getLayoutId()!=viewTypeId){
                holder = new ItemViewHolder(context, parent, viewTypeId,resLayout,viewIds);
            }
        }
        return holder;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A lookup that found nothing is stored as null and so is searched again on the next call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public int getFirstViewId(){
        return viewIds[0];
    }

    public int[] getViewIds(){
        return viewIds;
    }

    public int getLayoutId(){
        return layoutId;
    }

}
