/*
 * Decides which Apex PSI elements can show VCS code vision hints, and accepts nothing while the
 * product is reported disabled; clicks on a hint do nothing.
 */
package com.raldevo.intellij.apex.editor.codeVision;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.hints.VcsCodeVisionLanguageContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class ApexVcsCodeVisionLanguageContext implements VcsCodeVisionLanguageContext {


    @Override
    public void handleClick(@NotNull MouseEvent mouseEvent, @NotNull Editor editor, @NotNull PsiElement psiElement) {

    }

    @Override
    public boolean isAccepted(@NotNull PsiElement element) {

        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Type, trigger and constructor declarations always qualify, but a method qualifies only
        // if it has a code block, so body-less method declarations get no hint.
        return element instanceof ApexTypeDeclaration || element instanceof ApexTriggerDeclaration ||
                element instanceof ApexConstructorDeclaration
                || ((element instanceof ApexMethodDeclaration) && ((ApexMethodDeclaration) element).getCodeBlock() != null);
    }
}
