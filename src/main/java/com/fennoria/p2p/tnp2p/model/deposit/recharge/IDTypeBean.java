/*
 * Picker item pairing an ID type code with its display name.
 */
package com.fennoria.p2p.tnp2p.model.deposit.recharge;

import com.fennoria.p2p.tnp2p.view.pickerview.model.IPickerViewData;

public class IDTypeBean implements IPickerViewData {
    String IDType;

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    String IDTypeName;

    public String getIDTypeName() {
        return IDTypeName;
    }

    public void setIDTypeName(String IDTypeName) {
        this.IDTypeName = IDTypeName;
    }

    /**
     * The picker shows the readable name, not the code, so an item whose name is unset shows null.
     */
    @Override
    public String getPickerViewText() {
        return IDTypeName;
    }
}
