/*
 * Stateless spacing rule that reads SPACE_AROUND_ASSIGNMENT_OPERATORS from the common settings and
 * returns the Spacing that ApexSpacingProcessor.access$000 builds from the settings and that flag.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$8 implements ApexSpacingRule {
	ApexSpacingProcessor$8() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.access$000(settings, settings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
	}
}
