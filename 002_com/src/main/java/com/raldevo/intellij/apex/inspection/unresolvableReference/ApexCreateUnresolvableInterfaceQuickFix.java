/*
 * Creates a missing top-level interface by passing the "Apex Interface" file template name to the
 * shared type-creation superclass.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInterfaceQuickFix extends AbstractApexCreateUnresolvableTypeQuickFix {
    private static final String TEMPLATE_NAME = "Apex Interface";

    ApexCreateUnresolvableInterfaceQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INTERFACE, TEMPLATE_NAME);
    }
}
