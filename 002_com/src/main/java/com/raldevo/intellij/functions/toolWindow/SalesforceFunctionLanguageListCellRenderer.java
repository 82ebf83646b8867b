/*
 * Renders each language in a list cell as its plain display name, with no icon or styling.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Salesforce function language list cell renderer.
 */
public class SalesforceFunctionLanguageListCellRenderer
    extends ColoredListCellRenderer<SalesforceFunctionLanguage> {
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends SalesforceFunctionLanguage> list,
        SalesforceFunctionLanguage value, int index,
        boolean isSelected, boolean cellHasFocus) {
        // Only the name text is appended. The index, selection and focus arguments are not used
        // here.
        append(value.getName());
    }
}
