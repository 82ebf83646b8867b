/*
 * Draws each test level in a combo box list as spaced words, and the null entry as a default label
 * in synthetic style.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.metadata.TestLevel;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class TestLevelComboBoxCellRenderer extends ColoredListCellRenderer<TestLevel> {

    private static final String DEFAULT_LABEL;

    static {
        DEFAULT_LABEL = "<Default>";
    }

    @Override
    protected void customizeCellRenderer(@NotNull final JList list,
                                         final TestLevel value,
                                         final int index,
                                         final boolean selected,
                                         final boolean hasFocus) {
        if (value != null) {
            // splitNameIntoWords breaks the enum's camel-case value at word boundaries, so
            // RunLocalTests is shown as Run Local Tests.
            append(StringUtil.join(NameUtil.splitNameIntoWords(value.value()), " "), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        } else {
            // Null is the model's leading no-explicit-level entry; the synthetic style sets it
            // apart from real levels.
            append(DEFAULT_LABEL, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
        }
    }
}
