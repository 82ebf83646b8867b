/*
 * Combo box table cell editor offering trace flag dates in half-hour steps. Its items start at a
 * half-hour boundary taken from TraceFlagDateRendererUtil and cover 48 slots, 24 hours in all,
 * each as an XMLGregorianCalendar. The drop-down draws entries through TraceFlagDateRendererUtil,
 * so choices look like the table's date cells.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;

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
     * True makes the first slot the next half-hour boundary, false the current one rounded down.
     */
    private final boolean startNextHalfHour;
    private final boolean allowNull;

    protected TraceFlagDateCellEditor(boolean startNextHalfHour, boolean allowNull) {
        this.startNextHalfHour = startNextHalfHour;
        this.allowNull = allowNull;
    }

    @Nullable
    @Override
    protected ColoredListCellRenderer getListCellRenderer() {
        return new ColoredListCellRenderer() {
            @Override
            protected void customizeCellRenderer(
                    @NotNull JList list,
                    Object value,
                    int index,
                    boolean selected,
                    boolean hasFocus
            ) {
                TraceFlagDateRendererUtil.customizeComponent(this, value);
            }
        };
    }

    @NotNull
    @Override
    protected List<XMLGregorianCalendar> getComboBoxItems() {
        List<XMLGregorianCalendar> dates = new LinkedList<XMLGregorianCalendar>();
        // The starting boundary is computed from the clock each time the items are requested.
        GregorianCalendar gc = TraceFlagDateRendererUtil.getClosestHalfHourIncrement(
                startNextHalfHour
        );
        try {
            // The first slot plus 47 more half-hour steps
            dates.add(DatatypeFactory.newInstance().newXMLGregorianCalendar(gc));
            // Example: at 10:17 with startNextHalfHour true, slots run 10:30, 11:00, and so on,
            // the 48th being 10:00 the next day.
            for (int i = 0; i < 47; i++) {
                // Cloning before adding leaves the calendar used for the previous slot unchanged,
                // so each slot is built from its own calendar.
                gc = (GregorianCalendar)gc.clone();
                gc.add(java.util.Calendar.MINUTE, 30);
                dates.add(DatatypeFactory.newInstance().newXMLGregorianCalendar(gc));
            }
        } catch (DatatypeConfigurationException e) {
        }
        // If no DatatypeFactory can be created, the list returned holds only the slots built
        // before that failure, possibly none.
        return dates;
    }
}
