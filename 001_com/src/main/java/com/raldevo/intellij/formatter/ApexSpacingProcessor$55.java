/*
 * Delegates to ApexSpacingProcessor.getForcedNewLineSpacing with the node, CATCH_ON_NEW_LINE as
 * the new-line choice and SPACE_BEFORE_CATCH_KEYWORD for the same-line case. Only that method
 * decides between them.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$55 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.getForcedNewLineSpacing(settings, node, settings.CATCH_ON_NEW_LINE,
                settings.SPACE_BEFORE_CATCH_KEYWORD);
    }
}
