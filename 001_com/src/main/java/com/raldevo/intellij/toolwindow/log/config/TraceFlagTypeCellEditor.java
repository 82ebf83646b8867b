/*
 * Combo editor for the trace flag Type column; it offers a fixed set of types and draws each entry
 * with the same helper the table cells use.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.sforce.soap.tooling.TraceFlagType;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagTypeCellEditor extends ComboBoxCellEditor<TraceFlagType> {

    @Nullable
    @Override
    protected ColoredListCellRenderer getListCellRenderer() {
        return new ColoredListCellRenderer() {
            @Override
            protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
                TraceFlagTypeRendererUtil.customizeComponent(this, value);
            }
        };
    }

    /**
     * Class tracing and user debug are the only types offered, the same two for which the
     * traced-entity column allows editing.
     */
    @Override
    @NotNull
    protected List<TraceFlagType> getComboBoxItems() {
        return Arrays.asList(TraceFlagType.CLASS_TRACING, TraceFlagType.USER_DEBUG);
    }
}
