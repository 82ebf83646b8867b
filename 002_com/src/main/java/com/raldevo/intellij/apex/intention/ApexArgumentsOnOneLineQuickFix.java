/*
 * Binds the shared parenthesized one-line quick fix to Apex argument lists, with each ApexArgument
 * as an item labelled "argument".
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;

public class ApexArgumentsOnOneLineQuickFix extends AbstractApexParenthesizedOnOneLineQuickFix<ApexArguments, ApexArgument> {
    public ApexArgumentsOnOneLineQuickFix() {
        super(ApexArguments.class, ApexArgument.class, "argument");
    }
}
