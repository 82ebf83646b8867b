/*
 * Stateless spacing rule that calls getBeforeRightBraceSpacing with
 * SPACE_WITHIN_PROPERTY_DECLARATION_BRACES, adding a text range argument only when
 * KEEP_SIMPLE_PROPERTY_IN_ONE_LINE is set.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$90 implements ApexSpacingRule {
	ApexSpacingProcessor$90() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		// As in the after-left-brace rule, the range is that of the child's grandparent, two
		// getTreeParent steps up.
		return apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE ? ApexSpacingProcessor.getBeforeRightBraceSpacing(
				settings, child.getTreeParent().getTreeParent().getTextRange(),
				apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES)
				: ApexSpacingProcessor.getBeforeRightBraceSpacing(settings,
						apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
	}
}
