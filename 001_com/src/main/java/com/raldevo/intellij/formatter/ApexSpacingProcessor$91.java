/*
 * Computes the spacing before a child node as zero or one space, based on the token before it and
 * SPACE_WITHIN_PROPERTY_DECLARATION_BRACES, with the line-break behaviour chosen by
 * KEEP_SIMPLE_PROPERTY_IN_ONE_LINE.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;

final class ApexSpacingProcessor$91 implements ApexSpacingRule {
	ApexSpacingProcessor$91() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		// Whitespace siblings are skipped so the test sees the real preceding token; if the child
		// has no such sibling, previousType stays null and the result is one space.
		ASTNode previous = FormatterUtil.getPreviousNonWhitespaceSibling(child);
		IElementType previousType = previous != null ? previous.getElementType()
				: null;
		// No space directly after the property's '{' unless configured
		int spaces = previousType == ApexTypes.LBRACE
				&& !apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES ? 0 : 1;
		// With the option on, createDependentLFSpacing adds a line break only when the
		// grandparent's range already spans one. Otherwise createSpacing requires at least one
		// line feed. Example: after '{' with the braces option off, min and max spaces are both 0.
		return apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE ? Spacing
				.createDependentLFSpacing(spaces, spaces, child.getTreeParent()
						.getTreeParent().getTextRange(),
						settings.KEEP_LINE_BREAKS,
						settings.KEEP_BLANK_LINES_IN_CODE) : Spacing
				.createSpacing(spaces, spaces, 1, settings.KEEP_LINE_BREAKS,
						settings.KEEP_BLANK_LINES_IN_CODE);
	}
}
