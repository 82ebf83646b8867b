package com.raldevo.intellij.toolwindow.log.config;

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

    /**
     * Uses a 24-hour clock and the JVM default time zone and locale; one instance is shared by
     * every caller.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
        "yyyy/MM/dd, HH:mm:ss"
    );

    private TraceFlagDateRendererUtil() { }

    public static void customizeComponent(
            @NotNull SimpleColoredComponent simpleColoredComponent,
            @Nullable Object item
    ) {
        Date date = getDate(item);
        if (date != null) {
            simpleColoredComponent.append(DATE_FORMAT.format(date), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        } else {
            simpleColoredComponent.append("<none>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
        }
    }

    @Nullable
    public static Date getDate(@Nullable Object date) {
        Date returnDate = null;
        // Only XMLGregorianCalendar values convert; every other object, and null, yields null.
        if (date instanceof XMLGregorianCalendar) {
            XMLGregorianCalendar gregorianDate = (XMLGregorianCalendar)date;
            GregorianCalendar gc = gregorianDate.toGregorianCalendar();
            if (gc != null) {
                returnDate = gc.getTime();
            }
        }
        return returnDate;
    }

    @NotNull
    public static GregorianCalendar getClosestHalfHourIncrement(boolean startNextHalfHour) {
        // Starts from the current time with seconds and milliseconds cleared, so every result
        // falls exactly on minute 00 or 30.
        GregorianCalendar gc = (GregorianCalendar)GregorianCalendar.getInstance();
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        Calendar now = GregorianCalendar.getInstance();
        if (startNextHalfHour) {
            // Rounding up: 10:17 becomes 10:30 and 10:45 becomes 11:00; adding the hour before
            // zeroing the minute carries into the next day after 23:30.
            if (now.get(Calendar.MINUTE) < 30) {
                gc.set(Calendar.MINUTE, 30);
            } else {
                gc.add(Calendar.HOUR, 1);
                gc.set(Calendar.MINUTE, 0);
            }
        } else {
            // Rounding down: 10:17 becomes 10:00 and 10:45 becomes 10:30.
            if (now.get(Calendar.MINUTE) < 30) {
                gc.set(Calendar.MINUTE, 0);
            } else {
                gc.set(Calendar.MINUTE, 30);
            }
        }
        return gc;
    }

}
