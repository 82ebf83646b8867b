/*
 * Stateless spacing rule that returns ApexSpacingProcessor.getAfterLeftBraceSpacing for the common
 * settings with the flag fixed at true, so no user option affects it.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$85 implements ApexSpacingRule {
	ApexSpacingProcessor$85() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.getAfterLeftBraceSpacing(settings, true);
	}
}
