/*
 * Creates a method declaration inside an interface. It passes INTERFACE_METHOD and three false
 * flags to the method base class and overrides addBody so the signature ends in a semicolon
 * instead of a body.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableInterfaceMethodQuickFix extends AbstractApexCreateUnresolvableMethodQuickFix {

    ApexCreateUnresolvableInterfaceMethodQuickFix(
        @NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
        @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INTERFACE_METHOD, parentTypeDeclaration, false,
            false, false);
    }

    /**
     * The end variable goes before ";\n", so the caret lands just before the semicolon. The
     * inferred type is not used because no body or return value is generated.
     */
    @Override
    protected void addBody(@NotNull Template template, @Nullable ApexExpressionType inferredType) {
        addEndVariable(template);
        template.addTextSegment(";\n");
    }
}
