/*
 * Gives the spacing before a left brace from the method brace style and the
 * space-before-method-brace setting, with no text range and no setting checks of its own.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$95 implements ApexSpacingRule
{
    @Override
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, node, apexSettings.METHOD_BRACE_STYLE,
                settings.SPACE_BEFORE_METHOD_LBRACE);
    }
}
