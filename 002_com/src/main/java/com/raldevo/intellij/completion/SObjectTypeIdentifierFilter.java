/*
 * Filters identifier completion for SObjects: it passes the CLASS identifier type to the parent
 * filter, and evaluate keeps only declarations that ApexLanguage reports as SObject types or
 * fields.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.symtab.ApexIdentifierType;

public class SObjectTypeIdentifierFilter extends ApexIdentifierTypeFilter {
    public SObjectTypeIdentifierFilter() {
        super(ApexIdentifierType.CLASS);
    }


    @Override
    public boolean evaluate(ApexDeclaration declaration) {
        return ApexLanguage.isSObjectTypeOrField(declaration);
    }
}
