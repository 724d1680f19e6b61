/*
 * Builds an immutable contact-person value for a loan application: all fields are final and set
 * once, either by a Builder or by reading a Parcel. newBuilder() starts empty, while
 * newBuilder(ContactPerson) copies every field of an existing object into a builder so callers can
 * change a few values and build a new instance instead of mutating the old one. The getters expose
 * the values and writeToParcel flattens them in the same order the Parcel constructor reads them.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactPerson implements Parcelable {

    private final int appId;
    private final String borrowerRelationCode;
    private final String name;
    private final String mobileNumber;
    private final String idCardTypeCode;
    private final String idCardNumber;

    /**
     * Reads one int then five strings, in the exact order writeToParcel writes them; both sides
     * must change together.
     */
    protected ContactPerson(Parcel in) {
        appId = in.readInt();
        borrowerRelationCode = in.readString();
        name = in.readString();
        mobileNumber = in.readString();
        idCardTypeCode = in.readString();
        idCardNumber = in.readString();
    }

    /**
     * Private, so in code the Builder is the only way to create an instance; it copies the
     * builder's current values, so later setter calls on the same builder do not affect an object
     * already built.
     */
    private ContactPerson(Builder builder) {
        this.appId = builder.appId;
        this.borrowerRelationCode = builder.borrowerRelationCode;
        this.name = builder.name;
        this.mobileNumber = builder.mobileNumber;
        this.idCardTypeCode = builder.idCardTypeCode;
        this.idCardNumber = builder.idCardNumber;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Passing null throws a NullPointerException at the first getter call.
     */
    public static Builder newBuilder(ContactPerson contactPerson) {
        Builder builder = new Builder();
        builder.appId = contactPerson.getAppId();
        builder.borrowerRelationCode = contactPerson.getBorrowerRelationCode();
        builder.name = contactPerson.getName();
        builder.mobileNumber = contactPerson.getMobileNumber();
        builder.idCardTypeCode = contactPerson.getIdCardTypeCode();
        builder.idCardNumber = contactPerson.getIdCardNumber();
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppId() {
        return appId;
    }

    public String getBorrowerRelationCode() {
        return borrowerRelationCode;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getIdCardTypeCode() {
        return idCardTypeCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // idCardNumber and mobileNumber appear unmasked in this output.
        return "ContactPerson{" +
                "appId=" + appId +
                ", borrowerRelationCode='" + borrowerRelationCode + '\'' +
                ", name='" + name + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", idCardTypeCode='" + idCardTypeCode + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeString(borrowerRelationCode);
        dest.writeString(name);
        dest.writeString(mobileNumber);
        dest.writeString(idCardTypeCode);
        dest.writeString(idCardNumber);
    }

    public static final Creator<ContactPerson> CREATOR = new Creator<ContactPerson>() {
        @Override
        public ContactPerson createFromParcel(Parcel in) {
            return new ContactPerson(in);
        }

        @Override
        public ContactPerson[] newArray(int size) {
            return new ContactPerson[size];
        }
    };

    /**
     * Unset fields keep Java defaults: appId stays 0 and every string stays null, since build()
     * checks nothing.
     */
    public static final class Builder {
        private int appId;
        private String borrowerRelationCode;
        private String name;
        private String mobileNumber;
        private String idCardTypeCode;
        private String idCardNumber;

        private Builder() {
        }

        /**
         * Each call returns a new ContactPerson, so one builder can produce several objects that
         * differ only in the fields set between calls.
         */
        public ContactPerson build() {
            return new ContactPerson(this);
        }

        /**
         * Setters return this so calls chain, e.g. newBuilder().setAppId(7).setName(name).build().
         */
        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBorrowerRelationCode(String borrowerRelationCode) {
            this.borrowerRelationCode = borrowerRelationCode;
            return this;
        }

        public Builder setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
            return this;
        }

        public Builder setIdCardTypeCode(String idCardTypeCode) {
            this.idCardTypeCode = idCardTypeCode;
            return this;
        }

        public Builder setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
