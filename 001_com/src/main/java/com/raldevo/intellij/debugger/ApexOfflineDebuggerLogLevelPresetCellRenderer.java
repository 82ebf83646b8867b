/*
 * Draws each log level preset in a Swing list as its label, with its description as the tooltip.
 */
package com.raldevo.intellij.debugger;

import com.intellij.ui.ListCellRendererWrapper;

import javax.swing.JList;

public class ApexOfflineDebuggerLogLevelPresetCellRenderer extends ListCellRendererWrapper<ApexOfflineDebuggerLogLevelPreset> {
    @Override
    public void customize(JList list, ApexOfflineDebuggerLogLevelPreset value, int index, boolean selected, boolean hasFocus) {
        // A null value means no preset is chosen, so it shows a select prompt and a generic
        // tooltip instead.
        setToolTipText(value != null ? value.getDescription() : "Select a pre-defined logging level.");
        //noinspection ConstantConditions
        setText(value != null ? value.getLabel() : "<Select>");
    }
}
