package com.drabelix.app.diff;

import com.drabelix.app.model.entity.poc.Sex;

import java.util.Calendar;
import java.util.Date;

/**
 * 居民身份证号码解析 (GB 11643-1999, 18 位).
 * <p>
 * A number is valid when it has 17 digits followed by a digit or X (x is accepted), starts with a
 * known province code, holds a real birth date (yyyyMMdd, not before 1900 and not in the future)
 * at positions 7 to 14, and its last character is the ISO 7064 MOD 11-2 check character of the
 * first 17 digits. The 17th digit gives the sex: odd is male, even is female.
 */
public class IdCardParser {

    private static final int LENGTH = 18;

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 校验码, indexed by the weighted sum modulo 11 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 省级行政区划代码 */
    private static final int[] PROVINCE_CODES = {
            11, 12, 13, 14, 15,
            21, 22, 23,
            31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46,
            50, 51, 52, 53, 54,
            61, 62, 63, 64, 65,
            71, 81, 82, 83
    };

    private IdCardParser() {
    }

    /**
     * Never returns null. An invalid or null number gives an IdCardInfo with valid false, year,
     * month and day -1, and no sex.
     */
    public static IdCardInfo parse(String idNumber) {
        if (idNumber == null) {
            return IdCardInfo.INVALID;
        }
        String number = idNumber.trim().toUpperCase();
        if (number.length() != LENGTH) {
            return IdCardInfo.INVALID;
        }

        int sum = 0;
        for (int i = 0; i < LENGTH - 1; i++) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                return IdCardInfo.INVALID;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        if (number.charAt(LENGTH - 1) != CHECK_CODES[sum % 11]) {
            return IdCardInfo.INVALID;
        }

        if (!isProvinceCode(Integer.parseInt(number.substring(0, 2)))) {
            return IdCardInfo.INVALID;
        }

        int year = Integer.parseInt(number.substring(6, 10));
        int month = Integer.parseInt(number.substring(10, 12));
        int day = Integer.parseInt(number.substring(12, 14));
        if (!isValidBirthday(year, month, day)) {
            return IdCardInfo.INVALID;
        }

        Sex sex = (number.charAt(16) - '0') % 2 == 1 ? Sex.MALE : Sex.FEMALE;
        return new IdCardInfo(true, year, month, day, sex);
    }

    private static boolean isProvinceCode(int code) {
        for (int provinceCode : PROVINCE_CODES) {
            if (provinceCode == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * month counts from 1. The date must exist and lie between 1900-01-01 and today.
     */
    private static boolean isValidBirthday(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return !calendar.getTime().after(new Date());
    }

    /**
     * 身份证信息. month counts from 1 (March is 3). sex and gender are the same value.
     */
    public static class IdCardInfo {

        static final IdCardInfo INVALID = new IdCardInfo(false, -1, -1, -1, null);

        public final boolean valid;
        public final int year;
        public final int month;
        public final int day;
        public final Sex sex;
        public final Sex gender;

        IdCardInfo(boolean valid, int year, int month, int day, Sex sex) {
            this.valid = valid;
            this.year = year;
            this.month = month;
            this.day = day;
            this.sex = sex;
            this.gender = sex;
        }

        /**
         * 出生日期 at 00:00 local time, or null when the number is not valid.
         */
        public Date getBirthday() {
            if (!valid) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, day);
            return calendar.getTime();
        }

        @Override
        public String toString() {
            return "IdCardInfo{" +
                    "valid=" + valid +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", sex=" + sex +
                    '}';
        }
    }
}
