/*
 * Supplies the method-call parenthesis settings to the shared parameter-list rule, which reads
 * SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES for an empty list and
 * SPACE_WITHIN_METHOD_CALL_PARENTHESES otherwise.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

class MethodCallParametersSpacingRule extends ApexSpacingProcessor.MethodParametersSpacingRule {
    @Override
    protected boolean includeSpaces(CommonCodeStyleSettings settings) {
        return settings.SPACE_WITHIN_METHOD_CALL_PARENTHESES;
    }

    @Override
    protected boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings settings) {
        return settings.SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES;
    }
}
