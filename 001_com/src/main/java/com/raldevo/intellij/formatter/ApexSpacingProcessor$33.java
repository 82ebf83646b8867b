/*
 * Adapts the method-parameters spacing rule to method calls. includeSpaces reads
 * SPACE_WITHIN_METHOD_CALL_PARENTHESES. The separate empty-argument case reads
 * SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES, so both flags can differ.
 */
package com.raldevo.intellij.formatter;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$33 extends ApexSpacingProcessor$MethodParametersSpacingRule {
    protected final boolean includeSpaces(CommonCodeStyleSettings settings) {
        return settings.SPACE_WITHIN_METHOD_CALL_PARENTHESES;
    }

    protected final boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings settings) {
        return settings.SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES;
    }
}
