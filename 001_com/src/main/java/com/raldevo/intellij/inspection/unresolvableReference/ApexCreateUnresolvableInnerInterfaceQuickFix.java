/*
 * Creates an inner interface in the parent type by passing INNER_INTERFACE and the interface
 * keyword to the inner-type base class; it adds no logic of its own.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInnerInterfaceQuickFix extends AbstractApexCreateUnresolvableInnerTypeQuickFix {

    /**
     * Resolved once at class load, in the keyword's preferred Apex spelling.
     */
    private static final String INTERFACE_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.INTERFACE).getPreferredApexForm();

    ApexCreateUnresolvableInnerInterfaceQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                                 @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INNER_INTERFACE, parentTypeDeclaration,
            INTERFACE_KEYWORD);
    }
}
