/*
 * Quick fix that adds a missing enum constant to the parent declaration, passing ENUM_CONSTANT and
 * three false flags to the body-declaration base class. Both the offset and the template look up
 * the last existing constant. When there is one, the new name goes right after it with a comma and
 * newline before it. For an empty enum, the base class offset is used with no separator.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvableEnumConstantQuickFix extends AbstractApexCreateUnresolvableBodyDeclarationQuickFix {

    ApexCreateUnresolvableEnumConstantQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                               @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.ENUM_CONSTANT, parentTypeDeclaration, false, false,
              false);
    }

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        final ApexEnumConstant lastEnumConstant = getLastEnumConstant();
        if (lastEnumConstant != null) {
            // For enum Color { RED, GREEN } this is the offset just after GREEN, so the template
            // inserts ",\nBLUE" there.
            return lastEnumConstant.getTextRange().getEndOffset();
        }
        return super.getNewDeclarationOffset();
    }

    /**
     * Returns null when the parent is not an enum declaration or has no constants, since a
     * non-enum parent is treated as an empty list.
     */
    @Nullable
    private ApexEnumConstant getLastEnumConstant() {
        final ApexTypeDeclaration parentDeclaration = getParentTypeDeclaration();
        final ApexEnumDeclaration parentEnumDeclaration =
            parentDeclaration instanceof ApexEnumDeclaration ? (ApexEnumDeclaration)parentDeclaration : null;
        final List<ApexEnumConstant> enumConstants = parentEnumDeclaration != null
                                               ? parentEnumDeclaration.getEnumConstants()
                                               : Collections.emptyList();
        return ContainerUtil.getLastItem(enumConstants);
    }

    @Override
    protected void buildDeclarationTemplate(@NotNull final Template template) {
        // Looked up again rather than cached, so the comma appears exactly when the offset chosen
        // above follows an existing constant.
        final ApexEnumConstant lastEnumConstant = getLastEnumConstant();
        if (lastEnumConstant != null) {
            template.addTextSegment(",\n");
        }
        template.addTextSegment(getIdentifierName());
        // No type or initializer is added, so the caret ends right after the new name.
        template.addEndVariable();
    }
}
