/*
 * Binds the type declaration fixer to Apex class declarations and their subclasses.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;

class ApexClassDeclarationFixer extends AbstractApexTypeDeclarationFixer<ApexClassDeclaration> {

    ApexClassDeclarationFixer() {
        super(ApexClassDeclaration.class);
    }
}
