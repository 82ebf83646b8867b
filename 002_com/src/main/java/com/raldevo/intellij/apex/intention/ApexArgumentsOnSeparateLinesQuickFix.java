/*
 * Binds the shared parenthesized separate-lines quick fix to Apex argument lists, with each
 * ApexArgument as an item labelled "argument".
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;

public class ApexArgumentsOnSeparateLinesQuickFix extends AbstractApexParenthesizedOnSeparateLinesQuickFix<ApexArguments, ApexArgument> {
    public ApexArgumentsOnSeparateLinesQuickFix() {
        super(ApexArguments.class, ApexArgument.class, "argument");
    }
}
