/*
 * Stateless spacing rule built on getBeforeLeftBraceSpacing with CLASS_BRACE_STYLE and
 * SPACE_BEFORE_CLASS_LBRACE, where KEEP_SIMPLE_PROPERTY_IN_ONE_LINE picks which overload runs.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$88 implements ApexSpacingRule {
	ApexSpacingProcessor$88() {
	}

	public final Spacing getSpacing(CommonCodeStyleSettings settings,
			ApexCodeStyleSettings apexSettings, ASTNode child) {
		// When the option is on, the text range of the child's parent node is passed as an extra
		// argument; when it is off, the overload without a range is used.
		return apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE ? ApexSpacingProcessor.getBeforeLeftBraceSpacing(
				settings, child, child.getTreeParent().getTextRange(),
				apexSettings.CLASS_BRACE_STYLE,
				settings.SPACE_BEFORE_CLASS_LBRACE)
				: ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, child,
						apexSettings.CLASS_BRACE_STYLE,
						settings.SPACE_BEFORE_CLASS_LBRACE);
	}
}
