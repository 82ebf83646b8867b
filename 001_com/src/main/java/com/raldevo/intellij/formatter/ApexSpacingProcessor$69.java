/*
 * Stateless spacing rule whose getSpacing passes both settings objects, the child node and
 * apexSettings.SOQL_ORDER_BY_PLACEMENT to ApexSpacingProcessor.getForcedNewLineInQuerySpacing, and
 * returns the resulting Spacing as is.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$69 implements ApexSpacingRule {
	ApexSpacingProcessor$69() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.getForcedNewLineInQuerySpacing(settings, apexSettings, child,
				apexSettings.SOQL_ORDER_BY_PLACEMENT);
	}
}
