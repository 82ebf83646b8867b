/*
 * Builds spacing inside catch parentheses by handing SPACE_WITHIN_CATCH_PARENTHESES and the
 * settings to ApexSpacingProcessor.access$000. The node and Apex settings are unused.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$38 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_WITHIN_CATCH_PARENTHESES);
    }
}
