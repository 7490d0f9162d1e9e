/*
 * Exposes the current month's labels, amounts and payment count to data binding. Each setter
 * stores its value first and then notifies bound views with that field's binding id.
 */
package com.fennoria.p2p.tnp2p.model.account.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

// notifyPropertyChanged ids are the generated binding ids of the matching fields
public class CurMonthViewModel extends BaseObservable {
    @Bindable
    public String curMonth;
    @Bindable
    public String expect;
    @Bindable
    public String expectMoney;
    @Bindable
    public String profit;
    @Bindable
    public String profitMoney;
    @Bindable
    public int paymentConut;

    public void setCurMonth(String curMonth) {
        this.curMonth = curMonth;
        // The field is stored before the notify call because bound views read it when notified; in
        // the reverse order they would show the old value.
        notifyPropertyChanged(15);
    }


    public void setExpect(String expect) {
        this.expect = expect;
        notifyPropertyChanged(19);
    }


    public void setExpectMoney(String expectMoney) {
        this.expectMoney = expectMoney;
        notifyPropertyChanged(20);
    }


    public void setProfit(String profit) {
        this.profit = profit;
        notifyPropertyChanged(44);
    }


    public void setProfitMoney(String profitMoney) {
        this.profitMoney = profitMoney;
        notifyPropertyChanged(45);
    }


    /**
     * This property is an int, so the bound view receives a number, while the other properties are
     * Strings.
     */
    public void setPaymentConut(int paymentConut) {
        this.paymentConut = paymentConut;
        notifyPropertyChanged(39);
    }
}
