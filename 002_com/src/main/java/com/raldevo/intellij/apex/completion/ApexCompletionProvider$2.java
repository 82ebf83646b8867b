/*
 * Narrows completion candidates to Apex class declarations that ApexDeclarationUtil recognises as
 * exception types; the parent filter receives the given identifier types.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;

class ApexCompletionProvider$2 extends ApexIdentifierTypeFilter {
    final ApexCompletionProvider provider;

    ApexCompletionProvider$2(ApexCompletionProvider provider, ApexIdentifierType... types) {
        super(types);
        this.provider = provider;
    }

    protected boolean evaluate(ApexDeclaration declaration) {
        // Any declaration that is not a class returns false before the cast, so only class
        // declarations reach the exception-type check.
        return declaration instanceof ApexClassDeclaration && ApexDeclarationUtil.isExceptionType((ApexClassDeclaration)declaration);
    }
}
