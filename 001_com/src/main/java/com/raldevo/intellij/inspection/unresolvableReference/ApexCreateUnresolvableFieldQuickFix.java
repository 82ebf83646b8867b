/*
 * Creates an ordinary field in the containing type through the field base class with the FIELD
 * kind. The caller decides whether a default initializer may be offered, and the last flag is
 * fixed at false, where the constant-field fix passes true.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableFieldQuickFix extends AbstractApexCreateUnresolvableFieldQuickFix {

    ApexCreateUnresolvableFieldQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                        @NotNull ApexTypeDeclaration containingTypeDeclaration,
                                        boolean mayHaveDefaultInitializer) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.FIELD, containingTypeDeclaration,
            mayHaveDefaultInitializer, false);
    }
}
