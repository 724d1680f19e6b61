/*
 * Handles validity ranges written as two dates joined by one hyphen, where the end may be "长期". It
 * converts compact yyyyMMdd ends to the 年月日 form, and checks or parses the end of a range already
 * in that form.
 */
package com.drabelix.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ValidityDates {

    /**
     * Turns "20200101-20300101" into "2020年01月01日-2030年01月01日"; either end may be "长期". Input
     * without exactly one hyphen comes back unchanged, as does an end that does not parse.
     */
    public static String formatDateRange(String date) {
        String[] ds = date.split("-");
        if (ds.length == 2) {
            return formatChineseDate(ds[0]) + "-" + formatChineseDate(ds[1]);
        } else {
            return date;
        }

    }

    /**
     * Expects the 年月日 form and throws on null. A "长期" end counts as not expired; input that does
     * not split into two parts, or whose end does not parse, counts as expired. The end parses to
     * midnight, so "2020年01月01日-2030年01月01日" stops passing once 2030-01-01 begins.
     */
    public static boolean isNotExpired(String date) {
        boolean valid = true;

        String[] ds = date.split("-");
        if (ds.length == 2 && !ds[1].equals("长期")) {
            valid = false;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
            try {
                Date d = dateFormat.parse(ds[1]);
                if (d.getTime() > System.currentTimeMillis()) {
                    valid = true;
                }
            } catch (ParseException e) {
                timber.log.Timber.w("unknown date format");
            }
        } else if (ds.length != 2) {
            valid = false;
        }
        return valid;
    }

    public static boolean isLongTerm(String date) {
        String[] ds = date.split("-");
        return ds.length == 2 && ds[1].equals("长期");
    }

    /**
     * Returns the last second of the end day, e.g. 2030年01月01日 23:59:59. It gives null for a "长期"
     * end, an unparsable end, or input not splitting into two parts.
     */
    public static Date parseEndDate(String date) {
        Date result = null;
        String[] ds = date.split("-");
        if (ds.length == 2) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.US);
            String endDate = ds[1] + " 23:59:59";

            try {
                result = dateFormat.parse(endDate);
            } catch (ParseException e) {
                timber.log.Timber.w("unknown date format");
            }
        }
        return result;
    }

    /**
     * Leaves "长期" and any string not parsing as yyyyMMdd unchanged; "20300101" becomes
     * "2030年01月01日".
     */
    private static String formatChineseDate(String date) {

        if (!TextUtils.equals(date, "长期")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
            Date d = null;
            try {
                d = format.parse(date);
                date = format1.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
