/*
 * Draws an edition constant as readable words: the constant's name is split into words, each word
 * is capitalized, and the words are joined with single spaces.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxEdition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.text.NameUtilCore;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SfdxEditionCellRenderer extends ColoredListCellRenderer<SfdxEdition> {
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends SfdxEdition> list,
                                         SfdxEdition value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
        if (value != null) {
            // StringUtil.capitalize upper-cases only the first character of each word and leaves
            // the rest as it is. A null value appends nothing, so the cell is left blank.
            append(
                StringUtil.join(
                    NameUtilCore.splitNameIntoWords(value.name()),
                    StringUtil::capitalize,
                    " "
                ),
                SimpleTextAttributes.REGULAR_ATTRIBUTES,
                true
            );
        }
    }
}
