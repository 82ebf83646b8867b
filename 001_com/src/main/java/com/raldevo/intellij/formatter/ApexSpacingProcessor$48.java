/*
 * Builds spacing before a semicolon by handing SPACE_BEFORE_SEMICOLON and the settings to
 * ApexSpacingProcessor.access$000. The node and Apex-specific settings are unused.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$48 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.access$000(settings, settings.SPACE_BEFORE_SEMICOLON);
    }
}
