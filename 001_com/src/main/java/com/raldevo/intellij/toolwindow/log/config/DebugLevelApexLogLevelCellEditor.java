/*
 * Combo box cell editor for choosing an Apex log level. The list offers every ApexLogLevel
 * constant in declaration order, and each entry is drawn as its enum name.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.ApexLogLevel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelApexLogLevelCellEditor extends ComboBoxCellEditor<ApexLogLevel> {

    @Override
    @Nullable
    protected ColoredListCellRenderer getListCellRenderer() {
        return new ColoredListCellRenderer() {
            @Override
            protected void customizeCellRenderer(@NotNull final JList list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
                // Anything other than an ApexLogLevel, such as a null value, is left blank instead
                // of failing the cast. The name is appended as main text.
                if (value instanceof ApexLogLevel) {
                    this.append(((ApexLogLevel) value).name(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                }
            }
        };
    }

    @NotNull
    @Override
    protected List<ApexLogLevel> getComboBoxItems() {
        return Arrays.asList(ApexLogLevel.values());
    }
}
