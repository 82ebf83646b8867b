/*
 * Base for the Apex getter/setter generate actions: subclasses fix which accessor kinds they want
 * through the two constructor flags and supply the handler. The action is offered only when the
 * product is not disabled, the file is an Apex source file, a class declaration is found for the
 * editor and file, and that class still has at least one field lacking the requested accessors.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.generation.actions.GenerateActionPopupTemplateInjector;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexGenerateGetterSetterAction extends CodeInsightAction implements GenerateActionPopupTemplateInjector {
    private final boolean includeGetters;
    private final boolean includeSetters;

    protected AbstractApexGenerateGetterSetterAction(boolean includeGetters, boolean includeSetters) {
        this.includeGetters = includeGetters;
        this.includeSetters = includeSetters;
    }

    /**
     * Returning null adds no template-editing entry to the generate popup.
     */
    @Nullable
    public AnAction createEditTemplateAction(DataContext dataContext) {
        return null;
    }

    /**
     * Each check returns false early, so the field scan at the end runs only once an Apex class
     * declaration has been found.
     */
    protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (LicenseValidator.isProductDisabled())
            return false;

        if (!ApexSourceFileType.isInstance(file.getFileType()))
            return false;

        ApexClassDeclaration declaration = ApexCodeGenerationUtil.getClassDeclaration(editor, file);
        if (declaration == null)
            return false;

        return !ApexGenerateGetterSetterHandlerBase.getFieldsWithoutAccessors(declaration, this.includeGetters, this.includeSetters).isEmpty();
    }
}
