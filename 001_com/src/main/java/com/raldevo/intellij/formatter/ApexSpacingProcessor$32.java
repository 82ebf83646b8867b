/*
 * Returns whatever ApexSpacingProcessor.access$000 builds from the settings and their
 * SPACE_WITHIN_PARENTHESES flag. The node and the Apex-specific settings play no part in the
 * result.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$32 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_WITHIN_PARENTHESES);
    }
}
