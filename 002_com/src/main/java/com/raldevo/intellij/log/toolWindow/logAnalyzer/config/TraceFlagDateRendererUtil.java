/*
 * Shared date helpers for trace flag cells: turn a cell value into a Date, print it in one fixed
 * format or as a placeholder, and compute the half-hour mark that date drop-downs start from.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagDateRendererUtil {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");

    private TraceFlagDateRendererUtil() {
        // hide constructor
    }

    public static void customizeComponent(@NotNull SimpleColoredComponent simpleColoredComponent,
                                          @Nullable Object value) {
        Date date = getDate(value);
        if (date != null) {
            simpleColoredComponent.append(DATE_FORMAT.format(date), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        } else {
            simpleColoredComponent.append("<none>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
        }
    }

    @Nullable
    public static Date getDate(@Nullable Object value) {
        Date date = null;
        if (value instanceof XMLGregorianCalendar) {
            GregorianCalendar gregorianCalendar = ((XMLGregorianCalendar) value).toGregorianCalendar();
            date = (gregorianCalendar != null) ? gregorianCalendar.getTime() : null;
        }
        return date;
    }

    /**
     * Rounds the current time to a half-hour boundary with seconds and milliseconds zeroed.
     * Examples: at 10:17 it gives 10:00, or 10:30 when goToNextHalfHour is true; at 10:45 it gives
     * 10:30, or 11:00. At exactly 10:30 the next mark is 11:00, since only minutes below 30 pick
     * the half hour.
     */
    @NotNull
    public static GregorianCalendar getClosestHalfHourIncrement(boolean goToNextHalfHour) {
        GregorianCalendar startGregCal = (GregorianCalendar) GregorianCalendar.getInstance();
        startGregCal.set(Calendar.SECOND, 0);
        startGregCal.set(Calendar.MILLISECOND, 0);
        Calendar now = GregorianCalendar.getInstance();
        if (goToNextHalfHour) {
            if (now.get(Calendar.MINUTE) < 30) {
                startGregCal.set(Calendar.MINUTE, 30);
            } else {
                // Adding the hour before setting the minute lets 23:45 become 00:00 of the next
                // day.
                startGregCal.add(Calendar.HOUR, 1);
                startGregCal.set(Calendar.MINUTE, 0);
            }
        } else {
            if (now.get(Calendar.MINUTE) < 30) {
                startGregCal.set(Calendar.MINUTE, 0);
            } else {
                startGregCal.set(Calendar.MINUTE, 30);
            }
        }
        return startGregCal;
    }
}
