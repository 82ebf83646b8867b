/*
 * Creates a top-level enum by handing the ENUM kind and the "Apex Enum" template name to the
 * type-creation base class, which does all the work.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableEnumQuickFix extends AbstractApexCreateUnresolvableTypeQuickFix {

    private static final String TEMPLATE_NAME = "Apex Enum";

    ApexCreateUnresolvableEnumQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.ENUM, TEMPLATE_NAME);
    }
}
