/*
 * Smart-enter fixer for Apex interface declarations; the generic type-declaration fixer does all
 * the work.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;

class ApexInterfaceDeclarationFixer extends AbstractApexTypeDeclarationFixer<ApexInterfaceDeclaration> {
    ApexInterfaceDeclarationFixer() {
        super(ApexInterfaceDeclaration.class);
    }
}
