/*
 * Renders release choices in a list or combo box by name. A null entry shows as "Default" in a
 * dimmed synthetic style so it stands apart from real releases.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxRelease;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SfdxReleaseCellRenderer extends ColoredListCellRenderer {

    private static final String DEFAULT_RELEASE_NAME = "Default";

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {

        SfdxRelease sfdxRelease = null;
        if (value instanceof SfdxRelease) {
            sfdxRelease = (SfdxRelease)value;
        }

        // Any value that is not a release, null included, gets the synthetic style and the default
        // label.
        SimpleTextAttributes textAttributes = sfdxRelease != null ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
        append(sfdxRelease != null ? sfdxRelease.name() : DEFAULT_RELEASE_NAME, textAttributes, true);
    }
}
