/*
 * Ties comment-based suppression to six kinds of Apex holder: statements, fields, properties, enum
 * constants, invokable declarations and type declarations. The base class is handed these holder
 * classes. For a given holder, isSuppressed checks for a suppression comment, and
 * createSuppressAction builds the quick fix that writes one.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Suppresses inspections on Apex statements and declarations by the presence of a suppression comment.
 */
public class ApexSuppressByCommentInspectionSuppressor extends AbstractApexInspectionSuppressor
{
    public ApexSuppressByCommentInspectionSuppressor()
    {
        // These classes are the elements that may carry a suppression comment.
        super(ApexStatement.class,
                ApexFieldDeclaration.class,
                ApexPropertyDeclaration.class,
                ApexEnumConstant.class,
                ApexInvokableDeclaration.class,
                ApexTypeDeclaration.class);
    }

    @Override
    protected boolean isSuppressed(
            @NotNull  PsiElement suppressionHolder,
            @NotNull String toolId)
    {
        // Passing the holder's own runtime class makes the comment check apply to the nearest
        // element of that exact class.
        return SuppressionUtil.isSuppressedInStatement(suppressionHolder, toolId, suppressionHolder.getClass());
    }

    @NotNull
    @Override
    protected SuppressQuickFix createSuppressAction(
            @NotNull String toolId,
            PsiElement suppressionHolder)
    {
        // The fix takes its holder class from this element, so it writes its comment where
        // isSuppressed will later look for it.
        ApexSuppressByCommentFix fix = new ApexSuppressByCommentFix(toolId, suppressionHolder);
        return fix;

    }
}
