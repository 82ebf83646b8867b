/*
 * Creates a missing method in an interface. It replaces the body step so the result is a signature
 * that ends in a semicolon, with no braces.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableInterfaceMethodQuickFix extends AbstractApexCreateUnresolvableMethodQuickFix {
    ApexCreateUnresolvableInterfaceMethodQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                                  @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INTERFACE_METHOD, parentTypeDeclaration, false, false, false);
    }

    @Override
    protected void addBody(@NotNull Template template, @Nullable ApexExpressionType methodType) {
        // methodType is ignored because a method with no body has no return statement to fill in.
        // The caret ends just before the semicolon, giving "void foo(|);\n" style output.
        addEndVariable(template);
        template.addTextSegment(";\n");
    }
}
