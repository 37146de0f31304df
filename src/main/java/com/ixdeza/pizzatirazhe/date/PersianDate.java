/*
 * Converts a Calendar's Gregorian date into the Persian (Jalali) calendar once, at construction,
 * and keeps it along with the clock time and the Persian weekday and month names. setFromCalendar
 * counts days from a fixed Gregorian base and shifts the count. It then splits the count into
 * 33-year, 4-year and one-year cycles, and finally into months. The getters only format the stored
 * fields, which do not change after construction.
 */
package com.ixdeza.pizzatirazhe.date;

import java.util.Calendar;

public class PersianDate {

    // ۱) شنبه، ۲) یکشنبه، ۳) دوشنبه، ۴) سه شنبه، ۵) چهارشنبه، ۶) پنجشنبه، ۷) جمعه
    private int weekdayIndex = 0;
    /**
     * Year, month and dayOfMonth hold Persian values. Hour, minute and second are copied from the
     * calendar unchanged.
     */
    private int dayOfMonth = 0;
    private int month = 0;
    private int year = 0;
    private int second = 0;
    private int minute = 0;
    private int hour = 0;
    private String weekdayName = null;
    private String monthName = null;

    public PersianDate(Calendar calendar) {
        setFromCalendar(calendar);
    }

    // Converts the Gregorian date of the calendar into Persian (Jalali) date and time fields.
    private void setFromCalendar(Calendar calendar) {
        // These are the month lengths in each calendar. The Gregorian table ignores leap days,
        // which are added separately, and the last Persian month lists 29, so in a leap year a day
        // of 29 is reached by the loop bound rather than by this table.
        final int gm[] = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        final int pm[] = new int[] { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };

        // Years are counted from 1600. Because 1600 is a multiple of 400, the leap test below
        // gives the same answer on the offset year as on the real one.
        final int gregorianYear = calendar.get(Calendar.YEAR) - 1600;
        System.out.println(calendar.get(Calendar.YEAR));

        final int grM = calendar.get(Calendar.MONTH);
        final int grD = calendar.get(Calendar.DAY_OF_MONTH);

        // Counts the days from the base to January 1 of the year, adding one day for each earlier
        // leap year under the 4, 100 and 400 rules. For example, 2000 gives offset 400 and 146000
        // + 100 - 4 + 1 = 146097 days.
        int grDayNo = 365 * gregorianYear + toInt((gregorianYear + 3) / 4) - toInt((gregorianYear + 99) / 100) + toInt((gregorianYear + 399) / 400);

        int tmpDayNo = 0;
        int i;
        for (i = 0; i < grM; ++i) {
            tmpDayNo += gm[i];
        }

        // MONTH is 0-based, so a value above 1 means March or later, when this year's Feb 29 has
        // already passed.
        if (grM > 1 && ((gregorianYear % 4 == 0 && gregorianYear % 100 != 0) || (gregorianYear % 400 == 0))) {
            ++tmpDayNo;
        }
        // Adds the days elapsed in the current year and subtracts the fixed shift. For 2000-01-01
        // this gives 0 + 1 - 1 - 79 = -79, so the total is 146018.
        tmpDayNo += grD - 1 - 79;

        grDayNo = grDayNo + tmpDayNo;

        int pDayNo = grDayNo;

        // 12053 days make one 33-year cycle. For example, 146018 / 12053 = 12 whole cycles, with
        // 1382 days remaining.
        int pNp = toInt(pDayNo / 12053);
        pDayNo %= 12053;

        // 1461 days make a 4-year group. For example, 979 + 396 + 0 = 1375, and 1382 days are
        // still left over.
        int pYear = 979 + 33 * pNp + 4 * toInt(pDayNo / 1461);
        pDayNo %= 1461;

        // Past the first 366-day year, the remainder is split into 365-day years. For example,
        // (1382 - 1) / 365 = 3 gives year 1378, with 286 days left.
        if (pDayNo >= 366) {
            pYear += toInt((pDayNo - 1) / 365);
            pDayNo = (pDayNo - 1) % 365;
        }

        // Month lengths are subtracted while days remain, and the bound of 11 puts any remainder
        // into month 12. For example, 286 days pass six 31-day months and three 30-day months,
        // leaving 10, which gives month 10 and day 11, so the date is 1378/10/11.
        for (i = 0; i < 11 && pDayNo >= pm[i]; ++i) {
            pDayNo -= pm[i];
        }
        final int pMonth = i + 1;
        final int pDay = pDayNo + 1;

        // Uses the Gregorian weekday directly, since a day's weekday is the same in both
        // calendars.
        setWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        setMonthName(pMonth);
        dayOfMonth = pDay;
        month = pMonth;
        year = pYear;
        second = calendar.get(Calendar.SECOND);
        minute = calendar.get(Calendar.MINUTE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    private void setMonthName(int pMonth) {
        switch (pMonth) {
            case 1:
                this.monthName = "فروردين";
                break;
            case 2:
                this.monthName = "ارديبهشت";
                break;
            case 3:
                this.monthName = "خرداد";
                break;
            case 4:
                this.monthName = "تير";
                break;
            case 5:
                this.monthName = "مرداد";
                break;
            case 6:
                this.monthName = "شهريور";
                break;
            case 7:
                this.monthName = "مهر";
                break;
            case 8:
                this.monthName = "آبان";
                break;
            case 9:
                this.monthName = "آذر";
                break;
            case 10:
                this.monthName = "دي";
                break;
            case 11:
                this.monthName = "بهمن";
                break;
            case 12:
                this.monthName = "اسفند";
                break;
        }
    }

    public String getDateString() {
        return dayOfMonth + " " + this.monthName + " " + year;
    }

    public String getHourText() {
        // Pads the hour to two digits, so 7 becomes "07" and 14 stays "14". The minute and second
        // getters below do the same.
        return hour < 10 ? "0" + hour : "" + hour;
    }

    public String getMinuteText() {
        return minute < 10 ? "0" + minute : "" + minute;
    }

    public String getSecondText() {
        return second < 10 ? "0" + second : "" + second;
    }

    public String getFullDateString() {
        return "امروز " + weekdayName + " " + dayOfMonth + " " + this.monthName + " " + year;
    }

    public String getDateTimeString() {
        // Two spaces separate the date and the time, as in "1378/10/11  09:05".
        return getShortDate() + "  " + getTimeString();
    }

    public String getTimeString() {
        return getHourText() + ":" + getMinuteText();
    }

    public String getFullTimeString() {
        return getHourText()+ ":" +getMinuteText()+ ":" +getSecondText();
    }

    @Override
    public String toString () {
        return getFullDateString() + " ساعت " + getFullTimeString();
    }

    public int getWeekdayIndex() {
        return weekdayIndex;
    }

    private int toInt(double d) {
        // Every caller passes an int quotient that is already truncated, so the value comes back
        // unchanged.
        return new Double(d).intValue();
    }

    /**
     * Maps Calendar's Sunday-first constants to a Saturday-first index, so SATURDAY gives 1,
     * SUNDAY gives 2 and FRIDAY gives 7.
     */
    private void setWeekdayName(int d) {
        switch (d) {
            case Calendar.SATURDAY:
                weekdayName = "شنبه";
                weekdayIndex = 1;
                break;
            case Calendar.SUNDAY:
                weekdayName = "يکشنبه";
                weekdayIndex = 2;
                break;
            case Calendar.MONDAY:
                weekdayName = "دوشنبه";
                weekdayIndex = 3;
                break;
            case Calendar.TUESDAY:
                weekdayName = "سه شنبه";
                weekdayIndex = 4;
                break;
            case Calendar.WEDNESDAY:
                weekdayName = "چهارشنبه";
                weekdayIndex = 5;
                break;
            case Calendar.THURSDAY:
                weekdayName = "پنجشنبه";
                weekdayIndex = 6;
                break;
            case Calendar.FRIDAY:
                weekdayName = "جمعه";
                weekdayIndex = 7;
                break;
        }
    }

    /**
     * Month and day are not zero-padded here, so 1378/1/5 keeps its single digits.
     */
    public String getShortDate() {
        return year + "/" + month + "/" + dayOfMonth;
    }
}
