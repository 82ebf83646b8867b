/*
 * Accepts class declarations only, and accepts SObject types among them only when the owning
 * rule's allowSobjectTypes flag is set. Every other declaration is rejected.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.util.Filter;

class ClassDeclarationFilter implements Filter<ApexDeclaration> {

    /**
     * The rule's flag is read on each accept call, so the filter follows the value the rule was
     * built with.
     */
    final EmbeddedMarkupApexClassAttributeValueCompletionRule entry;

    ClassDeclarationFilter(EmbeddedMarkupApexClassAttributeValueCompletionRule entry) {
        this.entry = entry;
    }

    @Override
    public boolean accept(ApexDeclaration declaration) {
        if (declaration instanceof ApexClassDeclaration) {
            if (entry.allowSobjectTypes || !ApexLanguage.isSObjectType((ApexClassDeclaration) declaration)) {
                return true;
            }
        }
        return false;
    }
}
