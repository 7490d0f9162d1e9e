/*
 * Carries a status code with its Chinese label and description, parcels the three strings in a
 * fixed order, and maps the code to a text color for display. The nested classes group the code
 * strings used by each product family. Several codes, such as LOCKING, PAID, SIGNED and OVERDUE,
 * appear in more than one group. getStatusTextColor looks only at the string, so a shared code
 * gets the same color whichever family it came from.
 */
package com.fennoria.p2p.tnp2p.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 状态基类
 */
public class BaseStatusModel implements Parcelable {

    /**
     * status字段
     */
    public String status;
    /**
     * statusCn字段
     */
    public String statusCn;
    /**
     * statusDesc字段
     */
    public String statusDesc;

    /**
     * 获取statusCn字段
     *
     * @return statusCn字段
     */
    public String getStatusChineseName() {
        // Returns the stored statusCn value with no fallback, so a null label stays null.
        return statusCn;
    }

    /**
     * 根据status获取状态文字颜色
     *
     * @return 状态文字颜色
     */
    public int getStatusTextColor() {
        // A Java switch on a null String throws NullPointerException, so status must be set before
        // this is called; the no-argument constructor leaves it null.
        switch (status) {
            // 已完成、已取消
            case "UN_CONFIRMED_EXPIRED":
            case "TRANSFERRED":
            case "FAILURE":
            case "PAID":
            case "SETTLED":
            case "CANCEL":
            case "REDEMPTION":
            case "PREPAID":
            case "DONE":
                // Color.parseColor turns the six-digit hex into an opaque ARGB int on every call;
                // all nine codes above share this light grey.
                return Color.parseColor("#bfbfbf");
            // 持有中、转入中锁定期、转让中、交易中、投资中
            case "REDEEMABLE":
            case "SIGNED":
            case "COLLECTING":
            case "LOCKING":
            case "TRANSFERRING":
            case "EXITING":
                return Color.parseColor("#0099ff");
            // 待支付、待确认、待计息、预约中
            case "WAITING_LOANEE_CONFIRM":
            case "INVESTING":
            case "ORDERING":
            case "INIT":
                return Color.parseColor("#ffcc00");
            //出借中,待确认
            case "INVEST":
            case "WAITING_CONFIRM":
                // INVEST and WAITING_CONFIRM get a blue separate from the group above.
                // WAITING_CONFIRM is a different string from WAITING_LOANEE_CONFIRM, which takes
                // the yellow branch.
                return Color.parseColor("#4e92df");
            //待回款
            case "WALTING":
                // The case matches the code exactly as spelled, WALTING, which is the same string
                // as CashingStatusModel.WALTING.
                return Color.parseColor("#6bbf0f");
            // 逾期中
            case "OVERDUE":
                return Color.parseColor("#ff6666");
            // Any code not listed lands here. For example, SUCCESS, BUY_TRANSFERRING,
            // UNCOLLECTING, SETTED, FAIL and OVERDUCE from the constant groups below each return
            // Color.GRAY.
            default:
                return Color.GRAY;
        }
    }

    /**
     * Leaves status, statusCn and statusDesc all null.
     */
    public BaseStatusModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads status, statusCn and statusDesc in this same order, so the two
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.statusCn);
        dest.writeString(this.statusDesc);
    }

    /**
     * Protected so that subclass Parcel constructors can read these three strings first and their
     * own fields after.
     */
    protected BaseStatusModel(Parcel in) {
        this.status = in.readString();
        this.statusCn = in.readString();
        this.statusDesc = in.readString();
    }

    /**
     * 友友出借
     */
    public class YDCStatusModel {
        /**
         * 锁定
         */
        public static final String LOCKING = "LOCKING";
        /**
         * 计息中
         */
        public static final String COLLECTING = "COLLECTING";
        /**
         * 可提取
         */
        public static final String REDEEMABLE = "REDEEMABLE";
        /**
         * 完成
         */
        public static final String DONE = "DONE";
        /**
         * 预约
         */
        public static final String ORDERING = "ORDERING";
        /**
         * 取消
         */
        public static final String CANCEL = "CANCEL";
    }

    /**
     * 活期宝(电话服务)
     */
    public class PhoneStatusModel {
        /**
         * 锁定
         */
        public static final String LOCKING = "LOCKING";
        /**
         * 计息中
         */
        public static final String COLLECTING = "COLLECTING";
        /**
         * 完成
         */
        public static final String DONE = "DONE";
        /**
         * 预约
         */
        public static final String ORDERING = "ORDERING";
    }

    /**
     * 融创宝
     */
    public class RCBStatusModel {
        /**
         * 转入中锁定期
         */
        public static final String SIGNED = "SIGNED";
        /**
         * 持有中
         */
        public static final String PAID = "PAID";
        /**
         * 逾期中
         */
        public static final String OVERDUE = "OVERDUE";
        /**
         * 已关闭
         */
        public static final String PREPAID = "PREPAID";
        /**
         * 已完成
         */
        public static final String REDEMPTION = "REDEMPTION";
    }

    /**
     * 体现宝
     */
    public class TXBStatusModel {
        /**
         * 待确认
         */
        public static final String WAITING_LOANEE_CONFIRM = "WAITING_LOANEE_CONFIRM";
        /**
         * 投资中
         */
        public static final String INVESTING = "INVESTING";
        /**
         * 成功
         */
        public static final String SUCCESS = "SUCCESS";
        /**
         * 待确认已超时
         */
        public static final String UN_CONFIRMED_EXPIRED = "UN_CONFIRMED_EXPIRED";
        /**
         * 待计息
         */
        public static final String SIGNED = "SIGNED";
        /**
         * 计息中
         */
        public static final String PAID = "PAID";
        /**
         * 转让中
         */
        public static final String TRANSFERRING = "TRANSFERRING";
        /**
         * 逾期中
         */
        public static final String OVERDUE = "OVERDUE";
        /**
         * 购买的转让中
         */
        public static final String BUY_TRANSFERRING = "BUY_TRANSFERRING";
        /**
         * 已转让
         */
        public static final String TRANSFERRED = "TRANSFERRED";
        /**
         * 已关闭
         */
        public static final String PREPAID = "PREPAID";
        /**
         * 已完成
         */
        public static final String REDEMPTION = "REDEMPTION";

    }

    /**
     * 友友出借
     */
    public class ZDTStatusModel {
        /**
         * 待处理
         */
        public static final String INIT = "INIT";
        /**
         * 锁定期
         */
        public static final String LOCKING = "LOCKING";
        /**
         * 退出中
         */
        public static final String EXITING = "EXITING";
        /**
         * 失败
         */
        public static final String FAILURE = "FAILURE";
        /**
         * 已退出
         */
        public static final String SETTLED = "SETTLED";
    }

    /**
     * 活期出借
     */
    public class CashingStatusModel {
        /**
         * 待支付
         */
        public static final String WALTING = "WALTING";
        /**
         * 出借中
         */
        public static final String INVEST = "INVEST";
        /**
         * 计息中
         */
        public static final String COLLECTING = "COLLECTING";
        /**
         * 已还款
         */
        public static final String SETTED = "SETTED";
        /**
         * 待确认
         */
        public static final String WAITING_CONFIRM = "WAITING_CONFIRM";
        /**
         * 未计息
         */
        public static final String UNCOLLECTING = "UNCOLLECTING";
        /**
         * 逾期中
         */
        public static final String OVERDUCE = "OVERDUCE";
        /**
         * 失败
         */
        public static final String FAIL = "FAIL";
    }
}
