/*
 * Stateless spacing rule that returns ApexSpacingProcessor.getBeforeRightBraceSpacing built from
 * the common settings and their SPACE_WITHIN_BRACES flag.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$86 implements ApexSpacingRule {
	ApexSpacingProcessor$86() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.getBeforeRightBraceSpacing(settings, settings.SPACE_WITHIN_BRACES);
	}
}
