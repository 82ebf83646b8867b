/*
 * Lets users silence an Apex inspection by putting a suppression comment in front of a statement,
 * field, property, enum constant, invokable or type declaration. The constructor hands these
 * element classes to the base suppressor. isSuppressed checks for an existing comment, and
 * createSuppressAction builds the quick fix that inserts one.
 */
package com.raldevo.intellij.apex.inspection.suppress;

import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexSuppressByCommentInspectionSuppressor extends AbstractApexInspectionSuppressor {

    public ApexSuppressByCommentInspectionSuppressor() {
        super(ApexStatement.class,
                ApexFieldDeclaration.class,
                ApexPropertyDeclaration.class,
                ApexEnumConstant.class,
                ApexInvokableDeclaration.class,
                ApexTypeDeclaration.class);
    }

    @Override
    protected boolean isSuppressed(@NotNull PsiElement element, @NotNull String toolId) {
        // The holder class passed is the element's own runtime class, so the suppression comment
        // is looked for in front of an enclosing element of that same class.
        return SuppressionUtil.isSuppressedInStatement(element, toolId, element.getClass());
    }

    @NotNull
    @Override
    protected SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement element) {
        return new ApexSuppressByCommentQuickFix(toolId, element);
    }
}
