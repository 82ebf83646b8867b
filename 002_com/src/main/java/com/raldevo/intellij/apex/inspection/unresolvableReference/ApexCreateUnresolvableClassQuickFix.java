/*
 * Class-creating variant of the type quick fix, tied to the CLASS declaration kind and the
 * internal file template named Apex Class.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableClassQuickFix extends AbstractApexCreateUnresolvableTypeQuickFix {
    ApexCreateUnresolvableClassQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.CLASS, "Apex Class");
    }
}
