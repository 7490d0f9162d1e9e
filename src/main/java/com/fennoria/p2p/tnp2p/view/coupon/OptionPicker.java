/*
 * Holds a picker's option list, an optional preselected item, an enabled flag and a title.
 * Subclasses supply refresh() to redraw.
 */
package com.fennoria.p2p.tnp2p.view.coupon;

import java.util.List;

public abstract class OptionPicker<E> {
    protected List<E> items;    // 选项数据
    protected E selected;       // 默认选择项
    protected boolean enabled = true;//是否可用。default=true
    protected String title;//哪个选择器

    /**
     * selected stays null with this constructor.
     */
    public OptionPicker(List<E> items) {
        this.items = items;
    }

    public OptionPicker(List<E> items, E selected) {
        this.items = items;
        this.selected = selected;
    }

    public List<E> getItems() {
        return items;
    }

    public E getSelected() {
        return selected;
    }

    /**
     * 刷新界面
     */
    public abstract void refresh();

    /**
     * Only stores the flag. Nothing here calls refresh(), so a redraw is left to the subclass or
     * caller.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
