/* Stand-in for the maker's date tools: "yyyy-MM-dd HH:mm:ss" times as calendars. */
package com.lantalio.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtils {

    /** An empty or unparseable time gives the current time. */
    public static Calendar getCalendar(String time) {
        Calendar calendar = getCurrentDateTime();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException | NullPointerException e) {
            // stays the current time
        }
        return calendar;
    }

    public static Calendar getCurrentDateTime() {
        return Calendar.getInstance();
    }
}
