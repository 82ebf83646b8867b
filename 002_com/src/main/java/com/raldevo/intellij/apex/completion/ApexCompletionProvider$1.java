/*
 * Narrows completion candidates to Apex class declarations that SObjectUtil does not flag as
 * SObject types; the parent filter receives the given identifier types.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.metadata.util.SObjectUtil;

class ApexCompletionProvider$1 extends ApexIdentifierTypeFilter {
    final ApexCompletionProvider provider;

    ApexCompletionProvider$1(ApexCompletionProvider provider, ApexIdentifierType... types) {
        super(types);
        this.provider = provider;
    }

    protected boolean evaluate(ApexDeclaration declaration) {
        // The instanceof check runs first and short-circuits, so non-class declarations return
        // false and the cast cannot fail.
        return declaration instanceof ApexClassDeclaration && !SObjectUtil.isSObjectType((ApexClassDeclaration)declaration);
    }
}
