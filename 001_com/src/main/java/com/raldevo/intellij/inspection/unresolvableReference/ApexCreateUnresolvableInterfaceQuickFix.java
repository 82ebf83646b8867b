/*
 * Creates a top-level interface by handing the INTERFACE kind and the "Apex Interface" template
 * name to the type-creation base class, which does all the work.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.impl.PsiReferenceCache;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInterfaceQuickFix extends AbstractApexCreateUnresolvableTypeQuickFix {

    private static final String TEMPLATE_NAME = "Apex Interface";

    ApexCreateUnresolvableInterfaceQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INTERFACE, TEMPLATE_NAME);
    }
}
