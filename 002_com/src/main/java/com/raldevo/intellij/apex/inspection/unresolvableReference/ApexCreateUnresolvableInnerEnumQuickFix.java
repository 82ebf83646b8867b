/*
 * Creates a missing inner enum inside the parent type. It supplies the ENUM token to the shared
 * inner-type superclass, which builds the declaration and chooses where it goes.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInnerEnumQuickFix extends AbstractApexCreateUnresolvableInnerTypeQuickFix {
    ApexCreateUnresolvableInnerEnumQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                            @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INNER_ENUM, parentTypeDeclaration, ApexTypes.ENUM);
    }
}
