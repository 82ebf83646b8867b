package com.raldevo.intellij.apex.generation.einsteinGpt;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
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

/**
 * Generate-menu action that opens ApexGenerateUsingEinsteinGptHandler on the current editor.
 */
public class ApexGenerateUsingEinsteinGptAction extends CodeInsightAction implements GenerateActionPopupTemplateInjector {
    @NotNull
    @Override
    protected CodeInsightActionHandler getHandler() {
        return new ApexGenerateUsingEinsteinGptHandler();
    }

    @Override
    protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // The action is available only when all three checks pass, in this order: the product is
        // enabled, the file has an RaldeVo facet state, and the file has a source root.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (RaldeVoModuleFacetState.get(file) == null) {
            return false;
        }

        return IcPsiUtil.getSourceRoot(file) != null;
    }

    @Nullable
    @Override
    public AnAction createEditTemplateAction(DataContext dataContext) {
        // Returning null means this generate entry offers no edit-template action.
        return null;
    }
}
