/*
 * Renders a TestLevel combo cell by splitting the constant's value into words joined by spaces, so
 * "RunLocalTests" shows as "Run Local Tests". The null entry, which the model places first to mean
 * the default, shows as a synthetic "<Default>" label.
 */
package com.raldevo.intellij.builder.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.metadata.TestLevel;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class TestLevelComboBoxCellRenderer extends ColoredListCellRenderer<TestLevel> {


	private static final String DEFAULT_LABEL = "<Default>";

	@Override
	protected void customizeCellRenderer(@NotNull JList list, TestLevel level, int index, boolean selected, boolean hasFocus) {
		if(level != null) {
			append(StringUtil.join(NameUtil.splitNameIntoWords(level.value()), " "), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
		} else {
			append(DEFAULT_LABEL, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
		}
	}
}
