/*
 * Works out the spacing after a left brace of an initializer-style pair; the emptiness check and
 * the one-line text range both come from node's parent.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$97 implements ApexSpacingRule
{
    @Override
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        final ASTNode parent = node.getTreeParent();
        // Example: with the setting on, a parent that isEmptyCollection reports empty yields
        // false, and a non-empty one yields true.
        final boolean spaceAroundAnnotationArrayInitializerBraces =
                settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && !ApexSpacingProcessor.isEmptyCollection(parent);

        if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
            return ApexSpacingProcessor.getAfterLeftBraceSpacing(settings, parent.getTextRange(), spaceAroundAnnotationArrayInitializerBraces);
        } else {
            return ApexSpacingProcessor.getAfterLeftBraceSpacing(settings, spaceAroundAnnotationArrayInitializerBraces);
        }
    }
}
