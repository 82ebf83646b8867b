/*
 * Works out the spacing before a query's opening bracket from the query bracket style and the
 * space-before-query-bracket setting.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$99 implements ApexSpacingRule
{
    @Override
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode parent) {
        if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
            // Only this one-line branch suppresses the space straight after '(', so ([SELECT ...])
            // gets no space there even with the setting on; the branch below uses the setting
            // unchanged.
            final boolean isImmediatelyAfterLpar = ApexPsiUtil.isAfter(parent, ApexTypes.LPAREN);
            return ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, parent, parent.getTextRange(), apexSettings.QUERY_BRACKET_STYLE,
                    !isImmediatelyAfterLpar && apexSettings.SPACE_BEFORE_QUERY_BRACKET);
        }

        return ApexSpacingProcessor.getBeforeLeftBraceSpacing(settings, parent, apexSettings.QUERY_BRACKET_STYLE,
                apexSettings.SPACE_BEFORE_QUERY_BRACKET);
    }
}
