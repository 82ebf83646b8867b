/*
 * Works out the spacing before a left brace from the method brace style and the
 * space-before-method-brace setting. When simple properties are kept on one line, it also passes
 * the text range of the node three levels above parent.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$92 implements ApexSpacingRule
{
    @Override
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode parent) {

        // This branch dereferences each getTreeParent result, so parent needs at least three
        // ancestors.
        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
            final ASTNode propertyBody = parent.getTreeParent();
            final ASTNode propertyDefinition = propertyBody.getTreeParent();
            final ASTNode declaration = propertyDefinition.getTreeParent();

            return ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, parent, declaration.getTextRange(), apexSettings.METHOD_BRACE_STYLE,
                    settings.SPACE_BEFORE_METHOD_LBRACE);
        } else {
            return ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, parent, apexSettings.METHOD_BRACE_STYLE,
                    settings.SPACE_BEFORE_METHOD_LBRACE);
        }
    }
}
