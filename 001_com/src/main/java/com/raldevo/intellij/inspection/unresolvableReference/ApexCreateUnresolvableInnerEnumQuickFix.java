/*
 * Creates an inner enum in the parent type by passing INNER_ENUM and the enum keyword to the
 * inner-type base class; it adds no logic of its own.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInnerEnumQuickFix extends AbstractApexCreateUnresolvableInnerTypeQuickFix {

    /**
     * Resolved once at class load, in the keyword's preferred Apex spelling.
     */
    private static final String ENUM_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.ENUM).getPreferredApexForm();

    ApexCreateUnresolvableInnerEnumQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                            @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INNER_ENUM, parentTypeDeclaration, ENUM_KEYWORD);
    }
}
