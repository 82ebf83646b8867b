/*
 * Draws a release choice in a list or combo box. A release constant is shown in regular text with
 * its first letter capitalized, and a null entry is shown in synthetic style as "Default".
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxRelease;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SfdxReleaseCellRenderer extends ColoredListCellRenderer<SfdxRelease> {
    private static final String DEFAULT_RELEASE_NAME = "Default";

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends SfdxRelease> list,
                                         SfdxRelease value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
        // Null stands for the default release, so it gets a distinct label and style instead of a
        // blank cell.
        SimpleTextAttributes attributes =
            value != null
                ? SimpleTextAttributes.REGULAR_ATTRIBUTES
                : SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
        // StringUtil.capitalize upper-cases only the first character, so a name such as "preview"
        // shows as "Preview" while an all-caps name stays unchanged.
        append(
            value != null ? StringUtil.capitalize(value.name()) : DEFAULT_RELEASE_NAME,
            attributes,
            true
        );
    }
}
