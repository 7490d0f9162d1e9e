/*
 * List adapter whose rows are built through ItemViewHolder: getView picks a layout from layoutIds
 * by view type, obtains or reuses a holder and hands it with the item to the subclass's convert.
 * It is also a click listener that drops clicks arriving within one second of the last accepted
 * one and forwards the rest to onItemClick.
 */
package com.fennoria.p2p.tnp2p.adapter.base;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class DebouncedClickAdapter<T> extends BaseAdapter implements View.OnClickListener  {
    public DebouncedClickAdapter(@Nullable Context context, ArrayList<T> mData,int ... layoutIds){
        items = mData;
        this.layoutIds = layoutIds;
    }
    public DebouncedClickAdapter(ArrayList<T> mData, int ... layoutIds){
        items = mData;
        this.layoutIds = layoutIds;
    }

    protected Context context;
    /**
     * The list is used as given, not copied; a null list counts as empty.
     */
    public ArrayList<T> items;
    protected final int layoutIds[];

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        return items == null || items.size() == 0 || getCount()<=position ? null : items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per layout id, so getItemViewType must return an index into layoutIds; the
        // inherited getItemViewType returns 0, selecting the first layout.
        return layoutIds==null ? super.getViewTypeCount() : layoutIds.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems(){
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context comes from the first parent seen and is kept for inflating later rows.
        if(context==null)
        context = parent.getContext();

        int viewType = getItemViewType(position);
        // Through obtainViewHolder the view type becomes the holder's type id, layoutIds[viewType]
        // the layout to inflate, and the position the single entry of the holder's viewIds; with
        // layoutIds {a, b}, type 1 inflates b.
        ItemViewHolder holder = obtainViewHolder(position,convertView,parent,viewType,layoutIds[viewType]);
        T item = getItem(position);
        convert(holder, item);

        return holder.getRootView();
    }

    private ItemViewHolder obtainViewHolder(int position,View convertView, ViewGroup parent,int layoutId,int viewTypeId){
        return ItemViewHolder.obtain(context,convertView, parent, layoutId, viewTypeId,position);
    }
    public abstract void convert(ItemViewHolder holder, T item);


    /**
     * One field for the whole adapter, so an accepted click on any view it listens to blocks
     * clicks on all of them for a second.
     */
    private long lastClickTime = 0;
    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // ignore clicks arriving within one second of the previous one
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000 ) {
            // Only accepted clicks move the window: after a click accepted at 5000 ms, one at 5600
            // ms is dropped and one at 6000 ms passes.
            lastClickTime = SystemClock.elapsedRealtime();
            onItemClick(view);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to debounced clicks.
     */
    public void onItemClick(View view){

    }
}
