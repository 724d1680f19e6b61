/*
 * Mutable holder for identity and bank card details (full name, ID card number, expiry date,
 * mobile number, bank card number) together with a record id, status flag, stage id, SMS sign
 * value, last update date and a face recognition retry count. Every setter returns this, so values
 * can be set in one chain. The class implements Parcelable: writeToParcel and the protected Parcel
 * constructor handle the eleven fields in the same fixed order, and CREATOR rebuilds an instance
 * through that constructor.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

public class EpbocState implements Parcelable {

    /**
     * Android looks up this static field to unparcel instances; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<EpbocState> CREATOR = new Creator<EpbocState>() {
        @Override
        public EpbocState createFromParcel(Parcel in) {
            return new EpbocState(in);
        }

        @Override
        public EpbocState[] newArray(int size) {
            return new EpbocState[size];
        }
    };
    private long id;
    private String fullName;
    private String idcardNumber;
    private String expiredDate;
    private boolean status;
    private String mobileNumber;
    private String bankCardNumber;
    private int stageId;
    private int smsSignDone;
    private String lastUpdatedDate;
    private Integer faceRecgRetryCount;

    public EpbocState() {
    }

    /**
     * Reads must follow exactly the order used by writeToParcel, because a Parcel has no field
     * names; reordering either side shifts every later value into the wrong field.
     */
    protected EpbocState(Parcel in) {
        id = in.readLong();
        fullName = in.readString();
        idcardNumber = in.readString();
        expiredDate = in.readString();
        // The flag is stored as a byte, so any nonzero byte reads back as true.
        status = in.readByte() != 0;
        mobileNumber = in.readString();
        bankCardNumber = in.readString();
        stageId = in.readInt();
        smsSignDone = in.readInt();
        lastUpdatedDate = in.readString();
        // readInt gives a primitive that is autoboxed into the Integer field, so a value read here
        // is never null.
        faceRecgRetryCount = in.readInt();
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, fullName, idcardNumber, expiredDate, status, mobileNumber, bankCardNumber,
     * stageId, smsSignDone, lastUpdatedDate and faceRecgRetryCount in that order; flags is not
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fullName);
        dest.writeString(idcardNumber);
        dest.writeString(expiredDate);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(mobileNumber);
        dest.writeString(bankCardNumber);
        dest.writeInt(stageId);
        dest.writeInt(smsSignDone);
        dest.writeString(lastUpdatedDate);
        dest.writeInt(faceRecgRetryCount);
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public Integer getFaceRecgRetryCount() {
        return faceRecgRetryCount;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getSmsSignDone() {
        return smsSignDone;
    }

    public int getStageId() {
        return stageId;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * Setters return this for chaining, e.g. new EpbocState().setId(5).setStatus(true).
     */
    public EpbocState setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
        return this;
    }

    public EpbocState setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
        return this;
    }

    public EpbocState setFaceRecgRetryCount(Integer faceRecgRetryCount) {
        this.faceRecgRetryCount = faceRecgRetryCount;
        return this;
    }

    public EpbocState setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public EpbocState setId(long id) {
        this.id = id;
        return this;
    }

    public EpbocState setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
        return this;
    }

    public EpbocState setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
        return this;
    }

    public EpbocState setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }

    public EpbocState setSmsSignDone(int smsSignDone) {
        this.smsSignDone = smsSignDone;
        return this;
    }

    public EpbocState setStageId(int stageId) {
        this.stageId = stageId;
        return this;
    }

    public EpbocState setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
