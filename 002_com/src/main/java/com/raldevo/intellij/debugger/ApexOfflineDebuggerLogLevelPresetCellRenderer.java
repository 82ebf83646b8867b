/*
 * Renders each entry of the log-level preset combo box. A preset shows its label in regular style
 * with its description as the tooltip. Any other value, including the null entry the combo model
 * puts first, shows a "<Select>" prompt in synthetic style with a generic tooltip.
 */
package com.raldevo.intellij.debugger;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class ApexOfflineDebuggerLogLevelPresetCellRenderer extends ColoredListCellRenderer {

    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // The instanceof check also sends null into the else branch, which is how the leading
        // empty entry gets its prompt.
        if (value instanceof ApexOfflineDebuggerLogLevelPreset) {
            ApexOfflineDebuggerLogLevelPreset logLevelPreset = (ApexOfflineDebuggerLogLevelPreset)value;
            append(logLevelPreset.getLabel(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            setToolTipText(logLevelPreset.getDescription());
        } else {
            append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
            setToolTipText("Select a pre-defined logging level.");
        }
    }
}
