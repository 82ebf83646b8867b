/*
 * Works out the spacing after a left brace of an initializer-style brace pair, and adds parent's
 * own text range when simple blocks are kept on one line.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$96 implements ApexSpacingRule
{
    @Override
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode parent) {
        // This is true only when the setting is on and parent is not reported empty, so an empty
        // pair gets false whatever the setting says.
        final boolean spaceAroundAnnotationArrayInitializerBraces =
                settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && !ApexSpacingProcessor.isEmptyCollection(parent);
        if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
            return ApexSpacingProcessor.getAfterLeftBraceSpacing(settings, parent.getTextRange(), spaceAroundAnnotationArrayInitializerBraces);
        } else {
            return ApexSpacingProcessor.getAfterLeftBraceSpacing(settings, spaceAroundAnnotationArrayInitializerBraces);
        }
    }
}
