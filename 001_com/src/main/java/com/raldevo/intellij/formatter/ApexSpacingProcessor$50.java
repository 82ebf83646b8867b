/*
 * Builds spacing after a type cast by handing SPACE_AFTER_TYPE_CAST and the settings to
 * ApexSpacingProcessor.access$000. The node and Apex-specific settings are unused.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$50 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_AFTER_TYPE_CAST);
    }
}
