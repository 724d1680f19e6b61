/*
 * Immutable age value filled through its Builder. The setters store year, month and day, and build
 * copies them into final fields, so later builder changes leave an already built AgeInfo
 * unchanged.
 */
package com.drabelix.app.model.entity.poc;

/**
 * An age in whole years, months (0..11) and days, as worked out from a birthday.
 */
public class AgeInfo {

    private final int year;
    private final int month;
    private final int day;

    private AgeInfo(Builder builder) {
        year = builder.year;
        month = builder.month;
        day = builder.day;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "AgeInfo{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }

    /**
     * All three parts start at zero, so an unset part reads as 0. The setters check no range, so
     * month stays within 0..11 only if the caller keeps it there.
     */
    public static final class Builder {
        private int year;
        private int month;
        private int day;

        private Builder() {
        }

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        /**
         * Each call yields a new AgeInfo from the builder's current values, so one builder can
         * make several.
         */
        public AgeInfo build() {
            return new AgeInfo(this);
        }
    }
}
