/*
 * Stateless spacing rule whose getSpacing passes both settings objects, the child node and
 * apexSettings.SOSL_RETURNING_PLACEMENT to ApexSpacingProcessor.getForcedNewLineInQuerySpacing,
 * and returns the resulting Spacing as is.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$76 implements ApexSpacingRule {
	ApexSpacingProcessor$76() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.getForcedNewLineInQuerySpacing(settings, apexSettings, child,
				apexSettings.SOSL_RETURNING_PLACEMENT);
	}
}
