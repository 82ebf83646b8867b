/*
 * Editor action that generates Apex constructors, with the work done by the handler built in
 * getHandler. It is valid only when the product is not disabled by licensing, the file has the
 * Apex source type, and a class declaration is found for the editor and file. No template-editing
 * entry is offered in the generate popup.
 */
package com.raldevo.intellij.apex.generation.constructor;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.generation.actions.GenerateActionPopupTemplateInjector;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexGenerateConstructorAction extends CodeInsightAction implements GenerateActionPopupTemplateInjector
{
    @NotNull
    @Override
    protected CodeInsightActionHandler getHandler()
    {
        return new ApexGenerateConstructorHandler();
    }

    @Nullable
    @Override
    public AnAction createEditTemplateAction(DataContext dataContext)
    {
        return null;
    }

    @Override
    protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file)
    {
        // The licensing check comes first, so a disabled product hides the action in every file.
        if (LicenseValidator.isProductDisabled())
        {
            return false;
        }

        if (!ApexSourceFileType.isInstance(file.getFileType()))
        {
            return false;
        }

        // The action is available only where a class declaration can be resolved for the editor
        // and file, because the handler needs that class to build a constructor in.
        return ApexCodeGenerationUtil.getClassDeclaration(editor, file) != null;
    }
}
