/*
 * List adapter for AppNotifyModel rows that inflates one layout per new row, stores a
 * MessageHolder in the row view's tag and reuses it for recycled views. Each getView call records
 * the position in the holder and binds the model; subclasses in this package supply the layout id
 * and the holder through the package-private abstract methods.
 */
package com.fennoria.p2p.tnp2p.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennoria.p2p.tnp2p.model.AppNotifyModel;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class MessageBaseAdapter extends BaseAdapter {
    /**
     * Held softly so the adapter does not pin the context; getContext returns null after it is
     * cleared.
     */
    private SoftReference<Context> contextRef;

    public List<AppNotifyModel> models;

    @Override
    public Object getItem(int position) {
        // Delegates to getModel, so both return the same AppNotifyModel.
        return getModel(position);
    }

    public MessageBaseAdapter(Context context, List<AppNotifyModel> models) {
        contextRef = new SoftReference<>(context);
        this.models = models;
    }

    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    public AppNotifyModel getModel(int position) {
        // Only a null list is guarded; a position outside a non-null list goes to List.get
        // unchecked.
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    MessageHolder createHolder(final View convertView) {
        // The holder gets no context, so its getContext returns null.
        return onCreateViewHolder(null, convertView);
    }

    void bindHolder(int position, MessageHolder holderWrapper) {
        // The position becomes the holder's tag before binding.
        holderWrapper.setTag(position);
        holderWrapper.bind(getModel(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holderWrapper;
        if (convertView == null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(getLayoutId(), parent, false);
            holderWrapper = onCreateViewHolder(getContext(), convertView);
            convertView.setTag(holderWrapper);
        } else {
            // Recycled rows reuse the holder stored when they were inflated, so their child views
            // are not looked up again.
            holderWrapper = (MessageHolder) convertView.getTag();
        }
        bindHolder(position, holderWrapper);
        return convertView;
    }

    /**
     * Inflate child layout.
     *
     * @return the resource id of layout
     */
    abstract int getLayoutId();

    /**
     * Create an {@link MessageHolder} wrapper instance.
     *
     * @param context  current context, call {@link Context}
     * @param rootView root view of list row
     * @return the {@link MessageHolder} wrapping the row views
     */
    abstract MessageHolder onCreateViewHolder(Context context, View rootView);
}
