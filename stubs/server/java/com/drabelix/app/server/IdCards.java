/*
 * Stand-in for the app's backend server (stubs/server): checks of resident ID numbers
 * (GB 11643-1999: region, birth date, ISO 7064 MOD 11-2 check digit), dates, phone and bank
 * card numbers.
 */
package com.drabelix.app.server;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

final class IdCards {

    private IdCards() {
    }

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"));

    /** Null when the number is a valid 18-digit resident ID, else the reason. */
    static String checkIdNumber(String id) {
        if (id == null || id.trim().isEmpty()) {
            return "身份证号码不能为空";
        }
        String s = id.trim().toUpperCase(Locale.US);
        if (!s.matches("\\d{17}[\\dX]")) {
            return "身份证号码应为18位";
        }
        if (!PROVINCES.contains(s.substring(0, 2))) {
            return "身份证号码地区码无效";
        }
        Date birth = birthDate(s);
        if (birth == null) {
            return "身份证号码出生日期无效";
        }
        if (birth.after(new Date())) {
            return "身份证号码出生日期晚于今天";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK[sum % 11] != s.charAt(17)) {
            return "身份证号码校验位错误";
        }
        return null;
    }

    static Date birthDate(String id) {
        if (id == null || id.length() < 14) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setLenient(false);
        try {
            return f.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return null;
        }
    }

    static int age(Date birth) {
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Reads yyyy-MM-dd, yyyy.MM.dd, yyyy/MM/dd, yyyyMMdd or an ISO date-time; null if none fits. */
    static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        if (t.length() > 10 && t.charAt(10) == 'T') {
            t = t.substring(0, 10);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy.MM.dd", "yyyy/MM/dd", "yyyyMMdd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d;
            }
        }
        return null;
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** True while the date (valid through its last second) has not passed. */
    static boolean notPassed(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTimeInMillis() > System.currentTimeMillis();
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Bank card number: 12 to 19 digits passing the Luhn check. */
    static boolean isBankCard(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }
}
