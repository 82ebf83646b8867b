/*
 * Adds a missing constant to an enum. The constant goes directly after the last existing constant,
 * and the template puts a comma and a newline in front of it when one exists. When the parent is
 * not an enum, or has no constants, the superclass chooses the offset and no comma is added. The
 * offset and the template both call getLastEnumConstant, so they stay consistent.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableEnumConstantQuickFix extends AbstractApexCreateUnresolvableBodyDeclarationQuickFix {
    ApexCreateUnresolvableEnumConstantQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                               @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.ENUM_CONSTANT, parentTypeDeclaration, false, false, false);
    }

    @Nullable
    @Override
    protected Integer getNewDeclarationOffset() {
        ApexEnumConstant lastConstant = getLastEnumConstant();
        if (lastConstant != null) {
            // Inserting at the end offset of the last constant keeps the new constant inside the
            // constant list and ahead of anything after it.
            return lastConstant.getTextRange().getEndOffset();
        }
        return super.getNewDeclarationOffset();
    }

    @Nullable
    private ApexEnumConstant getLastEnumConstant() {
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // A parent that is not an enum is treated like an enum with no constants, so the result is
        // null instead of a cast failure.
        ApexEnumDeclaration enumDeclaration = parentTypeDeclaration instanceof ApexEnumDeclaration ? (ApexEnumDeclaration) parentTypeDeclaration : null;
        return ContainerUtil.getLastItem(enumDeclaration != null ? enumDeclaration.getEnumConstants() : Collections.emptyList());
    }

    @Override
    protected void buildDeclarationTemplate(@NotNull Template template) {
        // This is the same test that getNewDeclarationOffset uses. Inserting after constant B
        // gives "B,\nC", while an empty enum gets just "C" with no stray comma.
        if (getLastEnumConstant() != null) {
            template.addTextSegment(",\n");
        }
        template.addTextSegment(getIdentifierName());
        // The end variable follows the name directly, leaving the caret right after the new
        // constant.
        template.addEndVariable();
    }
}
