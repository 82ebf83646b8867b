/*
 * Stateless spacing rule that returns ApexSpacingProcessor.getBeforeLeftBraceSpacing for the child
 * node, using the Apex CLASS_BRACE_STYLE together with the common SPACE_BEFORE_CLASS_LBRACE flag.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$87 implements ApexSpacingRule {
	ApexSpacingProcessor$87() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, child,
				apexSettings.CLASS_BRACE_STYLE,
				settings.SPACE_BEFORE_CLASS_LBRACE);
	}
}
