/*
 * Returns the spacing ApexSpacingProcessor.access$000 builds from SPACE_WITHIN_CATCH_PARENTHESES.
 * This gives the same result as the neighbouring catch-parentheses rule, ignoring node and Apex
 * settings.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$39 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_WITHIN_CATCH_PARENTHESES);
    }
}
