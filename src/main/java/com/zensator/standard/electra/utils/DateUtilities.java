/*
 * Formats, parses and shifts Date values with SimpleDateFormat and Calendar, in the default time
 * zone and locale. A new formatter is built on each call because SimpleDateFormat instances are
 * not thread-safe. The conversion helpers chain a parse and a format, so unparseable input quietly
 * turns into the current time instead of an error. The week, month and year adders move forward
 * one unit and then back one day through a shared Calendar helper.
 */
package com.zensator.standard.electra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtilities {

    public static String formatDate(Date date, String pattern) {

        if (date == null)
            return "";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(date);
    }

    public static String formatStringDate(String date, String initialPattern, String finalPattern) {

        Date formtedDate = convertStringToDate(date, initialPattern);
        String dateFinalString = formatDate(formtedDate, finalPattern);

        return dateFinalString;
    }

    public static Date changeDateFormat(final Date date, String pattern) {

        String dateString = formatDate(date, pattern);

        // Round-tripping through the pattern drops any field it lacks: with yyyy-MM-dd the result
        // is midnight of the same day. A null date formats to "" and so comes back as the current
        // time.
        return convertStringToDate(dateString, pattern);
    }

    // Falls back to the current date when parsing fails
    public static Date convertStringToDate(String date, String pattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date dateConvertie = new Date();

        try {
            dateConvertie = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateConvertie;
    }

    public static Date convertStringToDate(String date, String initialPattern, String finalPattern) {

        Date formtedDate = convertStringToDate(date, initialPattern);
        String dateFinalString = formatDate(formtedDate, finalPattern);

        return convertStringToDate(dateFinalString, finalPattern);
    }

    // The day after the given date
    public static Date addOneDay(Date date) {
        return addDays(date, 1);
    }

    public static Date addDays(Date date, int jours){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Overflow rolls into the next month or year, so 31 January plus 1 gives 1 February; a
        // negative count moves backward.
        calendar.add(Calendar.DAY_OF_MONTH, jours);
        return calendar.getTime();
    }

    // Last day of the one-week period starting at the given date
    public static Date addOneWeek(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding one week adds seven days, so after the step back a Monday start ends on the
        // following Sunday.
        calendar.add(Calendar.WEEK_OF_MONTH, 1);

        return retractOneDay(calendar).getTime();
    }

    // Last day of the one-month period starting at the given date
    public static Date addOneMonth(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month ends clamp: 31 January in a non-leap year becomes 28 February, then 27 February
        // after the step back.
        calendar.add(Calendar.MONTH, 1);

        return retractOneDay(calendar).getTime();
    }

    // Last day of the one-year period starting at the given date
    public static Date addOneYear(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 1);

        return retractOneDay(calendar).getTime();
    }

    public static Date firstDayOfWeek() {

        Calendar c = Calendar.getInstance();
        // Moves to the Monday of the current calendar week, whose first day depends on the default
        // locale, and keeps the present time of day.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return c.getTime();
    }

    public static Date firstDayOfMonth() {

        Calendar c = Calendar.getInstance();
        // Only the day changes; hours, minutes and seconds stay those of the current moment.
        c.set(Calendar.DAY_OF_MONTH, 1);

        return c.getTime();
    }

    public static Date firstDayOfYear() {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_YEAR, 1);

        return c.getTime();
    }



    private static Calendar retractOneDay(Calendar calendar){

        // Mutates and returns the same Calendar instance that was passed in.
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return calendar;
    }
}
