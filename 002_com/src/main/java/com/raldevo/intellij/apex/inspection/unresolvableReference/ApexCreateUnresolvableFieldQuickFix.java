/*
 * Creates a missing non-constant field in the containing type. The caller's hasBody flag is passed
 * through, and the final flag is false, where the constant-field variant passes true.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableFieldQuickFix extends AbstractApexCreateUnresolvableFieldQuickFix {
    ApexCreateUnresolvableFieldQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                        @NotNull ApexTypeDeclaration containingTypeDeclaration, boolean hasBody) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.FIELD, containingTypeDeclaration, hasBody, false);
    }
}
