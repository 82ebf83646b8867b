/*
 * Builds spacing from the common SPACE_WITHIN_PARENTHESES flag by passing it with the settings to
 * ApexSpacingProcessor.access$000. The node and Apex-specific settings are ignored.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$31 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_WITHIN_PARENTHESES);
    }
}
