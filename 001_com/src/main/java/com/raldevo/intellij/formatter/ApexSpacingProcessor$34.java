/*
 * Adapts the method-parameters spacing rule to method declarations. includeSpaces reads
 * SPACE_WITHIN_METHOD_PARENTHESES. The empty-argument case reads
 * SPACE_WITHIN_EMPTY_METHOD_PARENTHESES, which can be set independently.
 */
package com.raldevo.intellij.formatter;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$34 extends ApexSpacingProcessor$MethodParametersSpacingRule
{
    protected final boolean includeSpaces(CommonCodeStyleSettings settings)
    {
        return settings.SPACE_WITHIN_METHOD_PARENTHESES;
    }

    protected final boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings settings)
    {
        return settings.SPACE_WITHIN_EMPTY_METHOD_PARENTHESES;
    }
}
