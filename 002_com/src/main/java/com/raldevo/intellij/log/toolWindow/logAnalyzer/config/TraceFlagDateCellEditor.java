/*
 * Base editor for trace flag date cells that offers a drop-down of 48 times spaced thirty minutes
 * apart, starting at a half-hour boundary, and draws each choice with the shared date formatting.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagDateCellEditor extends ComboBoxCellEditor<XMLGregorianCalendar> {
    /**
     * True makes the list begin at the next half-hour mark, false at the current one; it is passed
     * to getClosestHalfHourIncrement.
     */
    private final boolean startNextHalfHour;
    private final boolean allowNull;

    protected TraceFlagDateCellEditor(boolean startNextHalfHour,
                                      boolean allowNull) {
        super();
        this.startNextHalfHour = startNextHalfHour;
        this.allowNull = allowNull;
    }

    @Nullable
    @Override
    protected ColoredListCellRenderer<XMLGregorianCalendar> getListCellRenderer() {
        return new ColoredListCellRenderer<XMLGregorianCalendar>() {
            @Override
            protected void customizeCellRenderer(@NotNull JList<? extends XMLGregorianCalendar> jList,
                                                 XMLGregorianCalendar xmlGregorianCalendar,
                                                 int i,
                                                 boolean b,
                                                 boolean b1) {
                TraceFlagDateRendererUtil.customizeComponent(this, xmlGregorianCalendar);
            }
        };
    }

    @NotNull
    @Override
    protected List<XMLGregorianCalendar> getComboBoxItems() {
        List<XMLGregorianCalendar> list = new LinkedList<>();

        // Example: at 10:17 with startNextHalfHour true the first entry is 10:30 and the last, 47
        // steps later, is 10:00 the next day, so the choices cover 23.5 hours.
        GregorianCalendar startGregCal = TraceFlagDateRendererUtil.getClosestHalfHourIncrement(startNextHalfHour);
        GregorianCalendar previousCal = startGregCal;
        try {
            list.add(DatatypeFactory.newInstance().newXMLGregorianCalendar(startGregCal));
            for (int i = 0; i < 47; i++) {
                // Cloning leaves previousCal untouched, so each step adds thirty minutes to its
                // own copy; add rolls hours and days over, e.g. 23:30 becomes 00:00 of the next
                // day.
                GregorianCalendar tmpCal = (GregorianCalendar) previousCal.clone();
                tmpCal.add(Calendar.MINUTE, 30);
                list.add(DatatypeFactory.newInstance().newXMLGregorianCalendar(tmpCal));
                previousCal = tmpCal;
            }
        } catch (DatatypeConfigurationException e) {
            // ignore
        }

        return list;
    }
}
