/*
 * Single-layout list adapter that creates one BaseViewHolder per inflated row, stores it in the
 * row view's tag and reuses it when the list recycles that view. Each getView call tags the holder
 * with the row position and then asks it to bind the item, so subclasses supply only the layout id
 * and the holder factory.
 */
package com.fennoria.p2p.tnp2p.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class GenericListAdapter<D> extends BaseAdapter {
    /**
     * Soft reference so the adapter does not keep the context alive; getContext returns null once
     * it is cleared.
     */
    private SoftReference<Context> contextRef;
    public List<D> data;

    public GenericListAdapter(Context context, List<D> data) {
        contextRef = new SoftReference<>(context);
        this.data = data;
    }

    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public D getItem(int position) {
        // Only a null list is guarded; a position outside a non-null list goes straight to
        // List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a holder without a context, so that holder's getContext returns null.
     */
    BaseViewHolder<D, Integer> createHolder(final View convertView) {
        return onCreateViewHolder(null, convertView);
    }

    void bindHolder(int position, BaseViewHolder<D, Integer> holderWrapper) {
        // The position is set before bind so the holder can read it while binding.
        holderWrapper.setTag(position);
        holderWrapper.bind(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<D, Integer> holderWrapper;
        if (convertView == null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(getLayoutId(), parent, false);
            holderWrapper = onCreateViewHolder(getContext(), convertView);
            convertView.setTag(holderWrapper);
        } else {
            // A recycled view is expected to carry the holder stored in its tag when this adapter
            // inflated it.
            holderWrapper = (BaseViewHolder<D, Integer>) convertView.getTag();
        }
        bindHolder(position, holderWrapper);
        return convertView;
    }

    /**
     * Inflate child layout.
     *
     * @return the resource id of layout
     */
    protected abstract int getLayoutId();

    /**
     * Create an {@link BaseViewHolder} wrapper instance.
     *
     * @param context    current context, call {@link Context}
     * @param rootView   root view of list row
     * @return the {@link BaseViewHolder} wrapping the row views
     */
    protected abstract BaseViewHolder<D, Integer> onCreateViewHolder(Context context, View rootView);
}
