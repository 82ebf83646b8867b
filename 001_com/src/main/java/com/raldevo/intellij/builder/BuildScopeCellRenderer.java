/*
 * Renders each BuildScope in a list or combo box with its display name, built from the modules
 * given at construction, and with its tool-tip text.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.module.Module;
import com.intellij.ui.ListCellRendererWrapper;

import java.util.List;

import javax.swing.JList;

public class BuildScopeCellRenderer extends ListCellRendererWrapper<BuildScope> {

    /**
     * The same list is used for every row, so each module scope shows these modules' names.
     */
    private final List<Module> modules;

    public BuildScopeCellRenderer(List<Module> modules) {
        this.modules = modules;
    }

    @Override
    public void customize(JList list, BuildScope value, int index, boolean selected, boolean cellHasFocus) {
        setText(value.getDisplayName(modules));
        setToolTipText(value.getToolTipText());
    }
}
