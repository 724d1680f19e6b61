/*
 * Parcelable bundle of date-picker settings: an optional year, month and day, plus optional latest
 * and earliest allowed dates. It is assembled through the nested Builder, which copies values in
 * without checks, or restored from a Parcel through CREATOR. newBuilder(that) seeds a builder from
 * an existing state for editing.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class DatePickerState implements Parcelable {
    /**
     * Each part is a boxed Integer so that it can be absent as null.
     */
    private final Integer year;
    private final Integer month;
    private final Integer day;

    private final Date maxDate;
    private final Date minDate;

    public static final Parcelable.Creator<DatePickerState> CREATOR = new Parcelable.Creator<DatePickerState>() {
        @Override
        public DatePickerState createFromParcel(Parcel in) {
            return new DatePickerState(in);
        }

        @Override
        public DatePickerState[] newArray(int size) {
            return new DatePickerState[size];
        }
    };

    public static final class Builder {
        private Integer year;
        private Integer month;
        private Integer day;

        private Date maxDate;
        private Date minDate;

        private Builder() {
        }

        /**
         * No validation is done, so all-null parts, out-of-range numbers or a minDate later than
         * maxDate all build without error.
         */
        public DatePickerState build() {
            return new DatePickerState(this);
        }

        public Builder setYear(Integer year) {
            this.year = year;
            return this;
        }

        public Builder setMonth(Integer month) {
            this.month = month;
            return this;
        }

        public Builder setDay(Integer day) {
            this.day = day;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }
    }

    protected DatePickerState(Parcel in) {
        // writeValue records a type tag before each value, so a null Integer survives the round
        // trip as null instead of 0.
        year = (Integer) in.readValue(Integer.class.getClassLoader());
        month = (Integer) in.readValue(Integer.class.getClassLoader());
        day = (Integer) in.readValue(Integer.class.getClassLoader());

        // A stored -1 stands for a null date, so a Date whose time is exactly -1 ms comes back as
        // null.
        long maxDateMillis = in.readLong();
        this.maxDate = maxDateMillis == -1 ? null : new Date(maxDateMillis);

        long minDateMillis = in.readLong();
        this.minDate = minDateMillis == -1 ? null : new Date(minDateMillis);
    }

    private DatePickerState(Builder builder) {
        year = builder.year;
        month = builder.month;
        day = builder.day;

        maxDate = builder.maxDate;
        minDate = builder.minDate;
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(DatePickerState that) {
        Builder result = newBuilder();

        result.setYear(that.getYear());
        result.setMonth(that.getMonth());
        result.setDay(that.getDay());

        // The same Date objects are passed on rather than copied, so mutating one through either
        // state affects both.
        result.setMaxDate(that.getMaxDate());
        result.setMinDate(that.getMinDate());

        return result;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: the three Integers first, then maxDate and
        // minDate as epoch milliseconds.
        dest.writeValue(year);
        dest.writeValue(month);
        dest.writeValue(day);

        dest.writeLong(maxDate != null ? maxDate.getTime() : -1);
        dest.writeLong(minDate != null ? minDate.getTime() : -1);
    }

    @Override
    public String toString() {
        return "DatePickerState{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", maxDate=" + maxDate +
                ", minDate=" + minDate +
                '}';
    }
}
