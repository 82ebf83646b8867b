/*
 * Accepts only declarations that are class declarations the language helper reports as exception
 * types. The identifier types go to the base filter, and the provider is stored in a field.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.symtab.ApexIdentifierType;

class ExceptionClassTypeFilter extends ApexIdentifierTypeFilter {
    final ApexCompletionProvider provider;

    ExceptionClassTypeFilter(ApexCompletionProvider provider, ApexIdentifierType... identifierTypes) {
        super(identifierTypes);
        this.provider = provider;
    }

    @Override
    protected boolean evaluate(ApexDeclaration declaration) {
        // The instanceof check comes first, so the cast runs only on class declarations and cannot
        // fail.
        return declaration instanceof ApexClassDeclaration
                && ApexLanguage.isExceptionType((ApexClassDeclaration) declaration);
    }
}
