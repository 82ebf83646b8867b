/*
 * Renders functions in a list as the name, a grayed language suffix in parentheses and a function
 * icon, with a null entry shown as a synthetic "<Select>" placeholder.
 */
package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.intellij.icons.AllIcons;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionCellRenderer extends ColoredListCellRenderer<SalesforceFunction> {

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends SalesforceFunction> functions, SalesforceFunction function, int i, boolean b, boolean b1) {
        if (function == null) {
            this.append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
        } else {
            // The trailing true marks the name as the main text fragment of the cell.
            this.append(function.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            this.append(" (" + function.getLanguage().getName() + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
            this.setIcon(AllIcons.Nodes.Function);
        }
    }
}
