/*
 * Works out the spacing before a right brace from the within-braces setting. When simple
 * properties are kept on one line, it adds the text range of the node four levels above node.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$94 implements ApexSpacingRule
{
    @Override
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
            final ASTNode parent = node.getTreeParent();
            final ASTNode propertyBody = parent.getTreeParent();
            final ASTNode propertyDefinition = propertyBody.getTreeParent();
            final ASTNode declaration = propertyDefinition.getTreeParent();
            // Only this branch uses the range overload; the other branch passes no range at all.
            return ApexSpacingProcessor.getBeforeRightBraceSpacing(settings, declaration.getTextRange(), settings.SPACE_WITHIN_BRACES);
        } else {
            return ApexSpacingProcessor.getBeforeRightBraceSpacing(settings, settings.SPACE_WITHIN_BRACES);
        }
    }
}
