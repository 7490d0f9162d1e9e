/*
 * Represents one transfer request of an investment and turns its status into a line of display
 * text. getIntroByStatus picks the text from the inherited status field: a countdown for
 * TRANSFERRING, the transfer time for TRANSFERRED, or the remarks for UN_TRANSFERRED. The class is
 * Parcelable on top of BaseStatusModel. writeToParcel and the Parcel constructor both call the
 * superclass first and then handle the nine local fields in one fixed order.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyTransferRequestModel extends BaseStatusModel{


    public long id;
    public String title;
    public double investmentAmount;
    public int remainingInstalments;
    public String transferOutAt;


    public String remarks;
    public long remainingSeconds;
    public long productId;
    public long investmentId;




    /**
     * Returns the placeholder text unless status matches one of the three known values; status
     * must be non-null because equals is called on it.
     */
    public String getIntroByStatus(){
        String msg = "未知状态";
        if (status.equals("TRANSFERRING")){
            // Splits the countdown into whole hours and leftover minutes and drops the seconds:
            // 3700 s gives 1 hour, and the 100 s left give 100 / 60 = 1 minute.
            long hour = remainingSeconds/3600;
            long minute = remainingSeconds%3600/60;
            // A remainder under one minute still shows as 1 minute, so 59 s reads as 1 minute and
            // 3600 s as 1 hour 1 minute.
            if (minute == 0)
                minute = 1;

            StringBuilder sb = new StringBuilder();
            // The hour part is omitted below one hour, so 59 s yields only the minute part.
            if (hour > 0){
                sb.append(hour + "小时");
            }
            sb.append(minute).append("分");
            msg = sb.toString();
        }else if(status.equals("TRANSFERRED")){
            msg = transferOutAt;
        }else if(status.equals("UN_TRANSFERRED")){
            msg = remarks;
        }
        return msg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass fields go first. The Parcel constructor calls super(in) before its own reads, so
     * both sides must keep this same order and these same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeDouble(this.investmentAmount);
        dest.writeInt(this.remainingInstalments);
        dest.writeString(this.transferOutAt);
        dest.writeString(this.remarks);
        dest.writeLong(this.remainingSeconds);
        dest.writeLong(this.productId);
        dest.writeLong(this.investmentId);
    }

    public MyTransferRequestModel() {
    }

    protected MyTransferRequestModel(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.title = in.readString();
        this.investmentAmount = in.readDouble();
        this.remainingInstalments = in.readInt();
        this.transferOutAt = in.readString();
        this.remarks = in.readString();
        this.remainingSeconds = in.readLong();
        this.productId  = in.readLong();
        this.investmentId = in.readLong();
    }

    /**
     * Lets Android rebuild single instances and arrays from a parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<MyTransferRequestModel> CREATOR = new Parcelable.Creator<MyTransferRequestModel>() {
        @Override
        public MyTransferRequestModel createFromParcel(Parcel source) {
            return new MyTransferRequestModel(source);
        }

        @Override
        public MyTransferRequestModel[] newArray(int size) {
            return new MyTransferRequestModel[size];
        }
    };
}
