/*
 * Specializes the type-creating quick fix for classes by passing the CLASS declaration type and
 * the internal template named by TEMPLATE_NAME, leaving name building and file creation to the
 * parent class.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Quick fix for creating an unresolvable class
 */
class ApexCreateUnresolvableClassQuickFix extends AbstractApexCreateUnresolvableTypeQuickFix {

    private final static String TEMPLATE_NAME = "Apex Class";

    ApexCreateUnresolvableClassQuickFix(@NotNull final PsiReferenceCacheHolder referenceCacheHolder) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.CLASS, TEMPLATE_NAME);
    }

}
