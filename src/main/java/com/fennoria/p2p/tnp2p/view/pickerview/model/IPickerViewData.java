/*
 * OptionsPickerView calls getPickerViewText for its labels; other entries fall back to toString().
 */
package com.fennoria.p2p.tnp2p.view.pickerview.model;

/**
 * An item of a picker view: the text it shows.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
