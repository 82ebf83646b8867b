/*
 * Offers the Apex equals/hashCode generation command and hands the work to
 * ApexGenerateEqualsHashCodeHandler. The IDE calls isValidForFile to decide whether the command is
 * available. It is available only when the license check passes, the file is an Apex source file,
 * the caret is inside a class, and that class declares at least one non-static field or property.
 */
package com.raldevo.intellij.apex.generation.equalsHashCode;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.generation.actions.GenerateActionPopupTemplateInjector;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexGenerateEqualsHashCodeAction extends CodeInsightAction implements GenerateActionPopupTemplateInjector {
    @NotNull
    @Override
    protected CodeInsightActionHandler getHandler() {
        // A new handler is made on each call, and the shown handler has no fields, so nothing
        // carries over between invocations.
        return new ApexGenerateEqualsHashCodeHandler();
    }

    @Nullable
    @Override
    public AnAction createEditTemplateAction(DataContext dataContext) {
        // Returning null means the generate popup gets no edit-template action for this command.
        return null;
    }

    @Override
    protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        if (!ApexSourceFileType.isInstance(file.getFileType())) {
            return false;
        }
        ApexClassDeclaration classDeclaration = ApexCodeGenerationUtil.getClassDeclaration(editor, file);
        if (classDeclaration == null) {
            return false;
        }

        Trinity<ApexMethodDeclaration, ApexMethodDeclaration, List<ApexDeclaration>> keyDeclarations;

        // Only the third element, the non-static field and property list, decides availability.
        // Existing equals or hashCode methods do not hide the command, because the handler offers
        // to replace them.
        keyDeclarations = ApexGenerateEqualsHashCodeHandler.getKeyBodyDeclarations(classDeclaration);

        return !ContainerUtil.isEmpty(keyDeclarations.getThird());
    }
}
