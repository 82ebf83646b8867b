/*
 * Builds spacing before for-loop parentheses by handing SPACE_BEFORE_FOR_PARENTHESES and the
 * settings to ApexSpacingProcessor.access$000. The node and Apex settings are unused.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$4 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_BEFORE_FOR_PARENTHESES);
    }
}
