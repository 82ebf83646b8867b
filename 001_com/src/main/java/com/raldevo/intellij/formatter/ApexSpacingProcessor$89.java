/*
 * Stateless spacing rule that calls getAfterLeftBraceSpacing with
 * SPACE_WITHIN_PROPERTY_DECLARATION_BRACES, adding a text range argument only when
 * KEEP_SIMPLE_PROPERTY_IN_ONE_LINE is set.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$89 implements ApexSpacingRule {
	ApexSpacingProcessor$89() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		// The range comes from two getTreeParent steps above the child, the grandparent, so the
		// child must sit at least two levels deep in the tree.
		return apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE ? ApexSpacingProcessor.getAfterLeftBraceSpacing(
				settings, child.getTreeParent().getTreeParent().getTextRange(),
				apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES)
				: ApexSpacingProcessor.getAfterLeftBraceSpacing(settings,
						apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
	}
}
