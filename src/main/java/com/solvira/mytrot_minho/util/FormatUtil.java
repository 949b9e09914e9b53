/*
 * Static helpers that turn strings, numbers and server timestamps into display text. Timestamps go
 * through one private parser that returns null on bad input; each date method then falls back to
 * the raw text, or to "" for null or empty input. The "today" checks compare the parsed day with
 * getCurrentDate in the device's default time zone. The price formats share the #,##0 pattern, and
 * the ad reward line is built on them.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Text, number and date formats the screens share.
 */
public final class FormatUtil {

    /**
     * The pattern every parsed timestamp must follow: date, a space, then 24-hour time with
     * seconds.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNullorEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Thousands grouping, e.g. "12345" -> "12,345". Text that is not a number is returned as it is.
     */
    public static String toPriceFormat(String str) {
        // Null or empty input counts as zero rather than being echoed back.
        if (isNullorEmpty(str)) {
            return "0";
        }
        try {
            // Commas are stripped first, so text that is already grouped is formatted again, e.g.
            // "1,234.50" -> 1234.5 -> "1,234.5".
            return toPriceFormat(Double.parseDouble(str.replace(",", "")));
        } catch (NumberFormatException e) {
            return str;
        }
    }

    public static String toPriceFormat(int value) {
        // #,##0 keeps at least one digit, so 0 gives "0", and it groups by threes, e.g. 1234567 ->
        // "1,234,567".
        return new DecimalFormat("#,##0").format(value);
    }

    public static String toPriceFormat(long value) {
        return new DecimalFormat("#,##0").format(value);
    }

    /**
     * Decimals are kept only when there are any, e.g. 1234.5 -> "1,234.5", 1234.0 -> "1,234".
     */
    public static String toPriceFormat(double value) {
        // At most two decimals are kept; any further digits are rounded using DecimalFormat's
        // default HALF_EVEN mode.
        return new DecimalFormat("#,##0.##").format(value);
    }

    public static String twoNumber(int value) {
        // Pads to two digits, e.g. 5 -> "05". Locale.US keeps ASCII digits, and values of three or
        // more digits are not cut.
        return String.format(Locale.US, "%02d", value);
    }

    public static String getCurrentDate() {
        // This is the yyyy-MM-dd day string that the today checks below compare against.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    }

    public static String getCurrentDateHms() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentHour() {
        // HOUR_OF_DAY gives 0 to 23, not 12-hour time.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * "k=v&k2=v2" -> {k: v, k2: v2}.
     */
    public static HashMap getQueryStringData(String query) {
        // The map is returned even for empty input, so callers never get null.
        HashMap<String, String> map = new HashMap<>();
        if (isNullorEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            // Only the first '=' splits a pair, so "a=b=c" gives a -> "b=c". A pair with no '=' or
            // starting with '=' is stored whole with an empty value. Empty pairs are skipped, and
            // a later duplicate key replaces the earlier one.
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }

    private static Date parse(String dttm) {
        try {
            // Any failure, null input included, is caught and becomes null. Text that continues
            // after a valid timestamp still parses.
            return new SimpleDateFormat(DATE_TIME, Locale.KOREA).parse(dttm);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A comment's date: "HH:mm" for today, "yyyy.MM.dd" before.
     */
    public static String getReplyDateFormat(String dttm) {
        Date d = parse(dttm);
        if (d == null) {
            // Text that does not parse is shown unchanged.
            return isNullorEmpty(dttm) ? "" : dttm;
        }
        // Today means the same calendar day, not the last 24 hours. A time at 23:59 the day before
        // therefore shows as a date.
        if (new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(d).equals(getCurrentDate())) {
            return new SimpleDateFormat("HH:mm", Locale.KOREA).format(d);
        }
        return new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(d);
    }

    /**
     * "2024-05-01 14:05:00" -> "2024.05.01 오후 02:05".
     */
    public static String convertDateAmPm(String dttm) {
        Date d = parse(dttm);
        if (d == null) {
            return isNullorEmpty(dttm) ? "" : dttm;
        }
        // hh is 12-hour time from 01 to 12, so noon shows as 오후 12:00 and midnight as 오전 12:00.
        return new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.KOREA).format(d);
    }

    /**
     * As convertDateAmPm, with the date left out when it is today.
     */
    public static String convertDateAmPmRemoveToday(String dttm) {
        Date d = parse(dttm);
        if (d == null) {
            return isNullorEmpty(dttm) ? "" : dttm;
        }
        if (new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(d).equals(getCurrentDate())) {
            return new SimpleDateFormat("a hh:mm", Locale.KOREA).format(d);
        }
        // Earlier days reuse convertDateAmPm, which parses the text again.
        return convertDateAmPm(dttm);
    }

    /**
     * Prepares post text for Html.fromHtml: line breaks become <br>.
     */
    public static String replaceTag(String str) {
        if (isNullorEmpty(str)) {
            return "";
        }
        // \r\n is replaced first, so a Windows line break becomes one <br> rather than a leftover
        // \r plus <br>.
        return str.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * The reward line of an ad: tickets and points earned per view. Empty when there is nothing to
     * show, so the caller keeps its old text.
     */
    public static String getAdDesc(Context context, int amountTicketAd, double pointAmount, boolean isShow, int count) {
        // Nothing is built when isShow is false or when neither reward is positive.
        if (!isShow || (amountTicketAd <= 0 && pointAmount <= 0)) {
            return "";
        }
        String desc = "";
        if (amountTicketAd > 0) {
            // count multiplies the amount per view, e.g. 2 tickets, 10.5 points and count 3 ->
            // "투표권 <b>6장</b> + <b>31.5P</b>".
            desc += "투표권 <b>" + toPriceFormat(amountTicketAd * count) + "장</b>";
        }
        if (pointAmount > 0) {
            // " + " is added only when a ticket part comes before it.
            desc += (desc.length() > 0 ? " + " : "") + "<b>" + toPriceFormat(pointAmount * count) + "P</b>";
        }
        return desc;
    }
}
