/*
 * Supplies the method-declaration parenthesis settings to the shared parameter-list rule, which
 * ApexSpacingProcessor applies to formal parameter lists and trigger DML event lists.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

class MethodDeclarationParametersSpacingRule extends ApexSpacingProcessor.MethodParametersSpacingRule {
    @Override
    protected boolean includeSpaces(CommonCodeStyleSettings settings) {
        return settings.SPACE_WITHIN_METHOD_PARENTHESES;
    }

    @Override
    protected boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings settings) {
        return settings.SPACE_WITHIN_EMPTY_METHOD_PARENTHESES;
    }
}
