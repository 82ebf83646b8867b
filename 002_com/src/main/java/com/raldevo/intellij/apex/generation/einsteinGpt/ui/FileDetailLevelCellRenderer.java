/*
 * Shows each file detail level by its label in regular text style, with its description as the
 * tooltip.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import com.raldevo.intellij.apex.generation.einsteinGpt.client.FeedbackRequest.FileDetailLevel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class FileDetailLevelCellRenderer
        extends ColoredListCellRenderer<FileDetailLevel> {

    @Override
    protected void customizeCellRenderer(
            @NotNull JList list, FileDetailLevel value, int index, boolean selected, boolean hasFocus) {
        // A null value, such as an empty selection, leaves both the text and the tooltip unset.
        if (value != null) {
            append(value.label, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            setToolTipText(value.description);
        }
    }

}
