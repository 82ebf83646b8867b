/*
 * Shows a combo item as "Accept" with the accept icon when it equals "GOOD" in any letter case,
 * and as "Reject" with the reject icon otherwise. A null item leaves the cell empty.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptIcons;
import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class FeedbackDispositionCellRenderer
        extends ColoredListCellRenderer<String> {

    @Override
    protected void customizeCellRenderer(
            @NotNull JList<? extends String> list, String value, int index, boolean selected, boolean hasFocus) {
        if (value != null) {
            boolean good = "GOOD".equalsIgnoreCase(value);
            append(good ? "Accept" : "Reject");
            setIcon(good ? EinsteinGptIcons.EINSTEIN_ACCEPT_ICON : EinsteinGptIcons.EINSTEIN_REJECT_ICON);
        }
    }

}
