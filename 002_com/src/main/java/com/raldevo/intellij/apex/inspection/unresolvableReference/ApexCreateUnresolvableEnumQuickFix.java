/*
 * Creates a missing top-level enum by passing the "Apex Enum" file template name to the shared
 * type-creation superclass.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableEnumQuickFix extends AbstractApexCreateUnresolvableTypeQuickFix {
    private static final String TEMPLATE_NAME = "Apex Enum";

    ApexCreateUnresolvableEnumQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.ENUM, TEMPLATE_NAME);
    }
}
