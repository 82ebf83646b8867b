/*
 * Stateless spacing rule that reads SPACE_BEFORE_ANOTATION_PARAMETER_LIST from the common settings
 * and returns the Spacing that ApexSpacingProcessor.access$000 builds from the settings and that
 * flag.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$7 implements ApexSpacingRule {
	ApexSpacingProcessor$7() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		return ApexSpacingProcessor.access$000(settings, settings.SPACE_BEFORE_ANOTATION_PARAMETER_LIST);
	}
}
